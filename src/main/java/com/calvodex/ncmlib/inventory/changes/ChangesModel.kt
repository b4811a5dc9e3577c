/*
 * Wraps one page of a JSON changes response and reads every value from it again each time a
 * property is accessed. The scalar getters fall back to 0 or empty text when a key is missing, and
 * changesList builds a new list of Change objects from the rows array on every read.
 */
package com.calvodex.ncmlib.inventory.changes

import org.json.JSONArray
import org.json.JSONObject

class ChangesModel(private val response: JSONObject) {
    val totalNoOfPages: Int
        get() = response.optInt("total")
    val curPage: Int
        get() = response.optInt("page")

    /**
     * Empty text when the response has no error object.
     */
    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""

    val records: String
        get() = response.optString("records")

    val changesList: List<Change> get() {
        // A missing rows key yields an empty list rather than null.
        val rows = response.optJSONArray("rows") ?: JSONArray()
        val list = mutableListOf<Change>()
        for (i in 0 until rows.length()) {
            // getJSONObject and getJSONArray throw on a malformed row, so a single bad row aborts
            // the whole list.
            val row = rows.getJSONObject(i)
            val cellsArray = row.getJSONArray("cell")
            // Arguments follow the Change constructor, not the cell order: for example cell 3
            // becomes ip, cell 1 becomes capturedOn and cell 2 becomes hostName.
            val id = row.optInt("id")
            // Cells are positional; a value of 0 in cell 7 marks an authorized change
            list.add(
                Change(
                    id,
                    cellsArray.optString(3),
                    cellsArray.optString(1),
                    cellsArray.optString(4),
                    cellsArray.optString(2),
                    cellsArray.optString(6),
                    cellsArray.optString(5),
                    cellsArray.optInt(7) == 0
                )
            )
        }
        return list
    }
}
