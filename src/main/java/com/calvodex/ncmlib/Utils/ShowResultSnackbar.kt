/*
 * Shows an operation result in a snackbar: a short one labelled Success, or a long one labelled
 * Failure.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun showResultSnackbar(snackbarHostState: SnackbarHostState, isSuccess: Boolean, msg: String) {
    // Dismissing first keeps the result from queuing behind an indefinite loading snackbar that
    // would otherwise never end.
    snackbarHostState.currentSnackbarData?.dismiss()
    if (isSuccess) {
        val snackbarResult = snackbarHostState.showSnackbar(
            message = msg,
            actionLabel = "Success",
            duration = SnackbarDuration.Short
        )
    } else {
        val snackbarResult = snackbarHostState.showSnackbar(
            message = msg,
            actionLabel = "Failure",
            duration = SnackbarDuration.Long
        )
    }
}
