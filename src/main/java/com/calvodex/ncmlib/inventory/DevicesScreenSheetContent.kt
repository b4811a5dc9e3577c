/*
 * Fills a bottom sheet with the host-name update form for the currently selected device. That
 * device's id, the view model, the snackbar state and a false flag are handed to
 * UpdateHostNameBottomSheetContent, and the trailing lambda does nothing.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel

import kotlin.jvm.internal.Ref

@ExperimentalMaterialApi
@Composable
internal fun ColumnScope.DevicesScreenSheetContent(
    showUpdateHostNameBottomSheet: ModalBottomSheetState,
    viewModel: DeviceViewModel,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    selectedDeviceForSNMPOperation: MutableState<Device?>
) {
    // The safe call yields null when no device is selected, so the form can be shown without a
    // selection.
    val deviceId = selectedDeviceForSNMPOperation.value?.id
    // Each Ref wrapper is unwrapped here, so the callee receives the MutableState objects that the
    // wrappers currently hold.
    UpdateHostNameBottomSheetContent(
        showUpdateHostNameBottomSheet,
        deviceId,
        viewModel,
        false,
        snackbarHostState,
        snackbarTextState.element,
        snackbarVisibilityState.element,
    ) {
    }
}
