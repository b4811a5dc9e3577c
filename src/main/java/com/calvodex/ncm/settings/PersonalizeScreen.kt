/*
 * Shows the personalize settings by hosting a PersonalizeFragment inside the app toolbar, and
 * passes that fragment the theme state currently held by the NCMDelegate singleton.
 */
package com.calvodex.ncm.settings

import android.os.Bundle
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.calvodex.commonsetting.fragments.PersonalizeFragment
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.dashboard.NavigateToFragment
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.AppToolbar

@Composable
fun PersonalizeScreen(
    navController: NavController,
    supportFragmentManager: FragmentManager,
    scaffoldState: ScaffoldState
) {
    // Called on every composition, before the toolbar is drawn.
    setDrillDown(true)
    AppToolbar(navController = navController, scaffoldState = scaffoldState) {
        // A new fragment and argument bundle are built each time this lambda runs.
        val fragment = PersonalizeFragment()
        val bundle = Bundle()
        // The fragment receives the theme state under the key "themestate", so the key must match
        // whatever the fragment reads.
        bundle.putString(
            "themestate",
            NCMDelegate.ncmDelegateInstance.currentThemeState
        )
        // Arguments are attached before the fragment is passed on for display.
        fragment.arguments = bundle
        NavigateToFragment(supportFragmentManager, fragment)
    }
}
