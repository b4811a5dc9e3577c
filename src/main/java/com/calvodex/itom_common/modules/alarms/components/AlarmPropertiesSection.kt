/*
 * Adds an alarm's details header to a lazy list as two items: a summary card, then a divider and
 * an action grid. The alarm properties yield a redirection target and an ActionData, and
 * getSupportedActions turns the ActionData into the actions allowed on the Details page. That one
 * action list is used twice. If it holds an acknowledge or unacknowledge action, a thumb toggle
 * appears beside the message; the grid gets the rest with both acknowledge kinds removed. Source
 * and interface rows become drill-down links only when DrillDownInfo reports an action for the
 * target's class, and each click also logs an event through ITOMCommonUtil.callback when that
 * callback is set.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ThumbUp as OutlinedThumbUp
import androidx.compose.material.icons.twotone.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.AlarmsMultiPanePages
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.itom_common.utils.common.getAlarmsColors
import com.calvodex.itom_common.utils.common.getRedirection
import com.calvodex.itom_common.utils.common.ItomAlarmsSeverity
import com.calvodex.mes_utils.common.components.ExpandableTextView
import com.calvodex.mes_utils.common.components.IconTextPair
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Emits two list items. The values computed before the first item are captured by both item
 * lambdas, so the toggle and the grid read the same action list.
 */
