/*
 * Wires the authorize bottom sheet of the changes list to analytics events and to a list reload.
 * The caller passes in its state through Ref holders and MutableState. The sheet receives the
 * snackbar states unwrapped from their refs. On success, the current scroll position is saved into
 * the view model, and the list is refetched with the current search text. When the fetch calls
 * back, shouldScrollState is raised.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.calvodex.ncmlib.Utils.NCMUtil
import com.zoho.apptics.ncm.ZAEvents

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AuthorizeSheetContent(
    val viewModel: ChangesViewModel,
    val snackbarTextState: Ref.ObjectRef<MutableState<String?>>,
    val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    val authorizeBottomSheetState: ModalBottomSheetState,
    val snackbarHostState: SnackbarHostState,
    val scope: CoroutineScope,
    val listState: Ref.ObjectRef<LazyListState>,
    val searchStringState: MutableState<String>,
    val shouldScrollState: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val authorizeItem = viewModel.authorizeItem
        // remember with no keys keeps one lambda across recompositions. A true flag logs the
        // unauthorize event, and false logs the authorize event.
        val onAuthorizeClicked = remember {
            { boolean: Boolean ->
                NCMUtil.callbacks.addEvent(if (boolean == true) ZAEvents.Changes.ZA_UNAUTHORIZE_CLICKED else ZAEvents.Changes.ZA_AUTHORIZE_CLICKED)
            }
        }
        val onAuthorizeFailed = remember {
            { boolean: Boolean ->
                NCMUtil.callbacks.addEvent(if (boolean == true) ZAEvents.Changes.ZA_UNAUTHORIZE_FAILURE else ZAEvents.Changes.ZA_AUTHORIZE_FAILED)
            }
        }
        AuthorizeBottomSheet(
            authorizeBottomSheetState,
            authorizeItem,
            snackbarHostState,
            snackbarTextState.element,
            snackbarVisibilityState.element,
            onAuthorizeClicked = onAuthorizeClicked,
            onAuthorizeFailed = onAuthorizeFailed
        ) {
            // The trailing lambda is the success callback. It uses the same flag mapping: true
            // logs unauthorize success.
            NCMUtil.callbacks.addEvent(
                if (it == true) ZAEvents.Changes.ZA_UNAUTHORIZE_SUCCESS else ZAEvents.Changes.ZA_AUTHORIZE_SUCCESS
            )

            // The save and reload run in the caller's coroutine scope instead of directly inside
            // the sheet's callback.
            scope.launch {
                // Remember the scroll position so it can be restored once the list is reloaded
                viewModel.currentListPosition = listState.element.firstVisibleItemIndex
                viewModel.currentListOffset = listState.element.firstVisibleItemScrollOffset

                // clearPrevious = true drops the loaded items. Passing the search text keeps the
                // reloaded list filtered the same way.
                viewModel.fetchChangesList(
                    clearPrevious = true,
                    text = searchStringState.value
                ) {
                    // The flag is raised only when fetchChangesList invokes this callback, not
                    // when the reload starts.
                    shouldScrollState.value = true
                }
            }
        }
    }
}
