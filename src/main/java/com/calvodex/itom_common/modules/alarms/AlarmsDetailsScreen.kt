/*
 * Shows alarm details inside the alarms navigation graph as an adaptive layout. The main pane is a
 * pager over the alarm ids loaded by the list view model, and the supporting pane holds notes, an
 * id validator or an empty-selection page. The destination resolves shared view models from the
 * back stack and hands them to AlarmDetailsScreen, which builds the navigator and pager. Each
 * pager page fetches its own alarm properties, runs actions and broadcasts refresh beacons through
 * the repository view model so other panes reload. The derived single-pane flag decides which
 * toolbar is drawn and how back presses are handled.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.PaneAdaptedValue
import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.calculatePaneScaffoldDirective
import androidx.compose.material3.adaptive.navigation.NavigableSupportingPaneScaffold
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.material3.adaptive.navigation.rememberSupportingPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.R as MES_utils_R
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESPage
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar
import com.calvodex.mes_utils.common.utils.rememberViewModelStoreOwner
import com.calvodex.mes_utils.ui.theme.MESColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Registers the details destination; view models come from the back stack, so the repository is
 * shared with the module root and the list view model with the screen below.
 */
fun NavGraphBuilder.alarmsDetailsScreen(
    navController: NavController
    , onNavigate: (DrillDownInfo.DrillDownData) -> Unit
    , closeFragment: () -> Unit
) {
    composable<AlarmsModuleRoutes.AlarmDetails>
    { backStackEntry ->
        val route = backStackEntry.toRoute<AlarmsModuleRoutes.AlarmDetails>()
        // getBackStackEntry throws if ModuleRoot is not on the back stack, so this destination
        // must always be reached through the module root.
        val parentEntry = navController.getBackStackEntry(AlarmsModuleRoutes.ModuleRoot)

        // Scoping to the root entry gives every alarms screen the same repository instance, which
        // carries the refresh beacons between panes.
        val alarmsRepositoryViewModel: AlarmsRepositoryViewModel =
            viewModel(viewModelStoreOwner = parentEntry)

        val alarmTab = route.alarmTab
        // Keyed by tab on the previous entry, so this resolves the same instance the list screen
        // created for that tab; with no previous entry a fresh one is scoped to this destination.
        val alarmsListViewModel: AlarmsListViewModel = navController.previousBackStackEntry?.let {
            viewModel(it, key = alarmTab)
        } ?: viewModel(key = alarmTab)

        AlarmDetailsScreen(route.alarmID, route.entityId, alarmsRepositoryViewModel
            , alarmsListViewModel
            , closeFragment, onNavigate = onNavigate)
    }
}

/**
 * Two-pane host: the main pane pages through alarms and the supporting pane shows notes or
 * selection state, both driven by one navigator.
 */
