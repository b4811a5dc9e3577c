/*
 * Builds the schedules screen as a toolbar over a tab row and a horizontal pager, where page 0
 * shows the schedule list and every other page shows the audit pane. ScheduleScreenContent owns
 * the layout and builds a ScheduleListContent for the schedule page, then calls it with the
 * modifier that SwipeDown2Refresh hands in. The list draws one of three views depending on whether
 * the current APIResultWrapper is Loading, Error or Success, and asks the view model for more
 * pages as the user scrolls. The search text, bottom sheet, snackbar and selection holders come
 * from the caller and are passed through unchanged, so every pane reads and writes the same state.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar

import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * Keeps no state of its own, only references to holders owned elsewhere. A new instance is built
 * each time the pager's page lambda runs, which is safe because everything it reads lives in those
 * holders or in the view model.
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

    /**
     * Being an operator invoke, the composable can be called on an instance like a function, as in
     * ScheduleListContent(...)(modifier).
     */
    @Composable
    operator fun invoke(
        modifier: Modifier
    ) {

        // Copying the state into a local val lets the when below smart-cast it to Success and read
        // data, which the State property itself would not allow. Reading it here also makes this
        // composable recompose whenever the list state changes.
        val schedulesResultWrapper = schedulesList.value
        // This value is compared to totalRecords after toInt, so both it and buildNoStr must hold
        // plain decimal integer text. Otherwise toInt throws NumberFormatException inside the
        // callback.
        val maxItemsPerPage = Constants.paginationPerRequestCount

        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {

            // Paginate gets the current wrapper and a callback, and decides for itself when to run
            // the callback. For example, with a page size of 20 and totalRecords "45", the check
            // passes because 20 < 45. With "20" or less, nothing is fetched.
            allScheduleListState.Paginate(
                schedulesResultWrapper,
                callback = {

                    // Load the next page only on servers that support paging and when more records exist
                    if (NCMUtil.buildNoStr.toInt() >= 127132 && maxItemsPerPage < viewModel.totalRecords.toInt()) {

                        // The first visible index is written to the view model before the fetch
                        // starts. The position is therefore recorded at the moment the next page
                        // is requested.
                        viewModel.currentListPosition = allScheduleListState.firstVisibleItemIndex
                        viewModel.fetchScheduleList(false, paginate = true)

                    }

                }

            )


            // The Column fills the Box, so the Box's BottomCenter alignment has no effect on the
            // list itself.
            Column(
                Modifier.fillMaxSize(),
                Arrangement.Top,
                Alignment.Start
            ) {

                // Only Loading, Error and Success draw anything. Any other wrapper state leaves
                // the column empty.
                when (schedulesResultWrapper) {

                    is APIResultWrapper.Loading -> LoadingView()

                    is APIResultWrapper.Error -> {

                        ErrorView(
                            error = schedulesResultWrapper,
                            showRetry = true
                        ) {

                            // Retry forces a reload and passes the current search text, so the
                            // query the user typed survives an error.
                            viewModel.fetchScheduleList(true, searchQuery = searchString.value)

                        }
                    }

                    is APIResultWrapper.Success -> {

                        // This list uses the same LazyListState that Paginate watches above. The
                        // scrolling that drives pagination is therefore the scrolling of this
                        // list.
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            Modifier
                                .fillMaxSize(),
                            state = allScheduleListState,
                            gotoTopClicked = {

                            }
                        ) {


                            // When totalRecords holds the text "-1", a Success result renders an
                            // empty list with no header, rows, footer or load-more item.
                            if (viewModel.totalRecords != "-1") {


                                item {

                                    ScheduleListHeader(viewModel, searchString)

                                }


                                // Each row gets its index and the whole wrapper rather than a
                                // single Schedule, so the row looks up its own item in data.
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

                                // The footer and the load-more item always come after the last
                                // row, in that order.
                                item {

                                    ScheduleListFooter(schedulesResultWrapper)
                                }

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


internal class ScheduleScreenContent(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState,
    private val modifier: Modifier,
    private val selectedTabIndex: State<Int>,
    private val pagerState: PagerState,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: MutableState<String>,
    private val snackbarVisibilityState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val searchedOnAnotherPage: MutableState<Boolean>,
    private val viewModel: SchedulesViewmodel,
    private val schedulesList: State<APIResultWrapper<List<Schedule>>>,
    private val searchString: MutableState<String>,
    private val bottomSheetState: ModalBottomSheetState,
    private val selectedSchedule: MutableState<Schedule?>,
    private val auditList: State<APIResultWrapper<List<ScheduleAudit>>>,
    private val selectedAudit: MutableState<ScheduleAudit?>
) : @Composable ()->Unit {
    @Composable
    override fun invoke() {
        AppToolbar(navController = navController, scaffoldState = scaffoldState) {
            Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The selected tab comes from selectedTabIndex, not from pagerState.
                // ScheduleScreenTabs receives both, along with searchedOnAnotherPage, so any
                // syncing between them happens there. The background reads showSearchField from
                // NavigationLib when the tab row composes.
                TabRow(
                    selectedTabIndex = selectedTabIndex.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    backgroundColor = colorResource(id = if (showSearchField) R.color.white else R.color.top_bar_bg),
                    indicator = {
                        TabRowDefaults.Indicator(
                            color = colorResource(id = R.color.tab_text_color)
                        )
                    },
                    tabs = {
                        ScheduleScreenTabs(scope, pagerState, searchedOnAnotherPage, selectedTabIndex)
                    }
                )


                // weight(1f) gives the pager all the column height left after the tab row, leaving
                // room for the snackbar below it. With zero padding and spacing, pages sit edge to
                // edge.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(0.dp),
                    pageSpacing = 0.dp,
                    pageNestedScrollConnection = PagerDefaults.pageNestedScrollConnection(
                        state = pagerState,
                        orientation = Orientation.Horizontal,
                    )
                ) { page ->

                    val auditListState = rememberLazyListState()
                    // Both list states are remembered inside the page lambda, so each page keeps
                    // its own scroll position only while that page stays composed.
                    val scheduleListState = rememberLazyListState()

                    // Which list a page shows follows the pager's page index: 0 shows schedules
                    // and any other value shows audits. A pull-to-refresh on the audit tab
                    // re-fetches with the current search text, while the schedule refresh passes
                    // only the force flag and so keeps the schedule list's last query.
                    if (page == 0)                    // Schedule list tab
                        // The ScheduleListContent is built here and then called with the modifier
                        // that SwipeDown2Refresh passes to its content.
                        SwipeDown2Refresh(onRefresh = { viewModel.fetchScheduleList(true) }) {
                            ScheduleListContent(
                                scheduleListState,
                                viewModel,
                                schedulesList,
                                searchString,
                                scope,
                                bottomSheetState,
                                snackbarVisibilityState,
                                snackbarTextState,
                                snackbarHostState,
                                selectedSchedule = selectedSchedule
                            )(it)
                        }
                    else
                        SwipeDown2Refresh(onRefresh = {
                            viewModel.fetchScheduleAudit(
                                true,
                                searchString.value
                            )
                        }) {
                            // The audit pane is built and invoked the same way as the schedule
                            // list, sharing the search text, scope and bottom sheet, but with its
                            // own list state and selectedAudit holder.
                            auditPane(
                                auditListState,
                                viewModel,
                                auditList,
                                searchString,
                                scope,
                                bottomSheetState,
                                selectedAudit = selectedAudit
                            )(it)
                        }
                }

                // The snackbar is the last child of the column, so it is laid out below the pager.
                // It reads the text state here, so it recomposes when the message changes.
                MakeSnackBar(snackbarHostState, snackbarTextState.value, snackbarVisibilityState)
            }
        }
    }
}
