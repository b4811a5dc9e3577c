/*
 * Shows the server details screen with its view model, after hiding the top bar, clearing the
 * drawer flag and marking ServerDetailsScreen as current.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncm.settings.ServerDetailsScreen
import com.calvodex.ncm.settings.ServerDetailsViewModel
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer

internal class ServerDetailsDestination(val scaffoldState: ScaffoldState, val navController: NavController) {
    @ExperimentalMaterialApi
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        // prevScreen is not assigned here, so it keeps whichever screen an earlier destination
        // stored.
        currentScreen = Screen.ServerDetailsScreen
        // Named arguments let the constructor order, scaffold state first, differ from the
        // screen's parameter order.
        ServerDetailsScreen(viewModel = viewModel<ServerDetailsViewModel>(), scaffoldState = scaffoldState, navController = navController)
    }
}
