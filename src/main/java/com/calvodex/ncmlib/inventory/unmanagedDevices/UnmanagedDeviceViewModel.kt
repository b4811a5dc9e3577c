/*
 * Loads a paged list of unmanaged devices from the API and publishes it as a StateFlow of loading,
 * success or error states. Each fetchDeviceList call either starts over from page 1 or requests
 * the next page. A paginated call appends the new page's devices to the list already shown.
 * currentPaginationPage, totalRecords and backupDeviceList carry paging state between calls. The
 * init block starts the first load as soon as the view model is created.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class UnmanagedDeviceViewModel : ViewModel() {
    val viewModelScope = CoroutineScope( Dispatchers.IO)
    /**
     * This is a child of the scope's Job, so cancelChildren on reset stops in-flight loads while
     * later launches still run under it.
     */
    private val listJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    var isReset = true
    /**
     * Kept as a string and parsed with toInt to decide whether another page exists, so it must
     * always hold a number.
     */
    var totalRecords = "0"
    var currentListPosition = 0
    internal var pageNo = 0
    internal var totalNoOfPage = 0
    internal var currentPaginationPage = 1
    internal val _deviceList =
        MutableStateFlow<APIResultWrapper<List<UnmanagedDevice>>>(APIResultWrapper.Loading)
    val deviceList: StateFlow<APIResultWrapper<List<UnmanagedDevice>>> = _deviceList.asStateFlow()
    val apiService: ApiTemplate = API.service

    var backupDeviceList: List<UnmanagedDevice> = emptyList()
    var currentSearchQuery = ""
    var currentSearchField: String? = null
    /**
     * With reset false and a Success list, 25 loaded items against totalRecords "60" moves the
     * page from 1 to 2, while 60 of 60 returns without a request. searchBy defaults to a field
     * name chosen by comparing the build number.
     */
    fun fetchDeviceList(
        reset: Boolean = false,
        searchQuery: String = currentSearchQuery,
        searchBy: String = currentSearchField
            ?: if (NCMUtil.buildNoStr.toInt() >= 127132) "NCMResource__RESOURCENAME" else "NCMDevices__RESOURCENAME",
        currentAppliedFilter: String = "",
        paginate: Boolean = false
    ) {
        isReset = reset
        if (reset) {
            currentPaginationPage = 1
            listJob.cancelChildren()
            _deviceList.value = APIResultWrapper.Loading
        } else {
            // When the current state is Loading or an error, the page number is not advanced, so
            // the same page is requested again.
            if (deviceList.value is APIResultWrapper.Success<*>) {
                val currentList = (deviceList.value as APIResultWrapper.Success<List<UnmanagedDevice>>).data
                if ((currentList?.size ?: 0) < totalRecords!!.toInt()) {
                    currentPaginationPage++
                } else {
                    return
                }
            }
        }
        currentSearchQuery = searchQuery
        val hasKeyword = searchQuery.isNotEmpty()
        // The page is captured before launching, so the coroutine uses this call's page even if
        // another call changes currentPaginationPage first.
        val requestedPage = currentPaginationPage
        val searchRequestInput =
            if (hasKeyword) generateFilter(
                searchQuery,
                searchBy
            ) else null
        viewModelScope.launch(listJob) {
            if (paginate){
                (_deviceList.value as? APIResultWrapper.Success<*>)?.successType  = APIResultWrapper.SuccessType.PAGINATION
                delay(400)
            }
            else{
                currentListPosition = 0
            }
            try {
                _deviceList.value = APIResultWrapper.makeAPICall {
                    val response = apiService.getUnManagedDevices(advancedFilters = currentAppliedFilter, jqgrid_id = "Devices",  _search= hasKeyword, page = requestedPage, filters = searchRequestInput ?: "")

                    val result = UnmanagedDeviceModel(JSONObject(response))

                    // A non-empty message in the response is reported as an API error, and no
                    // paging fields are updated.
                    if (result.message.isNotEmpty()) {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, result.message)
                    } else {
                        // A blank record count becomes "0", so the later toInt has a number to
                        // parse.
                        totalRecords = result.records.ifEmpty { "0" }
                        totalNoOfPage = result.totalNoOfPages
                        pageNo = result.curPage

                        val devices = result.getDeviceList()

                        if (devices.isEmpty()) {
                            APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No data available")
                        } else {
                            // Devices are appended only on paginated calls whose page is within
                            // the reported page count. Otherwise they replace the list.
                            if (paginate && totalNoOfPage >= requestedPage) {
                                if (_deviceList.value is APIResultWrapper.Success<*>) {
                                    (_deviceList.value as? APIResultWrapper.Success<*>)?.successType  = APIResultWrapper.SuccessType.NORMAL
                                    // Combine old list with new devices
                                    val oldList= (_deviceList.value as APIResultWrapper.Success<List<UnmanagedDevice>>).data
                                     // Old items are copied into a new ArrayList before appending,
                                     // so 20 shown plus 20 fetched gives a new 40-item list.
                                     backupDeviceList  = ArrayList(oldList ).apply{
                                        addAll(devices)
                                    }
                                }
                                // If the current state was not a Success, the backupDeviceList
                                // from an earlier load is emitted as is.
                                APIResultWrapper.Success(backupDeviceList, APIResultWrapper.SuccessType.NORMAL)

                            } else {
                                backupDeviceList = devices
                                APIResultWrapper.Success(devices)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are ignored; the list keeps its current state
            }
        }
    }
    init {
        refresh()
    }

    fun refresh(searchString: String=currentSearchQuery) {
        fetchDeviceList(reset = true, searchQuery = searchString)
    }

    override fun onCleared() {
        // Cancelling the scope also stops any load running under listJob.
        viewModelScope.cancel()
        super.onCleared()
    }
}
