/*
 * Shows an indefinite snackbar labelled Loading with the text the shared state holds at call time,
 * after closing any snackbar already on screen.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal suspend fun showLoadingSnackbar(
    snackbarHostState: SnackbarHostState,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>
) {
    snackbarHostState.currentSnackbarData?.dismiss()
    // With an indefinite duration, showSnackbar keeps the caller suspended until something
    // dismisses it, such as showResultSnackbar.
    snackbarHostState.showSnackbar(
        message = snackbarTextState.element.value,
        actionLabel = "Loading",
        duration = SnackbarDuration.Indefinite
    )
}
