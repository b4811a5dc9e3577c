/*
 * Shows the Groups destination: resets the expanded-group marker, records the screen switch in
 * package-level navigation state, and renders GroupsScreen with a GroupsViewModel and the scaffold
 * state.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.groups.GroupsScreen
import com.calvodex.ncmlib.inventory.groups.GroupsViewModel
import com.calvodex.ncmlib.inventory.groups.currentlyExpandedGroup

private class GroupsRouteContent(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // Set to -1 each time this route composes, so a value left from an earlier visit is not
        // carried into GroupsScreen.
        currentlyExpandedGroup = -1
        shouldCloseDrawer = false
        // Captured before currentScreen is reassigned so it keeps the screen navigated from.
        prevScreen = currentScreen
        currentScreen = Screen.Groups
        val viewModel: GroupsViewModel = viewModel()
        GroupsScreen(
            navController = navController,
            groupsViewModel = viewModel,
            scaffoldState = scaffoldState
        )
    }
}
