/*
 * Shows each collected string as a short snackbar with no dismiss action. Because showSnackbar
 * suspends until the snackbar is dismissed or times out, each later value waits until the one
 * before it is gone.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

class AlarmsScreenSnackbarCollector<T>(
    private val snackBarHostState: SnackbarHostState
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snackBarHostState.showSnackbar(
            message = value,
            withDismissAction = false,
            duration = SnackbarDuration.Short,
        )
    }
}
