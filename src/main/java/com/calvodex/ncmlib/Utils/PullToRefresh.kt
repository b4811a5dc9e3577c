/*
 * Wraps content in a Material pull-to-refresh container, where dragging down and releasing past
 * the threshold calls onRefresh, with an indicator at the top center.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeDown2Refresh(onRefresh: () -> Unit, content: @Composable (Modifier) -> Unit) {
    // Refreshing stays false, so the indicator only follows the drag and never holds a loading
    // state.
    val state = rememberPullRefreshState(
        refreshing = false, onRefresh = onRefresh,

        )

    // zIndex(-1f) draws this box beneath its siblings in the same parent.
    Box(
        modifier = Modifier
            .pullRefresh(state)
            .zIndex(-1f)
    ) {

        // Content is drawn first, so the indicator drawn after it sits on top.
        content.invoke(Modifier.fillMaxSize())

        PullRefreshIndicator(
            refreshing = false,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter)
        )


    }

}
