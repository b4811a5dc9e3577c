/*
 * Renders one pane of an adaptive three-pane alarms layout, choosing what to draw from the
 * navigator's current destination. The holder class carries the navigator, view models, pager
 * state, scope and compact-mode flag, and passes them on to the details screen or the filter
 * screen. Only the Details and Filter destinations draw anything; any other destination, or none,
 * leaves the pane empty.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.calvodex.itom_common.utils.common.DrillDownInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Exposes its content as an invoke operator on the pane scope, so an instance can be called
 * directly inside a scaffold pane.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
private class NavigableListDetailContent constructor(
    val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
    val currentSelectedAlarmDetails: State<SelectedAlarmDetails?>,
    val alarmTabs: List<AlarmTabs>,
    val pagerState: PagerState,
    val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    val alarmsListViewModel: AlarmsListViewModel,
    val scope: CoroutineScope,
    val onNavigate: (drillDownData: DrillDownInfo.DrillDownData) -> Unit,
    val isListPageInCompactMode: State<Boolean>
) {

    @Composable
    operator fun ThreePaneScaffoldPaneScope.invoke() {
        // With no current destination there is nothing to show, so the composable returns before
        // drawing.
        val currentPane = navigator.currentDestination?.contentKey ?: return
        when (currentPane) {
            // The details pane is drawn only while a selected alarm exists; a null state draws
            // nothing.
            AlarmsMultiPanePages.Details -> currentSelectedAlarmDetails.value?.let {
                AnimatedPane(modifier = Modifier.preferredWidth(ALARMS_MIN_WIDTH)) {
                    AlarmsDetailsPaneContent(
                        alarmTabs = alarmTabs,
                        pagerState = pagerState,
                        alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                        alarmsListViewModel = alarmsListViewModel,
                        scope = scope,
                        navigator = navigator,
                        onNavigate = onNavigate,
                        currentSelectedAlarmDetails = currentSelectedAlarmDetails,
                        isListPageInCompactMode = isListPageInCompactMode,
                    )
                }
            }

            // The filter pane needs the destination's selected tab; without one this branch is
            // skipped.
            AlarmsMultiPanePages.Filter -> currentPane.selectedAlarmTab?.let {
                AnimatedPane(modifier = Modifier.preferredWidth(ALARMS_MIN_WIDTH)) {
                    AlarmsFilterScreen(
                        alarmsListViewModel = alarmsListViewModel,
                        onFetch = {
                            if (!isListPageInCompactMode.value) {
                                // Runs only outside compact mode, where the list sits beside the
                                // filter; in compact mode this callback does nothing.
                                alarmsListViewModel.fetchAlarms(
                                    alarmTab = currentPane.selectedAlarmTab!!,
                                    searchForStr = alarmsRepositoryViewModel.currentSelectedSearchByOption.value.key,
                                    alarmsRepositoryViewModel = alarmsRepositoryViewModel
                                )
                            }
                        },
                        onBack = {
                            scope.launch {
                                // Navigation starts in a coroutine on the supplied scope rather
                                // than directly in the back callback.
                                navigator.launchNavigationFromFilter()
                            }
                        },
                        isListPageInCompactMode = isListPageInCompactMode.value
                    )
                }
            }

            else -> {}
        }
    }

}
