/*
 * Two settings screens, each of which marks navigation as drill-down and shows a settings fragment
 * inside the app toolbar. Each hands a new fragment and the given fragment manager to
 * NavigateToFragment.
 */
package com.calvodex.ncm.settings

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.calvodex.commonsetting.fragments.AboutUs
import com.calvodex.commonsetting.fragments.AnalyticsFragmentPlugin
import com.calvodex.ncm.dashboard.NavigateToFragment
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.AppToolbar

@Composable
fun AboutUsScreen(supportFragmentManager: FragmentManager, navController: NavController, scaffoldState: ScaffoldState) {
    // Keyed on Unit, so the drill-down flag is set once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        setDrillDown(true)
    }
    AppToolbar(navController, scaffoldState) {
        NavigateToFragment(supportFragmentManager, AboutUs())
    }
}

@Composable
fun AnalyticsScreen(supportFragmentManager: FragmentManager, navController: NavController, scaffoldState: ScaffoldState) {
    LaunchedEffect(Unit) {
        setDrillDown(true)
    }
    AppToolbar(navController, scaffoldState) {
        NavigateToFragment(supportFragmentManager, AnalyticsFragmentPlugin())
    }

}
