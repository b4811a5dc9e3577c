/*
 * Composable dashboard screen that calls setDrillDown(false) on every resume and renders
 * AppToolbar with the caller's NavController and ScaffoldState, passing content that calls
 * NavigateToFragment with the supplied FragmentManager and a new WidgetFragment.
 */
package com.calvodex.ncm.dashboard

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.calvodex.ncm.Navigation.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.AppToolbar
import fragments.WidgetFragment

@Composable
fun DashboardScreen(
    navController: NavController,
    supportFragmentManager: FragmentManager,
    scaffoldState: ScaffoldState
) {
    ComposableLifecycle { _, event ->
        when (event) {
            // Only ON_RESUME matters here, so returning to this screen reapplies
            // setDrillDown(false); every other lifecycle event is ignored.
            Lifecycle.Event.ON_RESUME -> {
                setDrillDown(false)
            }
            else -> {}
        }
    }
    // A new WidgetFragment is constructed each time this content lambda runs.
    AppToolbar(
        navController = navController,
        scaffoldState = scaffoldState
    ){ NavigateToFragment(supportFragmentManager, WidgetFragment()) }
}
