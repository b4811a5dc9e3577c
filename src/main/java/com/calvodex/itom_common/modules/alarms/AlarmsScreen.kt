/*
 * Registers the alarms list destination and renders it as an adaptive list-detail layout with one
 * pager page per alarm tab. State shared across the module lives in an AlarmsRepositoryViewModel
 * scoped to the module root entry, while each tab gets its own AlarmsListViewModel keyed by the
 * tab. The route args must be stored in the shared model before AlarmsScreen runs, because the
 * screen reads the initial tab back from it. A tab's list loads on entry, pages further on scroll,
 * reloads after alarm actions and on refresh beacons from other panes, and tracks multi-select ids
 * in the shared model. Messages reach the user through a conflated channel or a direct callback
 * that feeds one snackbar host.
 */
package com.calvodex.itom_common.modules.alarms

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.PaneAdaptedValue
import androidx.compose.material3.adaptive.layout.calculatePaneScaffoldDirective
import androidx.compose.material3.adaptive.navigation.BackNavigationBehavior
import androidx.compose.material3.adaptive.navigation.NavigableListDetailPaneScaffold
import androidx.compose.material3.adaptive.navigation.rememberListDetailPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.components.AlarmActionsHandlerComposable
import com.calvodex.itom_common.modules.alarms.components.AlarmActionOptionsSelectorComposable
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ScrollableTabLayoutWithArrowIndicators
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.SwipeDown2Refresh
import com.calvodex.mes_utils.common.utils.Paginate
import com.calvodex.mes_utils.common.utils.isNotNullOrEmpty
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

val ALARMS_MIN_WIDTH = 450.dp

/**
 * Adds the typed AlarmsList destination to the graph; showNavDrawer may be null, and it is handed
 * to the top bar unchanged.
 */
fun NavGraphBuilder.alarmsScreen(
    navController: NavController,
    showNavDrawer: (() -> Unit)?,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit
) {
    composable<AlarmsModuleRoutes.AlarmsList> { backStackEntry ->
        val args = backStackEntry.toRoute<AlarmsModuleRoutes.AlarmsList>()
        // getBackStackEntry throws if ModuleRoot is not on the back stack, so this destination
        // must sit under the module root graph; scoping the view model there lets every alarms
        // destination share one instance.
        val parentBackStackEntry = navController.getBackStackEntry(AlarmsModuleRoutes.ModuleRoot)
        val model = viewModel<AlarmsRepositoryViewModel>(parentBackStackEntry)
        //storing list args in the parent 'model' to use it in all the screens
        model.currentAlarmsListRouteData.value = args
        // The args are passed indirectly, since AlarmsScreen reads the starting tab from
        // currentAlarmsListRouteData rather than from a parameter.
        AlarmsScreen(
            modifier = Modifier,
            navController = navController,
            onNavigate = onNavigate,
            showNavDrawer = showNavDrawer,
            alarmsRepositoryViewModel = model
        )
    }
}

/**
 * Builds the top bar, the optional large tab row and the list/detail panes, and wires pager, pane
 * navigation, multi-select and snackbar state between them.
 */
