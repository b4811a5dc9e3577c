/*
 * Wraps a paged JSON response of configuration changes, exposing the paging fields, an error
 * message and a list of items built from the "rows" array. Each item parses its timestamp once
 * with the shared input format, and its date and time getters reformat that one parsed value.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models

import java.text.ParseException
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class ConfigChangesModel(private val response: JSONObject) {

    val totalNoOfPages:Int
        get() = response.optInt("total")
    val curPage:Int
        get() = response.optInt("page")
    /**
     * Gives an empty string when the response has no "error" object, or when that object has no
     * message.
     */
    val message:String
        get() = response.optJSONObject("error")?.optString("message") ?: ""
    val records: String
        get() = response.optString("records")

    /**
     * Rebuilt from the JSON on every access, so callers should keep the result rather than read it
     * repeatedly. A missing "rows" array gives an empty list. A timestamp that does not match the
     * input pattern throws ParseException from the item constructor, and no list is returned.
     */
    val configChangesList: List<ConfigChangeItemModel>
        @Throws(ParseException::class)
        get() {
            val itemList = arrayListOf<ConfigChangeItemModel>()
            val innerArray: JSONArray = response.optJSONArray("rows") ?: JSONArray()
            for (index in 0 until innerArray.length()) {
                val curObject = innerArray.optJSONObject(index)
                val changedBy = curObject.optString("changedBy")
                val versionNo = curObject.optInt("versionNo")
                val id = curObject.optInt("id")
                val timestamp = curObject.optString("timestamp")
                val fileType = curObject.optString("fileType")
                val changeType = curObject.optInt("changeType")
                val item = ConfigChangeItemModel(changedBy, timestamp, id, versionNo, fileType, changeType)
                itemList.add(item)
            }
            return itemList
        }

    class ConfigChangeItemModel @Throws(ParseException::class) constructor(
        val changedBy: String, val timestamp: String, val id: Int, val versionNo: Int,
        val fileType: String, val changeType: Int
    ) {
        val date: String
            get() = outputDateFormat.format(dateTime)
        val time: String
            get() = outputTimeFormat.format(dateTime)
        // Parsed once when the item is created
        val dateTime: Date = inputFormat.parse(timestamp)!!
    }
}
