/*
 * Picks which bottom sheet to show from the selected tab. Index 0 shows the schedule sheet with
 * the selected schedule, and any other index shows the audit sheet with the selected audit.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Suppress("FunctionName")
internal class ScheduleSheetContent(
    private val selectedTabIndex: State<Int>,
    private val bottomSheetState: ModalBottomSheetState,
    private val selectedSchedule: MutableState<Schedule?>,
    private val selectedAudit: MutableState<ScheduleAudit?>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Both selections may be null and are passed on unchanged.
        if (selectedTabIndex.value == 0) ScheduleBottomSheet(
            selectedSchedule.value,
            bottomSheetState
        )
        else AuditBottomSheet(
            selectedAudit.value,
            bottomSheetState
        )
    }
}
