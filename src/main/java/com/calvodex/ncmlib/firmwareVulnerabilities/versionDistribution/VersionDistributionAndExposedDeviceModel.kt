/*
 * Turns a paged JSON grid response into lists. Each "rows" entry holds a positional "cell" array,
 * which the two list methods read either as version-distribution entries or as exposed-device
 * entries, so the caller picks the one that matches its request. Missing keys give empty strings,
 * zero or empty lists.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevicesItem
import org.json.JSONObject

class VersionDistributionAndExposedDeviceModel(val response:JSONObject) {

    fun getMessage(): String {
        // An absent "error" object yields an empty string, so empty means no error was reported.
        return response.optJSONObject("error")?.optString("message")?:""
    }

    fun getRecords():String{
        return response.optString("records")
    }

    /**
     * Reads "total"; 0 when absent.
     */
    fun getTotalNoOfPages(): Int {
        return response.optInt("total")
    }
    fun getVersionDistList():List<VersionDistributionItem>{
        val rowsArray = response.optJSONArray("rows")
        val returnList = ArrayList<VersionDistributionItem>()
        if (rowsArray != null) {
            for (i in 0 until rowsArray.length()) {
                val rowObject = rowsArray.optJSONObject(i)
                val cellArray = rowObject.optJSONArray("cell")
                // Rows without a "cell" array are skipped, so the list can be shorter than "rows".
                if (cellArray != null) {
                    returnList.add(
                        VersionDistributionItem(
                            cellArray.optString(0),
                            cellArray.optString(1),
                            cellArray.optString(2),
                            cellArray.optString(3),
                        )
                    )
                }
            }
        }
        return returnList
    }

    fun getExpDeviceList():List<ExposedDevicesItem>{
        val rowsArray = response.optJSONArray("rows")
        val returnList = ArrayList<ExposedDevicesItem>()
        if (rowsArray != null) {
            for (i in 0 until rowsArray.length()) {
                val rowObject = rowsArray.optJSONObject(i)
                val cellArray = rowObject.optJSONArray("cell")
                if (cellArray != null) {
                    // Cells 0 and 6 are read as numbers and become 0 when missing or not numeric;
                    // cells 1 to 5 become empty strings when missing.
                    returnList.add(ExposedDevicesItem(
                        cellArray.optInt(0),
                        cellArray.optString(1),
                        cellArray.optString(2),
                        cellArray.optString(3),
                        cellArray.optString(4),
                        cellArray.optString(5),
                        cellArray.optInt(6)
                    ))
                }
            }
        }
        return returnList
    }
}
