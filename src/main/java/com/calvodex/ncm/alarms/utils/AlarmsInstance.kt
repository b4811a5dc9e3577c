/*
 * Holds app-wide callback hooks as lateinit properties that other components assign. Reading one
 * before it is set throws. isDismissSnackBarInitialized lets callers check the snackbar hook
 * first.
 */
package com.calvodex.ncm.alarms.utils

object AlarmsInstance {
    lateinit var dismissSnackBar: CallbackInterface
    lateinit var SearchBarVisibility: SearchBarVisibility
    lateinit var refreshTabs: RefreshTab
    lateinit var navigateBackFromFilter: NavigateBackFromFilter
    lateinit var navigateBackFromDetails: NavigateBackFromFilter
    lateinit var listPageCallbacks: AlarmsListCallback
    val isDismissSnackBarInitialized: Boolean get() = ::dismissSnackBar.isInitialized
}
