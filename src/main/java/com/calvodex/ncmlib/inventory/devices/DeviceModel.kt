/*
 * Reads one page of the device grid from a JSONObject on every property access, with no parsing up
 * front.
 */
package com.calvodex.ncmlib.inventory.devices

import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import org.json.JSONObject

/**
 * One page of the device grid (listAllDevices): the grid envelope (total, page, records), the
 * error message, and one Device per keyed row.
 */
class DeviceModel(private val response: JSONObject) {

    /**
     * optInt gives 0 when the key is missing or not a number.
     */
    val totalNoOfPages: Int
        get() = response.optInt("total")
    val curPage: Int
        get() = response.optInt("page")
    /**
     * Empty when there is no error object or no message in it.
     */
    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""
    val records: String
        get() = response.optString("records")

    val deviceList: List<Device>
        get() {
            // A missing rows array gives an empty list, and entries that are not objects are
            // dropped by mapNotNull.
            val rows = response.optJSONArray("rows") ?: return emptyList()
            return (0 until rows.length()).mapNotNull { rows.optJSONObject(it) }.map {
                // Missing fields become 0, "" or false through the opt getters, so a sparse row
                // still produces a Device.
                Device(
                    it.optInt("id"), it.optString("backUpStatus"), it.optString("resourceName"),
                    it.optString("dt_name"), it.optString("series"), it.optString("model"),
                    it.optString("osType"), it.optString("version"), it.optBoolean("isManaged"),
                    it.optString("lastOperation"), it.optString("lastOperationStatus"),
                    it.optString("complianceStatus")
                )
            }
        }
}
