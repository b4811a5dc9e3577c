/*
 * Embeds an alarms Fragment inside a Compose screen. AlarmsScreen handles pause events, installs a
 * click callback on the shared NCMDelegate instance, and renders NavigateToAlarms inside
 * AppToolbar. NavigateToAlarms places the fragment in an AndroidView container whose id survives
 * recomposition and saved state. That lets a later factory run find the already-added fragment and
 * reuse its view instead of adding a second copy.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.Navigation.ComposableLifecycle
import com.calvodex.ncm.Navigation.Screen
import com.calvodex.ncm.alarms.utils.AlarmsInstance
import com.calvodex.ncm.alarms.utils.FilterListDataModel
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.AppToolbar

@Composable
fun AlarmsScreen(
    navController: NavController,
    supportFragmentManager: FragmentManager,
    alarmsFragment: AlarmsFragment,
    scaffoldState: ScaffoldState
) {
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                // The guard skips the call until dismissSnackBar has been set, so a pause before
                // any snackbar exists does nothing.
                if (AlarmsInstance.isDismissSnackBarInitialized) {
                    AlarmsInstance.dismissSnackBar.onCallback()
                }
            }
            else -> {

            }
        }
    }
    setDrillDown(false)
    // This runs on every recomposition and replaces any earlier callback, so clicks navigate with
    // the navController from the latest composition.
    NCMDelegate.ncmDelegateInstance.alarmsCallback = object  : AlarmsCallback {
        override fun onAlarmClicked(alarmId: String, deviceName: String) {
            // For example, alarmId 42 and deviceName edge1 produce the AlarmDetails route followed
            // by /42/edge1.
            navController.navigate("${Screen.AlarmDetails.route}/$alarmId/${deviceName}")
        }

        override fun onFilterClicked(title: String, filterModel: FilterListDataModel, filterKey: String, isAlarm: Boolean, isInventory: Boolean) {

        }

        override fun onHostNameClicked(ip: String) {

        }
    }

    AppToolbar(navController = navController, scaffoldState) {
        NavigateToAlarms(supportFragmentManager, alarmsFragment)
    }
}

 @Composable
fun NavigateToAlarms(supportFragmentManager: FragmentManager, alarmsFragment: AlarmsFragment) {
    // A saved id lets findFragmentById match the container the fragment was first added to, even
    // after the screen is recreated.
    val containerId = rememberSaveable { mutableStateOf(ViewCompat.generateViewId()) }
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = remember(supportFragmentManager, containerId, alarmsFragment) {
            { context: Context ->
                val existingFragment = supportFragmentManager.findFragmentById(containerId.value)
                if (existingFragment != null) {
                    // If the fragment is already added, return its view
                    val fragmentView = existingFragment.view
                    if (fragmentView != null) {
                        val viewParent = fragmentView.parent
                        if (viewParent is ViewGroup) {
                            // A View can have only one parent, so it is detached here before
                            // AndroidView attaches it again.
                            viewParent.removeView(fragmentView)
                        }
                        // The reused fragment view becomes the AndroidView content directly, and
                        // no new transaction is committed.
                        fragmentView
                    } else {
                        // Fragment view is not valid, recreate the container
                        FrameLayout(context).apply {
                            id = containerId.value
                            layoutParams =
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                            // commit schedules the transaction rather than running it immediately,
                            // so the fragment is added after this container is returned to
                            // AndroidView.
                            supportFragmentManager.commit {
                                add(this@apply.id, alarmsFragment)
                            }
                        }
                    }
                } else {
                    // If the fragment is not added, create and add it
                    FrameLayout(context).apply {
                        id = containerId.value
                        layoutParams =
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        supportFragmentManager.commit {
                            add(this@apply.id, alarmsFragment)
                        }
                    }
                }
            }
        }, update = {
            it.invalidate()
        }
    )
}
