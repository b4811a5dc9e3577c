/*
 * Draws one full-width padded text line followed by a divider.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One row of the SyncVulnerabilityDBScreen list. */
@Composable
fun RecordItem() {
    // There is no wrapping layout, so the text and the divider go straight into the caller's
    // layout, which decides how they stack.
    Text(text = "Record", modifier = Modifier.fillMaxWidth().padding(16.dp))
    Divider()
}
