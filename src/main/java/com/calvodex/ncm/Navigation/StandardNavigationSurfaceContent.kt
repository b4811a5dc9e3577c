/*
 * Wraps the navigation column in a full-size Material Surface, which supplies the themed surface
 * and content colours. All eight constructor values are passed through to the column in the same
 * order.
 */
package com.calvodex.ncm.Navigation

import android.content.SharedPreferences
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class StandardNavigationSurfaceContent(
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
        Surface(modifier = Modifier.fillMaxSize()) {
            // A fresh column object is built on each recomposition; it keeps no state of its own,
            // so only its invoke call matters.
            StandardNavigationColumnContent(
                appName,
                serverAddress,
                openServerDetails,
                navConf,
                selected,
                preferences,
                onItemSelected,
                appVersion
            ).invoke()
        }
    }
}
