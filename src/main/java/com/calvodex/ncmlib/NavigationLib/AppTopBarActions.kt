/*
 * Draws the leading icon of a top bar: a back arrow when isDrillDown is set, otherwise a menu
 * icon. It reads and writes shared flags declared outside this function. Both icons first use a
 * tap to close an open bottom sheet, so navigation or opening the drawer takes a second tap. After
 * that, the back arrow chooses its action from curScreen.route. It either pops the activity's
 * fragment back stack, only raises onBackPressed, or pops the NavController stack, marking the
 * previous entry when leaving a detail screen. Both icons turn off click indication.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AppTopBarActions(
    interactionSource: MutableInteractionSource,
    curScreen: Screen,
    currentActivity: AppCompatActivity,
    navController: NavController,
    scope: CoroutineScope,
    scaffoldState: ScaffoldState
) {

    if (isDrillDown) {
        Icon(
            Icons.Default.ArrowBack,
            contentDescription = null,
            tint = colorResource(id = R.color.top_bar_text),
            modifier = Modifier
                .padding(10.dp)
                .clickable(interactionSource = interactionSource, indication = null,
                    onClick = remember(curScreen, currentActivity, navController) {
                        {
                            // The remembered lambda reads these flags when tapped, not when it is
                            // created, so keying it only on screen, activity and controller still
                            // sees their current values. Clearing isBottomSheetOpen here at once
                            // lets the next tap reach the navigation branches.
                            if (isBottomSheetOpen) {
                                closeBottomSheet = true
                                isBottomSheetOpen = false
                            } else if (curScreen.route == Screen.DeviceDetails.route && isFromAlarms) {
                                // This must stay ahead of the later DeviceDetails branch, which
                                // would otherwise also match and pop the NavController instead of
                                // the fragment back stack.
                                currentActivity.supportFragmentManager.popBackStack()
                            } else if (Screen.Filters.route == curScreen.route || Screen.AlarmFilters.route == curScreen.route ||
                                Screen.WebViewScreen.route == curScreen.route ||
                                Screen.VulFilterScreen.route == curScreen.route ||
                                (Screen.LandingScreen.route == curScreen.route)
                            ) {
                                // These screens do not navigate here; setting the flag is the
                                // whole effect of the tap.
                                onBackPressed = true
                            } else if (curScreen.route == Screen.DeviceDetails.route
                                || curScreen.route == Screen.ChangeDetails.route ||
                                curScreen.route == Screen.BackupStatusScreen.route  || curScreen.route == Screen.ComplianceStatusScreen.route ||
                                curScreen.route == Screen.StartupVsRunningConflictScreen.route || curScreen.route == Screen.VulnerabilitiesDevice.route ||
                                curScreen.route == Screen.ExpDevVulnerabilities.route
                            ) {
                                // Tell the previous screen that it is being returned to from a drill-down
                                navController.previousBackStackEntry?.savedStateHandle?.set(
                                    "is_from_drill_down",
                                    true
                                )
                                // Both the savedStateHandle write (via ?.) and the pop are skipped
                                // when there is no previous entry, so a tap on the start
                                // destination does nothing.
                                if (navController.previousBackStackEntry != null)
                                    navController.popBackStack()
                            } else {
                                // Any other route just pops, with the same guard against popping
                                // the start destination.
                                if (navController.previousBackStackEntry != null)
                                    navController.popBackStack()
                            }
                        }
                    })
        )
    } else {
        // No tint is passed, so unlike the back arrow this icon takes Icon's default content
        // colour.
        Icon(
            Icons.Default.Menu, contentDescription = null,
            modifier = Modifier
                .padding(10.dp)
                .clickable(interactionSource = interactionSource, indication = null,
                    onClick = remember(scope, scaffoldState) {
                        {
                            if (isBottomSheetOpen) {
                                closeBottomSheet = true
                                isBottomSheetOpen = false
                            } else {
                                // drawerState.open() is a suspending animation, so it is launched
                                // in the supplied scope rather than run in the click callback.
                                scope.launch { scaffoldState.drawerState.open() }
                            }
                        }
                    })
        )
    }
}
