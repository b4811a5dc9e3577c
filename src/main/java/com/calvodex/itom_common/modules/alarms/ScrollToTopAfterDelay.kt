package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

private suspend fun scrollToTopAfterDelay(lazyListState: LazyListState) {
    // Waits briefly before scrolling back to the first item.
    delay(100)
    // Jumps with no animation, so the list lands on index 0 at once.
    lazyListState.scrollToItem(0)
}
