/*
 * Opens the startup versus running conflict screen, titling the current screen with the group name
 * from the route arguments and passing the group id, selected item and startup flag on to it. The
 * drawer flag and screen history are updated first, as in the other destinations.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning.StartupVsRunningConflictScreen

internal class StartupVsRunningDestination(val navController: NavController, val scaffoldState: ScaffoldState) {
    @ExperimentalMaterialApi
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        shouldCloseDrawer = false
        prevScreen = currentScreen
        val arguments = navBackStackEntry.arguments
        // A Screen is built here with the same route as StartupVsRunningConflictScreen but a title
        // from groupName, or "Startup Vs Running" when the bundle or the key is missing.
        currentScreen = Screen(Screen.StartupVsRunningConflictScreen.route, navBackStackEntry.arguments?.getString("groupName")
            ?: "Startup Vs Running")
        // With a bundle present, a missing selectedItem reads as 0 and a missing isStartup as
        // false; the true default applies only when there is no bundle, in which case groupId and
        // selectedItem are null.
        StartupVsRunningConflictScreen(
            arguments?.getString("groupId"),
            arguments?.getInt("selectedItem"),
            arguments?.getBoolean("isStartup") ?: true,
            navController,
            scaffoldState
        )
    }
}
