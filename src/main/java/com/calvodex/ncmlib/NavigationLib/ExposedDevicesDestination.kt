/*
 * Shows the exposed-devices list, setting the package-level flags and screen markers each time it
 * composes before drawing it.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevicesScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevicesViewModel

@OptIn(ExperimentalAnimationApi::class)
internal class ExposedDevicesDestination (
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
){
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        // Copying currentScreen before reassigning it is what lets prevScreen refer to the screen
        // shown before this one.
        prevScreen = currentScreen
        currentScreen = Screen.ExposedDevices
        // viewModel() returns the instance held by the current LocalViewModelStoreOwner, so
        // recomposition reuses one ExposedDevicesViewModel instead of creating a new one.
        ExposedDevicesScreen(navController, viewModel<ExposedDevicesViewModel>(), scaffoldState)
    }
}
