/*
 * Replaces any visible snackbar with an action's outcome: success refreshes the device list flag
 * and details view model, then shows a short Success snackbar, while failure shows an indefinite
 * Failure snackbar.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import com.calvodex.ncmlib.NavigationLib.setRefreshDeviceList

internal suspend fun showResultSnackbar(
    snackbarHostState: SnackbarHostState,
    isSuccess: Boolean,
    viewModel: DeviceDetailsViewmodel,
    msg: String
) {
    // This dismissal also ends the indefinite loading snackbar, resuming the coroutine suspended
    // in showLoadingSnackbar.
    snackbarHostState.currentSnackbarData?.dismiss()
    if (isSuccess) {
        setRefreshDeviceList(true)
        viewModel.refresh()

        snackbarHostState.showSnackbar(
            message = msg,
            actionLabel = "Success",
            duration = SnackbarDuration.Short
        )

    } else {
        snackbarHostState.showSnackbar(
            message = msg,
            actionLabel = "Failure",
            duration = SnackbarDuration.Indefinite
        )
    }
}
