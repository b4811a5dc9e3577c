/*
 * Wraps a group details response and exposes its error message, plus a GroupDetails built from the
 * dGroup object. Both getters re-read the JSON on each access, so nothing is cached between calls.
 */
package com.calvodex.ncmlib.inventory.groups

import org.json.JSONObject

class GroupsDetailsModel(private val response:JSONObject) {

    /**
     * Empty string when the response has no error object.
     */
    val message:String get() = response.optJSONObject("error")?.optString("message") ?: ""

    /**
     * Each of the four sections comes from the data array of its own object; in the JSON, the
     * baseline key is spelled baselineConflict.
     */
    val groupDetails get() = response.optJSONObject("dGroup")?.let {dGroup ->
        /* Backup data array */
        val backupData = dGroup.optJSONObject("backupData")?.optJSONArray("data")
        /* Startup conflict array */
        val startupConflict = dGroup.optJSONObject("startupConflict")?.optJSONArray("data")
        /* Base line conflict array */
        val baseLineConflict = dGroup.optJSONObject("baselineConflict")?.optJSONArray("data")
        /* Compliance array */
        val compliance = dGroup.optJSONObject("compliance")?.optJSONArray("data")

        // A missing dGroup or any missing data array makes the whole result null rather than a
        // partial object.
        if(backupData != null && startupConflict != null && baseLineConflict != null && compliance != null) {
            // Each count is element 1 of rows 0, 1 and 2 in its array, so data [[a,5],[b,2],[c,1]]
            // gives (5, 2, 1); a missing or non-numeric element reads as 0.
            GroupDetails(
                dGroup.optInt("id"),
                BackupData(
                    backupData.optJSONArray(0).optInt(1),
                    backupData.optJSONArray(1).optInt(1),
                    backupData.optJSONArray(2).optInt(1)
                ),
                StartupConflict(
                    startupConflict.optJSONArray(0).optInt(1),
                    startupConflict.optJSONArray(1).optInt(1),
                    startupConflict.optJSONArray(2).optInt(1)
                ),
                BaseLineConflict(
                    baseLineConflict.optJSONArray(0).optInt(1),
                    baseLineConflict.optJSONArray(1).optInt(1),
                    baseLineConflict.optJSONArray(2).optInt(1)
                ),
                Compliance(
                    compliance.optJSONArray(0).optInt(1),
                    compliance.optJSONArray(1).optInt(1),
                    compliance.optJSONArray(2).optInt(1)
                )
            )
        }
        else
            null
    }
}
