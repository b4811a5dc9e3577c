/*
 * Hands a fetched list of CompareDevices to the implementer in one call.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import com.calvodex.ncmlib.inventory.changes.config.CompareDevices

interface DevicesDataCallback {
    fun onDataFetched(devices: List<CompareDevices>)
}
