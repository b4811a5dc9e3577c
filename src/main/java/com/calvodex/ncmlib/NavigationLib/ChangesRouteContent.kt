/*
 * Shows the Changes destination: on composition it records the screen switch in package-level
 * navigation state, then passes the controller, padding, a ChangesViewModel and the scaffold state
 * to ChangesScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.inventory.changes.ChangesScreen
import com.calvodex.ncmlib.inventory.changes.ChangesViewModel

private class ChangesRouteContent(
    private val navController: NavController,
    private val padding: PaddingValues,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        shouldCloseDrawer = false
        // Copied before currentScreen changes, otherwise prevScreen would hold Screen.Changes
        // instead of the screen being left.
        prevScreen = currentScreen
        currentScreen = Screen.Changes
        val navController = navController as NavHostController
        // viewModel() reuses the instance held by the current ViewModelStoreOwner across
        // recompositions.
        val viewModel: ChangesViewModel = viewModel()
        ChangesScreen(
            navController = navController,
            paddingValues = padding,
            changesViewModel = viewModel,
            scaffoldState = scaffoldState
        )
    }
}
