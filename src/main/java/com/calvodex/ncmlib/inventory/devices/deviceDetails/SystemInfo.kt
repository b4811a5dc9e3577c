/*
 * Holds one device's system details as plain strings, plus an optional list of extra name and
 * value pairs.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

data class SystemInfo(
    val ipAddress: String,
    val hostname: String,
    val type: String,
    val series: String,
    val model: String,
    val osType: String,
    val osVersion: String,
    val snmpCred: String,
    val systemDesc: String,
    val systemLoc: String,
    val endOfSale: String,
    val endOfSupport: String,
    val others: List<Pair<String, String>>?
)
