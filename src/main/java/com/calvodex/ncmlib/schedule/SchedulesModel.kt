/*
 * Reads one paged schedule-list reply held as a JSONObject and exposes its paging fields, error
 * message and rows as Schedule objects. Every getter reads the JSON again on each access, so
 * allSchedules builds a new list each time it is read.
 */
package com.calvodex.ncmlib.schedule

import org.json.JSONArray
import org.json.JSONObject

class SchedulesModel(private val response: JSONObject) {
    val totalNoOfPages: Int
        get() = response.optInt("total")
    val curPage: Int
        get() = response.optInt("page")
    val message: String
        get() = response.optJSONObject("error")?.optString("message")
            .orEmpty()
    val records: String
        get() = response.optString("records")
    val allSchedules: List<Schedule>
        get() {
            // A reply without rows gives an empty list, but a row that has no cell array makes
            // getJSONArray throw.
            val rows = response.optJSONArray("rows") ?: JSONArray()
            val rowsList: MutableList<Schedule> = ArrayList()
            for (i in 0 until rows.length()) {
                val schedule = rows.getJSONObject(i)
                val scheduleCells = schedule.getJSONArray("cell")
                // Cells map by position. Cell 2 with the value "Custom Template" is shown as
                // "Configlets", and cell 3 becomes true only when it is the string "3".
                rowsList.add(
                    Schedule(
                        scheduleCells.optInt(0),
                        scheduleCells.optString(1),
                        if (scheduleCells.optString(2) == "Custom Template") "Configlets" else scheduleCells.optString(
                            2
                        ),
                        scheduleCells.optString(3) == "3",
                        scheduleCells.optString(4),
                        scheduleCells.optString(5),
                        scheduleCells.optString(6),
                        scheduleCells.optString(7),
                        scheduleCells.optString(8)
                    )
                )
            }
            return rowsList
        }
}
