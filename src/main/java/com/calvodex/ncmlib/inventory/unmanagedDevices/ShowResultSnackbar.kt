/*
 * Replaces whatever snackbar is showing, usually the loading one, with an operation's outcome.
 * Success refreshes the view model and shows a short snackbar labelled Success. Failure shows a
 * long one labelled Failure with the same message.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

internal class ShowResultSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val isSuccess: Boolean,
    private val viewModel: UnmanagedDeviceViewModel,
    private val msg: String
) {
    suspend operator fun invoke() {
        snackbarHostState.currentSnackbarData?.dismiss()
        if (isSuccess) {
            // The refresh comes before showSnackbar because showSnackbar suspends until the
            // snackbar closes.
            viewModel.refresh()
            snackbarHostState.showSnackbar(
                msg,
                "Success",
                SnackbarDuration.Short
            )
        } else {
            snackbarHostState.showSnackbar(
                msg,
                "Failure",
                SnackbarDuration.Long
            )
        }
    }
}
