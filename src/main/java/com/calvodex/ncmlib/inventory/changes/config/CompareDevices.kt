/*
 * Pairs a resource ID with its resource name, both stored as strings.
 */
package com.calvodex.ncmlib.inventory.changes.config

data class CompareDevices(val resourceId: String, val resourceName: String)
