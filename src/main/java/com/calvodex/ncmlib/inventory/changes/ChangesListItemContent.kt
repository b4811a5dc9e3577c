/*
 * Renders one row of the changes list as a composable lambda object that the lazy list calls for
 * each index. Each call reads that index's Change from the shared list state. Scrolling feeds back
 * to the view model through updateListPosition, which copies the first visible index of the
 * LazyListState held in the Ref. The authorize callback stores the row's change on the view model
 * before showing the sheet.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

// One row of the changes list followed by a divider; the authorize action opens the authorize bottom sheet.
internal class ChangesListItemContent(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val viewModel: ChangesViewModel,
    private val authorizeBottomSheetState: ModalBottomSheetState,
    private val changesListDelegate: State<APIResultWrapper<List<Change>>>,
    private val listState: Ref.ObjectRef<LazyListState>,
    private val snackbarHostState: SnackbarHostState
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Assumes the list is in the Success state whenever rows are drawn; any other state throws
        // ClassCastException, and index must lie within data.
        val listData =
            (changesListDelegate.value as APIResultWrapper.Success).data[index]
        // The authorize lambda is remembered with scope, viewModel, listData and the sheet state
        // as keys, so it is rebuilt only when one of them changes. Its Boolean argument is never
        // read.
        ChangesListItem(
            change = listData,
            navController = navController,
            updateListPosition = { updateCurrentListPosition(listState.element) },
            onAuthorizeAction = remember(
                scope,
                viewModel,
                listData,
                authorizeBottomSheetState
            ) {
                { bool: Boolean ->
                    scope.launch {
                        // This is set before show() so that the sheet can find the selected change
                        // when it opens.
                        viewModel.authorizeItem = listData
                        // Any snackbar that is currently showing is dismissed before the sheet
                        // opens.
                        snackbarHostState.currentSnackbarData?.dismiss()
                        setBottomSheetOpen(true)
                        // show() is a suspend call that runs until the sheet is shown, which is
                        // why these steps run inside scope.launch.
                        authorizeBottomSheetState.show()
                    }
                }
            }
        )
        Divider(
            color = colorResource(id = R.color.blue_divider_color),
            thickness = 2.dp
        )
    }

    /**
     * listState.element is read when the callback fires, not when this object is built, so it uses
     * whatever LazyListState the Ref holds at that moment.
     */
    private fun updateCurrentListPosition(state: LazyListState) {
        viewModel.currentListPosition = state.firstVisibleItemIndex
    }
}
