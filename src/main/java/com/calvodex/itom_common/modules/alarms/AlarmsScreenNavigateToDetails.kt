/*
 * Moves the list-detail scaffold to its detail pane, with the Details page as that pane's content
 * key.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

suspend fun AlarmsScreenNavigateToDetails(
    navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>,
) {
    navigator.navigateTo(ListDetailPaneScaffoldRole.Detail, AlarmsMultiPanePages.Details)
}