@Composable
fun AlarmsScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    showNavDrawer: (() -> Unit)?,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel
) {
    val coroutineScope = rememberCoroutineScope()
    // Null when no route data has been stored, which makes the tab lookup below fall back to the
    // first page.
    val currentTab = alarmsRepositoryViewModel.currentAlarmsListRouteData.value?.alarmTab
    val tabs = getTabs(UserInfo.currentProduct)

    // One vertical partition and no spacer keep the list and detail panes side by side with no gap
    // between them.
    val customPaneScaffoldDirective = calculatePaneScaffoldDirective(currentWindowAdaptiveInfo()).copy(
        horizontalPartitionSpacerSize = 0.dp,
        maxVerticalPartitions = 1
    )

    val scaffoldNavigator = rememberListDetailPaneScaffoldNavigator<AlarmsMultiPanePages>(
        scaffoldDirective = customPaneScaffoldDirective
    )

    // True whenever the list pane is expanded, both in single-pane list view and in two-pane view;
    // recomputed when the scaffold's target state changes.
    val isListExpanded = remember(scaffoldNavigator.scaffoldState.targetState) {
        derivedStateOf {
            scaffoldNavigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.List] == PaneAdaptedValue.Expanded
        }
    }

    // True only when exactly one of the two panes is shown, i.e. single-pane mode: list Expanded
    // with detail Hidden, or the reverse; with both Expanded (two-pane) it is false.
    val isCompact = remember(scaffoldNavigator.scaffoldState.targetState) {
        derivedStateOf {
            scaffoldNavigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.List] == PaneAdaptedValue.Expanded && scaffoldNavigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.Detail] == PaneAdaptedValue.Hidden ||
                    scaffoldNavigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.List] == PaneAdaptedValue.Hidden && scaffoldNavigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.Detail] == PaneAdaptedValue.Expanded
        }
    }

    // indexOf gives -1 when the routed tab is not in this product's tab list, so that case, like a
    // null tab, selects page 0.
    val currentSelectedTab = currentTab?.let { tabs.indexOf(it).let { position -> if (position >= 0 && position < tabs.size) position else 0 } } ?: 0

    // initialPage is only used when the state is first created; later route changes do not move
    // the pager.
    val tabPagerState = rememberPagerState(
        initialPage = currentSelectedTab,
        pageCount = { tabs.size }
    )

    // Turns the model's selected-alarm state into a flow; emissions are dropped while there are no
    // tabs, and the value stays null until the first one passes.
    val selectedAlarmDetails by snapshotFlow {
        alarmsRepositoryViewModel.currentSelectedAlarmDetails.value
    }.filter { tabs.isNotEmpty() }.collectAsState(initial = null)

    // In two-pane mode, changing the page or the selected alarm opens the detail pane so it sits
    // next to the list; nothing is done when Details is already the current destination.
    if (isCompact.value.not()) {
        LaunchedEffect(tabPagerState.currentPage, selectedAlarmDetails) {
            if (scaffoldNavigator.currentDestination?.contentKey == AlarmsMultiPanePages.Details) return@LaunchedEffect
            alarmsRepositoryViewModel.currentSelectedAlarmDetails.value = selectedAlarmDetails
            scaffoldNavigator.navigateTo(
                pane = ListDetailPaneScaffoldRole.Detail,
                contentKey = AlarmsMultiPanePages.Details
            )
        }
    }

    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // CONFLATED keeps only the newest unsent message, so while one snackbar is showing, later
    // errors replace each other and only the last is shown next.
    val exceptionChannel = remember {
        Channel<String>(Channel.CONFLATED)
    }

    // showSnackbar suspends until the snackbar is dismissed, so messages are shown one at a time
    // in this collector.
    LaunchedEffect(key1 = exceptionChannel) {
        exceptionChannel.receiveAsFlow().collect { message ->
            snackbarHostState.showSnackbar(message = message)
        }
    }

    // Keying by tab gives each tab its own AlarmsListViewModel in the current owner; changing
    // pages swaps the instance. tabs must be non-empty because currentPage indexes it.
    val alarmListViewModel = viewModel<AlarmsListViewModel>(key = tabs[tabPagerState.currentPage].toString())

    // Remembers the model's MutableState object itself, so reading .value later still sees live
    // updates.
    val multiSelectOption = remember {
        alarmsRepositoryViewModel.alarmMultiSelectOption
    }

    // Multi-select is on only when an action is set and it is not None; for example, null or None
    // both count as off.
    val isMultiSelectEnabled = remember {
        derivedStateOf {
            multiSelectOption.value !is AlarmActions.None && multiSelectOption.value != null
        }
    }

    // Keyed on the model so the same lambda is reused across recompositions; passing null leaves
    // multi-select mode.
    val onMultiSelectChanged = remember(alarmsRepositoryViewModel) {
        { alarmActions: AlarmActions? -> alarmsRepositoryViewModel.alarmMultiSelectOption.value = alarmActions }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            AlarmsTopBar(
                showNavDrawer = showNavDrawer,
                toggleMultiSelection = onMultiSelectChanged,
                isLargeTabsVisible = isListExpanded.value,
                isMultiSelectVisible = isMultiSelectEnabled.value,
                multiSelectOption = multiSelectOption,
                model = alarmsRepositoryViewModel
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData -> Snackbar(snackbarData) }
            )
        },
        contentWindowInsets = WindowInsets(left = 0.dp)
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            //region large tabs
            if (isMultiSelectEnabled.value.not() && isListExpanded.value) {
                // The large tab row appears only when the list pane is expanded and multi-select
                // is off; choosing a tab moves the pager, which changes currentPage and so the
                // keyed list view model above.
                ScrollableTabLayoutWithArrowIndicators(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    selectedItem = tabPagerState.currentPage,
                    items = tabs.map { stringResource(it.resString) },
                    onItemClick = {
                        coroutineScope.launch {
                            // scrollToPage is a suspend call, so it runs in the remembered scope
                            // and jumps straight to the page without animating.
                            tabPagerState.scrollToPage(it)
                        }
                    },
                    isDetailScreenVisible = isCompact.value
                )
            }
            //endregion

            NavigableListDetailPaneScaffold(
                navigator = scaffoldNavigator,
                detailPane = {
                    AlarmsDetailPane(
                        scaffoldNavigator = scaffoldNavigator,
                        selectedAlarmDetails = selectedAlarmDetails,
                        tabs = tabs,
                        pagerState = tabPagerState,
                        model = alarmsRepositoryViewModel,
                        alarmListViewModel = alarmListViewModel,
                        coroutineScope = coroutineScope,
                        onNavigate = onNavigate,
                        isLargeTabsGone = isCompact.value
                    )
                },
                listPane = {
                    AlarmsListPane(
                        isLargeTabsGone = isCompact.value,
                        pagerState = tabPagerState,
                        isMultiSelectEnabled = isMultiSelectEnabled.value,
                        tabs = tabs,
                        scaffoldNavigator = scaffoldNavigator,
                        model = alarmsRepositoryViewModel,
                        coroutineScope = coroutineScope,
                        onMultiSelectChanged = onMultiSelectChanged,
                        alarmsListViewModel = alarmListViewModel,
                        exceptionChannel = exceptionChannel,
                        selectedAlarmDetails = selectedAlarmDetails,
                        snackbarHostState = snackbarHostState
                    )
                },
                defaultBackBehavior = BackNavigationBehavior.PopUntilScaffoldValueChange
            )
        }
    }
}

