/*
 * Suspends until the pager finishes animating its scroll to the given page index.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerState

suspend fun AlarmsScreenAnimateToPage(
    pagerState: PagerState,
    page: Int
) {
    pagerState.animateScrollToPage(page)
}
