package com.calvodex.ncmlib.inventory.changes.compare

import com.calvodex.ncmlib.inventory.changes.config.CompareDevices

interface DevicesDataCallback {
    /**
     * The parameter is named configData but carries CompareDevices entries, not ConfigData.
     */
    fun onDataFetched(configData: List<CompareDevices>)
}
