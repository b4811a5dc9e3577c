/*
 * Lays out the side-navigation panel as one full-size column. A header shows the app name and
 * server address with a callback that opens server details, then comes the menu content built from
 * navConf, then a footer with the app version. Selections made in the content go straight to
 * onItemSelected, and the SharedPreferences instance is passed to the content unchanged.
 */
package com.calvodex.mes_utils.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class StandardNavigationBody(
    private val appName: String,
    private val serverAddress: String,
    private val openServerDetails: () -> Unit,
    private val navConf: List<MESNav.MESNavBase>,
    private val selected: MESNav.MESNavId,
    private val preferences: SharedPreferences,
    private val onItemSelected: (MESNav.MESNavId) -> Unit,
    private val appVersion: String
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxSize()) {
            NavigationComponents.StandardNavigationHeader(
                appName = appName,
                serverAddress = serverAddress,
                openServerDetails = openServerDetails
            )
            // weight(1f) gives the content all the height left after the header and footer, which
            // keeps the footer pinned to the bottom.
            NavigationComponents.StandardNavigationContent(
                navConf = navConf,
                modifier = Modifier.weight(1f),
                selected = selected,
                preferences = preferences,
                newItemTags = listOf(""),
                onMenuItemSelected = onItemSelected
            )
            NavigationComponents.StandardNavigationFooter(
                version = appVersion
            )
        }
    }
}
