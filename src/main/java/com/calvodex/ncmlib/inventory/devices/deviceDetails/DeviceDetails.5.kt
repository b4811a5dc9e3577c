package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.setSystemInfoVisible
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.GetBackupColor
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.getBackupString
import com.calvodex.ncmlib.Utils.getStatusColor
import com.calvodex.ncmlib.inventory.changes.Change
import com.zoho.apptics.ncm.ZAEvents

@Composable
fun SummaryView(isManagedValue: (Boolean?) -> Unit,
                summaryData: DevSummaryData,
                navController: NavController,
                scrollToTop: () -> Unit) {
    // Expanded state starts collapsed and lives in plain remember, so it resets to collapsed
    // whenever this composable leaves the composition.
    var state = remember { mutableStateOf<Boolean>(false) }
    // This source is paired with a null indication below, so tapping the toggle text shows no
    // ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
   // This runs on every recomposition, not once, so the caller receives the managed flag each time
   // this view is redrawn and before the null check on deviceName below.
   isManagedValue(summaryData.managed)
    summaryData.let { data ->
        if (data.deviceName != null) {
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.device_details_fg))
                    .padding(start = 15.dp, top = 15.dp)
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Weight 1 gives the name all the width left over, which keeps the backup
                    // status pinned to the end of the row.
                    Text(
                         text = data.deviceName,
                        modifier = Modifier.weight(1f),
                        fontSize = 15.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                    // The backup label and its colour are both derived from the same status and
                    // are shown only when it is present.
                    if (data.backupStatus != null) {
                        val text = getBackupString(data.backupStatus)
                        val color = GetBackupColor(data.backupStatus)
                        Text(
                            text = text, modifier = Modifier.padding(end = 15.dp),
                            color = color,
                            fontSize = 14.sp
                        )
                    }
                }
                Spacer(Modifier.height(15.dp))
                if (data.ipAddress != null) {
                    KeyValueView("IP Address", data.ipAddress)
                    Divider(color = colorResource(id = R.color.divider_color), thickness = 0.5.dp)
                }
                // Only series is checked; model is joined to it with " & " whatever its value.
                if (data.series != null) {
                    KeyValueView(
                        "Series & Model",
                        data.series + " & " + data.model
                    )
                    Divider(color = colorResource(id = R.color.divider_color), thickness = 0.5.dp)
                }
                // Only osType is checked; osVersion is appended after " & " as it stands.
                if (data.osType != null) {
                    KeyValueView(
                        "OS Type & OS Version",
                        data.osType + " & " + data.osVersion,
                    )
                    Divider(color = colorResource(id = R.color.divider_color), thickness = 0.5.dp)
                }
                // The label and its colour both derive from the same conflict value, so they
                // always agree.
                if (data.startupConflict != null) {
                    KeyValueView(
                        "Startup-Running Conflict",
                        getConflictText(data.startupConflict),
                        getConflictStatusColor(data.startupConflict)
                    )
                    Divider(color = colorResource(id = R.color.divider_color), thickness = 0.5.dp)
                }
                // Everything below the always-visible rows is hidden until "View More Details" is
                // tapped, and it animates in and out.
                AnimatedVisibility(visible = state.value) {
                    Column {
                        if (data.cred != null) {
                            KeyValueView("Credential Status", data.cred)
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.deviceTemplateName != null) {
                            KeyValueView("Device Template Name", data.deviceTemplateName)
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.associatedTags != null) {
                            KeyValueView("Associated Tag", data.associatedTags)
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.syslogChangeDetection != null) {
                            KeyValueView(
                                "Syslog Change Detection",
                                data.syslogChangeDetection,
                                getSyslofChangeDetectionColor(data.syslogChangeDetection)
                            )
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.baseLineRunningConflict != null) {

                            KeyValueView(
                                "Baseline-Running Conflict",
                                getConflictText(data.baseLineRunningConflict),
                                getConflictStatusColor(data.baseLineRunningConflict)
                            )
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        // The running config rows appear only when the current version number is
                        // present and is not the literal "None"; the baseline row under it is
                        // shown on the same condition, without a check of its own.
                        if (data.runningConfig.first.versionNo != null  && data.runningConfig.first.versionNo!="None"){
                            val versionClick =   "Current Version "+"("+data.runningConfig.first.versionNo+")" 
                            KeyValueView("Running Config", versionClick,
                                onClick = {
                                    data.runningConfig.first.versionId?.let {
                                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_RUNNING_CONFIG_DRILLDOWN)
                                        // System info is hidden before navigating so the change
                                        // details screen opens without it.
                                        setSystemInfoVisible(false)
                                        // The route is ChangeDetails, then the Change serialized
                                        // to JSON by Gson as a path segment, then "true"; only the
                                        // version id and the IP, or an empty string when the IP is
                                        // null, carry data.
                                        navController.navigate(Screen.ChangeDetails.route+"/"+Gson().toJson(Change(it.toInt(), data.ipAddress ?: "", "", "", "", "", "", false))+"/"+true)

                                    }
                                }

                            )
                           Spacer(Modifier.height(4.dp))
                            val baseLine ="Baseline Version "+"("+data.runningConfig.second.versionNo+")"
                            KeyValueView("", baseLine,
                                isKeyHidden = true, onClick = {
                                    data.runningConfig.second.versionId?.let {
                                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_RUNNING_CONFIG_DRILLDOWN)
                                        setSystemInfoVisible(false)
                                        navController.navigate(Screen.ChangeDetails.route+"/"+Gson().toJson(Change(it.toInt(), data.ipAddress ?: "", "", "", "", "", "", false))+"/"+true)

                                    }
                                })
                            Spacer(Modifier.height(15.dp))
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )

                        }
                        // Same rule as the running config: both startup rows hinge only on the
                        // current version number being present and not "None".
                        if (data.startupConfig.first.versionNo != null && data.startupConfig.first.versionNo!="None"){
                            val startClick =   "Current Version "+"("+data.startupConfig.first.versionNo+")" 
                            KeyValueView("Startup Config", startClick,
                                onClick = {
                                    data.startupConfig.first.versionId?.let {
                                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_STARTUP_CONFIG_DRILLDOWN)
                                                setSystemInfoVisible(false)
                                        navController.navigate(Screen.ChangeDetails.route+"/"+Gson().toJson(Change(it.toInt(), data.ipAddress ?: "", "", "", "", "", "", false))+"/"+true)

                                    }
                                }

                            )
                            Spacer(Modifier.height(4.dp))
                            val startBaseLine ="Baseline Version "+"("+data.startupConfig.second.versionNo+")"
                            KeyValueView("", startBaseLine,
                                isKeyHidden = true, onClick = {
                                    data.startupConfig.second.versionId?.let {
                                        // Here the visibility change comes before the analytics
                                        // event, unlike the other three taps; both run before the
                                        // navigation.
                                        setSystemInfoVisible(false)
                                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_STARTUP_CONFIG_DRILLDOWN)
                                        navController.navigate(Screen.ChangeDetails.route+"/"+Gson().toJson(Change(it.toInt(), data.ipAddress ?: "", "", "", "", "", "", false))+"/"+true)

                                    }
                                })

                            Spacer(Modifier.height(15.dp))
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )

                        }
                        // Policy compliance takes three rows: a titled Critical row, then Major
                        // and Warning as untitled second lines, each in its own status colour.
                        if (data.policyCompliance != null) {

                            KeyValueView(
                                "Policy Compliance",
                                "Critical (" + data.policyCompliance.critical + ")",
                                color = colorResource(id = R.color.status_critical)
                            )
                            Spacer(Modifier.height(4.dp))
                            KeyValueView(
                                "",
                                "Major (" + data.policyCompliance.major + ")",
                                isKeyHidden = true,
                                color = colorResource(id = R.color.status_moderate)
                            )
                            Spacer(Modifier.height(15.dp))
                            KeyValueView(
                                "",
                                "Warning (" + data.policyCompliance.warning + ")",
                                isKeyHidden = true,
                                color = colorResource(id = R.color.none_status)
                            )
                            Spacer(Modifier.height(11.dp))
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }

                        // The row needs both fields, since the text comes from the operation type
                        // and the colour from the operation status.
                        if (data.lastOperationStatus != null && data.lastOperationType != null) {
                            KeyValueView(
                                "Last Operation",
                                data.lastOperationType,
                                getStatusColor(data.lastOperationStatus)
                            )
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.lastSuccessfulOperationAt != null) {
                            KeyValueView(
                                "Last Successful Operation at",
                                data.lastSuccessfulOperationAt
                            )
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                    }
                }
                // The label reflects the current state, reading "View Less Details" while
                // expanded.
                Text(
                    text = if (state.value) "View Less Details" else "View More Details",
                    modifier = Modifier
                        .padding(vertical = 15.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Collapsing scrolls to the top before the state flips, so the
                            // shrinking list does not leave the viewport below the summary;
                            // expanding does not scroll.
                            if (state.value) {
                                scrollToTop()
                            }
                            state.value = !state.value
                        },
                    color = colorResource(id = R.color.selected_text_color),
                    fontSize = 14.sp
                )
            }
        }
    }
}
