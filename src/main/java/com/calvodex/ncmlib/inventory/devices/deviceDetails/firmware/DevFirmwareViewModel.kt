/*
 * Fetches the details of one firmware vulnerability by CVE id and publishes them as state for the
 * UI to collect. getCveDetails runs the service call on the IO scope, turns the JSON text into a
 * details model, and stores either Success or an API error in the flow. clearCacheDetailsData puts
 * the flow back to Loading, and onCleared cancels the scope so pending calls stop.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware

import androidx.lifecycle.ViewModel

import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details.FirmVulnerabilitiesDetailsModel
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details.VulnerabilityDetailsItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

internal class DevFirmwareViewModel: ViewModel() {

    /**
     * Inside this class, this member takes precedence over the lifecycle library's viewModelScope
     * extension. It is cancelled only in onCleared.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Starts as Loading, so collectors see Loading until the first response arrives.
     */
    private val _vulDetails = MutableStateFlow<APIResultWrapper<VulnerabilityDetailsItem>>(APIResultWrapper.Loading)
    val vulDetails: StateFlow<APIResultWrapper<VulnerabilityDetailsItem>> = _vulDetails.asStateFlow()
    val service: ApiTemplate = API.getService()

    /*
    This function calls the cveDetail endpoint to get more informations about the vulnerability.
     */
    fun getCveDetails(cveId: String){
       viewModelScope.launch {
           try {
               _vulDetails.value = APIResultWrapper.makeAPICall {
                   val vulDetails = service.getCveDetailsForFirmwareVulnerabilityCveSearchTool(cveId = cveId)
                   val model = FirmVulnerabilitiesDetailsModel(JSONObject(vulDetails))
                   val message = model.getMessage()
                   // An empty error message counts as success. A non-empty message becomes
                   // API_ERROR carrying that text.
                   if (message.isEmpty())
                       APIResultWrapper.Success(model.getDetails())
                   else
                       APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
               }
           } catch (e: Exception) {
               // Failures leave the current state unchanged
           }
       }
    }

    fun clearCacheDetailsData(){
        // Returns the flow to Loading, so the next CVE request does not first show the previous
        // CVE's details.
        _vulDetails.value = APIResultWrapper.Loading
    }

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }
}
