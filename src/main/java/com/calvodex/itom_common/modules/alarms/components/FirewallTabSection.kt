/*
 * Renders a firewall alert's details as titled groups of labelled values, followed by an optional
 * collapsible latest record section. Groups are built into an insertion-ordered map from a title
 * string resource to a map of label resource and value, and the alert type decides which groups
 * and fields appear. The latest record header toggles expansion and tracks its own vertical
 * position in the parent. While expanded, it asks the caller through scrollToPosition to scroll to
 * a fraction of that position. A preview feeds sample data into the section.
 */
package com.calvodex.itom_common.modules.alarms.components

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.models.FWAAlertDetails
import com.calvodex.mes_utils.common.components.KeyValuePair
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun FirewallTabSection(
    data: FWAAlertDetails,
    scrollToPosition: (position: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The inner column applies horizontal padding to the static groups only. The expandable header
    // applies its padding after clickable, so its ripple spans the full width.
    Column(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(horizontal = MESDimen.contentPadding)
        ) {
            // linkedMapOf keeps insertion order, so groups render as alarm details, matching
            // conditions, then threshold details. The map is rebuilt on every recomposition rather
            // than remembered.
            val similarInfo = linkedMapOf<Int, Map<Int,String>>()
            // This is an exact string match. Any other alertType, including one that differs only
            // in case, gets the extended layout with report type and threshold details.
            val normalAlert = data.alertType == "Normal Alert"
            // The message row shows message for normal alerts and alertMessage for every other
            // type.
            similarInfo[R.string.alarm_details] = mapOf(
                R.string.profile_name to data.profileName,
                R.string.criticality to data.criticality,
                R.string.date_n_time to data.dateAndTime,
                R.string.notification_status to data.notificationStatus,
                R.string.message to if (normalAlert) data.message else data.alertMessage
            )
            val matchingConditions = linkedMapOf<Int,String>()
            matchingConditions[R.string.selected_devices] = data.selectedDevices
            // Both parts are joined with a newline and trimmed. Criteria "A" with empty
            // matchingCriteria yields "A", and two empty strings leave only "\n", which trims to
            // empty and shows "-".
            matchingConditions[R.string.criteria] = (data.criteria + "\n" + data.matchingCriteria).trim().ifEmpty { "-" }
            // Added after criteria, so report type renders as the last row of this group.
            if (!normalAlert) matchingConditions[R.string.report_type] = data.reportType
            similarInfo[R.string.matching_conditions] = matchingConditions

            if (!normalAlert) similarInfo[R.string.threshold_details] = mapOf(
                R.string.threshold to data.threshold,
                R.string.threshold_value to data.thresholdValue,
                R.string.query_interval to data.queryInterval
            )
            // Each group title is resolved with stringResource and followed by its entries as
            // KeyValuePair rows. The inner lambda's key and value shadow the outer ones.
            similarInfo.forEach { (key, value) ->
                val title = stringResource(key)
                Text(
                    title,
                    modifier = Modifier.padding(top = 20.dp, bottom = 4.dp),
                    style = MESTypography.titleTextStyle
                )
                value.forEach { (key, value) ->
                    KeyValuePair(
                        stringResource(key),
                        value,
                        modifier = Modifier.padding(top = MESDimen.keyValueMarginMedium)
                    )
                }
            }
        }
        Spacer(Modifier.height(15.dp))
        // With no latest record details, neither the header row nor its expansion state is
        // composed at all.
        if (data.latestRecordDetails.isNotEmpty()) {
            // Because this state lives inside the if block, it resets to collapsed if the details
            // become empty and then non-empty again.
            var latestDetailsExpanded by remember { mutableStateOf(false) }
            // The arrow animates between 0 and 180 degrees, so it points up while expanded.
            val rotation by animateFloatAsState(if (latestDetailsExpanded) 180f else 0f)
            // Holds the header's y offset in pixels within the outer column, refreshed on each
            // layout pass by onGloballyPositioned below.
            var latestDetailsPosition by remember { mutableFloatStateOf(0f) }

            // Latest Record Expansion.
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        onClick = { latestDetailsExpanded = !latestDetailsExpanded },
                    )
                    .onGloballyPositioned { layoutCoordinates ->
                        latestDetailsPosition = layoutCoordinates.positionInParent().y
                    }
                    .padding(horizontal = MESDimen.contentPadding, vertical = 5.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start) {
                                Text(
                    text = stringResource(R.string.latest_record),
                    modifier = Modifier
                        .padding(end = 15.dp)
                        .weight(1f),
                    style = MESTypography.titleTextStyle
                )
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = null,
                    modifier = Modifier.rotate(rotation),
                    tint = MESColors.textTertiary
                )
            }
            AnimatedVisibility(visible = latestDetailsExpanded) {
                // Runs after every successful composition of the visible content, including during
                // the enter animation. It scrolls to 60% of the header offset, truncated, so an
                // offset of 500f requests 300.
                SideEffect {
                    scrollToPosition((latestDetailsPosition * 0.6).toInt())
                }
                Column(modifier = Modifier.padding(horizontal = MESDimen.contentPadding)) {
                    // Unlike the resource-keyed groups above, these keys are used directly as
                    // label text.
                    data.latestRecordDetails.forEach { (key, value) ->
                        KeyValuePair(
                            key,
                            value,
                            modifier = Modifier.padding(top = MESDimen.keyValueMarginMedium)
                        )
                    }
                }
            }
        }
    }


}

/**
 * Uses "Normal Alert" as the type, so the preview shows the layout without report type or
 * threshold rows. The scroll callback does nothing.
 */
@SuppressLint("UnrememberedMutableState")
@Preview
@Composable
fun FirewallTabPreview() {

    MaterialTheme {
        FirewallTabSection(
            data = FWAAlertDetails(
                "Firewalls Alert",
                "FW40_IN_SOP-802030125-ALERT",
                normalAlertMessage = "FW40_IN_SOP-802030125-ALERT",
                "",
                "Normal Alert",
                "Jan 15, 2025 18:32 (+05:30)",
                "NOT NOTIFIED²",
                "1",
                "FW_409 → Alerts FW40_IN_SOP\n" +
                        "        • Selected Firewall(s) - 1\n" +
                        "        • Report Type - Bandwidth ( Application Name = no_application_found )",
                reportType = "",
            ),
            {}
        )
    }
}
