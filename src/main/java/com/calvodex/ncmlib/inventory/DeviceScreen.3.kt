package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.HorizontalScrollWithArrows
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Helpers for the host name update state, and the recently viewed devices row.

private const val RANDOM_INITIAL_VALUE = "RandomInitialValue"

/** Host name operation selection value that means "update via DNS". */
private const val CHOICE_DNS = 0

private fun hostNameChoice(state: MutableState<Int>): Int = state.value

private fun setHostNameChoice(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun hostNameStep(state: MutableState<Int>): Int = state.value

private fun setHostNameStep(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun hostNameText(state: MutableState<String>): String = state.value

@OptIn(ExperimentalMaterialApi::class)
private suspend fun hostNameUpdateCoroutine(
    hostNameUpdateState: ModalBottomSheetState
) {
    // hide() suspends until the sheet finishes hiding, so it must run inside a coroutine.
    hostNameUpdateState.hide()
}

@OptIn(ExperimentalMaterialApi::class)
private fun launchHostNameUpdate(scope: CoroutineScope, state: ModalBottomSheetState) {
    scope.launch { hostNameUpdateCoroutine(state) }
}

@OptIn(ExperimentalMaterialApi::class)
private fun notifyHostNameUpdate(
    function: (id: Int, key: Operations, value: String) -> Unit,
    id: Int,
    authKey: Ref.ObjectRef<String>,
    hostNameOnClick: MutableState<Int>
) {
    // DNS sends an empty value. Any other choice sends the SNMP operation only once authKey
    // differs from RANDOM_INITIAL_VALUE; while it still holds that initial marker, nothing is
    // sent.
    if (hostNameChoice(hostNameOnClick) == CHOICE_DNS) function(id, Operations.UPDATE_HOSTNAME_DNS, "") else {
        if (authKey.element != RANDOM_INITIAL_VALUE) function(
            id,
            Operations.UPDATE_HOSTNAME_SNMP,
            authKey.element
        )
    }
}

/** Runs the host name update that the sheet's choice (0 DNS, 1 SNMP) names. */
internal fun performSelected(
    performOperation: (Int, Operations, String) -> Unit,
    id: Int,
    selectedProfile: Ref.ObjectRef<String>,
    indexSelected: Int
) = notifyHostNameUpdate(performOperation, id, selectedProfile, mutableStateOf(indexSelected))

@Composable
fun RecentlyViewedItems(navController: NavController): Boolean {
    val recentDevices = NCMUtil.getRecentDevices()
    val scrollState = rememberScrollState()
    // One interaction source is shared by every chip, and indication is null, so taps show no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Returning false here means nothing is drawn. The remember calls above run on every
    // composition, so this early return does not change their order between recompositions.
    if (recentDevices.isEmpty()) return false

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Recently Viewed",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp),
            color = colorResource(R.color.lt_font_black_light),
            fontSize = 14.sp
        )
        Spacer(Modifier.height(10.dp))
        HorizontalScrollWithArrows(
            scrollState = scrollState
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This 15 dp lead matches the title's start padding, so the first chip lines up
                // under the heading.
                Spacer(Modifier.width(15.dp))
                for (device in recentDevices) {
                    Text(
                        text = device.resourceName,
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .background(
                                colorResource(R.color.recents_chip_bg),
                                RoundedCornerShape(15.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 7.dp)
                            .clickable(
                                indication = null,
                                interactionSource = interactionSource
                            ) {
                                setDrillDown(true)

                                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES)
                                // An open search field is closed and onSearchHold is set before
                                // leaving the screen.
                                if (showSearchField) {
                                    onSearchHold = true
                                    showSearchField = false
                                }
                                // For device id 42 the route is Screen.DeviceDetails.route
                                // followed by "/42/false".
                                navController.navigate(Screen.DeviceDetails.route + "/" + device.id + "/false")
                            }
                    )
                }
                // The trailing 15 dp keeps the last chip off the edge when scrolled fully right.
                Spacer(Modifier.width(15.dp))
            }
        }
    }
    // True tells the caller the recently viewed row was drawn.
    return true
}
