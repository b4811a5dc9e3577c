/*
 * Hands a fetched list of ConfigData to the implementer in one call.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import com.calvodex.ncmlib.inventory.changes.config.ConfigData

interface ConfigDataCallback {
    fun onDataFetched(configData: List<ConfigData>)
}
