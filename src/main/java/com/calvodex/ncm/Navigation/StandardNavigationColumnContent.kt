/*
 * Lays out the navigation drawer as a full-size column with a header, a menu list and a footer.
 * The header shows the app name and server address, and the footer shows the app version. The menu
 * list receives the configuration, selected ID, preferences and selection callback unchanged,
 * except that the schedule entry is removed while the shared hideSchedule flag is set.
 */
package com.calvodex.ncm.Navigation

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class StandardNavigationColumnContent(
    private val appName: String,
    private val serverAddress: String,
    private val openServerDetails: () -> Unit,
    private val navConf: List<MESNav.MESNavBase>,
    private val selected: MESNav.MESNavId,
    private val preferences: SharedPreferences,
    private val onItemSelected: (item: MESNav.MESNavItem) -> Unit,
    private val appVersion: String
) {
    @Composable
    fun invoke() {
        Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
            NavigationComponents.StandardNavigationHeader(appName, serverAddress) { openServerDetails() }
            NavigationComponents.StandardNavigationContent(
                navConf = if (!NavigationComponents.hideSchedule) {
                    navConf
                } else {
                    // Only entries whose own id equals NavIds.SCHEDULE are removed; every other
                    // entry keeps its place.
                    navConf.filter { localMenuItem -> localMenuItem.id != NavIds.SCHEDULE }
                },
                modifier = Modifier.weight(1f),
                selectedId = selected,
                preferences = preferences,
                onItemSelected = onItemSelected
            )
            NavigationComponents.StandardNavigationFooter(appVersion)
        }
    }
}
