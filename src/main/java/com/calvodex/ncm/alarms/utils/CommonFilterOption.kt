/*
 * Serializable filter choice; the mutable isSelected also takes part in data-class equality.
 */
package com.calvodex.ncm.alarms.utils

import java.io.Serializable

data class CommonFilterOption (
    val key: String,
    val title: String,
    val count: Int = 0,
    var isSelected: Boolean = false
): Serializable
