/*
 * ScheduleScreen holds the state the two tabs share (pager page, snackbar state, search string,
 * the selected schedule and audit, the bottom sheet state) and collects both lists from
 * SchedulesViewmodel, then hands it all to ScheduleScreenContent inside a ModalBottomSheetLayout.
 * The page shown decides which list a top-bar search reloads. Row composables write the tapped
 * item into its selected state before showing the sheet, so the sheet content reads the new
 * selection. Schedule actions log an event, show a waiting snackbar, run the operation, show its
 * result and, on success, reload both lists. Footer and load-more items read the wrapper's
 * successType to show paging progress or a retryable error.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.showLoadingSnackbar
import com.calvodex.ncmlib.Utils.showResultSnackbar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Schedules: the "All Schedules" and "Schedule Audit" tabs, searched from the top bar, with the
 * details of a tapped row in a bottom sheet.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun ScheduleScreen(scheduleViewModel: SchedulesViewmodel, navController: NavHostController, scaffoldState: ScaffoldState) {
    val scope = rememberCoroutineScope()
    // Two pages; the search effect below treats page 0 as the schedules list and any other page as
    // the audit list.
    val pagerState = rememberPagerState { 2 }
    // derivedStateOf makes readers recompose only when currentPage changes, not on every pager
    // scroll frame.
    val selectedTabIndex = remember { derivedStateOf { pagerState.currentPage } }
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarTextState = remember { mutableStateOf("") }
    val snackbarVisibilityState = remember { mutableStateOf(false) }
    val searchedOnAnotherPage = remember { mutableStateOf(false) }
    val searchString = remember { mutableStateOf("") }
    // Starts hidden; rows open it with show() after storing their selection.
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val selectedSchedule = remember { mutableStateOf<Schedule?>(null) }
    val selectedAudit = remember { mutableStateOf<ScheduleAudit?>(null) }
    // Each new wrapper the view model emits recomposes readers of these State values.
    val schedulesList = scheduleViewModel.allSchedulesList.collectAsState()
    val auditList = scheduleViewModel.scheduleAuditList.collectAsState()

    // searchEnable and searchHint are shared top-level values: ON_START turns search on with this
    // screen's hint and ON_STOP turns it off again.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> { searchEnable = true; searchHint = "Search Schedule Name" }
            Lifecycle.Event.ON_STOP -> searchEnable = false
            else -> {}
        }
    }
    // A search from the top bar applies to the tab that is shown.
    LaunchedEffect(onSearch) {
        // Keyed on onSearch, so the effect restarts only when that value changes; sending the same
        // query twice does not refetch. An empty value means no search, "clear_search" resets the
        // query to empty, and any other value is the query itself. Example: "backup" arriving on
        // page 1 sets searchString to "backup" and calls fetchScheduleAudit(true, "backup").
        if (onSearch == "") return@LaunchedEffect
        searchString.value = if (onSearch == "clear_search") "" else onSearch
        // The page is read when the search arrives, so switching tabs later does not rerun the
        // search on the other list.
        if (selectedTabIndex.value == 0) scheduleViewModel.fetchScheduleList(true, searchString.value)
        else scheduleViewModel.fetchScheduleAudit(true, searchString.value)
    }

    // Rebuilt each composition from the current page and both selections, so the sheet shows the
    // detail for the tab in view.
    val sheetContent = ScheduleSheetContent(selectedTabIndex, bottomSheetState, selectedSchedule, selectedAudit)
    // The built value is run with the sheet's column scope as its receiver.
    ModalBottomSheetLayout(sheetState = bottomSheetState, sheetContent = { with(sheetContent) { invoke() } }) {
        // ScheduleScreenContent returns a composable that is called at once by the trailing ();
        // the arguments are positional, so their order must match its parameters.
        ScheduleScreenContent(
            navController, scaffoldState, Modifier, selectedTabIndex, pagerState, snackbarHostState,
            snackbarTextState, snackbarVisibilityState, scope, searchedOnAnotherPage, scheduleViewModel,
            schedulesList, searchString, bottomSheetState, selectedSchedule, auditList, selectedAudit
        )()
    }
}

@Composable
fun ScheduleListHeader(viewModel: SchedulesViewmodel, searchString: MutableState<String>) {
    // The count comes from the view model's totalRecords, for example 12 gives "12 Schedules".
    ListCountHeader("${viewModel.totalRecords} Schedules")
}

@Composable
fun AuditListHeader(viewModel: SchedulesViewmodel, searchString: MutableState<String>) {
    ListCountHeader("${viewModel.auditTotalRecords} Audits")
}

@Composable
private fun ListCountHeader(text: String) {
    Column {
        Text(text, Modifier.padding(horizontal = 15.dp, vertical = 10.dp), color = colorResource(id = R.color.lt_font_black_light), fontSize = 14.sp)
        Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
    }
}

/**
 * One schedule: its switch enables or disables it, its menu runs or deletes it, a tap shows its
 * details.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ScheduleRow(
    index: Int,
    schedulesResultWrapper: APIResultWrapper.Success<List<Schedule>>,
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    snackbarVisibilityState: MutableState<Boolean>,
    snackbarTextState: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    viewModel: SchedulesViewmodel,
    selectedSchedule: MutableState<Schedule?>
) {
    val schedule = schedulesResultWrapper.data[index]
    val optionsVisible = remember { mutableStateOf(false) }
    // Shared by the switch and the options menu; the analytics event for the operation is logged
    // before the coroutine starts.
    val performAction: (ScheduleOperations, Int) -> Unit = { operation, id ->
        NCMUtil.callbacks.addEvent(
            when (operation) {
                ScheduleOperations.Enable -> ZAEvents.SCHEDULES.ZA_ENABLE_SCHEDULE
                ScheduleOperations.Disable -> ZAEvents.SCHEDULES.ZA_DISABLE_SCHEDULE
                ScheduleOperations.ExecuteNow -> ZAEvents.SCHEDULES.ZA_EXECUTE_NOW
                ScheduleOperations.Delete -> ZAEvents.SCHEDULES.ZA_DELETE_SCHEDULE
            }
        )
        scope.launch {
            // The text is set before the loading snackbar is launched as a child coroutine, so the
            // operation below starts without waiting for that snackbar.
            snackbarTextState.value = "Please wait..."
            snackbarVisibilityState.value = true
            launch { showLoadingSnackbar(snackbarHostState, snackbarTextState.value) }
            val result = operations(id, operation)
            // Success shows the data's toString(), Error its message, and any other wrapper an
            // empty message.
            val message = when (result) {
                is APIResultWrapper.Success -> result.data.toString()
                is APIResultWrapper.Error -> result.message
                else -> ""
            }
            snackbarTextState.value = message
            launch { showResultSnackbar(snackbarHostState, result is APIResultWrapper.Success, message) }
            // Only a successful operation reloads the schedule and audit lists; after a failure
            // neither is fetched again.
            if (result is APIResultWrapper.Success) { viewModel.fetchScheduleList(true); viewModel.fetchScheduleAudit(true) }
        }
    }
    Column(
        Modifier
            .fillMaxWidth()
            .clickable {
                // The selection is stored before the sheet is shown, so the sheet opens on this
                // schedule; bottomSheetOpen is set inside the coroutine just before show().
                NCMUtil.callbacks.addEvent(ZAEvents.SCHEDULES.ZA_SCHEDULES_DETAILS_CLICKED)
                selectedSchedule.value = schedule
                scope.launch { bottomSheetOpen = true; bottomSheetState.show() }
            }
            .padding(start = 15.dp, top = 10.dp, bottom = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                schedule.name, Modifier.weight(1f), color = colorResource(id = R.color.lt_font_black),
                fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            // checked comes only from schedule.status, with no local state, so the switch changes
            // position only after a successful action reloads the list.
            Switch(
                checked = schedule.status,
                onCheckedChange = { performAction(if (it) ScheduleOperations.Enable else ScheduleOperations.Disable, schedule.id) }
            )
            Box {
                IconButton(onClick = { optionsVisible.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "Options", tint = colorResource(id = R.color.hint_color))
                }
                DropdownMenu(expanded = optionsVisible.value, onDismissRequest = { optionsVisible.value = false }) {
                    // The menu gets performAction and optionsVisible, so its items run the same
                    // action path and can close the menu.
                    with(AllSchedulesItemOptionsMenu(performAction, schedule, optionsVisible)) { invoke() }
                }
            }
        }
        Text(schedule.taskType, color = colorResource(id = R.color.lt_font_black_light), fontSize = 14.sp)
        Text("Next run: ${schedule.nextRun}", Modifier.padding(top = 5.dp), color = colorResource(id = R.color.lt_font_black_light), fontSize = 14.sp)
    }
    Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AuditListItem(
    auditList: APIResultWrapper.Success<List<ScheduleAudit>>,
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    selectedAudit: MutableState<ScheduleAudit?>,
    idx: Int
) {
    // idx must be a valid position in auditList.data; the item reads its audit by position.
    val audit = auditList.data[idx]
    Column(
        Modifier
            .fillMaxWidth()
            .clickable {
                // Same order as a schedule row: log the event, store the audit, then show the
                // sheet.
                NCMUtil.callbacks.addEvent(ZAEvents.SCHEDULES.ZA_SCHEDULE_AUDIT_DETAILS_CLICKED)
                selectedAudit.value = audit
                scope.launch { bottomSheetOpen = true; bottomSheetState.show() }
            }
            .padding(horizontal = 15.dp, vertical = 10.dp)
    ) {
        Text(
            audit.name, color = colorResource(id = R.color.lt_font_black), fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
        Text(audit.status, Modifier.padding(top = 5.dp), color = colorResource(id = R.color.lt_font_black_light), fontSize = 14.sp)
        Text(audit.startTime, Modifier.padding(top = 5.dp), color = colorResource(id = R.color.lt_font_black_light), fontSize = 14.sp)
    }
    Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
}

/**
 * A progress bar while the next page loads.
 */
