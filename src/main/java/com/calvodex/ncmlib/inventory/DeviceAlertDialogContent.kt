/*
 * Shows a Compose alert dialog in an animated visibility scope, with the shared message as its
 * text and the shared showDialog holder passed on to the confirm button.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class DeviceAlertDialogContent(
    private val showDialog: Ref.ObjectRef<MutableState<Boolean>>,
    private val dialogMessage: MutableState<String>
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        AlertDialog(
            onDismissRequest = { showDialog.element.value = false },
            confirmButton = { DeviceAlertConfirmButton(showDialog) },
            text = { DeviceAlertMessage(dialogMessage) }
        )
    }
}
