/*
 * Builds Compose filter controls: a horizontally scrolling row of filter chips and a pill-shaped
 * dropdown trigger, both styled from the MES theme colors and typography. CommonFilterGroup turns
 * each map entry into a MESCommonFilterItem chip and sends the chip's click back as that entry's
 * key, so callers work with keys while users see labels. MESCommonFilterDropDown draws an optional
 * leading icon, the label and a down arrow. It leaves any reaction to a tap to its onClickItem
 * callback. The preview composes one group and two dropdowns, one with a drawable resource icon
 * and one with a material vector icon.
 */
package com.calvodex.mes_utils.common.components.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.itom_common.R
import com.calvodex.ncmlib.Utils.HorizontalScrollWithArrows
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Renders one chip per entry in the map's own iteration order. With a mapOf argument that is
 * insertion order, as in the preview, where keys 1, 2 and 3 appear left to right. An empty map
 * gives an empty row.
 */
@Composable
fun <T> CommonFilterGroup(
    modifier: Modifier = Modifier,
    items: Map<T, String>,
    onClickItem: (T) -> Unit
) {
    // The same state goes to the arrow wrapper and to the Row's horizontalScroll, so both work
    // from one scroll position. Remembering it keeps that position across recompositions.
    val scrollState = rememberScrollState()
    HorizontalScrollWithArrows(modifier, scrollState, arrowBackgroundColor = MESColors.tintSurface, arrowTintColor = MESColors.textTertiary) {
        // The modifier comes from the wrapper's content lambda, not from the caller's modifier,
        // which the wrapper has already received.
        Row(
            modifier = it
                .horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Inside this lambda, it is the current map entry, so each chip's callback captures
            // its own key.
            items.forEach {
                MESCommonFilterItem(
                    value = it.value,
                    onClickItem = {
                        onClickItem(it.key)
                    }
                )
            }
        }
    }

}

/**
 * The close icon has no click handler of its own. A tap anywhere on the chip fires onClickItem, so
 * whether the filter is removed is up to the caller.
 */
@Composable
fun MESCommonFilterItem(
    value: String,
    onClickItem: () -> Unit
) {
    // Clipping before clickable keeps the press ripple inside the rounded shape. Padding comes
    // last, so the padded area is still part of the tap target and the background.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable { onClickItem() }
            .background(color = MESColors.themeButton3)
            .clip(RoundedCornerShape(16.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = value,
            color = MESColors.textSecondary,
            style = MESTypography.subtitleTextStyle
        )
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(18.dp),
            tint = MESColors.textTertiary
        )
    }
}

/**
 * icon takes Any? so callers can pass more than one kind of icon. When it is null, only the label
 * and the trailing arrow are drawn. The same iconTint colors both the leading and trailing icons.
 */
@Composable
fun MESCommonFilterDropDown(
    modifier: Modifier = Modifier,
    icon: Any? = null,
    value: String,
    backgroundColor: Color = MESColors.themeButton3,
    iconTint: Color = MESColors.textTertiary,
    textColor: Color = MESColors.textSecondary,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 1.dp,
    shape: Shape = CircleShape,
    onClickItem: () -> Unit
) {
    // Uses the same modifier order as the chip, with the border drawn over the background in the
    // caller's shape. With the default transparent borderColor, no outline shows.
    Row(
        modifier = modifier
            .clip(shape)
            .clickable { onClickItem() }
            .background(color = backgroundColor)
            .border(width = borderWidth, color = borderColor, shape = shape)
            .clip(shape)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            // The icon is either an ImageVector or an already built VectorPainter
            val painterIcon = if (icon is ImageVector) rememberVectorPainter(image = icon) else icon as VectorPainter

            // Both icon kinds reach this call as a painter, so one Icon overload serves them. For
            // an ImageVector, rememberVectorPainter keeps the painter across recompositions.
            Icon(
                painter = painterIcon,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(18.dp),
                tint = iconTint
            )
        }
        Text(
            text = value,
            color = textColor,
            style = MESTypography.subtitleTextStyle
        )
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(18.dp),
            tint = iconTint
        )
    }
}

@Preview(showBackground = true)
@Composable
fun CommonFilterComponentsPreview() {
    // Stacks the samples with 10 dp gaps, aligned to the start, so the group and both dropdown
    // variants can be compared in one preview.
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // FILTER GROUP PREVIEW
        CommonFilterGroup(
            items = mapOf(
                1 to "3 out of 100",
                2 to "Firewall Inbound Rules",
                3 to "Firewall Outbound Rules"
            ),
            onClickItem = {}
        )

        // FILTER DROPDOWN WITH DRAWABLE ICON PREVIEW
        MESCommonFilterDropDown(
            icon = painterResource(R.drawable.ic_clock),
            value = "Time",
            onClickItem = {}
        )

        // FILTER DROPDOWN WITH VECTOR ICON PREVIEW
        MESCommonFilterDropDown(
            icon = Icons.Default.Settings,
            value = "Settings",
            onClickItem = {}
        )
    }
}
