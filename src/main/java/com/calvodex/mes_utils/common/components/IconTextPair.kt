/*
 * Lays out an optional drawable and a text side by side in one Row, whose modifier and vertical
 * alignment come from the caller. When an icon is given, it is drawn at iconSize and followed by a
 * spacer of the given width; without an icon only the text is shown. A click handler is attached
 * to the text alone, and only when onClick is non-null, so the icon and spacer never react to
 * taps.
 */
package com.calvodex.mes_utils.common.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun IconTextPair(
    text: String,
    modifier : Modifier = Modifier,
    @DrawableRes icon : Int? = null,
    iconTint : Color? = null,
    textColor : Color = MESColors.textPrimary,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    textStyle: TextStyle = MESTypography.subtitleTextStyle,
    iconSize : Dp = 18.dp,
    spacing : Dp = 6.dp,
    onClick : (()->Unit)? = null
) {
    Row(
        modifier = modifier,
        verticalAlignment = verticalAlignment
    ) {
        // A null icon emits neither the image nor the spacer, so the text starts at the row's
        // leading edge.
        icon?.let {
            // Without a tint the drawable keeps its own colors; otherwise it is drawn as an Icon
            if (iconTint == null)
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize)
                )
            else
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = iconTint
                )
            Spacer(modifier = Modifier.width(spacing))
        }
        // Text prefers its color argument over the style's color unless that argument is
        // unspecified, so textColor normally decides the colour shown.
        Text(
            text = text,
            modifier = onClick?.let {
                // A null indication gives no ripple or press highlight, and the remembered
                // interaction source keeps the same instance across recompositions.
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = it
                )
            } ?: Modifier,
            color = textColor,
            style = textStyle
        )
    }
}

/**
 * Shows five stacked variants in the preview pane: plain text, text with icon, clickable text with
 * icon, and title style without and with an icon.
 */
@Composable
@Preview
private fun IconTextPairPreview() {
    Column {
        IconTextPair(
            text = "Just Text"
        )
        IconTextPair(
            text = "Text With Icon",
            icon = R.drawable.ic_clock
        )
        IconTextPair(
            text = "Clickable Text With Icon",
            icon = R.drawable.ic_clock,
            textStyle = MESTypography.contentTextStyle.copy(
                color = MESColors.themeButton1
            ),
            onClick = {}
        )
        IconTextPair(
            text = "Title",
            textStyle = MESTypography.titleTextStyle
        )
        IconTextPair(
            text = "Title With Icon",
            icon = R.drawable.ic_clock,
            textStyle = MESTypography.titleTextStyle
        )
    }
}
