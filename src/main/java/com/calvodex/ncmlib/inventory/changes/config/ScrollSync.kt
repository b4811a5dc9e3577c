/*
 * Mirrors the scroll position between two lazy lists and updates the go-to-top flag from the top
 * list's position.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

// Keeps both lists at the same position, following whichever one is being scrolled.
suspend fun syncScrollPositions(
    goToTopVisible: MutableState<Boolean>,
    scrollStateTop: LazyListState,
    scrollStateBottom: LazyListState
) {
    // The go-to-top button shows whenever the top list has moved past its first item.
    goToTopVisible.value = scrollStateTop.firstVisibleItemIndex != 0
    // If the bottom list is idle it takes the top's index and pixel offset; if only the top is
    // idle, the copy runs the other way; if both are scrolling, neither moves.
    if (!scrollStateBottom.isScrollInProgress) {
        scrollStateBottom.scrollToItem(
            scrollStateTop.firstVisibleItemIndex,
            scrollStateTop.firstVisibleItemScrollOffset
        )
    } else if (!scrollStateTop.isScrollInProgress) {
        scrollStateTop.scrollToItem(
            scrollStateBottom.firstVisibleItemIndex,
            scrollStateBottom.firstVisibleItemScrollOffset
        )
    }
}
