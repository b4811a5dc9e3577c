/*
 * Reads one vulnerability's details from a JSON response held in response. message pulls out the
 * error text, and getDetails copies the CVE fields and reference URLs into a
 * VulnerabilitiesDetails value. Both read the object again on every call and cache nothing.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details

import org.json.JSONException
import org.json.JSONObject

class VulDetailsModel(val response: JSONObject) {

    /**
     * Yields the message inside the error object, or an empty string when the response has no
     * error object.
     */
    val message: String
        get() {
            val error = response.optJSONObject("error")
            if (error != null) {
                val message = error.optString("message")
                if (message != null) {
                    return message
                }
            }
            return ""
        }


    /**
     * Throws JSONException when the URL key is missing or is not an array; any other missing field
     * becomes an empty string through optString.
     */
    @Throws(JSONException::class)
    fun getDetails(): VulnerabilitiesDetails {
        val refList = arrayListOf<String>()
        response.getJSONArray("URL")?.let {
            val jsonArray = it
            for (i in 0 until it.length()) {
                val obj = jsonArray.optString(i)
                refList.add(obj)
            }
        }

        val id = response.optString("Vulnerable_devices_ID")
        val cveId = response.optString("CVEID")
        val baseScore = response.optString("BASESCORE2")
        val severity = response.optString("SEVERITYNAME")
        val published = response.optString("PUBLISHED_DATE")
        val lastUpdated = response.optString("LAST_UPDATED_DATE")
        val summary = response.optString("SUMMARY")

        return VulnerabilitiesDetails(
                id,
                cveId,
                baseScore,
                severity,
                summary,
                published,
                lastUpdated,
                refList

        )

    }



}
