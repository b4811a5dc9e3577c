package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

@Composable
fun CollapseOnScrollContainer(
    collapsibleItem: @Composable (Modifier) -> Unit,
    scrollableContent: @Composable (PaddingValues) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts at 75 dp and is replaced by the measured height once the item is placed.
    var toolbarHeightPx = with(LocalDensity.current) { 75.dp.roundToPx().toFloat() }
    val collapsibleItemOffset = remember { mutableStateOf(0f) }
    // Moves the collapsible item by the scroll delta, keeping it between fully hidden and fully shown
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val delta = available.y
                val newOffset = collapsibleItemOffset.value + delta
                // Negative deltas hide the item. For example, with a 200 px item at -150, a delta
                // of -80 gives -230, which is clamped to -200 (fully hidden).
                collapsibleItemOffset.value = newOffset.coerceIn(-toolbarHeightPx, 0f)
                // Returns zero so no scroll is consumed; the content still scrolls by the full
                // delta while the item moves alongside it.
                return Offset.Zero
            }
        }
    }
    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        collapsibleItem(
            Modifier.onGloballyPositioned {
                toolbarHeightPx = it.size.height.toFloat()
            }.offset {
                // Clamped again because the measured height can be smaller than the range the
                // stored offset was clamped to.
                IntOffset(x = 0, y = collapsibleItemOffset.value.coerceIn(-toolbarHeightPx,0f).roundToInt())
            }.zIndex(1f)
        )
        // Top padding equals the item height so the content starts below it.
        scrollableContent(PaddingValues(top = with(LocalDensity.current) { toolbarHeightPx.toDp() }))
    }
}
