/*
 * Draws a screen according to the state of an APIResultWrapper: a centered spinner while loading,
 * an error section on failure, and the caller's content inside swipe-to-refresh on success. Both
 * MESPage overloads hand off to MESPageDefaultRenderer, and the toolbar overload stacks the
 * toolbar above it in a Column. The onRefresh callback gets true when a user swipes loaded content
 * and false when a retry comes from the error section. Standalone spinners for a full area and for
 * an inline row are also provided.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.mes_utils.ui.theme.MESColors

@Composable
fun MESPageDefaultRenderer(
    apiResult: APIResultWrapper<*>,
    modifier: Modifier = Modifier,
    onRefresh: (isManualRefresh: Boolean) -> Unit,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    isRefreshing: Boolean = true,
    apiExpiredCallback: () -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    // Any APIResultWrapper subtype other than Loading, Error and Success reaches the empty else
    // branch and draws nothing.
    when (apiResult) {
        is APIResultWrapper.Loading -> {
            MESProgressIndicator(modifier = modifier.fillMaxSize(), backgroundColor = backgroundColor)
        }

        is APIResultWrapper.Error -> {
            // A retry from the error section is reported with isManualRefresh = false, which tells
            // it apart from a swipe on loaded content.
            MESErrorSection(
                apiResult = apiResult,
                modifier = modifier
                    .fillMaxSize()
                    .padding(25.dp),
                apiExpiredCallback = apiExpiredCallback,
                onRefresh = { onRefresh(false) }
            )
        }

        is APIResultWrapper.Success -> {
            Box(modifier = modifier.fillMaxSize()) {
                // A swipe is reported with isManualRefresh = true. The content receives the
                // modifier that SwipeDown2Refresh supplies, while the caller's modifier stays on
                // the enclosing Box.
                SwipeDown2Refresh(onRefresh = { onRefresh(true) }) { contentModifier ->
                    content(contentModifier)
                }
            }
        }

        else -> {}
    }
}

@Composable
fun MESPage(
    apiResult: APIResultWrapper<*>,
    onRefresh: (isManualRefresh: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    isRefreshing: Boolean = true,
    apiExpiredCallback: () -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    // The arguments are positional in the renderer's parameter order, where modifier comes second,
    // unlike this overload, where onRefresh comes before modifier.
    MESPageDefaultRenderer(apiResult, modifier, onRefresh, backgroundColor, isRefreshing, apiExpiredCallback, content)
}

@Composable
fun MESPage(
    apiResult: APIResultWrapper<*>,
    onRefresh: (isManualRefresh: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = true,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    apiExpiredCallback: () -> Unit,
    toolbar: @Composable (modifier: Modifier) -> Unit,
    content: @Composable (modifier: Modifier) -> Unit
) {
    Column(
        modifier = modifier,
    ) {
        toolbar(Modifier.fillMaxWidth())
        // weight(1f) gives the renderer all the height left below the toolbar, so the spinner or
        // error section fills only that remainder and not the whole Column.
        MESPageDefaultRenderer(
            apiResult = apiResult,
            modifier = Modifier.weight(1f),
            onRefresh = onRefresh,
            backgroundColor = backgroundColor,
            isRefreshing = isRefreshing,
            apiExpiredCallback = apiExpiredCallback,
            content = content
        )
    }
}

@Composable
fun MESProgressIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 45.dp,
    strokeWidth: Dp = 3.5.dp,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
) {
    // defaultMinSize keeps the box at least as wide as the spinner when the caller's modifier sets
    // no width. The background paints the whole box, not just the spinner.
    Box(modifier = modifier
        .defaultMinSize(minWidth = size)
        .background(backgroundColor)
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(size),
            color = MESColors.themeButton1,
            strokeWidth = strokeWidth
        )
    }
}

@Composable
fun MESPaginationIndicator(modifier: Modifier) {
    // This is a smaller, 24 dp spinner with a thinner stroke, centered horizontally within
    // whatever width the caller's modifier gives the row.
    Row(
        modifier = modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = MESColors.themeButton1,
            strokeWidth = 2.5.dp
        )
    }
}

@Preview
@Composable
private fun ProgressIndicatorPreview() {
    // The Surface supplies the theme's surface color behind the indicator, so the preview shows it
    // against the same background that its default uses.
    Surface(color = MaterialTheme.colorScheme.surface) {
        MESProgressIndicator()
    }
}
