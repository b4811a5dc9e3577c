/*
 * Renders one alarm-list page inside a pager and connects its callbacks to pane navigation, alarm
 * selection and snackbar messages. AlarmsPagerContent gets its states, view models, navigator and
 * coroutine scope once, and is then called as a composable for each page index. Each call reads
 * the shared State values, so a change to them recomposes every visible page. Navigation is
 * suspending, so each callback starts it in the given scope.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class AlarmsPagerContent(
    private val alarmTabs: List<AlarmTabs>,
    private val pagerState: PagerState,
    private val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val scope: CoroutineScope,
    private val isListPageInCompactMode: State<Boolean>,
    private val toggleMultiSelection: (AlarmActions) -> Unit,
    private val alarmsListViewModel: AlarmsListViewModel,
    private val channel: Channel<String>,
    private val currentSelectedAlarmDetails: State<SelectedAlarmDetails?>,
    private val multiSelectMode: State<Boolean>,
    private val snackBarHostState: SnackbarHostState
) {

    @Composable
    operator fun invoke(pagerScope: PagerScope, index: Int) {
        // index is the page being composed, while currentPage is the page on screen; they differ
        // for neighbouring pages composed during a swipe.
        val currentTabElement = alarmTabs[index]
        val currentTab = alarmTabs[pagerState.currentPage]
        // Reading .value here makes this composition recompose when compact mode changes.
        val isListPageInCompactMode = this.isListPageInCompactMode.value
        // The details page counts as shown only when the navigator is on Details and an alarm is
        // selected, so a Details destination with no selection reports false.
        val isAlarmDetailsPage =
            (navigator.currentDestination?.contentKey == AlarmsMultiPanePages.Details) && (currentSelectedAlarmDetails.value != null)

        AlarmsListScreen(
            tab = currentTabElement,
            selectedTab = currentTab,
            isMultiSelectEnabled = multiSelectMode.value,
            isListPageInCompactMode = isListPageInCompactMode,
            isAlarmDetailsPage = isAlarmDetailsPage,
            onDetails = {
                alarmsRepositoryViewModel.currentSelectedAlarmDetails.value = SelectedAlarmDetails(
                    alarmID = it.alarmID!!,
                    tab = alarmTabs[pagerState.currentPage]
                )
                if (navigator.currentDestination?.contentKey != AlarmsMultiPanePages.Details) {
                    // The selection is stored before this check, so a second tap while already on
                    // Details only swaps the alarm and adds no further Details entry.
                    scope.launch {
                        navigator.navigateTo(ListDetailPaneScaffoldRole.Detail, AlarmsMultiPanePages.Details)
                    }
                }
            },
            onFilter = {
                scope.launch {
                    // Acts as a toggle: a tap while Filter is shown returns to Details.
                    if (navigator.currentDestination?.contentKey == AlarmsMultiPanePages.Filter) {
                        navigator.navigateTo(ListDetailPaneScaffoldRole.Detail, AlarmsMultiPanePages.Details)
                    } else {
                        navigator.navigateTo(
                            ListDetailPaneScaffoldRole.Detail,
                            AlarmsMultiPanePages.Filter.apply {
                                // The tab of the item that raised the filter is written onto the
                                // Filter destination before navigating, so the filter pane knows
                                // which tab it applies to.
                                selectedAlarmTab = it.alarmTab
                            }
                        )
                    }
                }
            },
            onCompactline = {
                scope.launch {
                    // Does nothing in compact list mode.
                    if (!this@AlarmsPagerContent.isListPageInCompactMode.value) {
                        // Going back is preferred; the Filter-to-Details switch runs only when
                        // there is no back entry.
                        if (navigator.canNavigateBack()) {
                            navigator.navigateBack()
                        } else {
                            // Leave the filter pane for the details pane when there is nothing to go back to
                            if (navigator.currentDestination?.contentKey == AlarmsMultiPanePages.Filter) {
                                navigator.navigateTo(ListDetailPaneScaffoldRole.Detail, AlarmsMultiPanePages.Details)
                            }
                        }
                    }
                }
            },
            onToggleMultiSelection = toggleMultiSelection,
            alarmsListViewModel = alarmsListViewModel,
            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
            onMessage = {
                snackBarHostState.currentSnackbarData?.dismiss()
                channel.trySend(it)
            }
        )
    }

}
