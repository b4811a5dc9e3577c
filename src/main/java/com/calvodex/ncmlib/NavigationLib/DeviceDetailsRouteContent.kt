/*
 * Shows the device details destination, updating the shared navigation state and reading the
 * device id and isIP flag from the back stack entry's arguments for DeviceDetailsScreen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceDetailsScreen

private class DeviceDetailsRouteContent(
    private val navController: NavController,
    private val padding: PaddingValues,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.DeviceDetails
        // With no arguments bundle both values are null; with a bundle lacking "isIP",
        // Bundle.getBoolean yields false.
        DeviceDetailsScreen(
            navController, padding, navBackStackEntry.arguments?.getString("id"), navBackStackEntry.arguments?.getBoolean(
                "isIP"
            ), scaffoldState
        )
    }
}
