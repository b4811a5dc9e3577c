/*
 * Wraps the navigator's back navigation as a suspend action, so it must be called from a
 * coroutine.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

internal class NavigateBackAction(
    private val navigator: ThreePaneScaffoldNavigator<Any>
) {
    suspend operator fun invoke() {
        navigator.navigateBack()
    }
}
