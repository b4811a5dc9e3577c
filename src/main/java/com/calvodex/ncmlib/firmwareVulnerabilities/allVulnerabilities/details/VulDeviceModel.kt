/*
 * Turns a paged JSON response that lists devices hit by a vulnerability into paging values, an
 * error message and VulDevice rows. Each property reads response again on every access, so list
 * builds a new list each time. The build number from NCMUtil sets which column layout each row's
 * cell array uses.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details

import com.calvodex.ncmlib.Utils.NCMUtil
import org.json.JSONArray
import org.json.JSONObject

class VulDeviceModel(val response: JSONObject) {

    /**
     * Comes from the total key; optInt gives 0 when the key is missing or not numeric, and curPage
     * below falls back the same way.
     */
    val totalNoOfPages : Int
        get() = response.optInt("total")


    val curPage : Int
        get() = response.optInt("page")


    val message : String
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
     * Returned as text rather than a number, so a missing key gives an empty string.
     */
    val records : String
        get() = response.optString("records")


    /**
     * A row without a cell array is skipped, and a response without a rows array gives an empty
     * list.
     */
    val list: MutableList<VulDevice>
        get() {
                val rows: JSONArray? = response.optJSONArray("rows")
                val result = mutableListOf<VulDevice>()
                if (rows != null) {
                        for (i in 0 until rows.length()) {
                                val obj = rows.optJSONObject(i)
                                val cell = obj.optJSONArray("cell")
                                if (cell != null) {
                                        // Newer builds carry an extra leading column in each cell
                                        if (NCMUtil.buildNoStr.toInt() >= 128316){
                                                val deviceId = cell.optInt(1)
                                                val hostname = cell.optString(2)
                                                val vendor = cell.optString(3)
                                                val version = cell.optString(4)
                                                val series = cell.optString(5)
                                                val model = cell.optString(6)
                                                val reported = cell.optString(7)
                                                result += VulDevice(deviceId, hostname, vendor, version, series, model, reported)

                                        }else{
                                                val deviceId = cell.optInt(0)
                                                val hostname = cell.optString(1)
                                                val vendor = cell.optString(2)
                                                val version = cell.optString(3)
                                                val series = cell.optString(4)
                                                val model = cell.optString(5)
                                                val reported = cell.optString(6)
                                                result += VulDevice(deviceId, hostname, vendor, version, series, model, reported)
                                        }

                                }
                        }
                }
                return result
        }




}
