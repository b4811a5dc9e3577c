/*
 * Draws a loading message inside an overlay dialog: a rounded, surface-colored card with a
 * progress spinner beside the given text. When an onCancel callback is supplied, the card also
 * holds a right-aligned text button that invokes it. The back-press flag is passed straight
 * through to OverlayDialog.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun OverlayInfiniteCircularLoader(
    loadingText: String,
    dismissOnBackPress: Boolean = true,
    onCancel: (() -> Unit)? = null
) {
    OverlayDialog(dismissOnBackPress, false) {
        // Modifier order matters here. The outer horizontal padding comes before the background,
        // so the card is inset from the dialog edges. The last padding sits inside the rounded
        // background and spaces the content from its border.
        Column(
            modifier = Modifier
                .padding(horizontal = MESDimen.dialogPadding)
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(4.dp)
                )
                .padding(start = 16.dp, top = 18.dp, end = 8.dp, bottom = 2.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MESProgressIndicator(size = 42.dp, strokeWidth = 4.dp)
                Text(
                    text = loadingText,
                    modifier = Modifier.padding(start = 10.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MESTypography.subtitleTextStyle,
                    lineHeight = 22.sp
                )
            }
            // The card's bottom padding is only 2.dp, so the spacer supplies the gap below the
            // text: 24.dp before the cancel button when onCancel is set, otherwise 16.dp to close
            // the card.
            if (onCancel != null) {
                Spacer(modifier = Modifier.height(24.dp))
                // Modifier.align(Alignment.End) overrides the column's start alignment so the
                // button sits at the card's right edge.
                TextButton(onClick = onCancel, modifier = Modifier.align(Alignment.End)) {
                }
            } else {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

@Preview
@Composable
private fun PreviewOverlayInfiniteCircularLoader() {
    Surface(color = MaterialTheme.colorScheme.surface) {
    }
}
