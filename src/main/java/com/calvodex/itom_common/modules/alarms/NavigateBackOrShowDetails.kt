/*
 * Suspend action that backs out one step if the navigator has history, and otherwise opens the
 * detail pane with the Details page. This is the opposite fallback from the detail pane's back
 * handler, which goes to the list pane.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

@ExperimentalMaterial3AdaptiveApi
internal class NavigateBackOrShowDetails(
    val navigator: ThreePaneScaffoldNavigator<AlarmsMultiPanePages>
) {
    /**
     * Must be called from a coroutine, because both navigator calls suspend.
     */
    suspend operator fun invoke()  {
        if (navigator.canNavigateBack())
            navigator.navigateBack()
        else {
            navigator.navigateTo(
                pane = ListDetailPaneScaffoldRole.Detail,
                content = AlarmsMultiPanePages.Details
            )
        }
    }
}
