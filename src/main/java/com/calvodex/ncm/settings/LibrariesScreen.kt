/*
 * Settings screen that marks navigation as drill-down and shows the Libraries fragment inside the
 * app toolbar.
 */
package com.calvodex.ncm.settings

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.calvodex.commonsetting.fragments.Libraries
import com.calvodex.ncm.dashboard.NavigateToFragment
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.AppToolbar

@Composable
fun LibrariesScreen(navController: NavController, supportFragmentManager: FragmentManager, scaffoldState: ScaffoldState) {
    // Unlike the LaunchedEffect in AboutUsScreen, this call runs on every composition of the
    // screen.
    setDrillDown(true)
    AppToolbar(navController,scaffoldState ) {
        NavigateToFragment(supportFragmentManager, Libraries())
    }
}
