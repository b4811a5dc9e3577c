/*
 * Reads vulnerability counts from a JSON response, where a missing count becomes 0.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import org.json.JSONObject

class VulnerabilitiesCountModel(val response: JSONObject) {

    val exploitCount = response.optInt("exploitCount")

    val totalCount = response.optInt("totalCount")

    val criticalCount = response.optInt("criticalCount")


    /**
     * Gives an empty string when the response has no "error" object or no "message" in it.
     */
    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""

}
