/*
 * Waits briefly, then runs a device operation through performOperation and connects its callbacks
 * to the snackbar host. The loading callback dismisses the current snackbar and clears the
 * visibility flag. Each result message is shown by showResultSnackbar in a coroutine launched in
 * the given scope.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.calvodex.ncmlib.inventory.performOperation
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.lastSelectedSNMPProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun runOperationAfterDelay(
    pair: Pair<Int, Operations>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    snackbarVisibilityState: MutableState<Boolean>,
) {
    // Waits 600 ms before starting; if the calling coroutine is cancelled during this wait, the
    // operation never runs.
    delay(600)
    // The SNMP profile is read from lastSelectedSNMPProfile at this point, after the delay, not
    // when the function was called.
    performOperation(
        deviceId = pair.first,
        operation = pair.second,
        dismissLoading = {
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarVisibilityState.value = false
        },
        snmpProfile = lastSelectedSNMPProfile,
        scope = scope,
        showMessage = { msg: String, isSuccess: Boolean ->
            scope.launch {
                showResultSnackbar(snackbarHostState, isSuccess, msg)
            }
        }
    )
}