fun LazyListScope.alarmPropertiesData(
    modifier: Modifier = Modifier,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit, activity: AppCompatActivity,
    alarmProperties: AlarmDetailsModel.AlarmProperties, onAlarmActionButtonPressed: (AlarmActions) -> Unit
) {
    val redirection = alarmProperties.getRedirection(activity)
    // Without a redirection this is false, and the source row is neither clickable nor tinted as a
    // link. The check uses the runtime class of the redirection object, so the concrete subtype
    // decides whether drill-down applies.
    val hasDrillDownOption = redirection != null && DrillDownInfo.isDrillDownActionAvailable(redirection::class)
    val severity = ItomAlarmsSeverity.fromSeverity(alarmProperties.severity)
    // Only an ackStatus of exactly "Unacknowledge" counts as not acknowledged; any other value
    // sets isAcknowledged to true.
    val actionData = ActionData(
        severity = severity,
        isAcknowledged = alarmProperties.ackStatus != "Unacknowledge",
        eventType = alarmProperties.eventType,
        source = alarmProperties.entity,
        category = alarmProperties.category,
        alarmCode = alarmProperties.alarmCode
    )
    // Passing the Details page here limits the result to actions offered on this screen.
    val availableActionsForTheAlarmTrigger =
        getSupportedActions(actionsData = actionData, parentPage = AlarmsMultiPanePages.Details)
    item {
        Column(
            modifier = modifier
                .background(MESColors.tintSurface)
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // An intrinsic max height gives the row the height of its tallest child, which lets
            // the severity bar's fillMaxHeight stretch to match the message.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The max height is applied before fillMaxHeight, so the bar follows the row
                // height but stops at 45dp. For example, an 80dp row still gets a 45dp bar.
                Spacer(
                    modifier = Modifier
                        .width(4.dp)
                        .heightIn(max = 45.dp)
                        .fillMaxHeight()
                        .background(Color(getAlarmsColors(alarmProperties.severity)))
                )
                // Weight 1 lets the message take all width left after the bar, so the toggle box
                // stays at the row's end.
                ExpandableTextView(
                    alarmProperties.message,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .weight(1f),
                    style = MESTypography.titleTextStyle.copy(
                        fontSize = 22.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
                // Only whether this action exists is checked. The click handler builds a new
                // action from the acknowledged state instead of reusing this instance.
                val markAsRcaAction = availableActionsForTheAlarmTrigger.firstOrNull {
                    it is AlarmActions.UnAcknowledge || it is AlarmActions.Acknowledge
                }
                if (markAsRcaAction != null) {
                    Box(
                        modifier = Modifier
                            .padding(start = 15.dp)
                            .border(
                                1.dp,
                                MESColors.tintGrey,
                                RoundedCornerShape(6.dp)
                            )
                            .padding(8.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Acknowledged alarms show a two-tone thumb in the theme button colour.
                        // Unacknowledged ones show an outlined thumb in the tertiary text colour.
                        Icon(
                            imageVector = if (actionData.isAcknowledged) Icons.TwoTone.ThumbUp else Icons.Outlined.OutlinedThumbUp,
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .silentClickable(
                                    onClick = remember(onAlarmActionButtonPressed, actionData, alarmProperties) {
                                        {
                                            // The toggle sends the opposite of the current state,
                                            // UnAcknowledge when acknowledged and Acknowledge
                                            // otherwise. The action carries only this alarm's id
                                            // and the Details page.
                                            if (actionData.isAcknowledged) {
                                                AlarmActions.UnAcknowledge()
                                            } else {
                                                AlarmActions.Acknowledge()
                                            }.apply {
                                                ids = listOf(alarmProperties.alarmId)
                                                parentPage = AlarmsMultiPanePages.Details
                                                onAlarmActionButtonPressed(this)
                                            }
                                        }
                                    }
                                ),
                            tint = if (actionData.isAcknowledged) {
                                MESColors.themeButton1
                            } else {
                                MESColors.textTertiary
                            },
                        )
                    }
                }
            }
            // fillParentMaxWidth sizes this column against the list's width rather than the
            // surrounding padded column.
            Column(
                modifier = Modifier
                    .fillParentMaxWidth()
                    .padding(start = 28.dp, top = 15.dp, end = 15.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                IconTextPair(
                    text = alarmProperties.sourceDisplayName,
                    iconId = R.drawable.ic_alarm_device,
                    onClick = if (hasDrillDownOption) {
                        // The non-null assertion is covered because hasDrillDownOption is true
                        // only when redirection is non-null. Keying remember on redirection and
                        // onNavigate rebuilds the click lambda when either changes.
                        remember(redirection, onNavigate) {
                            {
                                onNavigate(redirection!!)
                                ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.openSourceDrillDown)
                            }
                        }
                    } else null,
                    contentColor = if (hasDrillDownOption) MESColors.themeButton1 else MESColors.textSecondary,
                )
                // The interface row appears only when the redirection carries interface details.
                // Whether it is clickable is checked against the interface details' own class,
                // separately from the source row.
                val interfaceDetails = redirection?.interfaceDetails
                if (interfaceDetails != null) {
                    val hasDrillDownForInterface =
                        DrillDownInfo.isDrillDownActionAvailable(interfaceDetails::class)
                    IconTextPair(
                        text = interfaceDetails.displayName,
                        iconId = R.drawable.ic_alarm_interface,
                        onClick = if (hasDrillDownForInterface) {
                            remember(onNavigate, interfaceDetails) {
                                {
                                    onNavigate(interfaceDetails)
                                    ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.openInterfaceDrillDown)
                                }
                            }
                        } else null,
                        contentColor = if (hasDrillDownForInterface) MESColors.themeButton1 else MESColors.textSecondary
                    )
                }
                // buildMap keeps insertion order, so the rows appear as category, probe,
                // acknowledgement status, then time. A null probe name leaves out only that row.
                // The drawable ids are the keys, so each icon can appear once.
                buildMap {
                    put(R.drawable.ic_alarm_category, alarmProperties.category)
                    if (alarmProperties.probeDisplayName != null) {
                        put(R.drawable.ic_alarms_probe, alarmProperties.probeDisplayName)
                    }
                    put(R.drawable.ic_alarms_ack_user, alarmProperties.ackStatus)
                    put(R.drawable.ic_clock_filled, alarmProperties.time)
                }.forEach { (iconId, text) ->
                    IconTextPair(
                        text = text,
                        modifier = Modifier,
                        iconId = iconId, contentColor = MESColors.textSecondary
                    )
                }
            }

        }
    }
    // Second list item: a divider, then the grid of remaining actions for this alarm.
    item {
        ListItemDivider()
        AlarmActionsGridTrigger(
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintSurface),
            onAlarmActionButtonPressed = onAlarmActionButtonPressed,
            alarm = alarmProperties,
            availableActionsForTheAlarm = availableActionsForTheAlarmTrigger.toMutableList().apply {
                // Copying into a mutable list leaves the shared action list unchanged for the
                // toggle. Both acknowledge kinds are removed because the toggle above already
                // offers them.
                removeIf {
                    it is AlarmActions.Acknowledge
                }
                removeIf {
                    it is AlarmActions.UnAcknowledge
                }
            })
    }
}
