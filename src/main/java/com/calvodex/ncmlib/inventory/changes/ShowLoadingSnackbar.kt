/*
 * Shows an indefinite snackbar with a "Loading" action label in place of any current one.
 * showSnackbarMessage builds a ShowLoadingSnackbar and invokes it at once. The private helper
 * first writes "Authorizing..." or "Unauthorizing..." to a shared text state, choosing by the
 * change's current state.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun showLoadingSnackbar(
    change: Change?,
    snackbarTextState: MutableState<String>,
    snackbarHostState: SnackbarHostState,
) {
        if (change == null) {
            return
        }
        snackbarTextState.value = if (change.isAuthorized()) {
            "Unauthorizing..."
        } else {
            "Authorizing..."
        }
        delay(100)
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(
            snackbarTextState.value,
            "Loading",
            SnackbarDuration.Indefinite
        )
}


class ShowLoadingSnackbar(
    val snackbarHostState: SnackbarHostState,
    val snackbarText: String
) {
    suspend operator fun invoke() {
        // Dismissing first makes the new message appear now instead of queuing behind the current
        // one.
        snackbarHostState.currentSnackbarData?.dismiss()

        // With Indefinite duration, this call suspends until the snackbar is dismissed or its
        // action is pressed.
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
