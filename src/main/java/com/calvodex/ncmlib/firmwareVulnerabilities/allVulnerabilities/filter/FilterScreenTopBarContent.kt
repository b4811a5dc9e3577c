/*
 * Wraps the shared AppTopBar for the filter screen, passing through the navigation controller,
 * scaffold state and coroutine scope this class was built with.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.AppTopBar
import kotlinx.coroutines.CoroutineScope

class FilterScreenTopBarContent(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        // The top bar callback is intentionally a no-op on the filter screen
        AppTopBar(navController, scaffoldState, scope) {
            // The labelled return leaves only the lambda, not invoke.
            return@AppTopBar
        }
    }

}
