/*
 * Keeps the server's configuration in process-wide state and fetches it once.
 * fetchServerConfiguration checks connectivity, calls the API, reads the IphoneAuth.Details JSON,
 * and copies each setting into these fields and into the delegate's preferences. The loading and
 * hasData flags gate repeated calls. After a success, later calls return at once. A failure leaves
 * hasData false, so the next call tries again. Failures are reported through errorMessage, not
 * thrown.
 */
package com.calvodex.ncm.Utils

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.Utils.isNetworkAvailable
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import org.json.JSONObject
import utils.CredUtil

object ServerConfiguration {

    var loading: Boolean = false

    /**
     * Setting this to true clears any earlier errorMessage, so a success hides a past failure.
     */
    var hasData = false
        set(value) {
            field = value
            if (hasData)
                errorMessage = null
        }
    var errorMessage: String? = null
    private val appIns = NCMDelegate.ncmDelegateInstance

    var timeZone: String = ""
    var timeFormat: String = ""
    var buildNumberStr: String = ""
    /**
     * Parses on every read, so it throws while buildNumberStr is still its initial empty string.
     */
    val buildNumber: Int get() = buildNumberStr.toInt()

    var productType: String? = ""

    var severityColors: JSONObject =
        JSONObject()

    suspend fun fetchServerConfiguration() {
        // Skip when the configuration is already present or a fetch is in progress
        if (hasData || loading) {
            return
        }
        loading = true
        try {

            val cm =
                appIns.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Without a network, it records the error and makes no API call.
            if (!cm.isNetworkAvailable()) {
                hasData = false
                errorMessage = "No Internet"
            } else {
                val responseStr = API.service.fetchServerConfiguration()
                val generalDetailsJson = JSONObject(responseStr)
                val err = APIResultWrapper.fetchErrorMessageFromResponse(generalDetailsJson)

                // An empty error string from the wrapper means the response succeeded.
                if (err.isEmpty()) {
                    // A missing IphoneAuth or Details object throws JSONException, which the catch
                    // below turns into errorMessage.
                    val details =
                        generalDetailsJson.getJSONObject("IphoneAuth").getJSONObject("Details")
                    val timeZoneStr = details.optString("timeZone").trim()
                    val timeFormatStr = details.optString("timeFormat").trim()
                    val productTypeStr = details.optString("productType").trim()
                    val severityConfig = details.optJSONObject("faultSeverityColors")
                    // optInt gives 0 for a missing or non-numeric value, so "0" is then stored and
                    // persisted.
                    buildNumberStr = details.optInt("BUILD_NUMBER").toString()
                    appIns.prefWriteBuildNumber(buildNumberStr)

                    // Without this object, the earlier colors stay in place; when present, they
                    // are shared with CredUtil too.
                    if (severityConfig != null) {
                        severityColors = severityConfig
                        CredUtil.severityColors = severityColors
                        appIns.prefWriteSeverityColors(severityColors.toString())
                    }

                    // Only non-empty values replace the stored settings
                    if (timeZoneStr.isNotEmpty()) {
                        timeZone = timeZoneStr
                        appIns.prefWriteTimeZone(timeZoneStr)
                    }
                    if (timeFormatStr.isNotEmpty()) {
                        timeFormat = timeFormatStr
                        appIns.prefWriteTimeFormat(timeFormatStr)
                    }
                    if (productTypeStr.isNotEmpty()) {
                        productType = productTypeStr
                        appIns.prefWriteProductType(productTypeStr)
                    }

                    hasData = true
                } else {
                    hasData = false
                    errorMessage = err
                }
            }

        } catch (e: Exception) {
            hasData = false
            errorMessage = e.getCustomExceptionMessage()
        }
        // Reached after both success and caught failure, so a later call is not blocked.
        loading = false

    }

}
