/*
 * Keeps the typed text and an error flag in composition state, draws the title, field and buttons
 * in a rounded surface column, and sends each submit click through validator. Typing clears the
 * error flag, so the message stays up only until the next edit after a rejected submit.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Body of [InputDialog]: a title, one text field and cancel / submit buttons. The text is handed
 * to onSubmit only when validator accepts it; otherwise errorText shows under the field.
 */
@Composable
internal fun InputDialogContent(
    initialText: String,
    title: String,
    errorText: String,
    placeHolderText: String,
    onDismiss: () -> Unit,
    positiveButtonText: String,
    validator: (String) -> Boolean,
    onSubmit: (String) -> Unit
) {
    // Seeded from initialText on first composition only, because remember has no keys, so a later
    // initialText does not replace what the user typed.
    var text by remember { mutableStateOf(initialText) }
    // Starts false, so an untouched field shows no error.
    var showError by remember { mutableStateOf(false) }
    // The first padding lies outside the background and keeps the dialog off the screen edges; the
    // inner end padding is smaller because the field adds its own 12 dp at the end.
    Column(
        Modifier
            .padding(horizontal = MESDimen.dialogPadding)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(4.dp))
            .padding(start = 20.dp, top = 20.dp, end = 8.dp, bottom = 4.dp)
    ) {
        Text(text = title, color = MESColors.textPrimary, style = MESTypography.titleTextStyle)
        // When showError is false, supportingText is null, so nothing is drawn under the field.
        OutlinedTextField(
            value = text,
            onValueChange = { text = it; showError = false },
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp, end = 12.dp),
            placeholder = { Text(placeHolderText) },
            isError = showError,
            supportingText = if (showError) {
                { Text(errorText, color = MESColors.textRed) }
            } else null
        )
        // Buttons sit at the end of the row, with cancel before the positive button.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            DialogTextButton(stringResource(R.string.btn_cancel), onDismiss)
            DialogTextButton(positiveButtonText) {
                // validator checks the current text on every click; if it rejects, onSubmit is not
                // called. Example: with validator { it.isNotBlank() }, the text "  " sets
                // showError and submits nothing.
                if (validator(text)) onSubmit(text) else showError = true
            }
        }
    }
}
