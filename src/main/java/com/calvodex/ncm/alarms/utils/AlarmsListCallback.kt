/*
 * Declares the single checkFilters hook that AlarmsInstance.listPageCallbacks holds.
 */
package com.calvodex.ncm.alarms.utils

interface AlarmsListCallback {
    fun checkFilters()
}
