package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsConfigsScreen

/**
 * Reads the view model that ChangeDetailsDestination stored, so change details must have been
 * composed before this screen.
 */
class ChangeDetailsConfigsDestination(private val navController: NavController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope, it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // hideTopBar is not touched here, so the previous screen's setting carries over.
        prevScreen = currentScreen
        shouldCloseDrawer = false
        currentScreen = Screen.ChangeDetailsConfigs
        ChangeDetailsConfigsScreen(
            navController = navController,
            model = changeDetailsViewModel,
            config = it.arguments?.getString("change")
        )
    }
}
