/*
 * Single-method callback interface whose implementers provide a no-argument refresh action.
 */
package com.calvodex.ncm.alarms.utils

interface RefreshTab {

    fun refresh()
}
