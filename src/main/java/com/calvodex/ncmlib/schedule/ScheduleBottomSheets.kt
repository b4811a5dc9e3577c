/*
 * Both public sheets turn a nullable record into an ordered list of label and value pairs and pass
 * it, with a close action, to DetailsSheet, which draws a title and one two-column row per pair. A
 * null record gives an empty title and a null value for every pair, and DetailsSheet shows each
 * null value as empty text. The close button launches the hide call in a coroutine from a scope
 * remembered by the calling sheet.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import kotlinx.coroutines.launch

/**
 * Details of the tapped schedule.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ScheduleBottomSheet(schedule: Schedule?, bottomSheetState: ModalBottomSheetState) {
    // Remembered so the same scope survives recomposition; it is cancelled when this sheet leaves
    // composition.
    val scope = rememberCoroutineScope()
    // The list order is the display order; only the Boolean status is turned into text ("Enabled"
    // or "Disabled"), the other fields are passed through as they are.
    DetailsSheet(
        schedule?.name ?: "",
        listOf(
            "Task Type" to schedule?.taskType, "Status" to schedule?.let { if (it.status) "Enabled" else "Disabled" },
            "Next Run" to schedule?.nextRun, "Recurrence" to schedule?.recurrence, "Created By" to schedule?.createdBy,
            "Last Modified By" to schedule?.lastModifiedBy, "Tags" to schedule?.tags
        )
    ) { scope.launch { bottomSheetState.hideScheduleBottomSheet() } }
}

/**
 * Details of the tapped audit entry.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AuditBottomSheet(audit: ScheduleAudit?, bottomSheetState: ModalBottomSheetState) {
    val scope = rememberCoroutineScope()
    // Unlike the schedule sheet, the audit status is already text and is shown unchanged.
    DetailsSheet(
        audit?.name ?: "",
        listOf(
            "Created By" to audit?.createdBy, "Task Type" to audit?.taskType, "Start Time" to audit?.startTime,
            "End Time" to audit?.endTime, "Status" to audit?.status
        )
    ) { scope.launch { bottomSheetState.hideAuditBottomSheet() } }
}

@Composable
private fun DetailsSheet(title: String, rows: List<Pair<String, String?>>, onClose: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(15.dp)) {
        Text(title, color = colorResource(id = R.color.lt_font_black), fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.roboto_medium)))
        rows.forEach { (key, value) ->
            Row(Modifier.fillMaxWidth().padding(top = 10.dp)) {
                // Label and value each take weight 0.5, so they split the row width evenly
                // whatever their lengths.
                Text(key, Modifier.weight(0.5f), color = colorResource(id = R.color.lt_font_black_light), fontSize = 15.sp)
                Text(value ?: "", Modifier.weight(0.5f), color = colorResource(id = R.color.lt_font_black), fontSize = 15.sp)
            }
        }
        TextButton(onClick = onClose) { Text("Close") }
    }
}
