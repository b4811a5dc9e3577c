/*
 * Holds one device row. As a data class it gets value equality and copy; osType, version and
 * isManaged are the only fields that can be reassigned.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

data class Device(
    val id: Int,
    val backUpStatus: String,
    val resourceName: String,
    val dt_name: String,
    val series: String,
    val model: String,
    var osType: String,
    var version: String,
    var isManaged: Boolean,
    val lastOperation: String,
    val lastOperationStatus: String,
    val complianceStatus: String,

    )
