/*
 * Renders one page of the alarm-details pager, but only for pages the pager is on, moving to, or
 * settled at, so other pages compose nothing. In compact list mode, the page index picks an alarm
 * ID from the shared ID list. Otherwise, the single given alarm ID is shown on each rendered page.
 * Row clicks launch a coroutine that moves the three-pane navigator to the supporting pane for the
 * clicked ID.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.calvodex.itom_common.utils.common.DrillDownInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AlarmDetailsPagerContent(
    private val pagerState: PagerState,
    private val isListPageInCompactMode: Boolean,
    private val isDetailsPageInCompactMode: State<Boolean>,
    private val alarmId: String,
    private val entityId: String,
    private val alarmTab: AlarmTabs,
    private val onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val closeDetailsPage: () -> Unit,
    private val scope: CoroutineScope,
    private val navigator: ThreePaneScaffoldNavigator<Any>,
    private val alarmIdList: State<List<String>>
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {
        // During a swipe with currentPage 3 and targetPage 4, pages 3 and 4 render while page 5
        // stays blank until the pager reaches it.
        if (page == pagerState.currentPage ||
            page == pagerState.targetPage ||
            page == pagerState.settledPage
        ) {
            AlarmDetailsPage(
                modifier = Modifier.fillMaxSize(),
                id = if (isListPageInCompactMode) {
                    // The page index must be within the bounds of alarmIdList. Because the list is
                    // read through State, a change to it recomposes this page.
                    alarmIdList.value[page]
                } else {
                    alarmId
                },
                entityId = entityId,
                alarmTab = alarmTab,
                onNavigate = onNavigate,
                isListPageInCompactMode = isListPageInCompactMode,
                isDetailsPageInCompactMode = isDetailsPageInCompactMode.value,
                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                closeDetailsPage = closeDetailsPage,
                onRowClick = {
                    scope.launch {
                        // navigateTo suspends, so the call runs inside scope.launch instead of
                        // directly in the click lambda.
                        NavigateToSupportingPane(navigator = navigator, id = it).invoke()
                    }
                }
            )
        }
    }
}
