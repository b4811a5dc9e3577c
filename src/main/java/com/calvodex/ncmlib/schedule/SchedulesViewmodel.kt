package com.calvodex.ncmlib.schedule

import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Set before the call starts, so it records the attempt even when the call fails.
 */
var scheduleLastOperation: Pair<Int, ScheduleOperations>? = null

suspend fun operations(scheduleId: Int, operationType: ScheduleOperations): APIResultWrapper<Any> {
    scheduleLastOperation = Pair(scheduleId, operationType)
    val apiService = API.service
    return APIResultWrapper.makeAPICall(true) {
        val response = JSONObject(
            when(operationType) {
                // Enable, Disable and Delete share one endpoint and differ only in the status
                // value. The id goes as a one-element JSON array string, e.g. 5 → "[5]".
                ScheduleOperations.Enable -> apiService.enableScheduleConfig(
                    scheduleID = JSONArray().put(scheduleId).toString(),
                    staus = "ENABLE"
                )
                ScheduleOperations.Disable -> apiService.enableScheduleConfig(
                    scheduleID = JSONArray().put(scheduleId).toString(),
                    staus = "DISABLE"
                )
                ScheduleOperations.Delete -> apiService.enableScheduleConfig(
                    scheduleID = JSONArray().put(scheduleId).toString(),
                    staus = "REMOVE"
                )
                ScheduleOperations.ExecuteNow -> apiService.runSchedule(
                    scheduleID = JSONArray().put(scheduleId).toString()
                )
            }
        )
        // A non-empty error message wins over isSuccess. Otherwise isSuccess picks Success or
        // Error, both carrying statusMsg.
        val errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(response)
        if (errorMessage.isEmpty()) {
            val isSuccess = response.optBoolean("isSuccess")
            val statusMessage = response.optString("statusMsg")
            if (isSuccess) APIResultWrapper.Success(statusMessage)
            else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, statusMessage)
        } else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errorMessage)
    }
}
