/*
 * Animates the pager to the first page, then syncs the shared search query with the current text.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.showSearchField

internal suspend inline fun PagerState.scrollToFirstPageAndSyncSearch(
    searchedOnAnotherPage: MutableState<Boolean>,
    temp: String
) {
    this.animateScrollToPage(0)
    // An empty query is sent as "clear_search" so the search gets reset
    if (showSearchField) {
        // Records that this page switch sent a search, so a later switch with the field hidden
        // knows it must reset it.
        searchedOnAnotherPage.value = true
        onSearch = temp.ifEmpty { "clear_search" }
    } else if (searchedOnAnotherPage.value) {
        onSearch = "clear_search"
        searchedOnAnotherPage.value = false
    }
}
