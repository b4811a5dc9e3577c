/*
 * Collects a flow of strings and shows each one as a short snackbar. showSnackbar suspends until
 * the snackbar is dismissed, so later messages wait their turn.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class SnackbarCollector(
    private val snackBarHostState: SnackbarHostState
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        snackBarHostState.showSnackbar(
            message = value,
            duration = SnackbarDuration.Short
        )
    }
}
