/*
 * Chooses whether a CommonFilterItem is shown as a list or a drop-down.
 */
package com.calvodex.ncm.alarms.utils

enum class CommonFilterType {
    FILTER_LIST, FILTER_DROP_DOWN
}
