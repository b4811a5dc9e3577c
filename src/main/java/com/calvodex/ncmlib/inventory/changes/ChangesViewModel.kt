/*
 * Loads changes from the API page by page and publishes each outcome as an APIResultWrapper
 * through a StateFlow. Each fetchChangesList call either resets to page 1 and emits Loading, or
 * moves to the next page while fewer items are held than totalRecords reports. The request runs on
 * an IO coroutine, and its result replaces the flow value. Paginated results are appended to the
 * previous Success list through backupChangeList. The first fetch starts on construction, and
 * onCleared cancels the scope.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class ChangesViewModel : ViewModel() {

    /**
     * A separate IO scope owned by this class; onCleared cancels it, which stops any request still
     * running.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the raw records count from the last successful response; the load-more check parses it
     * with toInt.
     */
    var totalRecords = ""
    internal var pageNo = 0
    internal var totalNoOfPage = 0

    /**
     * One-based page counter. A reset sets it back to 1, and a load-more call increments it before
     * the request.
     */
    private var currentPaginationPage = 1
    private val _changesList = MutableStateFlow<APIResultWrapper<List<Change>>>(APIResultWrapper.Loading)
    val changesList: StateFlow<APIResultWrapper<List<Change>>> = _changesList.asStateFlow()
    /**
     * Holds the latest full list. On pagination it is the previous items followed by the new page.
     */
    var backupChangeList: List<Change> = emptyList()

    var currentAppliedFilterURLEncoded: String? = null
    var currentSearchQuery: String? = null
    var currentSearchField: String? = null


    var authorizeItem by mutableStateOf<Change?>(null)

    // Ability for us to get val of isReset from outside
    var isReset: Boolean = true
    val apiService = API.service

    init {
        fetchChangesList(true, "")
    }


    /**
     * When no search field is stored, the default column depends on the build number: a build of
     * 127132 or higher searches NCMResource__RESOURCENAME, and any lower build searches
     * NCMDevices__RESOURCENAME.
     */
    fun fetchChangesList(
        reset: Boolean,
        searchQuery: String = this.currentSearchQuery ?: "",
        searchBy: String = this.currentSearchField
            ?: if (NCMUtil.buildNoStr.toInt() >= 127132) "NCMResource__RESOURCENAME" else "NCMDevices__RESOURCENAME",
        currentAppliedFilter: String = "",
        paginate: Boolean = false,
        onResponse: () -> Unit = {}
    ) {

        this.isReset = reset

        if (reset) {
            currentPaginationPage = 1
            _changesList.value = APIResultWrapper.Loading
        } else {
            // The page only advances when a Success is held. For example, 50 items against
            // totalRecords "120" moves the page from 1 to 2, while 120 items returns with no
            // request. Under Loading or Error, the same page is requested again.
            if (changesList.value is APIResultWrapper.Success<*>) {
                if ((changesList.value as APIResultWrapper.Success<List<Change>>).data.orEmpty().size >= totalRecords.toInt()) {
                    return // No more data has to be loaded
                } else {
                    currentPaginationPage++
                }
            }
        }

        if (paginate) {
            (_changesList.value as? APIResultWrapper.Success<*>)?.successType =
                APIResultWrapper.SuccessType.PAGINATION
        }

        this@ChangesViewModel.currentSearchQuery = searchQuery
        val isSearchCalled = searchQuery.isNotEmpty()
        val searchQueryFilter = if (isSearchCalled) generateFilter(searchQuery, searchBy) else null
        // Copies the page number so the coroutine requests the page chosen by this call, even if a
        // later call changes the counter.
        val requestPage = currentPaginationPage

        viewModelScope.launch {

            try {
                _changesList.value = APIResultWrapper.makeAPICall {
                    val response = apiService.listChanges(
                        jqgrid_id = Constants.CHANGE_GRID_ID,
                        advancedFilters = currentAppliedFilter,
                        _search = isSearchCalled,
                        page = requestPage,
                        filters = searchQueryFilter ?: ""
                    )
                    // Create an object to pass the data to the presentation layer
                    val changeListModel = ChangesModel(JSONObject(response))
                    // An empty message is treated as success; any other message becomes an
                    // API_ERROR result.
                    if (changeListModel.message.isEmpty()) {
                        totalRecords = changeListModel.records
                        totalNoOfPage = changeListModel.totalNoOfPages
                        pageNo = changeListModel.curPage
                        val devicesList = changeListModel.changesList
                        // The callback runs on the IO thread before the new state is published.
                        onResponse()
                        if (devicesList.isEmpty())
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                "No data available"
                            )
                        else {
                            // If the flow still holds the previous Success, 50 existing items plus
                            // 50 new ones produce a Success of 100. Otherwise the older
                            // backupChangeList is emitted unchanged.
                            if (paginate && totalNoOfPage >= requestPage) {
                                if (_changesList.value is APIResultWrapper.Success<*>) {
                                    val previous = _changesList.value as APIResultWrapper.Success<List<Change>>
                                    backupChangeList = ArrayList<Change>().apply {
                                        addAll(previous.data)
                                        addAll(devicesList)
                                    }
                                    previous.successType = APIResultWrapper.SuccessType.NORMAL
                                }
                                APIResultWrapper.Success(backupChangeList, APIResultWrapper.SuccessType.NORMAL)
                            } else {
                                // A reset or plain fetch replaces the list instead of appending to
                                // it.
                                backupChangeList = devicesList
                                APIResultWrapper.Success(devicesList)
                            }
                        }


                    } else
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, changeListModel.message)
                }
            } catch (e: Exception) {
                // Failures leave the current list state unchanged
            }
        }
    }

    var currentListOffset = 0
    var currentListPosition = 0

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }
}
