/*
 * Shows the vulnerabilities of one exposed device, passing the entry's arg argument (null when
 * absent) along with the stored controller and scaffold state.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details.ExpDevVulnerabilitiesScreen

@OptIn(ExperimentalAnimationApi::class)
internal class ExpDevVulnerabilitiesDestination(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
){
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // hideTopBar is not written here, so it keeps whatever value the previous destination set.
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.ExpDevVulnerabilities
        ExpDevVulnerabilitiesScreen(
            navController,
            entry.arguments?.getString("arg"),
            scaffoldState
        )
    }
}
