/*
 * Runs the manage request for one unmanaged device and sends its outcome to the result snackbar.
 * It calls performOperation on the device id with Operations.MANAGE, passing a lambda that
 * dismisses the current snackbar and clears the shared visibility flag.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.calvodex.ncmlib.inventory.performOperation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

internal class ManageDeviceOperation(
    private val device: UnmanagedDevice,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val viewModel: UnmanagedDeviceViewModel
) {
    suspend operator fun invoke() {
        // Suspends 600 ms before the request, while the loading snackbar is launched separately.
        delay(600)
        device.id.performOperation(Operations.MANAGE, {
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarVisibilityState.element.value = false
        }, scope = scope) { msg, isSuccess ->
            scope.launch {
                // Launched in the injected scope, not the one running this operation.
                ShowResultSnackbar(snackbarHostState, isSuccess, viewModel, msg).invoke()
            }
        }
    }
}
