/*
 * Shows the all-vulnerabilities screen as a navigation destination. Each call first updates the
 * shared NavigationLib flags and screen history, then gets a view model and passes it to the
 * screen with the controller and scaffold state held by the instance.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.AllVulnerabilitiesScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.AllVulnerabilitiesViewModel

/**
 * Implements a plain four-argument function type, so the scope, back stack entry, composer and
 * changed value all arrive as ordinary parameters.
 */
class AllVulnerabilitiesDestination(private val navController: NavController,private val scaffoldState: ScaffoldState) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope, entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        hideTopBar = true
        shouldCloseDrawer = false
        // prevScreen must be copied before currentScreen is overwritten, or both would name the
        // all-vulnerabilities screen.
        prevScreen = currentScreen
        currentScreen = Screen.AllVulnerabilities
        val model = viewModel<AllVulnerabilitiesViewModel>()
        AllVulnerabilitiesScreen(
            navController = navController,
            model = model,
            scaffoldState = scaffoldState
        )
    }
}
