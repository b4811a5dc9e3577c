/*
 * Shows the vulnerability details for one device, reading cveId and vulnerability from the back
 * stack entry and passing them as non-null strings. It sets shouldCloseDrawer and the screen
 * markers but leaves hideTopBar as the previous destination left it.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilitiesDeviceScreen

@OptIn(ExperimentalAnimationApi::class)
internal class VulnerabilitiesDeviceDestination(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
){
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        shouldCloseDrawer = false
        // Order matters here: prevScreen takes the old currentScreen before
        // Screen.VulnerabilitiesDevice replaces it.
        prevScreen = currentScreen
        currentScreen = Screen.VulnerabilitiesDevice
        // Both arguments are empty when absent from the entry.
        VulnerabilitiesDeviceScreen(
            navController,
            entry.arguments?.getString("cveId").orEmpty(),
            entry.arguments?.getString("vulnerability").orEmpty(),
            scaffoldState
        )
    }
}
