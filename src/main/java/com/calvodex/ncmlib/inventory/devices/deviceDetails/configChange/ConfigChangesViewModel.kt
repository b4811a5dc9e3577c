/*
 * Loads a device's config change records page by page from the API and publishes them as a
 * StateFlow of Loading, Success or Error results. Construction starts a first reset load. Callers
 * then call fetchConfigChangesList again with reset true for a new search, or with reset false and
 * paginate true to append the next page. The page counters, the last query and the record total
 * live in fields that both the calling thread and the IO coroutines read and write.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class ConfigChangesViewModel(val devId: String) : ViewModel() {

    private val _changesList =
        MutableStateFlow<APIResultWrapper<List<ConfigChangesModel.ConfigChangeItemModel>>>(
            APIResultWrapper.Loading
        )
    val configChangesList: StateFlow<APIResultWrapper<List<ConfigChangesModel.ConfigChangeItemModel>>> =
        _changesList.asStateFlow()

    var isReset: Boolean = true

    /**
     * Holds the full list from the last successful load, including pages appended by pagination.
     */
    var backupChangeList: List<ConfigChangesModel.ConfigChangeItemModel> = emptyList()
    var currentSearchQuery: String? = null
    var currentSearchField: String? = null
    var currentListPosition: Int = 0
    private var currentPaginationPage = 1
    private var pageNo = 0
    private var totalNoOfPage = 0
    var totalRecords: String = ""

    val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Child SupervisorJob of the scope's Job: cancelChildren on reset stops only list requests,
     * one failed request does not cancel the others, and cancelling the scope in onCleared also
     * ends it.
     */
    private val listJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    val apiService: ApiTemplate = API.service

    init {
        fetchConfigChangesList(true, "")
    }

    /**
     * Reset starts again at page 1; otherwise the page counter advances unless every record is
     * already shown. With totalRecords "45" and 20 items shown, one call moves to page 2 and
     * paginate appends to 40; the next call reaches 45; the one after that returns without a
     * request.
     */
    fun fetchConfigChangesList(
        reset: Boolean,
        searchQuery: String = currentSearchQuery ?: "",
        searchBy: String = (currentSearchField ?: "NCMVersion__VERSION_NO"),
        paginate: Boolean = false,
    ) {
        isReset = reset
        if (reset) {
            currentPaginationPage = 1
            listJob.cancelChildren()
            _changesList.value = APIResultWrapper.Loading
        } else if (configChangesList.value is APIResultWrapper.Success) {
            val currentValue = configChangesList.value as APIResultWrapper.Success<List<*>>
            if (currentValue.data.size >= totalRecords.toInt()) {
                return
            }
            currentPaginationPage++
        }

        if (paginate) {
            val existingData = _changesList.value as? APIResultWrapper.Success
            // Changes the shown Success object in place, so the StateFlow holds the same value and
            // does not emit again; only code that reads the value sees the flag.
            existingData?.successType = APIResultWrapper.SuccessType.PAGINATION
        }

        currentSearchQuery = searchQuery

        val searchFilter = if (searchQuery.isNotEmpty()) {
            generateFilter(searchQuery, searchBy)
        } else null

        val isSearchMode = searchQuery.isNotEmpty()
        // Captured before launching so that the request uses this call's page even if a later call
        // increments the counter first.
        val requestPage = currentPaginationPage

        viewModelScope.launch(listJob) {
            val apiResponse = APIResultWrapper.makeAPICall {
                val userListResponse = apiService.getDevChanges(
                    _search = isSearchMode,
                    page = requestPage,
                    filters = searchFilter ?: "",
                    deviceId = devId,
                )
                val jsonResponse = JSONObject(userListResponse)
                val requestStatus = ConfigChangesModel(jsonResponse)
                val responseMsg = requestStatus.message

                // An empty message means success; any other message becomes an API_ERROR result
                // that carries that text.
                if (responseMsg.isEmpty()) {
                    totalRecords = requestStatus.records
                    totalNoOfPage = requestStatus.totalNoOfPages
                    pageNo = requestStatus.curPage

                    val configChangesList = requestStatus.configChangesList
                    // An empty page yields NO_DATA_AVAILABLE, which replaces the shown list even
                    // while paginating.
                    if (configChangesList.isEmpty()) {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                            "No data available"
                        )
                    } else {
                        // Append the fetched page to the items already shown
                        if (paginate && (totalNoOfPage >= requestPage)) {
                            val currentList = _changesList.value

                            if (currentList is APIResultWrapper.Success) {
                                val newList = mutableListOf<ConfigChangesModel.ConfigChangeItemModel>()
                                newList.addAll(currentList.data)
                                newList.addAll(configChangesList)

                                backupChangeList = newList

                                // Clears the PAGINATION mark that was set before the request on
                                // the object being shown.
                                currentList.successType = APIResultWrapper.SuccessType.NORMAL

                            }
                            APIResultWrapper.Success(
                                backupChangeList,
                                APIResultWrapper.SuccessType.NORMAL
                            )
                        } else {
                            // When not paginating, or when the requested page is beyond the
                            // server's page count, the fetched page replaces the list outright.
                            backupChangeList = configChangesList
                            APIResultWrapper.Success(configChangesList)
                        }
                    }
                } else {
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        responseMsg
                    )
                }
            }
            // A reset cancels the requests before it, so only its own result lands here.
            _changesList.value = apiResponse

        }

    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope's Job, and with it listJob and any request still running.
        viewModelScope.cancel()
    }


}
