/*
 * Moves the three-pane navigator to the supporting pane and uses the given ID as that
 * destination's content key. It must be called from a coroutine because navigateTo suspends.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

internal class NavigateToSupportingPane(
    private val navigator: ThreePaneScaffoldNavigator<Any>,
    private val id: String
) {
    suspend operator fun invoke() {
        navigator.navigateTo(SupportingPaneScaffoldRole.Supporting, id)
    }
}
