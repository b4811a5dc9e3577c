/*
 * Draws the dashboard destination. It first hides the top bar and records the move from the
 * current screen to Screen.Dashboard in NavigationLib, then hands the controller, fragment manager
 * and scaffold state to DashboardScreen.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncm.dashboard.DashboardScreen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer

internal class DashboardRoute(
    private val navController: NavController,
    private val supportFragmentManager: FragmentManager,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        animationScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // These writes repeat on every recomposition, so the screen always ends with hideTopBar
        // true and currentScreen set to Screen.Dashboard.
        hideTopBar = true
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.Dashboard
        DashboardScreen(navController, supportFragmentManager, scaffoldState)
    }
}