@Composable
fun AlarmDetailsScreen(alarmId: String?, entityId: String?,
                       alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
                       alarmsListViewModel: AlarmsListViewModel,
                       closeDetailsPage: () -> Unit,
                       tabs: AlarmTabs = AlarmTabs.ActiveAlarms,
                       onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
                       isListPageInCompactMode: Boolean = true
) {
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // Vertical splits are capped at one, so panes only ever sit side by side.
    val navigator: ThreePaneScaffoldNavigator<Any?> =
        rememberSupportingPaneScaffoldNavigator(
            calculatePaneScaffoldDirective(currentWindowAdaptiveInfo())
                .copy(
                    horizontalPartitionSpacerSize = 4.dp,
                    maxVerticalPartitions = 1
                ).let {
                    // When the list is not in compact mode, or no alarm is selected, only one
                    // horizontal partition is allowed, so main and supporting panes never show
                    // together.
                    if (!isListPageInCompactMode || alarmId == null) {
                        it.copy(maxHorizontalPartitions = 1)
                    } else it
                }
        )

    // True when exactly one of the two panes is targeted as expanded and the other as hidden;
    // false when both are expanded. It reads targetState, so it flips as a pane animation starts
    // rather than when it ends.
    val isSinglePaneShown: State<Boolean> = remember {
        derivedStateOf {
            ((navigator.scaffoldState.targetState[SupportingPaneScaffoldRole.Main] == PaneAdaptedValue.Expanded
                    && navigator.scaffoldState.targetState[SupportingPaneScaffoldRole.Supporting] == PaneAdaptedValue.Hidden)
                    ||
                    (navigator.scaffoldState.targetState[SupportingPaneScaffoldRole.Main] == PaneAdaptedValue.Hidden
                            && navigator.scaffoldState.targetState[SupportingPaneScaffoldRole.Supporting] == PaneAdaptedValue.Expanded))
        }
    }
    // Later-registered enabled back handlers take precedence, so while the supporting pane's
    // handler is composed it receives presses before this one.
    BackHandler(isListPageInCompactMode) {
        closeDetailsPage()
    }

    // Keyed on the view model so a different list instance replaces the held state object.
    val alarmsListState =
        remember(alarmsListViewModel) { alarmsListViewModel.alarmsListState }



    // Uses the loaded alarm ids when the list is in Success; otherwise falls back to a one-page
    // list holding just alarmId, e.g. while loading the pager shows only the selected alarm.
    val alarmIdListState: State<List<String?>> = remember {
        derivedStateOf {
            (alarmsListState.value as? APIResultWrapper.Success)?.data?.run {
                alarms
            } ?: listOf(alarmId)
        }
    }

    // Page count is a lambda over the derived list, so the pager grows when the list loads without
    // recreating its state.
    val pagerState: PagerState =
        rememberPagerState(alarmIdListState.value.indexOf(alarmId)) { alarmIdListState.value.size }


    // Runs whenever the selected alarm changes: it scrolls the pager to the new id only if it is
    // listed and not already current.
    LaunchedEffect(alarmId) {
        if (isListPageInCompactMode && alarmIdListState.value.contains(alarmId)) {
            if (alarmIdListState.value[pagerState.currentPage] != alarmId)
                pagerState.scrollToPage(alarmIdListState.value.indexOf(alarmId))
        }
        // Closes an open notes pane so it does not keep showing notes of the previously selected
        // alarm.
        if (navigator.currentDestination?.pane == SupportingPaneScaffoldRole.Supporting) {
            navigator.navigateBack()
        }
    }

    Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
        // In compact list mode this toolbar appears only in the two-pane state; in single-pane
        // state each pager page draws its own toolbar instead.
        if (isListPageInCompactMode && !isSinglePaneShown.value) {
            MESToolbar(navigationClick = closeDetailsPage, title = stringResource(R.string.alarm_details))
        }

        NavigableSupportingPaneScaffold(navigator = navigator, mainPane =
            {
                AlarmDetailsPagerPane(
                    pagerState,
                    isListPageInCompactMode,
                    isSinglePaneShown,
                    alarmId,
                    entityId,
                    tabs,
                    onNavigate,
                    alarmsRepositoryViewModel,
                    closeDetailsPage,coroutineScope,navigator, alarmIdListState
                )
            }, supportingPane = {
                AlarmDetailsListPane(
                    navigator,
                    alarmId,
                    isSinglePaneShown,
                    entityId,
                    alarmsRepositoryViewModel,
                    isListPageInCompactMode,
                    coroutineScope
                )

            }, modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Pager over the alarm id list; each page is a full details page and can open that alarm's notes
 * in the supporting pane.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
private fun AlarmDetailsPagerPane(
    pagerState: PagerState,
    isListPageInCompactMode: Boolean,
    isSinglePaneShown: State<Boolean>,
    alarmId: String?,
    entityId: String?,
    tabs: AlarmTabs,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    closeDetailsPage: () -> Unit,
    coroutineScope: CoroutineScope,
    navigator: ThreePaneScaffoldNavigator<Any?>,
    alarmIdListState: State<List<String?>>
) {
    // Each page resolves its id from the derived list at render time, so it follows list reloads.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
    ) { index: Int ->
        val itemId = alarmIdListState.value[index]
        // Only the page whose id equals the selected alarmId gets onNavigate; other pages get a
        // no-op, so drill-downs from neighbouring pages do nothing.
        AlarmDetailsPage(
            Modifier
                .padding(0.dp)
                .let {
                    if (isListPageInCompactMode)
                        // A 12dp trailing gap separates pages only when there is more than one
                        // page.
                        it.padding(end = if (pagerState.pageCount == 1) 0.dp else 12.dp)
                    else it
                }, itemId, entityId, tabs,
            if (alarmId == itemId) onNavigate else ({}),
            isListPageInCompactMode, isSinglePaneShown.value,
            alarmsRepositoryViewModel,
            closeDetailsPage, {
                // A null itemId yields no route, so the tap does nothing; otherwise the notes
                // route for this page's alarm is pushed into the supporting pane.
                coroutineScope.launch {
                    itemId?.let { AlarmsMultiNavigate.AlarmNotes(it, entityId) }
                        ?.let { navigator.navigateTo(SupportingPaneScaffoldRole.Supporting, it) }
                }
            }
        )
    }

}

/**
 * Supporting pane: notes when the navigator's destination carries a notes route, otherwise the id
 * validator or the no-selection page.
 */
@Composable
private fun AlarmDetailsListPane(
    navigator: ThreePaneScaffoldNavigator<Any?>,
    alarmId: String?,
    isSinglePaneShown: State<Boolean>,
    entityId: String?,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    isListPageInCompactMode: Boolean,
    coroutineScope: CoroutineScope
) {
    // Null whenever the current destination's content key is anything other than a notes route.
    val alarmNotesPageRoute: AlarmsMultiNavigate.AlarmNotes? =
        navigator.currentDestination?.contentKey as? AlarmsMultiNavigate.AlarmNotes


    // This handler is always enabled, and it navigates only when both panes are visible, the
    // navigator can go back and either the supporting pane is current or, outside compact list
    // mode, a notes route is open.
    BackHandler(
        true, {
            if (!isSinglePaneShown.value && navigator.canNavigateBack() &&
                (navigator.currentDestination?.pane == SupportingPaneScaffoldRole.Supporting || (!isListPageInCompactMode && alarmNotesPageRoute != null))

            ) {
                coroutineScope.launch {
                    navigator.navigateBack()
                }
            }
        }
    )

    // Animates between the notes content and the non-notes content as the notes route appears or
    // disappears.
    AnimatedContent(alarmNotesPageRoute != null, modifier = Modifier.fillMaxSize()) { isNotesPage ->
        if (!isNotesPage && (!isSinglePaneShown.value || alarmId != null)) {
            // Reached when both panes are visible or an alarm is selected; a null alarmId draws
            // nothing here.
            alarmId?.let {
                AlarmIdValidator(
                    entityId = entityId,
                    alarmId = it,
                    onBack = {
                        if (!isSinglePaneShown.value && navigator.canNavigateBack() &&
                            navigator.currentDestination?.pane == SupportingPaneScaffoldRole.Supporting
                        ) {
                            coroutineScope.launch {
                                navigator.navigateBack()
                            }
                        }
                    }
                )
            }
        } else if (alarmNotesPageRoute != null) {
            // The notes page closes by popping the navigator back to the previous pane
            // destination.
            AlarmNotesPage(
                Modifier,
                alarmNotesPageRoute.alarmID, alarmNotesPageRoute.entityId
                , alarmsRepositoryViewModel
            ) {
                coroutineScope.launch {
                    navigator.navigateBack()
                }
            }
        } else {
            // Shown when no alarm is selected in single-pane state and no notes route is open.
            AlarmNoSelectionPage(alarmsRepositoryViewModel)
        }
    }

}

/**
 * One alarm's details page with its own AlarmDetailsViewModel, a snackbar for action results and a
 * share button once the properties have loaded.
 */
@Composable
private fun AlarmDetailsPage(
    modifier: Modifier = Modifier, alarmId: String?, entityId: String?,
    tabs: AlarmTabs,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    isListPageInCompactMode: Boolean,
    isDetailsPageInCompactMode: Boolean,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel, closeDetailsPage: () -> Unit,
    notesViewAllClicked: (String) -> Unit,
) {
    val context = LocalContext.current
    // The store owner comes from rememberViewModelStoreOwner rather than the nav entry, so pager
    // pages do not share one details view model.
    val alarmDetailsViewModel: AlarmDetailsViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner())

    val snackBarHostState = remember { SnackbarHostState() }
    // Conflated, so trySend never suspends and only the newest pending message waits while a
    // snackbar is showing; null messages are dropped by the collector.
    val errorChannel = remember { Channel<String?>(Channel.CONFLATED) }
    LaunchedEffect(errorChannel) {
        errorChannel.receiveAsFlow().collect {
            it?.let { messageTxt -> snackBarHostState.showSnackbar(messageTxt) }
        }
    }

    // Keyed on both alarmId and tabs, so switching tab refetches even for the same alarm.
    LaunchedEffect(alarmId, tabs) {
        if (alarmDetailsViewModel.alarmId.isNotEmpty() || alarmDetailsViewModel.alarmId != alarmId
            || alarmDetailsViewModel.alarmTab != tabs) {
            // A null alarmId leaves the view model's id untouched; previousTab is taken before the
            // overwrite so the silent check below can compare old and new tabs.
            alarmId?.let { alarmDetailsViewModel.alarmId = it }
            val previousTab = alarmDetailsViewModel.alarmTab
            alarmDetailsViewModel.alarmTab = tabs
            // Refresh silently when the loaded alarm and tab are unchanged
            alarmDetailsViewModel.fetchAlarmProperties(
                alarmId, entityId,
                (alarmDetailsViewModel.alarmDetailsState.value as? APIResultWrapper.Success)?.data?.alarmId == alarmId
                        && previousTab == tabs,
                alarmsRepositoryViewModel = alarmsRepositoryViewModel
            )
        }
    }

    // Registered once per page; the listener reads the latest alarmId and entityId. Beacons
    // from Details are ignored because this page broadcasts them itself.
    val currentAlarmId = rememberUpdatedState(alarmId)
    val currentEntityId = rememberUpdatedState(entityId)
    LaunchedEffect(Unit)
    {
        alarmsRepositoryViewModel.addRefreshBeaconListener {
            if (it != AlarmsMultiPanePages.Details)
                alarmDetailsViewModel.fetchAlarmProperties(
                    currentAlarmId.value, currentEntityId.value, it.silentRefresh,
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel
                )
        }
    }

    // Holds the view model's state object; the page's view model does not change, so no key is
    // needed.
    val alarmDetailsStatState = remember {
        alarmDetailsViewModel.alarmDetailsState
    }

    // Every completed action is logged as a success event, but the page reacts only when the
    // action's ids include the alarm this page has loaded.
    AlarmActionsHandlerComposable( repositoryViewModel = alarmsRepositoryViewModel,
        onActionComplete = { action, result ->
            ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.alarmActionEvent(action,true))
            if (action.ids.contains(alarmDetailsViewModel.alarmId)) {

                // Ping and Traceroute results are not shown as snackbars; every other action's
                // result text is.
                if (action !is AlarmActions.Ping && action !is AlarmActions.Traceroute) {
                    errorChannel.trySend(result.data)
                }
                // Notes actions refetch notes, state changes refetch properties silently, and
                // Delete closes the page only in compact list mode since there it owns the whole
                // screen.
                when (action) {
                    is AlarmActions.AddNotes -> {
                        alarmDetailsViewModel.fetchNotes(true)
                    }

                    is AlarmActions.Acknowledge, is AlarmActions.Clear, is AlarmActions.UnAcknowledge -> {
                        alarmDetailsViewModel.fetchAlarmProperties(
                            alarmId,
                            entityId, true,
                            alarmsRepositoryViewModel = alarmsRepositoryViewModel
                        )
                    }

                    is AlarmActions.Delete -> {
                        if (isListPageInCompactMode) {
                            closeDetailsPage()
                        }

                    }
                    AlarmActions.None -> {
                    }
                    is AlarmActions.Ping, is AlarmActions.Traceroute -> {}
                }
                // State-changing actions broadcast a silent Details beacon so the other panes
                // reload; this page's own listener skips Details beacons, so it does not refetch
                // twice.
                if ((action is AlarmActions.Acknowledge || action is AlarmActions.UnAcknowledge
                            || action is AlarmActions.Clear
                            || action is AlarmActions.AddNotes || action is AlarmActions.Delete)
                ) {
                    AlarmsMultiPanePages.Details.also {
                        it.silentRefresh = true
                        alarmsRepositoryViewModel.broadcastRefreshBeaconPacket(it)
                    }
                }
            }

        }, onApiError = { action, result ->
            if(result.errorType!=APIResultWrapper.ErrorType.NO_INTERNET && !UserInfo.isDemo())
                ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.alarmActionEvent(action,false))
            },isLoading = false, pages = AlarmsMultiPanePages.Details)

    // The per-page toolbar appears only when the list is compact and this page is shown alone,
    // complementing the two-pane toolbar in AlarmDetailsScreen.
    Scaffold(modifier,
        topBar = {
            if (isListPageInCompactMode) {
                // isDetailsPageInCompactMode is the single-pane flag passed down from the pager
                // pane.
                if (isDetailsPageInCompactMode) {
                    MESToolbar(navigationClick = closeDetailsPage, title = stringResource(R.string.alarm_details))
                }
            }
        },
        snackbarHost = {
            SnackbarHost(snackBarHostState, snackbar = {
                Snackbar(it)
            })
        },
        floatingActionButton = {
            if (alarmDetailsStatState.value is APIResultWrapper.Success) {
                FloatingActionButton(onClick = {
                    shareAlarm(
                        context,
                        (alarmDetailsStatState.value as APIResultWrapper.Success).data,
                        alarmDetailsViewModel.alarmId
                    )
                    ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.shareAlarmClicked)

                }, modifier = Modifier.size(40.dp), containerColor = MESColors.themeButton1,
                    contentColor = MESColors.themeText,
                    elevation = FloatingActionButtonDefaults.elevation(0.dp, 0.dp),
                ) {

                    Icon(
                        painterResource(MES_utils_R.drawable.ic_share), null,
                        tint = MESColors.white,
                        modifier = Modifier.padding(horizontal = 13.dp, vertical = 12.dp)
                    )
                }
            }
        },
        contentWindowInsets = WindowInsets(left = 0.dp)
    ) { paddingValues ->
        val pageModifier = Modifier
            .padding(paddingValues)
            .fillMaxWidth()
        // MESPage picks loading, error or content from the API state; on a silent reload it first
        // broadcasts a silent Details beacon so the other panes refresh too, then refetches this
        // alarm.
        MESPage(
            apiState = alarmDetailsStatState.value,
            loadData = { isSilentRefresh ->
                if (isSilentRefresh) {
                    AlarmsMultiPanePages.Details.also {
                        it.silentRefresh = true
                        alarmsRepositoryViewModel.broadcastRefreshBeaconPacket(it)
                    }
                }
                alarmDetailsViewModel.fetchAlarmProperties(
                    alarmId,
                    entityId,
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel
                )
            }, modifier = pageModifier,
            onAPIKeyExpired = {
                ITOMCommonUtil.callback?.onAPIKeyExpired()
            }) {
            // Content is composed only for the state MESPage treats as loaded, so the body can
            // read the Success data.
            AlarmDetailsPageBody(
                alarmDetailsViewModel,
                onNavigate,
                isDetailsPageInCompactMode,
                alarmsRepositoryViewModel,
                notesViewAllClicked,
                alarmDetailsStatState
            )
        }
    }
}

/**
 * Lays out the overview section above the tab items; it reads the state value here, so both
 * recompose when the details state changes.
 */
@Composable
private fun AlarmDetailsPageBody(
    alarmDetailsViewModel: AlarmDetailsViewModel,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    isDetailsPageInCompactMode: Boolean,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    notesViewAllClicked: (String) -> Unit,
    alarmDetailsStatState: MutableState<APIResultWrapper<AlarmDetailsModel.AlarmProperties>>
) {
    Box(Modifier.fillMaxSize()) {
        Column(Modifier) {
            AlarmDetailsOverview(alarmDetailsViewModel, onNavigate,
                isDetailsPageInCompactMode,
                alarmsRepositoryViewModel,
                alarmDetailsStatState.value
            )

            AlarmDetailsTabItemsLayout(
                alarmDetailsViewModel,
                onNavigate, isDetailsPageInCompactMode, notesViewAllClicked = notesViewAllClicked,
                alarmsRepositoryViewModel
            )
        }
    }
}
