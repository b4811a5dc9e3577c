/*
 * Shows the device screen for one vulnerability. It takes the CVE id and the vulnerability as
 * string arguments from the back stack entry and passes them, possibly null, to
 * VulnerabilitiesDeviceScreen.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilitiesDeviceScreen

class VulnerabilitiesDeviceDestination(private val navController: NavController,private val scaffoldState: ScaffoldState) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope, entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // hideTopBar is not set here, so it keeps whatever value the previous screen left.
        // prevScreen is still copied before currentScreen changes.
        shouldCloseDrawer = false
        prevScreen = currentScreen
        currentScreen = Screen.VulnerabilitiesDevice
        val cveId = entry.arguments?.getString("cveId")
        val vulnerability = entry.arguments?.getString("vulnerability")
        VulnerabilitiesDeviceScreen(
            navController = navController,
            cveId = cveId,
            vulnerability = vulnerability,
            scaffoldState = scaffoldState
        )
    }
}
