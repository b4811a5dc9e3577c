package com.calvodex.ncmlib.Utils

import android.widget.TextView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.delay

// Animates trailing dots after the snackbar text for as long as the snackbar is shown.
suspend fun showTextWithLoading(snackbar: Snackbar, text: String) {
    val textView = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
    while (true) {
        // Checked only once per 1200 ms cycle (four 300 ms steps), so the text can keep changing
        // for up to 1.2 s after dismissal. If the snackbar is not shown yet, this returns at once.
        if (!snackbar.isShown) {
            break
        }
        textView.text = text
        // delay is cancellable, so cancelling the caller's coroutine also ends the loop.
        delay(300)
        textView.text = "$text."
        delay(300)
        textView.text = "$text.."
        delay(300)
        textView.text = "$text..."
        delay(300)
    }
}

@Composable
fun BgLessButton(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true,
    source: MutableInteractionSource = remember { MutableInteractionSource() }, elevation: ButtonElevation? = null,
    shape: Shape = MaterialTheme.shapes.small, stroke: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.textButtonColors(), values: PaddingValues = PaddingValues(
        0.dp
    ), content: @Composable (RowScope.() -> Unit)
) {
    // Arguments are positional, so they must stay in Button's parameter order.
    Button(onClick, modifier, enabled, source, elevation, shape, stroke, colors, values, content)
}
