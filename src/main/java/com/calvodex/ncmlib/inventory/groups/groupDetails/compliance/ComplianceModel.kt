/*
 * Wraps one JSON page of the compliance table response. It reads the paging counters, an optional
 * error message and the table rows from it. Missing keys give 0, "" or an empty list instead of
 * throwing.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.compliance

import org.json.JSONObject

class ComplianceModel(private val response: JSONObject) {
    fun getTotalNoOfPages() = response.optInt("total")

    fun getCurPage() = response.optInt("page")

    /**
     * An empty result means the response carried no error object or no message, and the caller
     * treats that as success.
     */
    fun getMessage() = response.optJSONObject("error")?.optString("message") ?: ""

    fun getRecords(): String = response.optString("records")

    fun getComplianceList(): List<ComplianceTableItem> {
        val rows = response.optJSONArray("rows")
        // A missing "rows" array gives an empty range, so the `!!` below only runs when rows is
        // present.
        return (0 until (rows?.length() ?: 0)).map { i ->
            val json = rows!!.optJSONObject(i)
            // Row cells: 1 host name, 3 critical, 4 major, 5 warning, 6 compliant, 7 last checked
            val cell = json.optJSONArray("cell")

            ComplianceTableItem(
                id = json.optString("id"),
                hostName = cell.optString(1),
                compliant = cell.optInt(6),
                critical = cell.optInt(3),
                major = cell.optInt(4),
                warning = cell.optInt(5),
                lastCheckedAt = cell.optString(7),
            )
        }
    }
}
