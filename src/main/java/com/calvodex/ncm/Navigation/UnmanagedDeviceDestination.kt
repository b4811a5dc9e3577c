/*
 * Shows the unmanaged devices screen. After it updates the shared navigation flags and history, it
 * wraps the view model lookup and the screen in a composable lambda. It then runs that lambda
 * directly with the composer it was given instead of calling the screen itself.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.unmanagedDevices.UnmanagedDeviceScreen
import com.calvodex.ncmlib.inventory.unmanagedDevices.UnmanagedDeviceViewModel

class UnmanagedDeviceDestination(private val navController: NavController,private val scaffoldState: ScaffoldState) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope, it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        hideTopBar = true
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.UnmanagedDevices
        // The view model is obtained inside the lambda, so its lookup runs under the same composer
        // as the screen.
        val content: @Composable () -> Unit = {
            val model = viewModel<UnmanagedDeviceViewModel>()
            UnmanagedDeviceScreen(
                navController = navController,
                model = model,
                scaffoldState = scaffoldState
            )
        }
        // The unchecked cast treats the lambda as a function of a composer and an Int. It is
        // called with the received composer and 0, not with the incoming changed value.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
