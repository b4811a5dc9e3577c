/*
 * Requests the next page when a lazy list scrolls near its end, calling callback at most once for
 * each total item count. A LaunchedEffect also records the current count when currentState changes
 * into Success.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.calvodex.ncmlib.api.APIResultWrapper

@Composable
fun LazyListState.Paginate(
    currentState: APIResultWrapper<Any>,
    callback: () -> Unit
) {
    val previousState = remember { mutableStateOf(currentState) }
    val lastPaginatedTotalCount = remember { mutableStateOf(0) }

    val totalItemsCount = layoutInfo.totalItemsCount

    val lastVisibleItemIndex = remember {
        derivedStateOf { firstVisibleItemIndex + layoutInfo.visibleItemsInfo.size }
    }

    // Request the next page once the user scrolls close to the end, at most once per total count
    if (lastVisibleItemIndex.value > (totalItemsCount - 5) && lastPaginatedTotalCount.value != totalItemsCount) {
        lastPaginatedTotalCount.value = totalItemsCount
        callback()
    }

    LaunchedEffect(currentState) {
        if (previousState.value !is APIResultWrapper.Success && currentState is APIResultWrapper.Success) {
            lastPaginatedTotalCount.value = totalItemsCount
        }
        previousState.value = currentState
    }
}
