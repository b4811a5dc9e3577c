/*
 * Toggles a change's authorization through exeAuthorize and reports the result in a snackbar,
 * calling onSuccess or onFailure with the authorized flag read from the change object.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.changeDetails.exeAuthorize
import kotlinx.coroutines.delay

suspend fun authorizeChange(
    change: Change?,
    snackbarHostState: SnackbarHostState,
    onSuccess: (Boolean) -> Unit,
    onFailure: (Boolean) -> Unit,
    text: MutableState<String>
) {
    // The 300 ms wait comes before the null check, so a null change still delays its caller.
    delay(300)
    if (change == null) {
        return
    }
    val result =
        exeAuthorize(change.id, !change.isAuthorized(), text.value)
    snackbarHostState.currentSnackbarData?.dismiss()
    when (result) {
        is APIResultWrapper.Success -> {
            onSuccess(change.isAuthorized())
            // The note is cleared only on success; on error the text is kept.
            text.value = ""
            snackbarHostState.showSnackbar(
                result.data.toString(),
                "Success",
                SnackbarDuration.Short
            )
        }

        is APIResultWrapper.Error -> {
            onFailure(change.isAuthorized())
            snackbarHostState.showSnackbar(
                result.message, "Failure", SnackbarDuration.Long
            )
        }

        else -> Unit
    }


}
