/*
 * Renders the alarm details pane of a three-pane scaffold as a callable object that Compose
 * invokes with the pane scope. It resolves which alarm to show and places AlarmNotesScreen inside
 * an animated pane with a preferred width of ALARMS_MIN_WIDTH. The back action it passes down
 * launches navigator.navigateBack on the supplied coroutine scope.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AlarmDetailsPaneContent(
    private val navigator: ThreePaneScaffoldNavigator<Any>,
    private val alarmId: String?,
    private val isDetailsPageInCompactModeState: State<Boolean>,
    private val entityId: String,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val isListPageInCompactMode: Boolean,
    private val scope: CoroutineScope
) : @Composable ThreePaneScaffoldPaneScope.() -> Unit {

    @Composable
    override fun invoke(alarmsPaneScaffoldDirectiveState: ThreePaneScaffoldPaneScope) {
        // In compact mode the alarm id comes from the navigator's current destination
        val alarmId = if (isDetailsPageInCompactModeState.value) navigator.currentDestination?.contentKey as? String else alarmId
        // If no id resolves, this pane emits nothing. That happens when the constructor id is
        // null, or in compact mode when there is no current destination or its content key is not
        // a String.
        if (alarmId != null) {
            val alarmDetailsPageModifier = with(alarmsPaneScaffoldDirectiveState) {
                Modifier.preferredWidth(ALARMS_MIN_WIDTH)
            }
            alarmsPaneScaffoldDirectiveState.AnimatedPane(modifier = alarmDetailsPageModifier) {
                AlarmNotesScreen(
                    alarmId = alarmId,
                    entityId = entityId,
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                    isListPageInCompactMode = isListPageInCompactMode,
                    isDetailsPageInCompactMode = isDetailsPageInCompactModeState.value
                ) {
                    // navigateBack is a suspend call, so the click callback launches it in the
                    // passed-in scope instead of calling it directly.
                    scope.launch { navigator.navigateBack() }
                }
            }
        }
    }
}
