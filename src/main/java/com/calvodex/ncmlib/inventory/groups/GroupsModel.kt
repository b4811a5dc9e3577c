/*
 * Reads a paged groups response and exposes its page numbers, its records text, its error message
 * and a list of groups built from the rows array. Each property re-reads the JSON on every access,
 * and missing numbers read as 0.
 */
package com.calvodex.ncmlib.inventory.groups

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GroupsModel(private val groupsResponse: JSONObject) {

    val totalNoOfPages: Int get() = groupsResponse.optInt("total")

    val curPage: Int get() = groupsResponse.optInt("page")

    val message:String get() = groupsResponse.optJSONObject("error")?.optString("message") ?: ""

    val records: String get() = groupsResponse.optString("records")

    @get:Throws(JSONException::class)
    val groupsList: List<Group>
        get() {
            // A response without a rows array yields an empty list.
            val rowsArray: JSONArray = groupsResponse.optJSONArray("rows") ?: JSONArray()
            val groupsList = mutableListOf<Group>()
            // Rows are read in order; a row that is not a JSON object makes getJSONObject throw
            // the declared JSONException.
            for (i in 0 until rowsArray.length()) {
                val rowObject = rowsArray.getJSONObject(i)
                // Rows without a cell array are skipped; otherwise the id comes from the row and
                // the title and description from cell positions 1 and 3, so
                // {"id":7,"cell":[p,"Core",q,"Edge"]} gives Group(7, "Core", "Edge").
                rowObject.optJSONArray("cell")?.also {
                    val deviceId = rowObject.optInt("id")
                    val deviceName = it.optString(1)
                    val deviceType = it.optString(3)
                    groupsList.add(
                        Group(
                            deviceId, deviceName, deviceType
                        )
                    )
                }
            }
            return groupsList
        }
}
