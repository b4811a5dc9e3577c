/*
 * Wraps the changes list body in swipe-down-to-refresh. Every constructor value is handed
 * unchanged to ChangesRefreshBody. The only logic here is the reload callback, which refetches
 * from scratch using the current search text.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

class ChangesRefreshContent(
    val viewModel: ChangesViewModel,
    val searchStringState: MutableState<String>,
    val refreshingState: Ref.BooleanRef,
    val scrollState: ScrollState,
    val listState: Ref.ObjectRef<LazyListState>,
    val snackbarHostState: SnackbarHostState,
    val snackbarTextState: Ref.ObjectRef<MutableState<String?>>,
    val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    val changesListState: State<APIResultWrapper<List<Change>?>>,
    val selectedFiltersState: MutableState<List<Pair<String, Pair<String, String>>>>,
    val navController: NavHostController,
    val scope: CoroutineScope,
    val authorizeBottomSheetState: ModalBottomSheetState,

    ) {
    @Composable
    operator fun invoke() {
        // Pull-to-refresh reloads the list from scratch with the current search text
        val swipeReloadFunction = remember(viewModel) {
            {
                // searchStringState.value is read when the swipe fires, not when the lambda is
                // created. So a search edited after the last recomposition is still used, even
                // though remember is keyed only on viewModel.
                viewModel.fetchChangesList(true, searchStringState.value)
            }
        }

        SwipeDown2Refresh(swipeReloadFunction = swipeReloadFunction) {
            // refreshingState is a plain Ref.BooleanRef rather than Compose state, so writing to
            // it does not on its own trigger recomposition.
            ChangesRefreshBody(
                refreshingState,
                scrollState,
                listState,
                viewModel,
                snackbarHostState,
                snackbarTextState,
                snackbarVisibilityState,
                changesListState,
                searchStringState,
                selectedFiltersState,
                navController,
                scope,
                authorizeBottomSheetState
            )
        }
    }
}
