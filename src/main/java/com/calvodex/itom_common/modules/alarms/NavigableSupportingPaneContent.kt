/*
 * Places the alarm details inside an animated supporting pane of a three-pane scaffold and passes
 * each constructor value unchanged to AlarmDetailsPaneContent. Holding the pager state,
 * compact-mode flags, IDs, view model, navigator and ID list as fields means the call needs only
 * the pane scope. isDetailsPageInCompactMode and alarmIdList stay wrapped in State, so reading
 * them is left to the callee.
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

internal class NavigableSupportingPaneContent(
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
    @OptIn(ExperimentalMaterial3AdaptiveApi::class)
    @Composable
    operator fun invoke(paneScope: ThreePaneScaffoldPaneScope) {
        // preferredWidth is a member of ThreePaneScaffoldPaneScope, so it is reached through
        // with(paneScope). ALARMS_MIN_WIDTH becomes the width the scaffold prefers for this pane.
        paneScope.AnimatedPane(modifier = with(paneScope) { Modifier.preferredWidth(ALARMS_MIN_WIDTH) }) {
            // Composing inside AnimatedPane lets this content animate as the navigator shows or
            // hides the pane.
            AlarmDetailsPaneContent(
                pagerState = pagerState,
                isListPageInCompactMode = isListPageInCompactMode,
                isDetailsPageInCompactMode = isDetailsPageInCompactMode,
                alarmId = alarmId,
                entityId = entityId,
                alarmTab = alarmTab,
                onNavigate = onNavigate,
                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                closeDetailsPage = closeDetailsPage,
                scope = scope,
                navigator = navigator,
                alarmIdList = alarmIdList
            )
        }
    }
}
