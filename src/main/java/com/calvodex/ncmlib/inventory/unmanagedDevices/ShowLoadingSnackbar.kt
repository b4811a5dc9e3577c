/*
 * Shows the loading snackbar for a device operation, using the text held in the shared text state.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class ShowLoadingSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>
) {
    suspend operator fun invoke() {
        // Closes any snackbar already showing. The indefinite showSnackbar then suspends until
        // something dismisses it, such as ShowResultSnackbar.
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(
            snackbarTextState.element.value,
            "Loading",
            SnackbarDuration.Indefinite
        )
    }
}
