/*
 * Lays out alarm action buttons in one evenly spaced row when they all fit across the screen, and
 * otherwise in wrapped rows with a fixed column count. AlarmDetailsActionGrid chooses the layout
 * from the configuration's screen width. MultiRowGrid then recomputes the column count from its
 * own measured width, so the two counts can differ when the grid is narrower than the screen.
 * Every cell is drawn by GridCell, which passes the item's alarmAction to onItemClicked.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.mes_utils.common.components.ActionIconButton

@Composable
internal fun AlarmDetailsActionGrid(
    modifier: Modifier,
    items: List<AlarmDetailsActionGridItem>,
    minItemSize: Dp = 115.dp,
    horizontalSpacing: Dp = 8.dp,
    verticalSpacing: Dp = 8.dp,
    onItemClicked: (AlarmActions) -> Unit,
) {
    // screenWidthDp is a whole number of dp, and minItemSize.value is also in dp. For example, 400
    // / 115 = 3.47, and toInt gives 3 columns.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Number of cells that fit across the screen, at least one
    val maxColumns = (screenWidth / minItemSize.value).toInt().coerceAtLeast(1)
    // With 3 columns, up to 3 items share one row and a fourth switches to MultiRowGrid. An empty
    // list also takes this branch and yields an empty row.
    if (items.size <= maxColumns) {
        SingleRowGrid(
            modifier = modifier,
            items = items,
            minItemSize = minItemSize,
            padding = horizontalSpacing,
            onItemClicked = onItemClicked,
        )
    } else {
        MultiRowGrid(
            modifier = modifier,
            items = items,
            minItemSize = minItemSize,
            horizontalSpacing = horizontalSpacing,
            verticalSpacing = verticalSpacing,
            onItemClicked = onItemClicked,
        )
    }
}

@Composable
private fun SingleRowGrid(
    modifier: Modifier,
    items: List<AlarmDetailsActionGridItem>,
    minItemSize: Dp,
    padding: Dp,
    onItemClicked: (AlarmActions) -> Unit,
) {
    // Here horizontalSpacing pads the whole row rather than separating cells, and SpaceEvenly
    // spreads the leftover width around the cells.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(padding),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items.forEach { item ->
            GridCell(
                item = item,
                modifier = Modifier.defaultMinSize(minWidth = minItemSize),
                onItemClicked = onItemClicked,
            )
        }
    }
}

@Composable
private fun MultiRowGrid(
    modifier: Modifier,
    items: List<AlarmDetailsActionGridItem>,
    minItemSize: Dp,
    horizontalSpacing: Dp,
    verticalSpacing: Dp,
    onItemClicked: (AlarmActions) -> Unit,
) {
    val size = modifier.fillMaxWidth()
    BoxWithConstraints(size, contentAlignment = Alignment.Center) {
        // This uses the measured width instead of the screen width. For example, 360dp / 115dp
        // gives 3 columns.
        val maxColumns = (maxWidth.value / minItemSize.value).toInt().coerceAtLeast(1)
        // Width left for each cell once the gaps between cells are taken out
        val itemWidth = (maxWidth - (horizontalSpacing * (maxColumns - 1))) / maxColumns
        // chunked leaves the last row shorter. For example, 7 items in 3 columns give rows of 3, 3
        // and 1, and with spacedBy the short row starts at the leading edge. With the 360dp
        // example, itemWidth is (360 - 16) / 3 ≈ 114.7dp.
        val rows = items.chunked(maxColumns)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            rows.forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                    verticalAlignment = Alignment.Top,
                ) {
                    // defaultMinSize only sets a minimum width, so a button whose content is wider
                    // can push the row beyond maxWidth.
                    rowItems.forEach { item ->
                        GridCell(
                            item = item,
                            modifier = Modifier.defaultMinSize(minWidth = itemWidth),
                            onItemClicked = onItemClicked,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun GridCell(
    item: AlarmDetailsActionGridItem,
    modifier: Modifier = Modifier,
    onItemClicked: (AlarmActions) -> Unit,
) {
    // Keying on both the callback and the item keeps the same lambda across recompositions until
    // either one changes.
    val onClick = remember(onItemClicked, item) {
        { onItemClicked(item.alarmAction) }
    }
    // The first four arguments are positional, so they must stay in the order that
    // ActionIconButton declares its parameters.
    ActionIconButton(
        item.text,
        modifier,
        item.imageVector,
        item.painter,
        maxLines = 1,
        onClick = onClick
    )
}
