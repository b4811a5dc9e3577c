/*
 * Shows the all-vulnerabilities screen as a navigation destination. Each time it composes, it sets
 * the package-level flags and screen markers, then draws the screen with the stored controller and
 * scaffold state. The invoke operator is a member extension, so a caller needs both this instance
 * and an AnimatedContentScope receiver.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.AllVulnerabilitiesScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.AllVulnerabilitiesViewModel

@OptIn(ExperimentalAnimationApi::class)
internal class AllVulnerabilitiesDestination(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
){
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        // prevScreen must take the old currentScreen before it is overwritten, or both would end
        // up holding AllVulnerabilities.
        prevScreen = currentScreen
        currentScreen = Screen.AllVulnerabilities
        AllVulnerabilitiesScreen(navController, viewModel<AllVulnerabilitiesViewModel>(), scaffoldState)
    }
}
