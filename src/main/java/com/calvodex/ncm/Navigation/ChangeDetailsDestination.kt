/*
 * Shows one change's details, read from back stack arguments. It publishes the view model the
 * screen creates so that the configs destination can reuse it.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsScreen

class ChangeDetailsDestination(private val navController: NavController,private val scaffoldState: ScaffoldState) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry,
    ) {
        hideTopBar = true
        prevScreen = currentScreen
        shouldCloseDrawer = false
        currentScreen = Screen.ChangeDetails
        // A missing arguments bundle gives false, and so does an absent key, since
        // Bundle.getBoolean defaults to false; the result is passed as isBackup.
        val fromDevDetails = navBackStackEntry.arguments?.getBoolean("isFromDevDetails") ?: false
        val change = navBackStackEntry.arguments?.getString("change")
        // The trailing lambda receives the screen's view model and stores it in the package-level
        // changeDetailsViewModel, replacing any earlier one.
        ChangeDetailsScreen(
            navController = navController,
            cData = change,
            isBackup = fromDevDetails,
            scaffoldState = scaffoldState
        ) { viewModel ->
            // Kept so the configs screen can reuse the same view model
            changeDetailsViewModel = viewModel
        }
    }
}
