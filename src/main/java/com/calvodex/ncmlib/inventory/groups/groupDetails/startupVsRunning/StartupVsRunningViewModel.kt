/*
 * Loads one of three paged lists of startup-versus-running configuration conflict items for a
 * group and publishes the outcome through a single state flow. The constructor index picks which
 * list to fetch first. The three fetch methods share that flow, the totalRecords and totalNoOfPage
 * values from the latest response, and the isReset flag, so whichever request finishes last
 * decides what observers see. Each fetch either restarts at page 1 and sets Loading, or, when the
 * flow holds Success, checks the record count and advances its own page counter. It then launches
 * the network call on the IO dispatcher, and onCleared cancels that scope.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning

import androidx.lifecycle.ViewModel

import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate

import org.json.JSONObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The nullable index and groupId are only read in init; index selects the list, and isStartup is
 * passed to the first fetch.
 */
class StartupVsRunningViewModel(index: Int?, groupId: String?, isStartup: Boolean) : ViewModel() {

    /**
     * Page total copied from each successful response; nothing in this class reads it back.
     */
    internal var totalNoOfPage=0

    /**
     * This is its own scope on Dispatchers.IO rather than the lifecycle extension, so onCleared
     * must cancel it or launched requests would outlive the ViewModel.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Kept as the raw string from the response and parsed with toInt only in the pagination
     * guards.
     */
    var totalRecords = ""
    private var pageNo = 0
    /**
     * There is one page counter per list so that paging one list does not move the others; each
     * fetch method resets and increments exactly one of these.
     */
    internal var inSyncPaginationPage = 1
    internal var conflictPaginationPage =1
    internal var notAvailablePaginationPage = 1
    var isReset=true

    val apiService: ApiTemplate = API.service

    /**
     * Starts as Loading; each completed fetch replaces the whole value with the result for the
     * page just requested, so a Success holds that page's items only.
     */
    private val _conflictList = MutableStateFlow<APIResultWrapper<List<ConflictDataItem>>>(APIResultWrapper.Loading)
    val conflictList: StateFlow<APIResultWrapper<List<ConflictDataItem>>> = _conflictList.asStateFlow()

    // Runs after all properties are initialised, since the fetches use the state flow
    init {
        // Index values other than 0, 1 or 2, including null, start no fetch and the flow stays
        // Loading.
        when (index) {
            0 -> fetchInSyncConflicts( true, groupId, isStartup = isStartup)
            1 -> fetchConflictConflictsList(true, groupId,  isStartup = isStartup)
            2 -> fetchNotAvailableList( true, groupId,  isStartup = isStartup)
        }
    }

