/*
 * Holds the device inventory list and loads it page by page from the API on its own IO coroutine
 * scope, publishing each result through the deviceList StateFlow. refresh, run from init, resets
 * to page 1 and a Loading state. Later fetchDeviceList calls move currentPaginationPage forward
 * and either append the new page to the loaded rows or replace them. The stored job makes each
 * call cancel the one before it, and paging fields such as totalRecords and totalNoOfPage are set
 * from each response and read by the next call. The class also loads SNMP profile names into a
 * second StateFlow and runs host name operations that report through a snackbar; onCleared cancels
 * the scope used by every launch.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.inventory.devices.DeviceModel
import com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeviceViewModel : ViewModel(){

    /**
     * Latest fetchDeviceList coroutine, kept so the next call can cancel it before launching its
     * own.
     */
    private var job: Job? = null
    var curListOffset: Int = 0
    /**
     * Reset to 0 whenever a load runs without paginate; otherwise it keeps the value callers set.
     */
    var currentListPosition = 0
    /**
     * When non-null, this is the default searchBy column for fetchDeviceList.
     */
    var currentSearchField: String? = null

    private var pageNo: Int = 0
    /**
     * Page count from the last response; a page is appended only while this is at least
     * currentPaginationPage.
     */
    private var totalNoOfPage = 0

    // Instance for ViewModel scope
    val viewModelScope = CoroutineScope(Dispatchers.IO)

    /**
     * Record count as a string from the last response, or "0" when the response gives none. It
     * must parse as an Int, since fetchDeviceList compares it with the number of loaded rows.
     */
    var totalRecords = "0"
    /**
     * 1-based page sent to the API. It is set back to 1 on reset and goes up by one on each
     * further call made while the list is in Success.
     */
    private var currentPaginationPage = 1

    // Backup of the records loaded so far
    var backupDeviceList: List<Device> = emptyList()

    // StateFlow to observe the device list
    private val _deviceList = MutableStateFlow<APIResultWrapper<List<Device>>>(APIResultWrapper.Loading)
    /**
     * Starts as Loading, then holds Success with the rows, or Error for API errors and empty
     * pages.
     */
    val deviceList: StateFlow<APIResultWrapper<List<Device>>> = _deviceList.asStateFlow()

    // Keep track of the current search query
    var currentSearchQuery: String = ""
    var currentAppliedFilterURLEncoded: String? = null

    // this boolean variable is used to identify if fetchDeviceList() has been called with reset = true
    var isReset: Boolean = true

    // API service instance
    val apiService: ApiTemplate = API.service

    /**
     * Constructor with initial call of [refresh] to fetch the list of Device.
     */
    init {
        // The first load therefore starts as soon as the ViewModel is built, using
        // NCMUtil.selectedFilters.
        refresh()
    }

    /**
     * Fetches the list of Device asynchronously and updates the [_deviceList] state flow.
     * @param reset Whether to reset the list and fetch fresh data.
     */
    fun fetchDeviceList(
        reset: Boolean = false,
        searchQuery: String = currentSearchQuery,
        isPullRefresh: Boolean = false,
        searchBy: String = currentSearchField ?: if((NCMUtil.buildNoStr.toInt()) >= 127132){"NCMResource__RESOURCENAME"} else {"NCMDevices__RESOURCENAME"},
        currentAppliedFilter: String = "",
        paginate: Boolean = false
    ) {

        // With no currentSearchField, searchBy defaults by NCMUtil.buildNoStr: 127132 or more
        // picks NCMResource__RESOURCENAME, lower values NCMDevices__RESOURCENAME.
        isReset = reset

        if (reset) {
            currentPaginationPage = 1
            _deviceList.value = APIResultWrapper.Loading
        } else {
            if (deviceList.value is APIResultWrapper.Success<*>) {
                // Stops once every record is loaded. With totalRecords "120" and 120 rows held it
                // returns; with 50 rows it goes on and page 1 becomes 2. When the state is not
                // Success, the page number is left unchanged.
                if (((deviceList.value as APIResultWrapper.Success<List<Device>>).data?.size ?: 0) >= totalRecords.toInt()) {
                    return
                }
                currentPaginationPage++
            }
        }

        //Update the tracking search query.
        currentSearchQuery = searchQuery
        // An empty query means no search: _search is false and filters is sent as an empty string.
        val isSearch = searchQuery.isNotEmpty()

        val searchFields = if (isSearch) {
            generateFilter(searchQuery, searchBy)
        } else {
            null
        }

        // Each call cancels the stored job, launches a new coroutine and replaces the stored job.
        job?.cancel()
        job = viewModelScope.launch {
            // Paginating marks the Success already shown as PAGINATION in place, so observers can
            // tell that a next page is pending during the 400 ms wait and the request.
            if (paginate) {
                (_deviceList.value as? APIResultWrapper.Success<*>)?.successType = APIResultWrapper.SuccessType.PAGINATION
                // Short delay before loading the next page; none when refreshing (paginate == false)
                delay(400)
            } else {
                // A full reload sends the list position back to the top.
                currentListPosition = 0
            }

            // The catch also covers CancellationException, so a load cancelled by a newer call
            // that surfaces here leaves the state as it is.
            try {
                // The lambda's last expression, one of the Success or Error branches below,
                // becomes updatedList.
                val updatedList = APIResultWrapper.makeAPICall {
                    val listOfDeviceResponse =
                        apiService.listAllDevices(
                            jqgrid_id = Constants.DEVICE_GRID_ID,
                            advancedFilters = currentAppliedFilter,
                            _search = isSearch,
                            page = currentPaginationPage,
                            filters = searchFields ?: ""
                        )

                    val listofDeviceModel =
                        DeviceModel(JSONObject(listOfDeviceResponse))

                    // An empty message means a normal listing; any other text is reported as
                    // API_ERROR with that text.
                    if (listofDeviceModel.message.isEmpty()) {

                        val totalRecordsLocal = listofDeviceModel.records
                        totalRecords = if (totalRecordsLocal.isEmpty()) "0" else totalRecordsLocal
                        totalNoOfPage = listofDeviceModel.totalNoOfPages
                        pageNo = listofDeviceModel.curPage

                        val deviceList = listofDeviceModel.deviceList
                        if (deviceList.isNotEmpty()) {
                            // Appending needs paginate and a page in range. With totalNoOfPage 3,
                            // pages 2 and 3 are appended, while a request for page 4 that still
                            // returns rows replaces the list.
                            if (paginate && totalNoOfPage >= currentPaginationPage) {
                                // If paginating, append new results to the existing list
                                if(_deviceList.value is APIResultWrapper.Success<*>) {
                                    val existingSuccess =
                                        _deviceList.value as APIResultWrapper.Success<List<Device>>
                                    // A new list is built from the old rows plus the new page,
                                    // leaving the existing Success data untouched; that old
                                    // Success object is then set back to NORMAL.
                                    val combinedList = mutableListOf<Device>()
                                    combinedList.addAll(existingSuccess.data)
                                    combinedList.addAll(deviceList)

                                    // Backup the combined list
                                    backupDeviceList = combinedList

                                    // Update the successType to NORMAL
                                    existingSuccess.successType = APIResultWrapper.SuccessType.NORMAL
                                }

                                // Built from backupDeviceList. This holds the combined list when
                                // the state was Success; otherwise it holds the list stored by an
                                // earlier load.
                                APIResultWrapper.Success(
                                    data = backupDeviceList,
                                    successType = APIResultWrapper.SuccessType.NORMAL
                                )
                            } else {
                                // Replace entire list with new data
                                backupDeviceList = deviceList
                                APIResultWrapper.Success(data = deviceList)
                            }
                        } else {
                            // A page with no rows becomes NO_DATA_AVAILABLE and replaces the shown
                            // state, even when earlier pages were loaded.
                            APIResultWrapper.Error(
                                errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                message = "No data available"
                            )
                        }
                    } else {
                        APIResultWrapper.Error(
                            errorType = APIResultWrapper.ErrorType.API_ERROR,
                            message = listofDeviceModel.message
                        )
                    }
                }
                _deviceList.value = updatedList
            } catch (e: Exception) {
                // Failures are ignored; the current state is kept
            }
        }
    }

    /**
     * Refresh the list of device.
     */
    fun refresh(searchString: String = currentSearchQuery) {
        // reset = true sends the list back to page 1 and Loading, and the filter query is rebuilt
        // from NCMUtil.selectedFilters on each call.
        fetchDeviceList(
            reset = true,
            searchQuery = searchString,
            currentAppliedFilter = generateFilterQueryURL(NCMUtil.selectedFilters)
        )
    }

    // True while a host name update from the sheet runs.
    val isOperationOngoing = mutableStateOf(false)

    /**
     * Runs an operation picked in the host name sheet, then replaces the sheet's running snackbar
     * with the result; onSuccess runs only when the server reports success.
     */
    suspend fun executeInventoryOperation(
        snackbarHostState: SnackbarHostState, deviceId: Int, operation: Operations, profile: String,
        snackbarVisible: Boolean, onSuccess: () -> Unit
    ) {
        isOperationOngoing.value = true
        val result = devOperations(deviceId, operation, profile)
        // The running snackbar is dismissed first so the result snackbar does not queue behind it.
        snackbarHostState.currentSnackbarData?.dismiss()
        when (result) {
            is APIResultWrapper.Success -> {
                onSuccess()
                // showSnackbar suspends until the snackbar is dismissed, so onSuccess runs before
                // the message appears rather than after. A Loading result shows nothing.
                snackbarHostState.showSnackbar(result.data.toString(), "Success")
            }
            is APIResultWrapper.Error -> snackbarHostState.showSnackbar(result.message, "Failure")
            else -> {}
        }
    }

    // state flow for snmp profile
    private val _snmpProfiles = MutableStateFlow<APIResultWrapper<List<String>>>(APIResultWrapper.Loading)
    val snmpProfile: StateFlow<APIResultWrapper<List<String>>> = _snmpProfiles.asStateFlow()

    /**
     * Loads SNMP profile names into snmpProfile on the same scope. It does not use job, so
     * fetchDeviceList never cancels it.
     */
    fun getSnmpProfiles() {
        viewModelScope.launch {
            try {
                val updatedList = APIResultWrapper.makeAPICall {

                    val snmpProfileResponse = apiService.deviceSNMPPreRender()

                    val profileModel =
                        JSONObject(snmpProfileResponse)

                    // Any error text found in the response turns the result into API_ERROR
                    // carrying that text.
                    val errorText = APIResultWrapper.fetchErrorMessageFromResponse(profileModel)

                    if (errorText.isEmpty()) {

                        // Parsing  profileName
                        val profilesJsonArray = profileModel.optJSONObject("Profiles")?.optJSONArray("profiles")

                        val profileNames =  mutableListOf<String>()
                        if (profilesJsonArray != null) {
                            for (index in 0 until profilesJsonArray.length()) {
                                val profileObject = profilesJsonArray.getJSONObject(index)
                                val profileNameWithPrefix = profileObject.optString("profileName")
                                // Only a leading Snmp_ is removed: Snmp_public becomes public, and
                                // a name without that prefix is kept as is.
                                val  profileNameWithoutSuffix = profileNameWithPrefix.removePrefix("Snmp_")
                                profileNames.add(profileNameWithoutSuffix)
                            }
                        }

                        if(profileNames.isNotEmpty()){
                            APIResultWrapper.Success(data = profileNames)
                        } else {
                            APIResultWrapper.Error(
                                errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                message = "No data available"
                            )
                        }
                    } else {
                        APIResultWrapper.Error(
                            errorType = APIResultWrapper.ErrorType.API_ERROR,
                            message = errorText
                        )
                    }

                }
                _snmpProfiles.value = updatedList
            } catch (e: Exception) {
                // Failures are ignored; the current state is kept
            }
        }
    }

    override fun onCleared() {
        // The scope is a plain CoroutineScope rather than the lifecycle-bound one, so it has to be
        // cancelled here to stop running loads when the ViewModel is cleared.
        viewModelScope.cancel()
        super.onCleared()
    }

}
