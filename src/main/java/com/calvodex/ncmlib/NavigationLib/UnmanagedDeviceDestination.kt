/*
 * Shows the unmanaged-device screen with its view model and scaffold state, after updating the
 * package-level flags and screen markers.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.inventory.unmanagedDevices.UnmanagedDeviceScreen
import com.calvodex.ncmlib.inventory.unmanagedDevices.UnmanagedDeviceViewModel

@OptIn(ExperimentalAnimationApi::class)
internal class UnmanagedDeviceDestination(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
){
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.UnmanagedDevices
        // The cast throws ClassCastException unless the controller passed to the constructor is a
        // NavHostController, so callers must supply one even though the field is typed as
        // NavController.
        UnmanagedDeviceScreen(navController as NavHostController, viewModel<UnmanagedDeviceViewModel>(), scaffoldState)
    }
}
