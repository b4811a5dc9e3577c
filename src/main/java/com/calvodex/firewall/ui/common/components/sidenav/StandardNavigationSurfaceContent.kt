/*
 * Draws the full-height side navigation as a callable object: the constructor holds the values,
 * and the composable invoke stacks a header, an item list and a footer from top to bottom. The
 * header shows the app name and server address and calls openServerDetails when clicked. The
 * content gets the nav configuration, the selected ID, preferences and onItemSelected.
 */
package com.calvodex.firewall.ui.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.calvodex.ncmlib.NavigationLib.MESNav

class StandardNavigationSurfaceContent(
    val appName: String,
    val serverAddress: String,
    val openServerDetails: () -> Unit,
    val navConf: List<MESNav.MESNavBase>,
    val selected: MESNav.MESNavId,
    val preferences: SharedPreferences,
    val onItemSelected: (MESNav.MESNavItem) -> Unit,
    val appVersion: String
) {
    /**
     * Because invoke is an operator, calling the instance like a function inside a composition
     * renders it.
     */
    @Composable
    operator fun invoke() {
        // Surface gives the themed container, and the Column paints the theme's background colour
        // over it.
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
               NavigationComponents.StandardNavigationHeader(
                    title = appName,
                    subtitle = serverAddress,
                    onClick = openServerDetails
                )
                // weight(1f) gives the list all the height the header and footer leave, which
                // keeps the footer at the bottom.
                NavigationComponents.StandardNavigationContent(
                    navConf,
                    modifier = Modifier.weight(1f),
                    selectedId = selected,
                    preferences = preferences,
                    onItemSelected = onItemSelected
                )
                NavigationComponents.StandardNavigationFooter(
                    appVersion=appVersion
                )
            }
        }
    }
}
