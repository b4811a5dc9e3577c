/*
 * Draws the personalize destination. It hides the top bar and marks Screen.PersonalizeScreen as
 * current, then hands the controller, fragment manager and scaffold state to PersonalizeScreen.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncm.settings.PersonalizeScreen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer

internal class PersonalizeRoute(
    private val navController: NavController,
    private val supportFragmentManager: FragmentManager,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        animationScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        hideTopBar = true
        shouldCloseDrawer = false
        // Only currentScreen is replaced here. prevScreen is not assigned, so it keeps whatever
        // the last route that set it stored.
        currentScreen = Screen.PersonalizeScreen
        PersonalizeScreen(navController, supportFragmentManager, scaffoldState)
    }
}
