/*
 * Builds the detail pane for the alarms list-detail scaffold as a composable lambda object, so the
 * scaffold can call it with its AnimatedPaneScope. Each call reads the selected alarm's ID and the
 * tab under the pager's current page, then renders AlarmDetailsScreen with a back handler that
 * drives the shared navigator. It must only run while currentSelectedAlarmDetails holds a value.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPaneScope
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.calvodex.itom_common.utils.common.DrillDownInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds its inputs as fields so the scaffold can call the instance as a composable pane body.
 */
@ExperimentalMaterial3AdaptiveApi
@ExperimentalFoundationApi
internal class AlarmsDetailPaneContent(
    private val alarmTabs: List<AlarmTabs>,
    private val pagerState: PagerState,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val alarmsListViewModel: AlarmsListViewModel,
    private val scope: CoroutineScope,
    private val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
    private val onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    private val currentSelectedAlarmDetails: State<SelectedAlarmDetails?>,
    private val isListPageInCompactMode : State<Boolean>,
) : @Composable AnimatedPaneScope.() -> Unit {
    @Composable
    override fun invoke(thisPane: AnimatedPaneScope) {
        // The non-null assertion throws if no alarm is selected, so this pane must only be shown
        // after a selection is stored.
        val alarmID = currentSelectedAlarmDetails.value!!.alarmID
        // pagerState.currentPage is used as an index into alarmTabs, so the list needs at least as
        // many entries as the pager has pages.
        val alarmTabType = alarmTabs[pagerState.currentPage]
        // Keyed on scope and navigator, so recomposition keeps the same lambda instance unless one
        // of them changes.
        val onBack: () -> Unit =
            remember(scope, navigator) {
                {
                    // The navigator calls are suspend functions, so the handler launches them in
                    // the given scope.
                    scope.launch {
                        if (navigator.canNavigateBack()) {
                            navigator.navigateBack()
                        } else {
                            // With no back history, the handler moves to the list pane rather than
                            // doing nothing.
                            navigator.navigateTo(ListDetailPaneScaffoldRole.List)
                        }
                    }
                }
            }

        AlarmDetailsScreen(
            alarmID = alarmID,
            sdpBaseURL = null,
            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
            alarmsListViewModel = alarmsListViewModel,
            onBackClick = onBack,
            alarmTabType = alarmTabType,
            onNavigate = onNavigate,
            isMultiPane = isListPageInCompactMode.value
        )
    }
}
