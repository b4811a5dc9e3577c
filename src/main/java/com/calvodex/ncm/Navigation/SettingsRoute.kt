/*
 * Draws the settings destination. invoke hides the top bar, records the move to Screen.Settings in
 * NavigationLib and builds a Settings instance, then passes it with the activity, controller,
 * fragment manager and scaffold state to SettingsScreen.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.commonsetting.fragments.Settings
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.settings.SettingsScreen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer

/**
 * Holds both the MainActivity and the fragment manager, and SettingsScreen receives each of them
 * directly.
 */
internal class SettingsRoute(
    private val activity: MainActivity,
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
        // This is copied before currentScreen becomes Screen.Settings, so the screen being left is
        // kept.
        prevScreen = currentScreen
        currentScreen = Screen.Settings
        // The Settings object is created in the composable body without remember, so each
        // recomposition hands SettingsScreen a new one.
        val settings = Settings()
        SettingsScreen(activity, navController, supportFragmentManager, settings, scaffoldState)
    }
}
