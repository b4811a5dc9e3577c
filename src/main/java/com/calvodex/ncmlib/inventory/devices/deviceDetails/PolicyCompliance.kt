/*
 * Holds policy compliance counts for each severity: critical, major and warning.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

data class PolicyCompliance(val critical: Int, val major: Int, val warning: Int)