/**
 * Renders one tab's alarm list: it fetches on entry, pages on scroll, handles action results and
 * options, keeps the selected alarm in view and offers swipe refresh and retry.
 */
@Composable
private fun AlarmsListScreen(
    tabWhenScreenIsLoaded: AlarmTabs,
    currentTab: AlarmTabs,
    isMultiSelectEnabled: Boolean,
    isListPageInCompactMode: Boolean,
    isCurrentlyAnyDetailsPageOpen: Boolean,
    openDetailsPage: (AlarmsModuleRoutes.AlarmDetails) -> Unit,
    openFilterPage: (AlarmsModuleRoutes.AlarmsFilter) -> Unit,
    closeFilter: () -> Unit,
    toggleMultiSelection: (AlarmActions?) -> Unit,
    alarmListViewModel: AlarmsListViewModel,
    model: AlarmsRepositoryViewModel,
    showSnackBar: (String) -> Unit
) {
    // Only the tab matching the pager's current tab composes anything; for other tabs the early
    // return also means none of the effects below start, so they do not fetch.
    if (currentTab != tabWhenScreenIsLoaded) return
    val listState = rememberLazyListState()
    val context = LocalContext.current
    // Remembering the model's MutableState keeps the search option live; the fetch lambdas read
    // its value at call time, so they always use the latest search text.
    val currentSelectedSearchByOption = remember {
        model.currentSelectedSearchByOption
    }
    val selectedAlarmDetails = remember {
        model.currentSelectedAlarmDetails
    }
    val exitMultiSelectMode = remember(toggleMultiSelection) {
        {
            toggleMultiSelection(null)
        }
    }
    // Enabled only during multi-select, where back clears the selection action instead of
    // navigating.
    BackHandler(isMultiSelectEnabled, exitMultiSelectMode)

    // Chooses the load mode from the last result, e.g. Success on pagination page 1 reloads
    // silently (true), while Success on page 3, Loading or Error does a full non-silent load.
    val fetchAlarms = remember(alarmListViewModel, tabWhenScreenIsLoaded, model) {
        {
            when (val alarmsList = alarmListViewModel.alarmsListState.value) {
                is APIResultWrapper.Success -> {
                    if (alarmsList.currentPaginationPage == 1) {
                        alarmsListScreenFetchAlarms(
                            alarmListViewModel,
                            tabWhenScreenIsLoaded,
                            model,
                            currentSelectedSearchByOption,
                            true
                        )
                    } else {
                        alarmsListScreenFetchAlarms(
                            alarmListViewModel,
                            tabWhenScreenIsLoaded,
                            model,
                            currentSelectedSearchByOption,
                            false
                        )
                    }
                }
                else -> {
                    alarmsListScreenFetchAlarms(
                        alarmListViewModel,
                        tabWhenScreenIsLoaded,
                        model,
                        currentSelectedSearchByOption,
                        false
                    )
                }
            }
        }
    }

    // Runs once each time this tab's list enters composition: first the initial fetch, then the
    // listener that reloads on refresh beacons.
    LaunchedEffect(Unit) {
        fetchAlarms()
        model.addRefreshBeaconListener { pages ->
            //list pane should not re-fetch
            if (pages == AlarmsMultiPanePages.List) return@addRefreshBeaconListener

            // Beacons from other panes reload this list using the beacon's silentRefresh flag as
            // the load mode.
            alarmsListScreenFetchAlarms(
                alarmListViewModel,
                tabWhenScreenIsLoaded,
                model,
                currentSelectedSearchByOption,
                pages.silentRefresh
            )
        }
    }
    // Reading the state here makes this composable recompose whenever the list result changes.
    val alarmsListState = alarmListViewModel.alarmsListState.value

    // Paginate watches the list scroll; only a Success result can request the next page, sized by
    // the view model's paginationCount.
    Paginate(listState, alarmsListState) {
        if (alarmListViewModel.alarmsListState.value is APIResultWrapper.Success) {
            (alarmListViewModel.alarmsListState.value as APIResultWrapper.Success).paginationRequest(alarmListViewModel.paginationCount)
        }
    }

    // Handles a finished alarm action: shows a message, updates the selection or sends a refresh
    // beacon, reloads the list, then always leaves multi-select and logs the action.
    val onSuccess: (AlarmActions, APIResultWrapper.Success<String>) -> Unit = remember(showSnackBar, model, tabWhenScreenIsLoaded, fetchAlarms, toggleMultiSelection) {
        { actions, result ->
            when (actions) {
                is AlarmActions.Ping, is AlarmActions.Traceroute -> {
                    // these actions show no result message and need no refresh
                }
                else -> {
                    // A blank response body gets a fixed message for the action type; any other
                    // body is shown as returned.
                    if (result.data.trim().isEmpty()) {
                        val successMessage = when (actions) {
                            is AlarmActions.Acknowledge -> ITOMCommonUtil.application.getString(R.string.acknowledged_successfully)
                            is AlarmActions.AddNotes -> ITOMCommonUtil.application.getString(R.string.notes_added_successfully)
                            is AlarmActions.Clear -> ITOMCommonUtil.application.getString(R.string.cleared_successfully)
                            is AlarmActions.Delete -> ITOMCommonUtil.application.getString(R.string.deleted_successfully)
                            is AlarmActions.UnAcknowledge -> ITOMCommonUtil.application.getString(R.string.unacknowledged_successfully)
                            else -> ITOMCommonUtil.application.getString(R.string.success)
                        }
                        showSnackBar(successMessage)
                    } else {
                        showSnackBar(result.data)
                    }
                    // For these actions, when the first acted-on id differs from the selected
                    // alarm, it is made the selected one, so the detail pane can show it;
                    // otherwise a List beacon tells the other panes to refresh, which this list
                    // itself ignores.
                    if (actions is AlarmActions.Acknowledge || actions is AlarmActions.UnAcknowledge || actions is AlarmActions.Clear || actions is AlarmActions.AddNotes) {
                        val alarmSelectedByUser = actions.ids.firstOrNull()
                        if (alarmSelectedByUser != null) {
                            if (alarmSelectedByUser != selectedAlarmDetails.value?.alarmID) {
                                model.currentSelectedAlarmDetails.value = SelectedAlarmDetails(
                                    alarmSelectedByUser,
                                    tabWhenScreenIsLoaded
                                )
                            } else {
                                //update the currently selected alarm
                                model.broadcastRefreshBeaconPacket(AlarmsMultiPanePages.List)
                            }
                        } else {
                            //no alarm seems to be selected, simply refresh
                            model.broadcastRefreshBeaconPacket(AlarmsMultiPanePages.List)
                        }
                    }
                    // Adding notes does not change the list, so every other action reloads it,
                    // silently when the last result was on page 1.
                    if (actions !is AlarmActions.AddNotes) {
                        fetchAlarms()
                    }
                }
            }
            // Runs for Ping and Traceroute too, so every finished action ends multi-select.
            toggleMultiSelection(null)
            // Logs success, with whether the action covered more than one alarm, e.g. three ids
            // count as bulk.
            ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.Alarms.alarmActionEvent(model.currentAction.value, true, actions.ids.size > 1))
        }
    }
    // Failures show nothing from here; they are logged only when the cause is not a missing
    // connection and the user is not in demo mode.
    val onError: (AlarmActions, APIResultWrapper.Error<Any>) -> Unit = remember(model) {
        { selectedAction, errorData ->
            if (errorData.errorType != APIResultWrapper.ErrorType.NO_INTERNET && !UserInfo.isDemo) {
                ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.Alarms.alarmActionEvent(model.currentAction.value, false, selectedAction.ids.size > 1))
            }
        }
    }
    // Runs the pending alarm action for the List pane and reports the outcome through the two
    // callbacks above.
    AlarmActionsHandlerComposable(
        model = model,
        onSuccess = onSuccess,
        onError = onError,
        currentPane = AlarmsMultiPanePages.List
    )

    // Id of the alarm whose options sheet is open; null keeps the sheet hidden.
    val selectedAlarmForOptions = remember { mutableStateOf<String?>(null) }
    AlarmActionOptionsSelectorComposable(
        isVisibleAlarmOptions = selectedAlarmForOptions.value != null,
        onDismiss = remember(model, toggleMultiSelection) {
            { action: AlarmActions? ->
                if (action != null && action !is AlarmActions.None && selectedAlarmForOptions.value != null) {
                    // Gives the chosen action the single alarm's id and stores it as the
                    // multi-select option; toggleMultiSelection then sets that same value.
                    model.alarmMultiSelectOption.value = action.apply { this.ids = listOf(selectedAlarmForOptions.value!!) }
                    toggleMultiSelection(action)
                }
                // Cleared on every dismissal, chosen or not, which closes the sheet.
                selectedAlarmForOptions.value = null
            }
        }
    )

    // When the list result or the selected alarm changes, scrolls to the selected alarm unless it
    // already counts as visible.
    LaunchedEffect(key1 = alarmListViewModel.alarmsListState.value, key2 = selectedAlarmDetails.value) {
        if (alarmListViewModel.alarmsListState.value is APIResultWrapper.Success) {
            if (selectedAlarmDetails.value?.alarmID.isNotNullOrEmpty()) {
                val alarmList = (alarmListViewModel.alarmsListState.value as APIResultWrapper.Success<AlarmsListModel>).data.alarms
                // The stored id is trimmed before the lookup; an id not in the list gives -1.
                val selectedAlarmIndex = alarmList.indexOf(selectedAlarmDetails.value?.alarmID?.trim())
                // Mapping -1 to null makes the range check false and skips the scroll.
                val lazySelectedAlarmIndex = if (selectedAlarmIndex == -1) null else selectedAlarmIndex
                val firstVisibleItemIndex = listState.firstVisibleItemIndex
                // The visible range leaves out the edge rows, e.g. first visible 10 with 8 rows on
                // screen (last index 7) gives 11 until 16, so index 20 or 10 scrolls while 13 does
                // not.
                val isSelectedAlarmVisible =
                    lazySelectedAlarmIndex in (firstVisibleItemIndex + 1) until (listState.layoutInfo.visibleItemsInfo.lastIndex + firstVisibleItemIndex - 1)
                if (isSelectedAlarmVisible.not() && lazySelectedAlarmIndex != null) listState.scrollToItem(lazySelectedAlarmIndex)
            }
        }
    }

    // Swipe refresh always does a full non-silent load, unlike fetchAlarms, which may load
    // silently.
    val performRetry = remember(alarmListViewModel, tabWhenScreenIsLoaded, model) {
        {
            alarmsListScreenFetchAlarms(
                alarmListViewModel,
                tabWhenScreenIsLoaded,
                model,
                currentSelectedSearchByOption,
                false
            )
        }
    }

    // Pull to refresh wraps the list, and its modifier is passed to the column so the gesture
    // covers the whole list.
    SwipeDown2Refresh(onRefresh = performRetry) { swiperModifier ->
        LazyColumnWithGoToTopFABAndCollapseOnScroll(
            modifier = swiperModifier.fillMaxSize(),
            collapsibleContent = if (!isMultiSelectEnabled) {
                {
                    // The collapsing search bar is left out during multi-select, where a null
                    // header removes it.
                    AlarmsListSearchBar(
                        alarmsListViewModel = alarmListViewModel,
                        alarmTab = tabWhenScreenIsLoaded,
                        model = model,
                        closeFilter = closeFilter,
                        currentSelectedSearchByOption = currentSelectedSearchByOption,
                        openFilterPage = openFilterPage
                    )
                }
            } else null,
            listState = listState,
            content = {
                when (val alarmsList = alarmListViewModel.alarmsListState.value) {
                    is APIResultWrapper.Loading -> {
                        item {
                            // A single shimmer item stands in for the rows while loading.
                            AlarmsListShimmer()
                        }
                    }

                    is APIResultWrapper.Success -> {
                        // Duplicate entries are dropped before the model turns the list into rows
                        // and counts deleted alarms for the top card.
                        val distinctList = alarmsList.data.alarms.distinct()
                        val paginatedList = model.fetchItems(distinctList)
                        val deletedAlarmsCount = model.deletedAlarmsCount(distinctList)
                        if (isMultiSelectEnabled.not()) {
                            item {
                                // The summary card is hidden during multi-select, along with the
                                // search bar.
                                AlarmsListDetailsTopCard(
                                    result = alarmsList,
                                    deletedAlarmsCount = deletedAlarmsCount,
                                    alarmsListViewModel = alarmListViewModel
                                )
                            }
                        }

                        // Rows are keyed by item id, and LazyColumn keys must be unique, so a row
                        // keeps its state when the list shifts.
                        items(
                            count = paginatedList.size,
                            key = { index -> paginatedList[index].id }
                        ) { index ->
                            AlarmsListItem(
                                item = paginatedList[index],
                                isMultiSelectEnabled = isMultiSelectEnabled,
                                model = model,
                                showSnackBar = showSnackBar,
                                context = context,
                                selectAlarmOnMultiSelect = { alarmId ->
                                    alarmsListScreenSelectAlarmOnMultiSelect(model, showSnackBar, context, alarmId)
                                },
                                openDetailsPage = openDetailsPage,
                                tabWhenScreenIsLoaded = tabWhenScreenIsLoaded,
                                isListPageInCompactMode = isListPageInCompactMode,
                                isCurrentlyAnyDetailsPageOpen = isCurrentlyAnyDetailsPageOpen,
                                selectedAlarmForOptions = selectedAlarmForOptions
                            )
                        }

                        // The pagination label always comes after the last row.
                        item {
                            AlarmsListPaginationLabel(result = alarmsList)
                        }
                    }

                    is APIResultWrapper.Error -> {
                        item {
                            // Retry does a full non-silent load of this tab with the current
                            // search text.
                            AlarmsListErrorState(
                                errorData = alarmsList,
                                retry = remember(alarmListViewModel) {
                                    {
                                        alarmsListScreenFetchAlarms(
                                            alarmListViewModel,
                                            tabWhenScreenIsLoaded,
                                            model,
                                            currentSelectedSearchByOption,
                                            false
                                        )
                                    }
                                }
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Loads the given tab using the key of the current search option as the search text; loadSilently
 * is passed through unchanged.
 */
private fun alarmsListScreenFetchAlarms(
    alarmListViewModel: AlarmsListViewModel,
    tabWhenScreenIsLoaded: AlarmTabs,
    model: AlarmsRepositoryViewModel,
    currentSelectedSearchByOption: MutableState<AlarmSearchByOptions>,
    loadSilently: Boolean
) {
    alarmListViewModel.fetchAlarms(
        alarmTabs = tabWhenScreenIsLoaded,
        model = model,
        searchText = currentSelectedSearchByOption.value.key,
        loadSilently = loadSilently
    )
}

/**
 * Toggles one alarm id in the multi-select action, enforcing its selection limit, and saves the
 * result as a new copy.
 */
private fun alarmsListScreenSelectAlarmOnMultiSelect(
    model: AlarmsRepositoryViewModel,
    showSnackBar: (String) -> Unit,
    context: Context,
    alarmID: String
) {
    val getOption = model.alarmMultiSelectOption
    val copiedOption =
        model.alarmMultiSelectOption.value?.let { AlarmActions.customCopy(it) }
    // With no action set there is nothing to add to, so the option is reset to null.
    if (copiedOption == null) {
        getOption.value = null
        return
    }
    val getCopy = copiedOption.ids.toMutableList()
    // Tapping a selected id removes it; any other id is added, e.g. with a limit of 5 and 5
    // selected, a sixth makes the size 6, shows the limit message and is removed again.
    if (getCopy.contains(alarmID)) {
        getCopy.remove(alarmID)
    } else {
        getCopy.add(alarmID)
        //notify the user once the selection exceeds the max limit
        if (getCopy.size > copiedOption.multiSelectionMaxLimit) {
            val message = context.getString(
                R.string.can_t_select_more_than_n_alarms,
                copiedOption.multiSelectionMaxLimit.toString()
            )
            showSnackBar(message)
            getCopy.remove(alarmID)
        }
    }
    // The copy, with its updated ids, replaces the current option in a single assignment.
    copiedOption.ids = getCopy
    getOption.value = copiedOption
}
