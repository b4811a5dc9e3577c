/*
 * Wraps the standard navigation body in a Material 3 Surface that fills the available space, so
 * the body draws on the theme's surface colour. Every constructor argument is forwarded to
 * StandardNavigationBody unchanged.
 */
package com.calvodex.mes_utils.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class StandardNavigationSurface(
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
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // A new StandardNavigationBody is built on each recomposition and invoked at once with
            // the trailing (), which runs its composable content inside this Surface.
            StandardNavigationBody(
                appName = appName,
                serverAddress = serverAddress,
                openServerDetails = openServerDetails,
                preferences = preferences,
                navConf = navConf,
                selected = selected,
                onItemSelected = onItemSelected,
                appVersion = appVersion
            )()
        }
    }
}
