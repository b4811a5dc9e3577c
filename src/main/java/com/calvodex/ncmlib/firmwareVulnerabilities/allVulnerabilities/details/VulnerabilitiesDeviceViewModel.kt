/*
 * Loads one CVE's details and a paged, searchable list of the devices it affects, and publishes
 * each as a StateFlow of a result wrapper that starts as Loading. The init block calls refresh,
 * which starts both requests at once. fetchDeviceList either resets to page 1 or appends the next
 * page, and it stops paging once the loaded rows reach the record total from the last response.
 * Requests run on a private IO scope that onCleared cancels.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * cveId is used only by the init block, and vulId is sent as a string to the sub-grid request on
 * every device-list fetch.
 */
class VulnerabilitiesDeviceViewModel(cveId: String, val vulId: Int) : ViewModel() {

    /**
     * This scope is separate from the ViewModel's own scope, so onCleared must cancel it to stop
     * running requests.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the record count from the last successful device response, and next-page calls parse
     * it as an Int.
     */
    var totalRecords = ""
    /**
     * Page number to request: a reset sets it to 1, and each next-page call adds one before the
     * request is sent.
     */
    var currentPaginationPage = 1
    /**
     * This and totalNoOfPage are copied from each successful response, and nothing in this class
     * reads them.
     */
    var pageNo=0
    var totalNoOfPage=0
    private val _deviceList =
        MutableStateFlow<APIResultWrapper<List<VulDevice>>>(APIResultWrapper.Loading)
    val deviceList: StateFlow<APIResultWrapper<List<VulDevice>>> =
        _deviceList.asStateFlow()


    private val _detailsData =
        MutableStateFlow<APIResultWrapper<VulnerabilitiesDetails>>(APIResultWrapper.Loading)
    val detailsData: StateFlow<APIResultWrapper<VulnerabilitiesDetails>> =
        _detailsData.asStateFlow()

    /**
     * The search values last used; later fetchDeviceList calls use them as defaults, so paging
     * keeps the same filter.
     */
    var currentSearchQuery: String? = null
    var currentSearchField: String? = null
    var isReset = true

    val apiService: ApiTemplate = API.service

    init {
        refresh(cveId)
    }

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    fun refresh(cveId: String?) {
        // Only fetch if we have a CVE ID
        cveId?.let {
            fetchDeviceList(true, cveId = it)
            getCveDetails(it)
        }
    }
    fun getCveDetails(cveId:String){
        viewModelScope.launch {
            try{
                // The wrapper returned by the block, or made by makeAPICall, replaces Loading once
                // the call finishes.
                _detailsData.value= APIResultWrapper.makeAPICall {
                    val response=apiService.getCveDetailsForFirmwareVulnerability(cveId = cveId)
                    val modelList=VulDetailsModel(JSONObject(response))
                    val errorMsg=modelList.message
                    // An empty message means success, and any other text becomes an API_ERROR that
                    // shows that text.
                    if (errorMsg.isEmpty()) {
                        APIResultWrapper.Success(modelList.getDetails())
                    } else {
                        APIResultWrapper.Error(
                            errorType = APIResultWrapper.ErrorType.API_ERROR,
                            message = errorMsg
                        )
                    }
                }
            } catch (_:Exception){

            }
        }
    }


    /**
     * For example, with totalRecords "45" and 20 rows shown, a next-page call requests page 2 and
     * shows 40 rows. A later call requests page 3 and shows 45, and after that it returns without
     * a request.
     */
    fun fetchDeviceList(
        reset: Boolean,
        searchQuery: String = currentSearchQuery.orEmpty(),
        searchBy: String = currentSearchField.orEmpty(),
        cveId: String,
    ) {
        // Records whether the latest request replaced or extended the list.
        isReset = reset

        if (reset) {
            currentPaginationPage = 1
            _deviceList.value = APIResultWrapper.Loading
        } else {

            // A next-page request expects the list to already hold a Success; another state makes
            // it return without a request.
            val currentSuccess = deviceList.value as? APIResultWrapper.Success<List<VulDevice>> ?: return
            val currentList = currentSuccess.data

            if ((currentList?.size ?: 0) >= totalRecords.toInt()) {
                return
            }
            currentPaginationPage++
            _deviceList.value = APIResultWrapper.LoadingMore(currentList)
        }

        currentSearchQuery = searchQuery
        currentSearchField = searchBy
        val hasSearch = searchQuery.isNotEmpty()
        // A filter is built only for a non-empty query; otherwise the request sends _search false
        // and no filters.
        val filter = if (hasSearch) generateFilter(searchQuery, searchBy) else null
        // A next page is added to the rows already shown; after a reset there are none.
        val loadedItems = (_deviceList.value as? APIResultWrapper.LoadingMore<List<VulDevice>>)?.data.orEmpty()

        viewModelScope.launch {
            try {
                _deviceList.value = APIResultWrapper.makeAPICall {
                    val response = apiService.getCveAffectedDeviceDetails(
                        jqgrid_id = Constants.DEVICE_GRID_ID,
                        cveId = cveId,
                        _search = hasSearch,
                        page = currentPaginationPage,
                        filters = filter
                    )

                    val modelList =
                        VulDeviceModel(JSONObject(response))
                    // Response of this call is not used
                    apiService.getNCMFirmwareVulListAllSubGrid(vulId = vulId.toString())
                    val error = modelList.message

                    // An empty list in a successful response becomes NO_DATA_AVAILABLE, even when
                    // it is a next page.
                    if (error.isEmpty()) {
                        totalRecords=modelList.records
                        totalNoOfPage=modelList.totalNoOfPages
                        pageNo=modelList.curPage
                        val newData = modelList.list
                        if (newData.isEmpty()) {
                            APIResultWrapper.Error(
                                errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                message = "No data available"
                            )
                        } else {
                            // The new page is appended to the earlier rows, which are empty after
                            // a reset.
                            APIResultWrapper.Success(loadedItems + newData)
                        }
                    } else {
                        APIResultWrapper.Error(
                            errorType = APIResultWrapper.ErrorType.API_ERROR,
                            message = error
                        )
                    }
                }
            } catch (_:Exception){

            }
        }
    }


}
