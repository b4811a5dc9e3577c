/*
 * Provides two clickable icon composables and a preview of the first. ActionIconButton stacks an
 * icon over a centered label, and the whole icon-and-label column is the tap target, with an
 * optional unbounded ripple. DialogCloseIcon draws a close drawable that is itself the tap target,
 * and its click and ripple area includes its padding. Both tint their icons from the shared MES
 * palette and remember their interaction source across recompositions.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * When vector is given it is shown and painter is ignored; otherwise painter must be non-null,
 * since the !! below throws a NullPointerException when both are null. maxLines defaults to no
 * limit, so the label wraps fully unless a smaller value is passed.
 */
@Composable
fun ActionIconButton(
    text: String,
    modifier: Modifier = Modifier,
    vector: ImageVector? = null,
    painter: Painter? = null,
    iconSize: Dp = 22.dp,
    maxLines: Int = Int.MAX_VALUE,
    showRipple: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The 5 dp padding lies outside the clickable column, so it adds spacing around the button
    // without enlarging the tap area.
    Box(
        modifier = modifier.padding(5.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.clickable(
                indication = if (showRipple) {
                    // With showRipple false, clicks still reach onClick but show no visual
                    // feedback.
                    ripple(bounded = false)
                } else null,
                onClick = onClick,
                interactionSource = remember { MutableInteractionSource() }
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (vector != null) {
                Icon(
                    imageVector = vector,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = MESColors.textTertiary
                )
            } else
                Icon(
                    painter = painter!!,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = MESColors.textTertiary
                )
            // The label is tinted textSecondary while the icon above uses textTertiary.
            Text(
                text = text,
                modifier = Modifier.padding(top = 5.dp),
                color = MESColors.textSecondary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = MESTypography.subtitleTextStyle
            )
        }
    }
}

@Composable
fun DialogCloseIcon(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    tint: Color = MESColors.textTertiary,
    padding: Dp = 2.dp,
    onClick: () -> Unit,
) {
    val painter = painterResource(R.drawable.ic_close)

    Icon(
        painter = painter,
        contentDescription = "Close",
        modifier = modifier
            .clickable(
                onClick = onClick,
                indication = ripple(bounded = false),
                interactionSource = remember { MutableInteractionSource() }
            )
            .padding(padding)
            .size(size),
        tint = tint
    )
}

@Preview
@Composable
fun IconButtonPreview() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Only a vector is passed, so the painter branch is not previewed.
        ActionIconButton(
            text = "Add Note",
            vector = Icons.Rounded.AddCircle,
        )
    }
}
