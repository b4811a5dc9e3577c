package com.calvodex.ncmlib.inventory.devices.filters

/**
 * Holds one filter option; isSelected is mutable and starts false.
 */
data class FilterItem(
    val key: String,
    val title: String,
    val count: Int,
    var isSelected: Boolean = false
)
