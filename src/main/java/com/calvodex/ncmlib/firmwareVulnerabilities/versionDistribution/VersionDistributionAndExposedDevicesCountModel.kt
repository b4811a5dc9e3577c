/*
 * Reads device and vulnerability counts plus key/value groups from a JSON response; the
 * constructor flag decides which count becomes totalCount.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import org.json.JSONObject

class VersionDistributionAndExposedDevicesCountModel(val response: JSONObject, isExp:Boolean){

    val exploitCount = response.optInt("exploitCount")
    /**
     * With isExp true and deviceCount 12, totalCount and affectedCount are both 12; otherwise
     * totalCount comes from vulCount.
     */
    val totalCount = if (isExp){response.optInt("deviceCount")} else {response.optInt("vulCount")}
    val affectedCount = response.optInt("deviceCount")
    val criticalCount = response.optInt("highVulnDeviceCount")

    fun getMessage(): String {
        return response.optJSONObject("error")?.optString("message")?:""
    }

    fun getGroups(): List<Pair<String, String>> {
        val groupsJson = response.optJSONArray("GROUPS")
        val returnList = ArrayList<Pair<String, String>>()
        if (groupsJson != null) {
            for (i in 0 until groupsJson.length()) {
                val groupVal = groupsJson.optJSONObject(i)
                // Groups keep their array order.
                returnList.add(Pair(groupVal.optString("key"),groupVal.optString("value")))
            }
        }
        return returnList
    }

}
