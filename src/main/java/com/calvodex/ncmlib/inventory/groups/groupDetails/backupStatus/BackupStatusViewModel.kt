/*
 * Loads a group's backup status rows page by page and exposes them as a StateFlow of
 * APIResultWrapper. A reset call sets Loading and asks for page 1. A non-reset call appends the
 * next page to the current Success list through LoadingMore, and stops once the list size reaches
 * totalRecords. Requests run in a private IO coroutine scope that onCleared cancels, and each good
 * response updates totalRecords and the page counters used by the next call.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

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

class BackupStatusViewModel(id: String?, status: String?) : ViewModel() {
    /**
     * This is its own scope on Dispatchers.IO, shadowing the lifecycle extension of the same name,
     * so it must be cancelled by hand in onCleared.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    private var totalNoOfPage = 0
    private var pageNo = 0
    /**
     * Kept as the server's string and read with toInt in the next-page check, so a next-page call
     * needs an earlier response to have set it.
     */
    var totalRecords: String = ""
    private var currentPaginationPage: Int = 1
    var isReset = true
    val apiService: ApiTemplate = API.service

    private val _backupStatusList =
        MutableStateFlow<APIResultWrapper<List<BackupStatusItem>>>(APIResultWrapper.Loading)
    val backupStatusList: StateFlow<APIResultWrapper<List<BackupStatusItem>>> = _backupStatusList.asStateFlow()

    init {
        // The first page is requested at construction; a null status falls back to "success", and
        // a null id ends in an error state.
        fetchBackupStatusList(true, status ?: "success", id)
    }

    fun fetchBackupStatusList(
        reset: Boolean,
        status: String,
        groupId: String?,
        searchString: String = "",
    ) {
        this.isReset = reset
        if (reset) {
            currentPaginationPage = 1
            _backupStatusList.value = APIResultWrapper.Loading
        } else {
            // A next-page call expects the state to be Success; any other state fails this cast.
            val data = (backupStatusList.value as APIResultWrapper.Success<List<BackupStatusItem>>).data
            // check if no more records can be added
            if (data?.size ?: 0 >= this.totalRecords.toInt()) {
                return
            }
            currentPaginationPage++
            _backupStatusList.value = APIResultWrapper.LoadingMore(data)
        }
        // A next page is added to the rows already shown; after a reset there are none.
        val loadedItems = (_backupStatusList.value as? APIResultWrapper.LoadingMore<List<BackupStatusItem>>)?.data.orEmpty()
        viewModelScope.launch {
            try {
                this@BackupStatusViewModel._backupStatusList.value =
                    APIResultWrapper.makeAPICall {
                        // API call to get the backup status of the group's devices
                        if (groupId == null) {
                            APIResultWrapper.Error(
                                errorType = APIResultWrapper.ErrorType.API_ERROR,
                                message = "Unknown Error Occurred",
                            )
                        } else {
                            val response =
                                apiService.backupStatus(status = status, id = groupId, _search = searchString.isNotEmpty(), searchString = searchString, page = currentPaginationPage, filters = "")
                            val responseModel = BackupStatusModel(JSONObject(response))
                            if (responseModel.message.isEmpty()) {
                                this@BackupStatusViewModel.totalRecords = responseModel.getRecords()
                                this@BackupStatusViewModel.totalNoOfPage = responseModel.totalNoOfPages
                                this@BackupStatusViewModel.pageNo = responseModel.curPage
                                val listData = responseModel.getBackupStatus()
                                // An empty page becomes NO_DATA_AVAILABLE, replacing the state
                                // even while appending.
                                if (listData.isEmpty()) {
                                    APIResultWrapper.Error(
                                        errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                        message = "No data available",
                                    )
                                } else {
                                    // Example: 20 rows from LoadingMore plus 20 fetched rows gives
                                    // Success with 40.
                                    APIResultWrapper.Success(loadedItems + listData)
                                }
                            } else {
                                APIResultWrapper.Error(
                                    errorType = APIResultWrapper.ErrorType.API_ERROR,
                                    message = responseModel.message,
                                )
                            }
                        }
                    }
            } catch (e: Exception) {
                // a failed request leaves the current state in place
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
