/*
 * Suspends while it scrolls the lazy list, with animation, to targetIndex.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.lazy.LazyListState

private suspend fun animateToIndex(lazyListState: LazyListState, targetIndex: Int) {
    lazyListState.animateScrollToItem(targetIndex)
}
