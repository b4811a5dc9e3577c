/*
 * Shows the schedule destination: sets hideTopBar, records the screen switch in package-level
 * navigation state, then renders ScheduleScreen with a SchedulesViewmodel and the scaffold state.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.schedule.ScheduleScreen
import com.calvodex.ncmlib.schedule.SchedulesViewmodel

private class ScheduleRouteContent(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // Set before ScheduleScreen composes, on every composition of this route.
        hideTopBar = true
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.ScheduleScreen
        // The cast throws ClassCastException unless the controller passed in is a
        // NavHostController.
        val navController = navController as NavHostController
        val viewModel: SchedulesViewmodel = viewModel()

        ScheduleScreen(
            viewModel = viewModel,
            navController = navController,
            scaffoldState = scaffoldState
        )
    }
}
