/*
 * Holds one device row parsed by UnmanagedDeviceModel from the response's rows array.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

data class UnmanagedDevice(
    val id: Int,
    val probeName: String,
    val ipAddress: String,
    val resourceName: String
)
