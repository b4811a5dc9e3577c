/*
 * Shows an indefinite loading snackbar for a host-name update, first storing its text in
 * snackbarTextState.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun showUpdatingHostNameSnackbar(
    snackbarTextState: MutableState<String>,
    snackbarHostState: SnackbarHostState
) {
    snackbarTextState.value = "Updating Host Name..."
    delay(100)
    snackbarHostState.currentSnackbarData?.dismiss()
    // With Indefinite duration this call suspends until something else dismisses the snackbar, so
    // callers must not await it inline.
    snackbarHostState.showSnackbar(
        snackbarTextState.value, "Loading", SnackbarDuration.Indefinite
    )
}
