/*
 * Compose dialog helpers that share one visibility switch and one set of window flags.
 * OverlayDialog puts any content inside a platform Dialog, and InputDialog routes through it to
 * InputDialogContent, passing along the texts, validator and callbacks. AlertMessageDialog builds
 * a Material 3 AlertDialog instead. Its buttons and message use DialogTextButton and DialogText,
 * so they share the theme's colors and typography.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography
import java.util.Locale

@Composable
fun OverlayDialog(
    visible: Boolean = true,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismiss: () -> Unit = {},
    usePlatformDefaultWidth: Boolean = false,
    content: @Composable () -> Unit
) {
    // When visible is false nothing is composed, so hiding the dialog means recomposing with false
    // rather than calling a close method.
    if (visible) {
        val properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = usePlatformDefaultWidth
        )

        Dialog(
            onDismissRequest = onDismiss,
            properties = properties,
        ) {
            content()
        }
    }
}

@Composable
fun InputDialog(
    visible: Boolean = true,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    usePlatformDefaultWidth: Boolean = false,
    title: String,
    initialText: String = "",
    positiveButtonText: String,
    placeHolderText: String,
    errorText: String,
    validator: (String) -> Boolean = { true },
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Visibility is checked here, so OverlayDialog is called with its default visible = true.
    if (visible) {
        OverlayDialog(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            onDismiss = onDismiss,
            usePlatformDefaultWidth = usePlatformDefaultWidth
        ) {
            InputDialogContent(
                initialText = initialText,
                title = title,
                errorText = errorText,
                placeHolderText = placeHolderText,
                onDismiss = onDismiss,
                positiveButtonText = positiveButtonText,
                validator = validator,
                onSubmit = onSubmit
            )
        }
    }
}

/**
 * The confirm and cancel defaults come from string resources at composition time, so they follow
 * the device language.
 */
@Composable
fun AlertMessageDialog(
    visible: Boolean = true,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    usePlatformDefaultWidth: Boolean = false,
    confirmMessage: String = stringResource(R.string.ok),
    cancelMessage: String = stringResource(R.string.btn_cancel),
    message: String,
    onConfirm: () -> Unit,
    onDismiss: ((isDismissedByCancel: Boolean) -> Unit)? = null
) {
    if (visible) {
        // Padding comes before fillMaxWidth, so the dialog fills the width minus dialogPadding on
        // each side. This matters because usePlatformDefaultWidth defaults to false.
        val modifier = Modifier
            .padding(horizontal = MESDimen.dialogPadding)
            .fillMaxWidth()

        val properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = usePlatformDefaultWidth
        )

        // Back press or an outside tap, when enabled, reports onDismiss(false), and the cancel
        // button reports onDismiss(true). When onDismiss is null, the elvis falls through to
        // onConfirm, because invoke returns a non-null Unit only when a callback exists.
        AlertDialog(
            onDismissRequest = { onDismiss?.invoke(false) ?: onConfirm() },
            confirmButton = {
                DialogTextButton(confirmMessage, onConfirm)
            },
            modifier = modifier,
            // Without a dismiss callback an empty slot is shown instead of a cancel button
            dismissButton = if (onDismiss != null) {
                {
                    DialogTextButton(cancelMessage) {
                        onDismiss(true)
                    }
                }
            } else {
                {}
            },
            text = {
                DialogText(message)
            },
            shape = AlertDialogDefaults.shape,
            containerColor = MaterialTheme.colorScheme.surface,
            properties = properties
        )
    }
}

@Composable
internal fun DialogTextButton(
    text: String,
    onClick: () -> Unit
) {
    TextButton(onClick = onClick) {
        Text(
            text = text.uppercase(Locale.getDefault()),
            color = MESColors.themeButton1,
            style = MESTypography.titleTextStyle
        )
    }
}

@Composable
private fun DialogText(
    text: String
) {
    Text(
        text = text,
        color = MESColors.textPrimary,
        style = MESTypography.contentTextStyle
    )
}

/**
 * The preview relies on the default validator, which accepts every input, and on an empty
 * placeholder.
 */
@Preview(showBackground = true)
@Composable
fun Preview() {
    InputDialog(
        title = "Add Note",
        positiveButtonText = "Add",
        placeHolderText = "",
        errorText = "Please add some notes",
        onSubmit = {},
        onDismiss = {}
    )
}
