/*
 * Shows the configuration changes of one device. invoke hides the top bar, records the screen
 * change in NavigationLib and passes the device id from the back stack entry to
 * ConfigChangesScreen.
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
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.ConfigChangesScreen

internal class ConfigChangesRoute(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        animationScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        hideTopBar = true
        shouldCloseDrawer = false
        // This is copied before currentScreen changes, so prevScreen keeps the screen being left.
        prevScreen = currentScreen
        currentScreen = Screen.ConfigChanges
        // The entry must carry a non-null deviceId string. If the arguments or the key are
        // missing, !! throws a NullPointerException during composition.
        ConfigChangesScreen(
            navController,
            navBackStackEntry.arguments?.getString("deviceId")!!,
            scaffoldState
        )
    }
}
