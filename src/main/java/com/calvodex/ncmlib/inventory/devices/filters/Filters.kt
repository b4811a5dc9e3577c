/*
 * Holds one optional main filter group and an optional list of sub groups.
 */
package com.calvodex.ncmlib.inventory.devices.filters

data class Filters(
    var mainFilter: FilterGroup?,
    var subFilter: List<FilterGroup>?
)
