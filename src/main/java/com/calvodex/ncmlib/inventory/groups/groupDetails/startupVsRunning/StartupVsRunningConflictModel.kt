/*
 * Wraps a JSON response and parses it again on every access, with no caching, so its getters can
 * be called in any order. getConfigConflicts turns each entry of "rows" into a ConflictDataItem.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning

import org.json.JSONObject

class StartupVsRunningConflictModel constructor(
    private val response: JSONObject
) {

    val totalNoOfPages: Int
        get() = response.optInt("total")

    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""

    val records:String
        get() = response.optString("records")


    fun getConfigConflicts(): List<ConflictDataItem> {
        val configurationItems = response.optJSONArray("rows")
        val fdGroupItems = mutableListOf<ConflictDataItem>()

        // A missing "rows" array yields zero iterations, so the !! below never runs on null.
        for (i in 0 until (configurationItems?.length() ?: 0)) {
            val fdObj = configurationItems!!.optJSONObject(i)
            val dataCell = fdObj.optJSONArray("cell")
            if (dataCell != null) {

                // Fields come from cell positions 5, 9, 7, 3, 4 and 6 in constructor order, and
                // rows without a "cell" array are skipped.
                fdGroupItems.add(
                    ConflictDataItem(

                        fdObj.optInt("id"),

                        dataCell.optString(5),
                        dataCell.optString(9),
                        dataCell.optString(7),
                        dataCell.optString(3),
                        dataCell.optString(4),
                        dataCell.optString(6)
                    )
                )
            }
        }
        return fdGroupItems
    }
}
