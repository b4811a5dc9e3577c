/*
 * Holds one alert's details and builds them from a JSON response object. parseAlertDetailsResponse
 * first joins the matchCriteria strings with newlines. It then reads the record rows into a map
 * from column name to value, choosing the array key by UserInfo.buildNumber. Last, it copies the
 * other string fields through optString, so a missing key gives an empty string, except source,
 * which defaults to "-".
 */
package com.calvodex.itom_common.modules.alarms.models

import com.calvodex.itom_common.utils.common.UserInfo
import org.json.JSONArray
import org.json.JSONObject

class FWAAlertDetails {

    var profileName: String =""
    var criticality: String = ""
    var dateAndTime: String = ""
    var notificationStatus: String = ""
    var message: String = ""
    var alertMessage: String = ""
    var selectedDevices: String  = ""
    var criteria : String = ""
    var matchingCriteria : String  = ""
    var latestRecordDetails: Map<String, String> = mapOf()
    var reportType: String = ""
    var threshold : String= ""
    var thresholdValue : String = ""
    var queryInterval: String = ""
    var alertType: String = ""

    companion object {
        fun parseAlertDetailsResponse(response: JSONObject): FWAAlertDetails {
            val alertDetails = FWAAlertDetails()

            val matchingCriteriaArray = response.optJSONArray("matchCriteria") ?: JSONArray()
            var matchingCriteria = ""
            for (i in 0 until matchingCriteriaArray.length())
                matchingCriteria += matchingCriteriaArray.getString(i) + "\n"


            val latestRecordDetails = mutableMapOf<String, String>()
            // Builds below 127244 read the rows from "recordDetails" and later builds read them
            // from "alertMsgArr"; if the chosen key is absent the map stays empty.
            val recordDetailsArray = if (UserInfo.buildNumber < 127244)
                response.optJSONArray("recordDetails") ?: JSONArray()
            else
                response.optJSONArray("alertMsgArr") ?: JSONArray()
            for (i in 0 until recordDetailsArray.length()){
                recordDetailsArray.getJSONObject(i).apply {
                    // If two rows share a columnName, the later value replaces the earlier one in
                    // the map.
                    latestRecordDetails[optString("columnName")] = optString("value")
                }
            }

            alertDetails.apply {
                profileName = response.optString("profileName")
                criticality = response.optString("criticality")
                dateAndTime = response.optString("timeString")
                notificationStatus = response.optString("status")
                message = response.optString("message")
                alertMessage = response.optString("alertMessage")
                selectedDevices = response.optString("source", "-")
                // Turns HTML breaks into newlines and trims the ends, e.g. " a<br>b " becomes
                // "a\nb".
                criteria = response.optString("criteria", "").replace("<br>","\n").trim()
                alertDetails.matchingCriteria = matchingCriteria.trim()
                alertDetails.latestRecordDetails = latestRecordDetails
                reportType = response.optString("reportType")
                threshold = response.optString("subReportType")
                thresholdValue = response.optString("sumThreshold")
                queryInterval = response.optString("queryInterval")
            }

            return alertDetails
        }
    }
}
