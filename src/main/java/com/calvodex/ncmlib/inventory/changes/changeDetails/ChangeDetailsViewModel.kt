/*
 * Loads the change details of one configuration version from the API service and exposes them as a
 * StateFlow that starts as Loading and is then replaced by a Success or Error wrapper. Building
 * the view model starts the fetch at once, and the JSON reply is parsed through ChangeDetailsModel
 * and copied into ChangeDetailsData. A separate top-level suspend function sends an authorize or
 * reject request for a version and turns the server's status message into a result.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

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

import org.json.JSONArray
import org.json.JSONObject

class ChangeDetailsViewModel(versionId: Int) : ViewModel() {
    /**
     * This is a private IO scope rather than the androidx one, so it must be cancelled in
     * onCleared to stop pending requests.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    val service: ApiTemplate = API.getService()

    private val _data: MutableStateFlow<APIResultWrapper<ChangeDetailsData>> = MutableStateFlow(APIResultWrapper.Loading)
    val data: StateFlow<APIResultWrapper<ChangeDetailsData>> = _data.asStateFlow()

    init {
        getConfigFileDetails(versionId)
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    /**
     * This can be called again to reload: each call launches a new coroutine that overwrites the
     * state, and onSuccess runs on the IO thread before the Success value is built.
     */
    fun getConfigFileDetails(versionId: Int, onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                _data.value = APIResultWrapper.makeAPICall {
                    val responseString = service.getConfigFileDetails(versionId = versionId.toString())
                    val changeDetailsModel = ChangeDetailsModel(JSONObject(responseString))
                    // An empty message from the model is taken as success, and any other text
                    // becomes the Error message.
                    if (changeDetailsModel.getMessage().isEmpty()) {
                        onSuccess()
                        APIResultWrapper.Success(ChangeDetailsData(
                            summaryData = changeDetailsModel.getSummaryData(),
                            diffWithPrev = changeDetailsModel.getDiffWithPrev(),
                            diffWithBase = changeDetailsModel.getDiffWithBase(),
                            content = changeDetailsModel.getContent(),
                            baseLineVersion = changeDetailsModel.baselineVer,
                            versionId = changeDetailsModel.versionId,
                            fileType = changeDetailsModel.fileType,
                            running = changeDetailsModel.running,
                            startup = changeDetailsModel.startup,
                            versionNo = changeDetailsModel.versionNo,
                        ))
                    } else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, changeDetailsModel.getMessage())
                }
            } catch (e: Exception) {
                // Failures are ignored; the state keeps its previous value.
            }
        }
    }
}

suspend fun exeAuthorize(versionId: Int, isAuthorize: Boolean, msg: String) = APIResultWrapper.makeAPICall {
    // The id is sent as a one-element JSON array, so 42 becomes "[42]".
    val responseString = API.getService().exeAuthorize(
        versionId = JSONArray().put(versionId).toString(),
        isAuthorize = isAuthorize,
        msg = msg
    )
    val responseJSON = JSONObject(responseString)
    val errorMsg = APIResultWrapper.fetchErrorMessageFromResponse(responseJSON)
    if (errorMsg.isEmpty()) {
        val stateItemJSON = responseJSON
        val messageFromServer = stateItemJSON.optString("statusMsg")
        // A reply with no error message can still fail: if isSuccess is false, the result is an
        // Error carrying statusMsg.
        if (stateItemJSON.optBoolean("isSuccess")) {
            APIResultWrapper.Success(messageFromServer)
        } else {
            APIResultWrapper.Error(
                APIResultWrapper.ErrorType.API_ERROR,
                messageFromServer
            )
        }
    } else {
        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errorMsg)
    }
}
