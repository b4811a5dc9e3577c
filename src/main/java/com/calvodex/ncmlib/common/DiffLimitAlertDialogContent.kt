/*
 * Renders the body of a diff-limit alert as a Compose column: a title row with a close icon, the
 * message text, and a right-aligned OKAY label. The close icon and OKAY both call the same
 * onDismiss and share the caller's interactionSource, so a press on either is reported to that one
 * source. Neither shows a ripple, because indication is null.
 */
package com.calvodex.ncmlib.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.NCMTypography

/**
 * Draws content only and holds no state; the caller decides whether the dialog is shown and must
 * hide it in onDismiss, since tapping here changes nothing by itself.
 */
@Composable
fun DiffLimitAlertDialogContent(
    diffMessage: String,
    diffTitle: String,
    interactionSource: MutableInteractionSource,
    onDismiss: () -> Unit,
) {

    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // SpaceBetween pushes the icon to the far end of the full-width row, so a long title
        // shares the remaining width with it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = diffTitle,
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp,
                fontFamily = NCMTypography.fontFamilyRobotoMedium,
                letterSpacing = 0.14.sp
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_close_white_24dp),
                contentDescription = "Close",
                modifier = Modifier
                    .padding(end = 15.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onDismiss
                    ),
                tint = colorResource(id = R.color.closeIconBottomSheet)
            )
        }

        Text(
            text = diffMessage,
            modifier = Modifier.padding(start = 24.dp, top = 16.dp),
            color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 14.sp,
            fontFamily = NCMTypography.fontFamilyRobotoRegular,
            letterSpacing = 0.25.sp
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 42.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Here too padding precedes clickable, so only the text itself responds to taps, not
            // its end or bottom margin.
            Text(
                text = "OKAY",
                modifier = Modifier
                    .padding(end = 26.dp, bottom = 11.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onDismiss
                    ),
                color = colorResource(id = R.color.selected_text_color),
                fontSize = 14.sp,
                fontFamily = NCMTypography.fontFamilyRobotoMedium,
                letterSpacing = 1.25.sp
            )
        }
    }
}
