/*
 * Shows firmware vulnerability details. invoke records the screen change in NavigationLib and
 * forwards the entry's firmwareData argument to DevFirmwareVulnerabilityScreen.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareVulnerabilityScreen

internal class DevFirmwareVulRoute(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        animationScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // hideTopBar is not assigned here, so it keeps whatever the previous route set.
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.DevFirmwareVul
        // firmwareData is passed as a nullable String. If the entry has no arguments or no such
        // key, the screen receives null instead of failing.
        DevFirmwareVulnerabilityScreen(
            navController,
            navBackStackEntry.arguments?.getString("firmwareData"),
            scaffoldState
        )
    }
}
