/*
 * Wraps a JSON response and reads it again on each access, exposing paging and error fields plus
 * getDeviceList, which maps each "rows" entry to an UnmanagedDevice. Missing keys fall back to 0
 * or empty text rather than failing.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import org.json.JSONException
import org.json.JSONObject

class UnmanagedDeviceModel constructor(
    private val response: JSONObject
) {

    val totalNoOfPages: Int
        get() = response.optInt("total")

    val curPage: Int
        get() = response.optInt("page")

    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""

    val records:String
        get() = response.optString("records")


    /**
     * getJSONObject throws JSONException when a rows element is not an object, which is why the
     * throws annotation is declared; a missing rows array just returns an empty list.
     */
    @Throws(JSONException::class)
    fun getDeviceList(): List<UnmanagedDevice> {
        val deviceArray = response.optJSONArray("rows")
        val unmanagedDevices = mutableListOf<UnmanagedDevice>()

        if (deviceArray != null) {
            for(i in 0 until deviceArray.length()){

                val jsonObject = deviceArray.getJSONObject(i)
                val id = jsonObject.optInt("id")
                val probeName = jsonObject.optString("ProbeName")
                val ipAddress = jsonObject.optString("IP_ADDRESS")
                val resourceName = jsonObject.optString("ResourceName")
                val unmanagedDevice = UnmanagedDevice(id, probeName, ipAddress, resourceName)
                unmanagedDevices.add(unmanagedDevice)

            }


        }
        return unmanagedDevices
    }
}
