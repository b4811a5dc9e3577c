/*
 * Opens the filter screen for either devices or changes. invoke hides the top bar, records the
 * screen change in NavigationLib and gets a FilterViewModel, then tells FiltersScreen through the
 * isDevice argument which list it filters.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.devices.filters.FiltersScreen
import com.calvodex.ncmlib.inventory.devices.filters.FilterViewModel

internal class FiltersRoute(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        animationScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        hideTopBar = true
        shouldCloseDrawer = false
        // This is saved before currentScreen is replaced with Screen.Filters, so the screen being
        // left is kept.
        prevScreen = currentScreen
        currentScreen = Screen.Filters
        val previousScreen = navBackStackEntry.arguments?.let {
            if (it.getBoolean("isDevice")) Screen.Devices else Screen.Changes
        } ?: Screen.Changes
        // viewModel() returns the FilterViewModel held by the current ViewModelStoreOwner and
        // creates it on first use, so recompositions reuse the same instance.
        val filterViewModel = viewModel<FilterViewModel>()
        // isDevice defaults to false when the entry has no arguments or the key is absent; an
        // entry opened with isDevice=true passes true. The cast requires the controller to be a
        // NavHostController.
        FiltersScreen(
            navController as NavHostController,
            navBackStackEntry.arguments?.getBoolean("isDevice") ?: false,
            filterViewModel,
            scaffoldState
        )
    }
}
