/*
 * Jumps both lazy lists to their first item, top list first, without animation.
 */
package com.calvodex.ncmlib.common

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollListsToTop(scrollStateTop: LazyListState, scrollStateBottom: LazyListState) {
    scrollStateTop.apply {
        scrollToItem(0)
    }

    scrollStateBottom.apply {
        scrollToItem(0)
    }
}
