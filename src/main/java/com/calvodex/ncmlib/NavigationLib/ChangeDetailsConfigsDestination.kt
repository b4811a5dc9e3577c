/*
 * Shows the configurations of one change, passing the entry's change argument, or null when it is
 * absent. Unlike some destinations, it leaves hideTopBar unchanged.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsConfigsScreen

@OptIn(ExperimentalAnimationApi::class)
internal class ChangeDetailsConfigsDestination(
    private val navController: NavController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        prevScreen = currentScreen
        shouldCloseDrawer = false
        currentScreen = Screen.ChangeDetailsConfigs
        // changeDetailsViewModel comes from package-level state rather than from viewModel(), so
        // this screen uses whatever instance that state currently holds.
        ChangeDetailsConfigsScreen(navController, changeDetailsViewModel, entry.arguments?.getString("change"))
    }
}
