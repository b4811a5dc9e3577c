/*
 * Shows one alarm's details by handing the alarm id and device name to a fragment hosted under the
 * app toolbar, and registers how that screen navigates back.
 */
package com.calvodex.ncm.alarms

import android.os.Bundle
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.calvodex.ncm.Navigation.ComposableLifecycle
import com.calvodex.ncm.alarms.utils.AlarmsInstance
import com.calvodex.ncm.alarms.utils.NavigateBackFromFilter
import com.calvodex.ncm.dashboard.NavigateToFragment
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.AppToolbar

@Composable
fun AlarmDetailsScreen(
    navController: NavController,
    supportFragmentManager: FragmentManager,
    alrmDetailsFragment: NewAlarmDetailsFragment,
    alarmId: String?,
    deviceName: String?,
    scaffoldState: ScaffoldState
) {
    // Any snackbar still showing is dismissed when the lifecycle pauses; every other event is
    // ignored.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                AlarmsInstance.dismissSnackBar.onCallback()
            }
            else -> {}
        }
    }
    val contentViewDetail = rememberSaveable { mutableStateOf(ViewCompat.generateViewId()) }

    // This is reassigned on each recomposition, so the shared callback always uses this screen's
    // current controller and pops only when an earlier back-stack entry exists.
    AlarmsInstance.navigateBackFromDetails = object : NavigateBackFromFilter {
        override fun popBack() {
            if(navController.previousBackStackEntry != null)
            {
                navController.popBackStack()
            }
        }
    }
    setDrillDown(true)
    // The fragment reads its arguments under these two keys; a null id or name is stored as null.
    val bundle = Bundle()
    bundle.putString("alarmId", alarmId)
    bundle.putString("deviceName", deviceName)
    alrmDetailsFragment.setArguments(bundle)
    AppToolbar(navController, scaffoldState) {
        NavigateToFragment(supportFragmentManager, alrmDetailsFragment)
    }
}
