/*
 * Loads a group's compliance table page by page on the IO dispatcher and publishes the outcome
 * through a StateFlow of APIResultWrapper. A reset call starts again at page 1 and shows Loading.
 * A paging call shows LoadingMore with the rows already held, then appends the next page to them.
 * Each response stores the total record count, which the next paging call uses to decide whether
 * to stop. The init block starts the first fetch, and onCleared cancels the scope.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.compliance

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class ComplianceViewModel(id: String?, status: String?) : ViewModel() {
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    private var totalNoOfPage = 0
    var totalRecords = ""
    private var currentPaginationPage = 1
    private var pageNo = 0
    var isReset = true

    val apiService: ApiTemplate = API.service
    private val _complianceList =
        MutableStateFlow<APIResultWrapper<List<ComplianceTableItem>>>(APIResultWrapper.Loading)
    val complianceList: StateFlow<APIResultWrapper<List<ComplianceTableItem>>> =
        _complianceList.asStateFlow()

    /**
     * A null status falls back to "Compliant" for the first load.
     */
    init {
        fetchComplianceList(
            isReset = true,
            status = status ?: "Compliant",
            groupId = id
        )
    }

    fun fetchComplianceList(
        isReset: Boolean,
        status: String,
        groupId: String?,
        searchString: String = ""
    ) {
        this.isReset = isReset

        if (isReset) {
            currentPaginationPage = 1
            _complianceList.value = APIResultWrapper.Loading
        } else {
            // Paging expects the current state to be Success; any other state makes this cast
            // throw.
            val data = (complianceList.value as APIResultWrapper.Success).data
            // totalRecords must already hold a numeric string from an earlier response; for
            // example, 50 rows held with "50" records returns without a request.
            if ((data?.size ?: 0) >= totalRecords.toInt()) {
                return
            }
            currentPaginationPage++
            _complianceList.value =
                APIResultWrapper.LoadingMore(data)
        }
        // A next page is added to the rows already shown; after a reset there are none.
        val loadedItems = (_complianceList.value as? APIResultWrapper.LoadingMore<List<ComplianceTableItem>>)?.data.orEmpty()

        viewModelScope.launch {
            try {
                _complianceList.value = APIResultWrapper.makeAPICall(
                    apiCallFunction = {
                        if (groupId == null) {
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                "Unknown Error Occurred"
                            )
                        } else {
                            val result = apiService.getComplianceTable(
                                page = currentPaginationPage,
                                jqgrid_id = "DECmpViolationList",
                                status = status,
                                dgId = groupId
                            ).let {
                                val complianceModel = ComplianceModel(JSONObject(it))

                                // A non-empty error message returns an error even if rows are
                                // present.
                                complianceModel.getMessage().let { message ->
                                    if (message.isNotEmpty()) {
                                        return@makeAPICall APIResultWrapper.Error(
                                            APIResultWrapper.ErrorType.API_ERROR,
                                            message
                                        )
                                    }

                                    // These counters are stored before the empty check, so they
                                    // update even when the page has no rows.
                                    totalRecords = complianceModel.getRecords()
                                    totalNoOfPage = complianceModel.getTotalNoOfPages()
                                    pageNo = complianceModel.getCurPage()
                                    // An empty page becomes NO_DATA_AVAILABLE, which replaces the
                                    // whole state, including rows appended earlier.
                                    complianceModel.getComplianceList().ifEmpty {
                                        return@makeAPICall APIResultWrapper.Error(
                                            APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                            "No data available"
                                        )
                                    }
                                }
                            }

                            // Example: 20 rows already loaded plus a 20-row page gives Success
                            // with 40 items.
                            APIResultWrapper.Success(loadedItems + result)
                        }
                    }
                )
            } catch (e: Exception) {
                // On failure the current state is left unchanged
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling stops any request still running, so it cannot write to the flow after the
        // ViewModel is cleared.
        viewModelScope.cancel()
    }
}
