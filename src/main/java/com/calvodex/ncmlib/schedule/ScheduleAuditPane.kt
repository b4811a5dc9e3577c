/*
 * Builds the schedule audit pane as a composable lambda that shows the current audit result as a
 * loading view, a full error view, or a scrolling list. Reaching the end of the list runs
 * Paginate, which asks the view model for the next page only when the build and record-count
 * checks pass. Before each paginated fetch, the first visible item index is saved in the view
 * model's auditListPosition. A pagination failure keeps the rows already loaded and adds an inline
 * error whose retry repeats the same paginated fetch.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.api.APIResultWrapper

import kotlinx.coroutines.CoroutineScope

/**
 * Returns a lambda rather than being composable itself, so the caller runs it with a Modifier. The
 * list state, search text, bottom sheet state and selected audit all belong to the caller and are
 * shared with the view model and the rows.
 */
internal fun auditPane(
    auditListState: LazyListState,
    viewModel: SchedulesViewmodel,
    auditListData: State<APIResultWrapper<List<ScheduleAudit>>>,
    searchString: MutableState<String>,
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    selectedAudit: MutableState<ScheduleAudit?>
): @Composable (Modifier) -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Reading .value during composition subscribes the pane to auditListData, so each new
        // result recomposes it and Paginate sees the latest list.
        val auditList = auditListData.value
        // Auto load more items when scroll reaches end
        auditListState.Paginate(auditList) {
            // Load the next page only on supported builds with more than 100 records
            if (NCMUtil.buildNoStr.toInt() >= 127132
                && Constants.paginationPerRequestCount < viewModel.auditTotalRecords.toInt()
            ) {
                viewModel.apply {
                    // Saves the list's position at the moment the next page is requested.
                    auditListPosition = auditListState.firstVisibleItemIndex
                    // Passes false and paginate = true, unlike the full-error retry below, which
                    // passes true with no paginate flag; both send the current search text.
                    fetchScheduleAudit(false, searchString.value, paginate = true)
                }
            }
        }
        // Any APIResultWrapper subtype other than the three handled below falls to the else branch
        // and draws nothing.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // List States
            when (auditList) {
                is APIResultWrapper.Loading ->
                    LoadingView()
                is APIResultWrapper.Error ->
                    ErrorView(auditList,true, onRetry = {
                        viewModel.fetchScheduleAudit(true, searchString.value)
                    })
                is APIResultWrapper.Success ->
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        modifier = Modifier.fillMaxSize(),
                        state = auditListState,
                        gotoTopClicked = {},
                        content = {
                            if (viewModel.auditTotalRecords != "-1") {
                                // The header is lazy item 0, so audit row idx is item idx + 1; for
                                // example, idx 2 is item 3. A saved firstVisibleItemIndex
                                // therefore counts the header. When auditTotalRecords is "-1", no
                                // items are added at all.
                                item {
                                    AuditListHeader(
                                        viewModel = viewModel,
                                        searchString = searchString
                                    )
                                }

                                // One row per element of data. Empty data still shows the header,
                                // the footer and the trailing item.
                                items(
                                    count = (auditList as APIResultWrapper.Success<List<ScheduleAudit>>).data.size
                                ) { idx ->
                                    AuditListItem(
                                        auditList = auditList,
                                        scope = scope,
                                        bottomSheetState = bottomSheetState,
                                        selectedAudit = selectedAudit,
                                        idx = idx
                                    )
                                }
                                // Comes after every row, so the lazy list always holds the row
                                // count plus three items.
                                item { AuditListFooter(auditList = auditList) }
                                item {
                                    // This item is always present but empty unless successType is
                                    // PAGINATION_FAILURE. In that case the rows stay on screen and
                                    // the paginationError is shown beneath them.
                                    if ((auditList as APIResultWrapper.Success<List<ScheduleAudit>>).successType
                                        == APIResultWrapper.SuccessType.PAGINATION_FAILURE)
                                    {
                                        // Pagination fetch fails
                                        ErrorView(
                                            error = auditList.paginationError,
                                            showRetry = true,
                                            modifier = Modifier.padding(
                                                horizontal = 15.dp,
                                                vertical = 20.dp
                                            ),
                                            onRetry = {
                                                viewModel.apply {
                                                    // Same steps as the scroll-triggered load, so a
                                                    // retry records the current position before fetching
                                                    // the page again.
                                                    auditListPosition = auditListState.firstVisibleItemIndex
                                                    fetchScheduleAudit(
                                                        false,
                                                        searchString.value, paginate = true
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    )
                else -> {}
            }
        }
    }
}