@Composable
fun ScheduleListFooter(schedulesResultWrapper: APIResultWrapper.Success<List<Schedule>>) {
    // Only the PAGINATION success type draws the bar; every other success type draws nothing.
    if (schedulesResultWrapper.successType == APIResultWrapper.SuccessType.PAGINATION)
        LinearProgressIndicator(Modifier.fillMaxWidth().padding(15.dp))
}

@Composable
fun AuditListFooter(auditList: APIResultWrapper.Success<List<ScheduleAudit>>) {
    if (auditList.successType == APIResultWrapper.SuccessType.PAGINATION)
        LinearProgressIndicator(Modifier.fillMaxWidth().padding(15.dp))
}

/**
 * The error of a failed next page, with a retry that asks for that page again.
 */
@Composable
fun ScheduleListLoadMore(
    schedulesResultWrapper: APIResultWrapper.Success<List<Schedule>>,
    viewModel: SchedulesViewmodel,
    allScheduleListState: LazyListState
) {
    // Drawn only for PAGINATION_FAILURE. The retry stores the first visible item index in
    // currentListPosition, then calls fetchScheduleList with false and paginate = true, whereas
    // the refreshes elsewhere in this screen pass true.
    if (schedulesResultWrapper.successType == APIResultWrapper.SuccessType.PAGINATION_FAILURE) {
        ErrorView(
            schedulesResultWrapper.paginationError, true,
            Modifier.padding(horizontal = 15.dp, vertical = 20.dp)
        ) {
            viewModel.currentListPosition = allScheduleListState.firstVisibleItemIndex
            viewModel.fetchScheduleList(false, paginate = true)
        }
    }
}
