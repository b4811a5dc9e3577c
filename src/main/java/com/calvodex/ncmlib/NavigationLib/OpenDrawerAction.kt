/*
 * Opens the scaffold's drawer; as a suspend call it needs a coroutine.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.material.ScaffoldState

private class OpenDrawerAction(
    private val scaffoldState: ScaffoldState
) {
    suspend operator fun invoke() {
        scaffoldState.drawerState.open()
    }
}
