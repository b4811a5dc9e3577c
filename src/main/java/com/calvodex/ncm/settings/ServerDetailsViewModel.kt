/*
 * Fetches server licence details and exposes them through a state flow for a settings screen.
 * Construction starts the first fetch, and fetchLicenceDetails can be called again to refresh the
 * data. Each fetch first sets the state to Loading. It then requests the server details in
 * viewModelScope, parses the JSON reply and publishes either Success or Error.
 */
package com.calvodex.ncm.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.ncm.R
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class ServerDetailsViewModel : ViewModel() {

    /**
     * The Success map is keyed by string resource ids, so the screen can use each key as the label
     * for its value.
     */
    val serverDetailsState = MutableStateFlow<APIResultWrapper<Map<Int, String>>>(APIResultWrapper.Loading)

    init {
        fetchLicenceDetails()
    }

    fun fetchLicenceDetails() {
        // Resetting to Loading here lets a repeated call show a loading state before the new
        // result arrives.
        serverDetailsState.value = APIResultWrapper.Loading
        viewModelScope.launch {
            serverDetailsState.value = APIResultWrapper.makeAPICall {
                val responseString = API.service.fetchServerDetails()
                val responseJson = JSONObject(responseString)
                val errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(responseJson)
                // An empty error message is treated as success; any other message becomes an
                // API_ERROR result.
                if (errorMessage.isEmpty()) {
                    // The licence type prefers a non-empty LicenseTypeString, then a non-empty
                    // LicenseType, and otherwise uses "-". For example,
                    // {"LicenseTypeString":"","LicenseType":"Pro"} gives "Pro".
                    val licenseType = when {
                        !responseJson.has("LicenseTypeString") || responseJson.optString("LicenseTypeString").isEmpty() ->
                            if (responseJson.has("LicenseType") && responseJson.optString("LicenseType").isNotEmpty()
                            ) responseJson.optString("LicenseType", "-") else "-"

                        else -> responseJson.optString("LicenseTypeString", "-")
                    }
                    // The expiry date follows the same fallback: a non-empty EvaluationExpiryDate,
                    // then a non-empty amsExpiry, and otherwise "-".
                    val evaluationExpirationDate = when {
                        !responseJson.has("EvaluationExpiryDate") || responseJson.optString("EvaluationExpiryDate").isEmpty() ->
                            if (responseJson.has("amsExpiry") &&
                                responseJson.optString("amsExpiry").isNotEmpty()
                            ) responseJson.optString("amsExpiry", "-") else "-"

                        else -> responseJson.optString("EvaluationExpiryDate", "-")
                    }
                    // Any absent field shows as "-", so the map always holds all five entries.
                    APIResultWrapper.Success(
                        mapOf(
                            R.string.ncm_license_edition to responseJson.optString("Edition", "-"),
                            R.string.ncm_license_type to licenseType,
                            R.string.ncm_license_to to responseJson.optString("UserName", "-"),
                            R.string.ncm_expires_on to evaluationExpirationDate,
                            R.string.ncm_build_number to responseJson.optString("BUILD_NUMBER", "-")
                        )
                    )
                } else {
                    APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errorMessage)
                }
            }
        }
    }
}
