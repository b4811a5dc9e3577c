/*
 * Asks for the next page when the list scrolls near its end, and checks this on each
 * recomposition. A remembered item count lets onPaginate fire once per total count, and an effect
 * keyed on currentState resets that count when the state becomes Success.
 */
package com.calvodex.mes_utils.common.utils

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.calvodex.mes_utils.common.api.APIResultWrapper

@SuppressLint("ComposableNaming")
@Composable
fun LazyListState.Paginate(
    currentState: APIResultWrapper<*>,
    onPaginate: (APIResultWrapper<*>) -> Unit = {
        if (it is APIResultWrapper.Success) it.paginationRequest()
    }
) {
    val previousDataState = remember { mutableStateOf(currentState) }
    val lastTotalItemCountAtPagination = remember { mutableIntStateOf(layoutInfo.totalItemsCount) }
    val totalItemsCount = layoutInfo.totalItemsCount
    val lastVisibleItemIndex = remember {
        derivedStateOf {
            firstVisibleItemIndex + this.layoutInfo.visibleItemsInfo.size
        }
    }
    // Example: first visible index 3 plus 10 visible items gives 13; with 15 items, 13 > 10, so
    // the call fires and 15 is stored, which blocks repeats until the total changes.
    if (
        (lastVisibleItemIndex.value > (totalItemsCount - 5)) &&
        lastTotalItemCountAtPagination.intValue != totalItemsCount
    ) {
        lastTotalItemCountAtPagination.intValue = totalItemsCount
        onPaginate(currentState)
    }
    LaunchedEffect(currentState) {
        if (
            previousDataState.value !is APIResultWrapper.Success &&
            currentState is APIResultWrapper.Success
        ) {
            lastTotalItemCountAtPagination.intValue = totalItemsCount
        }
        previousDataState.value = currentState
    }
}
