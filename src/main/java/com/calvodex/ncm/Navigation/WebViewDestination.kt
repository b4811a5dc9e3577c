/*
 * Shows a web page screen for the url argument, after hiding the top bar and recording the move in
 * the shared screen history; unlike most destinations here it leaves shouldCloseDrawer as it was.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.Utils.WebViewScreen

internal class WebViewDestination(val navController: NavController, val scaffoldState: ScaffoldState) {
    @ExperimentalMaterialApi
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        hideTopBar = true
        val arguments = navBackStackEntry.arguments
        prevScreen = currentScreen
        // The screen title comes from the cve argument and falls back to empty text when that
        // argument is absent.
        currentScreen = Screen(Screen.WebViewScreen.route, navBackStackEntry.arguments?.getString("cve")
            ?: "")
        // url is null when the bundle or the key is missing, and is passed on without a check.
        WebViewScreen(navController, arguments?.getString("url"), scaffoldState)
    }
}
