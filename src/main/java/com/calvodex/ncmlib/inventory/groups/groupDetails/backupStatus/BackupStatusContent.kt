/*
 * Picks what to draw from one API result: a loading view while loading, an error view with retry
 * turned off on failure, and a full-size column holding a lazy list with a go-to-top button on
 * success. The success list always puts one TotalRecordsHeader item first, then one
 * BackupStatusItemsContent row for each element of the result. The caller supplies the
 * LazyListState, so the scroll position is kept outside this composable and is shared with the
 * caller.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.api.APIResultWrapper

internal class BackupStatusContent(
    private val listState: LazyListState,
    private val viewModel: BackupStatusViewModel,
    private val selectedItem: String?,
    private val navController: NavController
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        data: APIResultWrapper<List<BackupStatusItem>>
    ) {
        when (data) {
            is APIResultWrapper.Loading -> {
                LoadingView()
            }

            is APIResultWrapper.Error -> {
                ErrorView(
                    error = data, showRetry = false
                ) { }
            }

            is APIResultWrapper.Success -> {
                var filterBottomSheetState by remember { mutableStateOf("") }
                val list = data.data
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The list-building lambda is remembered with viewModel, selectedItem, list
                    // and navController as keys. It is rebuilt only when one of those changes, for
                    // example when a new Success arrives with a different list.
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        gotoTopClicked = {}, content = remember<LazyListScope.() -> Unit>(viewModel, selectedItem, list, navController) {
                            {
                                item { TotalRecordsHeader(viewModel, selectedItem)(this) }
                                // items(list.size) passes each row index from 0 to size-1, and
                                // BackupStatusItemsContent reads list[index] with it. For an empty
                                // list only the header is emitted.
                                items(list.size) { BackupStatusItemsContent(list, navController)(this, it) }
                            }
                        })
                }
            }

            else -> {}
        }
    }
}
