package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.api.APIResultWrapper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen's shared state so the list can be drawn by calling the instance like a
 * composable.
 */
class ScheduleListContent(
    private val allScheduleListState: LazyListState,
    private val viewModel: SchedulesViewmodel,
    private val schedulesList: State<APIResultWrapper<List<Schedule>>>,
    private val searchString: MutableState<String>,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val snackbarVisibilityState: MutableState<Boolean>,
    private val snackbarTextState: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val selectedSchedule: MutableState<Schedule?>
) {

    @Composable
    operator fun invoke(
        modifier: Modifier
    ) {

        // Read once per composition so Paginate and the branch below act on the same result.
        val schedulesResultWrapper = schedulesList.value
        // Fixed page size checked in onEnd: with totalRecords "250", 100 < 250 and paging runs;
        // with "80" it never does.
        val maxItemsPerPage = 100

        // Paginate and the column share this box, with content aligned bottom-centre.
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {

            allScheduleListState.Paginate(
                schedulesResultWrapper,
                callback = {

                    // Load the next page only on servers that support paging and when more records exist
                    if (NCMUtil.buildNoStr.toInt() >= 127132 && maxItemsPerPage < viewModel.totalRecords.toInt()) {

                        // Stores the first visible index before the fetch starts, so the value
                        // reflects the list before more rows arrive.
                        viewModel.currentListPosition = allScheduleListState.firstVisibleItemIndex
                        viewModel.fetchScheduleList(false, paginate = true)

                    }

                }

            )


            Column(
                Modifier.fillMaxSize(),
                Arrangement.Top,
                Alignment.Start
            ) {

                // Any other result state draws nothing in the column.
                when (schedulesResultWrapper) {

                    is APIResultWrapper.Loading -> LoadingView()

                    is APIResultWrapper.Error -> {

                        ErrorView(
                            error = schedulesResultWrapper,
                            showRetry = true
                        ) {

                            // Retry asks for a fresh list (first argument true) and keeps the
                            // current search text.
                            viewModel.fetchScheduleList(true, searchQuery = searchString.value)

                        }
                    }

                    is APIResultWrapper.Success -> {

                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            Modifier
                                .fillMaxSize(),
                            state = allScheduleListState,
                            gotoTopClicked = {

                            }
                        ) {


                            // When totalRecords is "-1" a Success result draws no header, rows,
                            // footer or load-more item.
                            if (viewModel.totalRecords != "-1") {


                                item {

                                    ScheduleListHeader(viewModel, searchString)

                                }


                                // Each row gets its index plus the whole result rather than a
                                // single schedule.
                                items(schedulesResultWrapper.data.size) { index ->
                                    ScheduleRow(
                                        index,
                                        schedulesResultWrapper,
                                        scope,
                                        bottomSheetState,
                                        snackbarVisibilityState,
                                        snackbarTextState,
                                        snackbarHostState,
                                        viewModel,
                                        selectedSchedule
                                    )
                                }

                                item {

                                    ScheduleListFooter(schedulesResultWrapper)
                                }

                                // Placed last so the load-more item always follows the footer.
                                item {

                                    ScheduleListLoadMore(
                                        schedulesResultWrapper,
                                        viewModel,
                                        allScheduleListState
                                    )

                                }


                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
