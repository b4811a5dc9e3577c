/*
 * Shows the configurations of a change, taken as a JSON string argument. It reuses the view model
 * kept in changeDetailsViewModel instead of creating one, and in the shown code that variable is
 * set only by ChangeDetailsDestination.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsConfigsScreen

class ChangeDetailsConfigsDestination(private val navController: NavController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry,
    ) {
        // Unlike most destinations here it leaves hideTopBar untouched, so the top bar keeps the
        // previous screen's setting.
        prevScreen = currentScreen
        shouldCloseDrawer = false
        currentScreen = Screen.ChangeDetailsConfigs
        ChangeDetailsConfigsScreen(
            navController = navController,
            viewModel = changeDetailsViewModel,
            changeJson = navBackStackEntry.arguments?.getString("change")
        )
    }
}
