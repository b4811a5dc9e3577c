/*
 * Runs an authorize request for a change and reports the outcome in a snackbar. The helper waits
 * 600 ms, calls exeAuthorize, clears any visible snackbar, then shows the error message or the
 * success data; submitChange passes its arguments straight to it.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.changeDetails.exeAuthorize
import kotlinx.coroutines.delay

private suspend fun showAuthorizeSnackbar(
    change: Change?,
    snackbarHostState: SnackbarHostState
) {
    delay(600)
    // The change must be non-null here; a null change throws before any request is sent.
    val apiResult = exeAuthorize(change!!.id, change.isAuthorized, authorizeMessage)
    // Dismissing first keeps the result from queueing behind a snackbar already on screen.
    snackbarHostState.currentSnackbarData?.dismiss()
    when (apiResult) {
        is APIResultWrapper.Error -> {
            val strFailed = apiResult.message
            snackbarHostState.showSnackbar(strFailed, actionLabel = "Failure", duration = SnackbarDuration.Long)
        }
        is APIResultWrapper.Success -> {
            val strSuccess = apiResult.data.toString()
            snackbarHostState.showSnackbar(strSuccess, actionLabel = "Success", duration = SnackbarDuration.Short)
        }
        else -> Unit
    }
}

/**
 * Sends the change again after a failed authorize, with the message last entered.
 */
suspend fun submitChange(change: Change, snackbarHostState: SnackbarHostState) =
    showAuthorizeSnackbar(change, snackbarHostState)
