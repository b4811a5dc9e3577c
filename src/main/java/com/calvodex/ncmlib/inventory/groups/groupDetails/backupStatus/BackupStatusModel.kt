/*
 * Reads backup status data from a JSON response on demand: the getters look up total, page and
 * error message anew on each call, and getBackupStatus maps every row's cell array to a
 * BackupStatusItem.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import org.json.JSONObject

class BackupStatusModel(private val response: JSONObject) {
    val totalNoOfPages: Int
        get() = response.optInt("total")

    val curPage: Int
        get() = response.optInt("page")

    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""

    fun getRecords(): String = response.optString("records")

    fun getBackupStatus(): List<BackupStatusItem> {
        val rows = response.optJSONArray("rows")
        val lstBackupStatus = mutableListOf<BackupStatusItem>()
        // A missing rows array gives zero passes and an empty list.
        for (pos in 0 until (rows?.length() ?: 0)) {
            val obj = rows?.optJSONObject(pos)
            val cell = obj!!.optJSONArray("cell")
            // Cell 5 holds "lastOperation__lastOperationStatus"
            val cu = cell.optString(5).split("__")
            // The split parts go in reverse order: cu[1] is the status and cu[0] the operation.
            lstBackupStatus.add(
                BackupStatusItem(obj.optInt("id"),
                    cell.optString(1), cu[1], cu[0],
                    cell.optString(2), cell.optString(3), cell.optString(7))
            )
        }
        return lstBackupStatus
    }

}
