/*
 * Hosts the Changes destination. When the navigation graph calls invoke for a back stack entry, it
 * updates the shared screen-tracking values in NavigationLib, then draws ChangesScreen with the
 * stored controller, padding and scaffold state.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.changes.ChangesScreen
import com.calvodex.ncmlib.inventory.changes.ChangesViewModel

internal class ChangesRoute(
    private val navController: NavController,
    private val padding: PaddingValues,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        animationScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // These writes run on every recomposition, not only on first arrival. hideTopBar is not
        // set here, so it keeps the value the last route gave it.
        shouldCloseDrawer = false
        // This must run before currentScreen is overwritten; if the two lines were swapped,
        // prevScreen would equal Screen.Changes.
        prevScreen = currentScreen
        currentScreen = Screen.Changes
        // The cast throws if the controller passed in is not a NavHostController. viewModel() gets
        // or creates ChangesViewModel from the current ViewModelStoreOwner.
        ChangesScreen(
            navController as NavHostController,
            padding,
            viewModel<ChangesViewModel>(),
            scaffoldState
        )
    }
}
