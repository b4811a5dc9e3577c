/*
 * Composable screen that shows a widget detail fragment inside the shared app toolbar. It passes
 * the fragment the given title and the dashboard navigation data held in Util, as string
 * arguments.
 */
package com.calvodex.ncm.dashboard

import android.os.Bundle
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.Util
import fragments.WidgetDetailFragment

@Composable
fun WidgetDetailsScreen(
    navController: NavHostController,
    supportFragmentManager: FragmentManager,
    title: String?,
    scaffoldState: ScaffoldState
)
{
    // This runs directly in the composable body, so it repeats on every composition.
    setDrillDown(true)
    val bundle = Bundle()
    val widgetDetailFragment = WidgetDetailFragment.newInstance()
    bundle.putString("title", title)
    // Data and extra data are read from Util at composition time, so they must be set before
    // navigating here.
    bundle.putString("data", Util.dashBoardNavData)
    bundle.putString("extradata", Util.dashBoardNavExtraData)
    widgetDetailFragment.arguments = bundle
    AppToolbar(navController, scaffoldState) {
        NavigateToFragment(supportFragmentManager, widgetDetailFragment)
    }
}
