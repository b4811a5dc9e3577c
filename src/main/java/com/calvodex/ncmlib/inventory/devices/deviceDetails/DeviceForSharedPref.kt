/*
 * Holds one device's id, backup status and resource name as a single record.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

data class DeviceForSharedPref(
    val id: Int,
    val backUpStatus: String,
    val resourceName: String
)
