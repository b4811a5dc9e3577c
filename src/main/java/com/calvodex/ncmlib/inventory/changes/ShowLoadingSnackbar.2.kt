package com.calvodex.ncmlib.inventory.changes

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

class ShowLoadingSnackbar(
    val snackbarHostState: SnackbarHostState,
    val snackbarText: String
) {
    suspend operator fun invoke() {
        // showSnackbar queues behind the current snackbar, so dismiss it first. This call suspends
        // until dismissed because the duration is indefinite.
        snackbarHostState.currentSnackbarData?.dismiss()

        snackbarHostState.showSnackbar(
            snackbarText, "Loading", duration = SnackbarDuration.Indefinite
        )
    }
}

/**
 * Shows the given text as the loading snackbar until it is dismissed.
 */
suspend fun showSnackbarMessage(snackbarHostState: SnackbarHostState, snackbarText: String) =
    ShowLoadingSnackbar(snackbarHostState, snackbarText)()
