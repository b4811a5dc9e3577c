/*
 * Wraps page content in a Box that can handle a pull-down gesture and calls onRefresh when the
 * user releases past the threshold. When showIndicator is false, the gesture modifier and the
 * indicator are both left out, so the content is only laid out.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import com.calvodex.mes_utils.common.utils.thenIf

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeDown2Refresh(
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    showIndicator: Boolean = true,
    content: @Composable (Modifier) -> Unit
) {
    // Refreshing is always false, so the indicator retracts as soon as the gesture ends.
    val refreshing = false
    val state = rememberPullRefreshState(refreshing = refreshing, onRefresh = onRefresh)

    // The pullRefresh modifier is passed to thenIf together with showIndicator, and zIndex(-1f)
    // draws this box beneath its siblings.
    Box(modifier = modifier.thenIf(showIndicator, Modifier.pullRefresh(state)).zIndex(-1f)) {

        content(Modifier.fillMaxSize())

        if (showIndicator) {
            // The indicator is placed after the content, so it draws over the content at the top
            // center.
            PullRefreshIndicator(
                refreshing, state, Modifier.align(Alignment.TopCenter)
            )
        }
    }

}
