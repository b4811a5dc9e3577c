/*
 * Builds the two entries of a schedule's dropdown menu. Each entry first closes the menu through
 * the shared visibility state, then passes its operation and the schedule's id to the supplied
 * callback.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class AllSchedulesItemOptionsMenu(
    private val performAction: (ScheduleOperations, Int) -> Unit,
    private val item: Schedule,
    private val optionsVisibleState: MutableState<Boolean>,
) {
    /**
     * Called as an extension on the caller's column, so both entries are laid out inside the menu
     * that column belongs to.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownMenuItem(
            onClick = {
                optionsVisibleState.value = false
                performAction(ScheduleOperations.ExecuteNow, item.id)
            },
            content = { Text("Execute Now") }
        )
        DropdownMenuItem(
            onClick = {
                optionsVisibleState.value = false
                performAction(ScheduleOperations.Delete, item.id)
            },
            content = { Text("Delete") }
        )
    }
}
