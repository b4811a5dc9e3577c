/*
 * Suspends until the scaffold's navigation drawer finishes closing; call it from a coroutine.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.material.ScaffoldState

suspend fun closeDrawer1(scaffoldState: ScaffoldState) {
    // Close drawer
    scaffoldState.drawerState.close()
}
