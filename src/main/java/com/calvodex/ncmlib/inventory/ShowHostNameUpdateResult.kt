/*
 * Reports a host-name update result in a snackbar; success runs onSuccess and shows briefly,
 * failure stays longer.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun showHostNameUpdateResult(
    snackbarHostState: SnackbarHostState, isSuccess: Boolean, onSuccess : ()->Unit, msg : String
) {
    // showSnackbar waits while another snackbar is open, so the current one, even an indefinite
    // one, is closed first.
    snackbarHostState.currentSnackbarData?.dismiss()
    if (isSuccess) {
        onSuccess()
        snackbarHostState.showSnackbar(msg, "Success", SnackbarDuration.Short)
    } else {
        snackbarHostState.showSnackbar(msg, "Failure", SnackbarDuration.Long)
    }
}
