/*
 * Watches the top list's first visible index and hands each new value to ScrollToolbarCollector,
 * which drives toolbar and go-to-top visibility.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

suspend fun collectScrollPosition(
    scrollStateTop: LazyListState,
    goToTopVisible: MutableState<Boolean>,
    viewModel: AllConfigViewModel,
    previousScrollPosition: MutableState<Int>

) {

    // snapshotFlow emits only when the index changes, and collect suspends until the calling
    // coroutine is cancelled.
    snapshotFlow { scrollStateTop.firstVisibleItemIndex }.collect(
        ScrollToolbarCollector(
            goToTopVisible,
            viewModel,
            previousScrollPosition
        )
    )

}
