/*
 * Replaces any current snackbar with an indefinite Loading one and suspends until something
 * dismisses it.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun showLoadingSnackbar(snackbarHostState: SnackbarHostState, snackbarTextState: String) {
    snackbarHostState.currentSnackbarData?.dismiss()
    snackbarHostState.showSnackbar(
        message = snackbarTextState,
        actionLabel = "Loading",
        duration = SnackbarDuration.Indefinite
    )
}
