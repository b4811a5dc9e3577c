/*
 * Loads a device's summary, configuration changes and firmware vulnerabilities from the API into
 * three state flows, each starting as Loading. On construction one coroutine first turns an IP
 * into a resource ID when isIp is true, then calls refresh, which starts the three loads as
 * separate coroutines. The id field doubles as a marker: the string "null" means no device was
 * resolved, and refresh does nothing while it holds. Loading the summary also fills systemInfoData
 * as a side effect. All coroutines run in the class's own IO scope, which onCleared cancels.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.isNetworkAvailable
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeviceDetailsViewmodel(id:String, val isIp:Boolean) : ViewModel() {
    /**
     * As a member, this property hides the lifecycle extension of the same name inside the class,
     * so every launch here runs on the IO dispatcher and is stopped only by the cancel in
     * onCleared.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)

    private val _summaryData= MutableStateFlow<APIResultWrapper<DevSummaryData>>(APIResultWrapper.Loading)

    val summaryData=_summaryData.asStateFlow()

    private val _changeData= MutableStateFlow<APIResultWrapper<List<ConfigChange>>>(APIResultWrapper.Loading)
    val changeData=_changeData.asStateFlow()

    private val _firmwareVulData=MutableStateFlow<APIResultWrapper<List<DevFirmWareVulnerability>>>(APIResultWrapper.Loading)
    val filrmwareVulData=_firmwareVulData.asStateFlow()
    var resourceID:String

    var id=id

    val service = API.service

    val systemInfoData=MutableStateFlow<SystemInfo?>(null)





    init {

        resourceID = id
        // getResourceID suspends within this same coroutine, so id is final before the check
        // below. If isIp is false, the constructor id is used as given.
        viewModelScope.launch {

            if(isIp){
                getResourceID(this@DeviceDetailsViewmodel.id)
            }

            // When resolution failed, no load starts, so the change and vulnerability flows stay
            // at Loading. getResourceID has already put an error into the summary flow.
            if (this@DeviceDetailsViewmodel.id != "null") {
                resourceID=this@DeviceDetailsViewmodel.id
                refresh()


            }
        }
    }

    fun getSummary(id: String){
        viewModelScope.launch {
            try {
                // The lambda's last expression, Success or Error, becomes the flow value. If an
                // exception reaches the catch, the flow keeps its previous value.
                _summaryData.value=APIResultWrapper.makeAPICall {

                    val response=service.getDevSummary(id = id)
                    val json= JSONObject(response)
                    val tempData: DevSummaryModel = DevSummaryModel(json)
                    val msg=tempData.getMessage()
                    if(msg.isEmpty()){
                        // systemInfoData is set only when the message is empty, before the Success
                        // is assigned.
                        systemInfoData.value=tempData.getSystemInfo
                        APIResultWrapper.Success(tempData.getSummary())
                    }else{
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR,msg)
                    }

                }



            }catch (e:Exception){

            }
        }

    }
    /**
     * A null filter is sent as an empty string. This load does not reset to Loading first, so a
     * later page keeps showing the old list until the new result arrives.
     */
    fun getDevChanges(id: String,page: Int=1, filter:String?){
        viewModelScope.launch {
            try {
                _changeData.value=APIResultWrapper.makeAPICall {

                    val response=service.getDevChanges(page = page, filters = filter ?: "", deviceId = id)
                    val json= JSONObject(response)
                    val tempData: DevChangesModel = DevChangesModel(json)
                    val msg=tempData.message
                    if(msg.isEmpty()){

                        APIResultWrapper.Success(tempData.changeList)
                    }else{
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR,msg)
                    }

                }



            }catch (e:Exception){

            }
        }
    }
    fun getFirmwareVulDetails(id: String, page: Int=1){
        viewModelScope.launch {
            // Unlike the other two loads, this one resets to Loading, so asking for another page
            // shows Loading while it is fetched.
            _firmwareVulData.value=APIResultWrapper.Loading
            try {
                _firmwareVulData.value=APIResultWrapper.makeAPICall {

                    val response=service.getSnapshotFirmwareVulnerabilityDetails(resourceId = id, page = page)
                    val json=JSONObject(response)
                    val tempData=DevFirmwareVulModel(json)
                    val msg=tempData.message
                    if (msg.isEmpty()){
                        // An empty list becomes a NO_DATA_AVAILABLE error instead of an empty
                        // Success.
                        if (tempData.firmwareVulList.isEmpty()){
                            APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,"No data available")
                        }else{
                            APIResultWrapper.Success(tempData.firmwareVulList)
                        }


                    }else{
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR,msg)
                    }


                }
            }catch (e: Exception){

            }
        }
    }

    private suspend fun getResourceID(ip:String){
       // "null" marks a device whose resource ID could not be resolved
       id="null"

            // With no network, id stays "null" and the check at the end reports "Device not
            // found".
            try {

                val cm=NCMUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (cm.isNetworkAvailable()){

                    val response=service.isIPAvailable(ip = ip)
                    val jsonObject=JSONObject(response)
                    val error=APIResultWrapper.fetchErrorMessageFromResponse(jsonObject)
                    if(error.isEmpty()) {
                        val isSuccess = jsonObject.getBoolean("isSuccess")
                        // When isSuccess is false, id stays "null" and falls through to the
                        // not-found error.
                        if (isSuccess) {
                            id = jsonObject.getString("resourceId")
                        }
                    }else{
                        // The early return skips the "Device not found" message, so the summary
                        // flow shows the server's own error text.
                        _summaryData.value=APIResultWrapper.Error(message = error, errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE)
                        return
                    }

                }
            }catch (_:Exception){

            }

        if(id=="null"){
            _summaryData.value=APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "Device not found")
        }

    }

    fun refresh(){
        // This guard matches the init check, so calling refresh after a failed IP lookup sends no
        // requests.
        if (id!="null") {
            getSummary(id)
            getDevChanges(id,filter = null)
            getFirmwareVulDetails(id)
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

}
