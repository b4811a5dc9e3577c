/*
 * Renders the schedule screen with a SchedulesViewmodel from viewModel(), after hiding the top
 * bar, clearing the drawer flag and shifting the current screen into prevScreen. These assignments
 * repeat on each recomposition, before the screen itself is composed.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.schedule.ScheduleScreen
import com.calvodex.ncmlib.schedule.SchedulesViewmodel

internal class ScheduleDestination(val navController: NavController, val scaffoldState: ScaffoldState) {
    @ExperimentalFoundationApi
    @ExperimentalMaterialApi
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        // Order matters: the previous screen is saved before currentScreen is replaced with
        // ScheduleScreen.
        prevScreen = currentScreen
        currentScreen = Screen.ScheduleScreen
        // navController must be a NavHostController, because the as cast throws a
        // ClassCastException otherwise.
        ScheduleScreen(scheduleViewModel = viewModel<SchedulesViewmodel>(), navController = navController as NavHostController, scaffoldState = scaffoldState)
    }
}
