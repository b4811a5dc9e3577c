/*
 * Builds the list pane for the alarms scaffold as a composable lambda object that wraps
 * AlarmsListPaneContent inside an AnimatedPane. The pane gets a preferred width of
 * ALARMS_MIN_WIDTH. When the list page is not in compact mode, a vertical divider is drawn along
 * its right edge behind the content. Every other input is passed unchanged to
 * AlarmsListPaneContent. The list pane therefore shares the same pager, navigator, view models,
 * channel, selection state and snackbar host with the rest of the alarms screen.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Can be called directly as the scaffold's list-pane content, so each recomposition of the pane
 * runs invoke with the current pane scope.
 */
@ExperimentalMaterial3AdaptiveApi
@ExperimentalFoundationApi
internal class AlarmsListDetailPaneContent(
    private val isListPageInCompactMode : State<Boolean>,
    private val pagerState: PagerState,
    private val multiSelectMode: State<Boolean>,
    private val alarmTabs: List<AlarmTabs>,
    private val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val scope: CoroutineScope,
    private val toggleMultiSelection: (AlarmActions) -> Unit,
    private val alarmsListViewModel: AlarmsListViewModel,
    private val channel: Channel<String>,
    private val currentSelectedAlarmDetails: State<SelectedAlarmDetails?>,
    private val snackBarHostState: SnackbarHostState
) : @Composable ThreePaneScaffoldPaneScope.() -> Unit {
    @Composable
    override fun invoke(thisPane: ThreePaneScaffoldPaneScope) {
        // The thickness and colour are read here during composition and captured by the drawBehind
        // lambda, which runs later in the draw phase.
        val dividerHeight = getDividerThickness()
        val dividerColor = MESColors.tintGrey
        // preferredWidth is a member extension of the pane scope, so it is reached through
        // thisPane.run. thenIf is given the negated compact flag along with the divider modifier.
        thisPane.AnimatedPane(
            modifier = thisPane
                .run { Modifier.preferredWidth(ALARMS_MIN_WIDTH) }
                .thenIf(
                    !isListPageInCompactMode.value,
                    Modifier.drawBehind {
                        // The compact flag is read when the modifier is built, so a change in
                        // compact mode causes a recomposition that rebuilds this chain.
                        drawRightEdgeLine(dividerColor, dividerHeight)
                    }
                )
        ) {
            // Apart from the pane wrapper and divider, this pane adds no behaviour of its own.
            AlarmsListPaneContent(
                pagerState = pagerState,
                multiSelectMode = multiSelectMode,
                alarmTabs = alarmTabs,
                navigator = navigator,
                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                scope = scope,
                isListPageInCompactMode = isListPageInCompactMode,
                toggleMultiSelection = toggleMultiSelection,
                alarmsListViewModel = alarmsListViewModel,
                channel = channel,
                currentSelectedAlarmDetails = currentSelectedAlarmDetails,
                snackBarHostState = snackBarHostState
            )
        }
    }
    /**
     * Draws a vertical line at x = size.width from top to bottom. The stroke is centred on that
     * line, so half of it falls outside the bounds. For example, 1 dp at density 2 becomes 2 px,
     * leaving 1 px inside the pane.
     */
    private fun DrawScope.drawRightEdgeLine(dividerColor: Color, dividerHeight: Dp) {
        drawLine(
            dividerColor,
            Offset(size.width, 0f),
            Offset(size.width, size.height),
            strokeWidth = dividerHeight.toPx()
        )
    }
}
