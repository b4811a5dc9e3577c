/*
 * Shows the message in a snackbar, and only when isSuccess is true runs the success callback after
 * the snackbar has been dismissed.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.material.SnackbarHostState

suspend fun updateHostNameBottomSheetSnackbar(
    snackbarHostState: SnackbarHostState,
    isSuccess: Boolean,
    onUpdateHostSuccessTask: () -> Unit,
    operationNotStarted: String
) {
    snackbarHostState.showSnackbar(operationNotStarted)
    if (isSuccess) {
        onUpdateHostSuccessTask.invoke()
    }
}
