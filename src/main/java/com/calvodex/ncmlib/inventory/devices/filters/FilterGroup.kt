package com.calvodex.ncmlib.inventory.devices.filters

/**
 * Holds one filter category with its key, title, count and option list.
 */
data class FilterGroup(
    val key: String,
    val title: String,
    val count: Int,
    val value: List<FilterItem>
)
