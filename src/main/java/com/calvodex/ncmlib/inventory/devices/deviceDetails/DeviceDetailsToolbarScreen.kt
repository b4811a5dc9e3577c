/*
 * Wraps the device details body in the app toolbar: DeviceDetailsToolbarScreen passes
 * navController and scaffoldState to AppToolbar and, inside its content slot, forwards every other
 * argument unchanged to DeviceDetailsToolbarContent. It creates no state of its own, so all
 * refresh, scroll, snackbar, sheet and data state is owned by whoever calls it.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

/**
 * scaffoldState goes only to AppToolbar, while navController goes both to AppToolbar and to the
 * body, so the toolbar and the content navigate through the same controller.
 */
@Composable
internal fun DeviceDetailsToolbarScreen(
    navController: NavController,
    scaffoldState: ScaffoldState,
    refreshingState: Ref.BooleanRef,
    scrollState: ScrollState,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    devSummaryData: State<APIResultWrapper<DevSummaryData>>,
    colState: ScrollState,
    viewModel: DeviceDetailsViewmodel,
    scope: CoroutineScope,
    interactionSource: MutableInteractionSource,
    vulnDetailsViewModel: DevFirmwareViewModel,
    bottomSheetState: ModalBottomSheetState,
    isManaged: MutableState<Boolean>,
    bottomSheetContent: MutableState<BottomSheet>,
    firmwareVulnData: State<APIResultWrapper<List<DevFirmWareVulnerability>>>
) {
    // The trailing lambda is the toolbar's content slot; the body composes inside it whenever
    // AppToolbar invokes it.
    AppToolbar(navController = navController, scaffoldState = scaffoldState) {
        // Arguments are positional, so their order must match DeviceDetailsToolbarContent's
        // signature, where navController comes after viewModel. scrollState and colState are both
        // ScrollState, so swapping them would still compile.
        DeviceDetailsToolbarContent(
            refreshingState,
            scrollState,
            snackbarHostState,
            snackbarTextState,
            snackbarVisibilityState,
            devSummaryData,
            colState,
            viewModel,
            navController,
            scope,
            interactionSource,
            vulnDetailsViewModel,
            bottomSheetState,
            isManaged,
            bottomSheetContent,
            firmwareVulnData
        )
    }
}
