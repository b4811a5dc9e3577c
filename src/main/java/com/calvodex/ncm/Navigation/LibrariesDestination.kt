/*
 * Shows the libraries screen after hiding the top bar, clearing the drawer flag and recording the
 * move in the shared screen history. The class can only be used on API level Q or later, and the
 * fragment manager given at construction goes straight to the screen.
 */
package com.calvodex.ncm.Navigation

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.calvodex.ncm.settings.LibrariesScreen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer

@RequiresApi(Build.VERSION_CODES.Q)
@SuppressLint("WrongConstant")
@ExperimentalPagerApi
internal class LibrariesDestination(
    val navController: NavController,
    val supportFragmentManager: FragmentManager,
    val scaffoldState: ScaffoldState
) {
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        hideTopBar = true
        shouldCloseDrawer = false
        // prevScreen takes the old value before currentScreen becomes LibrariesScreen, so a back
        // step can tell where the user came from.
        prevScreen = currentScreen
        currentScreen = Screen.LibrariesScreen
        // supportFragmentManager is passed on unchanged; this class does nothing else with it.
        LibrariesScreen(navController, supportFragmentManager, scaffoldState)
    }
}
