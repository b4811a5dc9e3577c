/*
 * Wraps a paged JSON response and reads each field straight from the held JSONObject on every
 * call, with no caching. Missing numbers read as 0 and missing strings as empty, so an absent
 * field looks the same as a zero or blank one.
 */
package com.calvodex.ncmlib.schedule

import org.json.JSONArray
import org.json.JSONObject

class AuditModel(private val response: JSONObject) {
    fun getTotalNoOfPages(): Int {
        return response.optInt("total")
    }

    fun getCurPage(): Int {
        return response.optInt("page")
    }

    fun getMessage(): String {
        // Returns an empty string both when there is no error object and when it has no message.
        return response.optJSONObject("error")?.optString("message") ?: ""
    }

    fun getRecords(): String {
        return response.optString("records")
    }

    // Each row carries its values in a "cell" array; indices 6-8 are not used.
    fun getAuditList(): List<ScheduleAudit> = mutableListOf<ScheduleAudit>().apply {
        // A missing rows array yields an empty list instead of an exception.
        val array = response.optJSONArray("rows") ?: JSONArray()
        for (i in 0 until array.length()) {
            // getJSONObject and getJSONArray throw JSONException if an entry is not an object or
            // has no cell array, which aborts the whole list.
            val cell = array.getJSONObject(i).getJSONArray("cell")
            // Positions 0-5 and 9 go in that order into the ScheduleAudit constructor, and only
            // position 0 is read as an int.
            add(
                ScheduleAudit(
                    cell.optInt(0),
                    cell.optString(1),
                    cell.optString(2),
                    cell.optString(3),
                    cell.optString(4),
                    cell.optString(5),
                    cell.optString(9)
                )
            )
        }
    }
}
