package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Null until the first layout, so the first call always scrolls.
     */
    private var selectedTab: Int? = null

    /**
     * Notify the scroll state and request a scroll to a given tab if
     * selectedTab has been changed.
     *
     * @param selectedTab the new selected tab.
     */
    fun onLaidOut(
        density: Density,
        edgeOffset: Int,
        tabPositions: List<TabPosition>,
        selectedTab: Int
    ) {
        // Animate only if the new tab is different from the old tab
        if (this.selectedTab != selectedTab) {
            this.selectedTab = selectedTab
            // An index past the list is still recorded as selected, but no scroll happens.
            tabPositions.getOrNull(selectedTab)?.let { tab ->
                // Scrolling to the center of the tab.
                val tabOffset = calculateTabOffset(tab, density, edgeOffset, tabPositions)
                // Skips starting an animation when the row is already at the target offset.
                if (scrollState.value != tabOffset) {
                    coroutineScope.launch {
                        scrollState.animateScrollTo(tabOffset, ScrollableTabRowScrollSpec)
                    }
                }
            }
        }
    }

    private fun calculateTabOffset(
        tab: TabPosition,
        density: Density,
        edgeOffset: Int,
        tabPositions: List<TabPosition>
    ): Int = with(density) {
        // tabPositions is non-empty here because tab came from it. Example: last right 500px,
        // edgeOffset 20, maxValue 200 gives window 320; tab left 300, width 100 gives 300 - (160 -
        // 50) = 190.
        val totalTabRowWidth = tabPositions.last().right.roundToPx() + edgeOffset
        val visibleWindow = totalTabRowWidth - scrollState.maxValue
        val tabOffset = tab.left.roundToPx()
        val scrollerCenter = visibleWindow / 2
        val tabWidth = tab.width.roundToPx()
        val centeredTabOffset = tabOffset - (scrollerCenter - tabWidth / 2)
        // How much space we have to scroll. If the visible
        // content is constrained by available space, then
        // consider the entire content width available.
        val availableSpace = (totalTabRowWidth - visibleWindow)
            .coerceAtLeast(0)

        // Clamped to 0..maxValue so a centred first or last tab cannot scroll past either end.
        centeredTabOffset.coerceIn(0, availableSpace)
    }
}
