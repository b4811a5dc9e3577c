/*
 * Extension form of the drawer-closing helper; suspends until the drawer is closed.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.material.ScaffoldState

suspend fun ScaffoldState.closeDrawer2() {

    // Close drawer
    drawerState.close()
}