    /**
     * With reset the page goes back to 1 and observers see Loading. Without reset the page only
     * advances when the value is Success and holds fewer items than totalRecords: 20 items against
     * "50" moves page 1 to 2, while 50 against "50" returns without a request. If the value is
     * Loading or Error, a non-reset call requests the same page again.
     */
    fun fetchInSyncConflicts(reset: Boolean, groupId: String?,  searchString: String = "",  isStartup: Boolean) {
        isReset=reset
        if (reset) {
            inSyncPaginationPage = 1
            _conflictList.value = APIResultWrapper.Loading
        } else {
            if (conflictList.value is APIResultWrapper.Success) {
                val currentList = (conflictList.value as APIResultWrapper.Success).data
                if (currentList.size >= totalRecords.toInt()) return  // No more data to load
                inSyncPaginationPage++
            }
        }

        // The page counter is read when the request is built inside the coroutine, not when this
        // method returns.
        viewModelScope.launch {
            try {
                val result = APIResultWrapper.makeAPICall {
                    if (groupId != null) {
                        // isStartup picks between the startup and running endpoints; _search is
                        // true only when searchString is non-empty, and filters is always sent
                        // empty.
                        val response: String = if (isStartup) apiService.inSyncConflicts(id = groupId, searchString = searchString, _search = searchString.isNotEmpty(), page = inSyncPaginationPage, filters = "") else apiService.baseRunningInSync(id = groupId, searchString = searchString, _search = searchString.isNotEmpty(), page = inSyncPaginationPage, filters = "")
                        val conflictData = StartupVsRunningConflictModel(JSONObject(response))
                        val message = conflictData.message
                        // An empty message marks success; a non-empty one becomes an API_ERROR
                        // carrying that text, and the stored totals are left as they were.
                        if (message.isEmpty()) {
                            totalRecords = conflictData.records
                            totalNoOfPage=conflictData.totalNoOfPages
                            val dataList = conflictData.getConfigConflicts()
                            // An empty page is reported as NO_DATA_AVAILABLE instead of as an
                            // empty Success.
                            if (dataList.isEmpty()) {
                                APIResultWrapper.Error(
                                    APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                    "No data available",
                                )
                            } else {
                                APIResultWrapper.Success(dataList)
                            }

                        } else {
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                "$message",
                            )
                        }
                    } else {
                        // A null groupId sends no request and yields a generic API_ERROR.
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            "Unknown Error Occurred",
                        )
                    }
                }
                // Any exception reaching the catch below is dropped, leaving the flow at its
                // previous value, which after a reset is Loading.
                _conflictList.value = result
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same reset and paging rules as fetchInSyncConflicts, driven by conflictPaginationPage, and
     * the request always goes to notBackedUpConflicts.
     */
    fun fetchNotAvailableList(reset: Boolean, groupId: String?,  searchString: String = "",  isStartup: Boolean) {
        isReset=reset
        if (reset) {
            conflictPaginationPage = 1
            _conflictList.value = APIResultWrapper.Loading
        } else {
            if (conflictList.value is APIResultWrapper.Success) {
                val currentList = (conflictList.value as APIResultWrapper.Success).data
                if (currentList.size >= totalRecords.toInt()) return  // No more data to load
                conflictPaginationPage++
            }
        }

        viewModelScope.launch {
            try {
                val result = APIResultWrapper.makeAPICall {
                    if (groupId != null) {
                        val response: String = apiService.notBackedUpConflicts(id = groupId, searchString = searchString, _search = searchString.isNotEmpty(), page = conflictPaginationPage, filters = "")
                        val conflictData = StartupVsRunningConflictModel(JSONObject(response))

                        val message = conflictData.message
                        if (message.isEmpty()) {
                            totalRecords = conflictData.records
                            totalNoOfPage=conflictData.totalNoOfPages
                            val dataList =  conflictData.getConfigConflicts()
                            if (dataList.isEmpty()) {
                                APIResultWrapper.Error(
                                    APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                    "No data available"
                                )
                            } else {
                                APIResultWrapper.Success(dataList)

                            }
                        } else {
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                "$message"
                            )
                        }
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            "Unknown Error Occurred"
                        )
                    }
                }
                _conflictList.value = result
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same reset and paging rules, driven by notAvailablePaginationPage; isStartup selects
     * conflictConflicts or baseRunningConflict.
     */
    fun fetchConflictConflictsList(reset: Boolean, groupId: String?,  searchString: String = "",  isStartup: Boolean) {
        isReset=reset
        if (reset) {
            notAvailablePaginationPage = 1
            _conflictList.value = APIResultWrapper.Loading
        } else {
            if (conflictList.value is APIResultWrapper.Success) {
                val currentList = (conflictList.value as APIResultWrapper.Success).data
                if (currentList.size >= totalRecords.toInt()) return  // No more data to load
                notAvailablePaginationPage++
            }
        }

        viewModelScope.launch {
            try {
                val result = APIResultWrapper.makeAPICall {
                    if (groupId != null) {
                        val response: String = if (isStartup) apiService.conflictConflicts(id = groupId, searchString = searchString, _search = searchString.isNotEmpty(), page = notAvailablePaginationPage, filters = "") else apiService.baseRunningConflict(id = groupId, searchString = searchString, _search = searchString.isNotEmpty(), page = notAvailablePaginationPage, filters = "")
                        val conflictData = StartupVsRunningConflictModel(JSONObject(response))
                        val message = conflictData.message
                        if (message.isEmpty()) {
                            totalRecords = conflictData.records
                            totalNoOfPage=conflictData.totalNoOfPages
                            val dataList =  conflictData.getConfigConflicts()
                            if (dataList.isEmpty()) {
                                APIResultWrapper.Error(
                                    APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                    "No data available"
                                )
                            } else {
                                APIResultWrapper.Success(dataList)

                            }
                        } else {
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                "$message"
                            )
                        }
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            "Unknown Error Occurred"
                        )
                    }
                }
                _conflictList.value = result
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Cancelling the scope stops any request still in flight, so it cannot write to the flow after
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
