/*
 * Loads the vulnerability list for one exposed-device details entry and, on request, the details
 * of a single CVE. Each result is published as an APIResultWrapper state flow that starts as
 * Loading. Construction triggers refresh, which chooses the request from the nav item: a version
 * distribution queries the version sub-table, and anything else queries the device vulnerability
 * endpoint. Responses are parsed from JSON, and a non-empty message becomes an API_ERROR.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevDetailsNavItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class ExpDevVulnerabilitiesViewModel(
    val argItem: ExposedDevDetailsNavItem
) : ViewModel() {

    /**
     * This scope is separate from the lifecycle library's scope and runs on the IO dispatcher.
     * Every launch in this class uses it, and onCleared cancels it, which stops pending requests.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    private val _vulnerabilitiesList =
        MutableStateFlow<APIResultWrapper<List<ExpDevVulnerabilityItem>>>(APIResultWrapper.Loading)
    val vulnerabilitiesList = _vulnerabilitiesList.asStateFlow()
    private val apiService: ApiTemplate = API.service

    /**
     * Nothing loads these details at init, so this flow stays Loading until getCveDetails is
     * called.
     */
    private val _vulDetails = MutableStateFlow<APIResultWrapper<VulnerabilityDetailsItem>>(APIResultWrapper.Loading)
    val vulDetails = _vulDetails.asStateFlow()

    /**
     * The list request is sent as soon as the view model is built, so collectors first see Loading
     * and then the result.
     */
    init {
        refresh()
    }

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    fun refresh() {
        // For a version distribution the version takes the place of the resource id
        getVulnerabilitiesList(
            if (argItem.isVersionDistribution) argItem.version else argItem.rsId.toString(),
            argItem.severity,
            argItem.exploit,
            argItem.dgId,
            argItem.isVersionDistribution,
            argItem.vendor
        )
    }

    /**
     * The rsId parameter holds either a resource id or a version string. For example, a severity
     * of "" is sent as "all" on either endpoint.
     */
    fun getVulnerabilitiesList(
        rsId: String,
        severity: String,
        exploit: Boolean,
        dgId: String,
        isVersionDistribution: Boolean,
        vendor: String? = null
    ) {
        viewModelScope.launch {
            try {
                // Resetting to Loading first makes a repeated refresh show progress again before
                // the new result replaces the old one.
                _vulnerabilitiesList.value = APIResultWrapper.Loading
                _vulnerabilitiesList.value = APIResultWrapper.makeAPICall {
                    // For a version distribution the rsId argument carries the version and is sent
                    // as osVer, with vendor defaulting to an empty string.
                    val response = if (!isVersionDistribution) apiService.getFirmVulExposedDeviceVul(
                        exploit = exploit,
                        severity = severity.ifEmpty { "all" },
                        dgId = dgId,
                        rsId = rsId
                    )
                    else apiService.getFirmVulVersionSubTable(
                        osVersion = rsId,
                        severity = severity.ifEmpty { "all" },
                        vendor = vendor ?: "",
                        exploit = exploit,
                        dgId = dgId
                    )
                    val json = JSONObject(response)
                    val model = ExpDevVulnerabilitiesModel(json)
                    val message = model.getMessage()
                    // An empty message is treated as success, and only then is the list read.
                    if (message.isEmpty()) {
                        val data = model.getList()

                        // An empty list is reported as a NO_DATA_AVAILABLE error rather than a
                        // Success with no items, so collectors can show an empty state.
                        if (data.isEmpty()) APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                            "No data available"
                        )
                        else APIResultWrapper.Success(data = data)

                    } else APIResultWrapper.Error(
                        errorType = APIResultWrapper.ErrorType.API_ERROR, message = message
                    )

                }
            } catch (_: Exception) {

            }
        }
    }

    /**
     * Unlike the list, this flow is not reset to Loading first. A second call keeps the previous
     * details visible until the new result arrives.
     */
    fun getCveDetails(cveId: String) {
        viewModelScope.launch {
            try {
                _vulDetails.value = APIResultWrapper.makeAPICall {
                    val response = apiService.getCveDetailsForFirmwareVulnerabilityCveSearchTool(cveId = cveId)
                    val root = JSONObject(response)
                    val details = FirmVulnerabilitiesDetailsModel(root)
                    val message = details.getMessage()
                    if (message.isEmpty()) APIResultWrapper.Success(details.getDetails())
                    else APIResultWrapper.Error(
                        errorType = APIResultWrapper.ErrorType.API_ERROR, message = message
                    )
                }
            } catch (_: Exception) {

            }
        }
    }

}
