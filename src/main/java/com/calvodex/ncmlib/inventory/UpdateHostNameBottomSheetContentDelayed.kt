/*
 * Waits briefly, then passes the device operation to performOperation on the view model's scope.
 * It also passes two lambdas: one dismisses the current snackbar and clears the visibility flag,
 * and the other launches the snackbar and success handling on the caller's scope.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun updateHostNameBottomSheetContentDelayed(
    deviceId: Int,
    operation: Operations,
    profile: String,
    viewModel: DeviceViewModel,
    snackbarHostState: SnackbarHostState,
    snackbarVisibilityState: MutableState<Boolean>,
    scope: CoroutineScope,
    onUpdateHostSuccessTask: () -> Unit
) {
    // Suspends the caller for 300 ms. Cancelling the caller during this wait means
    // performOperation is never called.
    delay(300)
    performOperation(
        deviceId,
        operation,
        {
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarVisibilityState.value = false
        },
        profile,
        viewModel.viewModelScope,
        { operationNotStarted, isSuccess ->
            scope.launch {
                updateHostNameBottomSheetSnackbar(
                    snackbarHostState,
                    isSuccess,
                    onUpdateHostSuccessTask,
                    operationNotStarted
                )
            }
        }
    )
}
