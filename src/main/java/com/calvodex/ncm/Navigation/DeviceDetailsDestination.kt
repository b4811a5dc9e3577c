/*
 * Shows the device details screen for one navigation back stack entry, after recording it in the
 * shared navigation state that tracks the drawer flag and the current and previous screen. The
 * class keeps the controller, padding and scaffold state it was built with, and each call to
 * invoke, which Compose may repeat on recomposition, rewrites those shared values before rendering
 * the screen with the entry's arguments.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceDetailsScreen

internal class DeviceDetailsDestination(
    val navController: NavController,
    val padding: PaddingValues,
    val scaffoldState: ScaffoldState
) {
    @ExperimentalAnimationApi
    @ExperimentalPagerApi
    @ExperimentalMaterialApi
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        shouldCloseDrawer = false
        // Must run before currentScreen is replaced; otherwise prevScreen would end up holding
        // DeviceDetails itself.
        prevScreen = currentScreen
        currentScreen = Screen.DeviceDetails
        // The as cast throws unless navController is a NavHostController. When the bundle exists,
        // a missing isIP reads as false; only a null bundle passes null for both id and isIP.
        DeviceDetailsScreen(
            navController as NavHostController, padding,
            navBackStackEntry.arguments?.getString("id"), navBackStackEntry.arguments?.getBoolean("isIP"), scaffoldState
        )
    }
}
