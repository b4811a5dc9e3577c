/*
 * Describes one serializable filter group: its title, key, options, display type and optional
 * default. unSelectAll clears isSelected on every option object in place, so any holder of the
 * same options sees the change.
 */
package com.calvodex.ncm.alarms.utils

import java.io.Serializable

class CommonFilterItem(
    val title: String,
    val options: List<CommonFilterOption>,
    val key: String,
    val isMultiSelect: Boolean,
    val filterType: CommonFilterType = CommonFilterType.FILTER_LIST,
    val default : String? = null,
    val isOptionCountNeeded: Boolean = false
) : Serializable {
    fun unSelectAll() {
        for (option in options) option.isSelected = false
    }
}
