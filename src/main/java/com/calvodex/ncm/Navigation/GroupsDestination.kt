/*
 * Renders the groups screen for a back stack entry after clearing the drawer flag and moving the
 * current screen into prevScreen. Because invoke runs on every composition, these shared values
 * are set again each time the screen is drawn.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.groups.GroupsScreen
import com.calvodex.ncmlib.inventory.groups.GroupsViewModel

internal class GroupsDestination(val navController: NavController, val scaffoldState: ScaffoldState) {
    @ExperimentalStdlibApi
    @ExperimentalAnimationApi
    @ExperimentalFoundationApi
    @ExperimentalMaterialApi
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        shouldCloseDrawer = false
        // The old screen is copied first; assigning currentScreen before this line would make both
        // records Groups.
        prevScreen = currentScreen
        currentScreen = Screen.Groups
        // viewModel() returns the GroupsViewModel already held by the current ViewModelStoreOwner,
        // or creates one, so the same instance survives recomposition.
        GroupsScreen(navController, viewModel<GroupsViewModel>(), scaffoldState)
    }
}
