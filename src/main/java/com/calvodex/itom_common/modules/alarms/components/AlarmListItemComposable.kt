/*
 * Draws one row of the alarm list for a single alarm. It reads the multi-select and current-alarm
 * state from AlarmsRepositoryViewModel, works out which actions the alarm supports on the list
 * page, and lays out a severity stripe, the device name, an acknowledge toggle, an actions
 * trigger, a category/technician/elapsed-time line and the message. Tapping the thumb icon builds
 * an Acknowledge or UnAcknowledge action for this alarm's id and hands it to performAction. The
 * row owns its showActions flag and passes it, with a setter, to AlarmActionsTriggerComposable, so
 * the row tint follows whether that menu is open. In selection mode a checkbox slides in, and the
 * thumb icon and actions trigger are hidden.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ThumbUp as ThumbUpOutlined
import androidx.compose.material.icons.twotone.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.AlarmsMultiPanePages
import com.calvodex.itom_common.modules.alarms.AlarmsRepositoryViewModel
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.common.ItomAlarmsSeverity
import com.calvodex.itom_common.utils.common.getAlarmsColors
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * isDisabled and isSelectable only affect the highlight, while isSelectionMode controls the
 * checkbox and hides the per-row action controls. Apart from the thumb icon, this function
 * attaches no click handler, so toggling selection is not done here.
 */
@Composable
fun AlarmItemComposable(
    modifier: Modifier = Modifier,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    alarmsListItemModel: AlarmsListModel.UIModel,
    isSelectionMode: Boolean,
    isDisabled: Boolean,
    isSelectable: Boolean
) {

    // Uses a plain remember, so the flag survives recomposition but starts as false each time the
    // item enters composition.
    var showActions by remember { mutableStateOf(false) }

    // derivedStateOf reads the view model's state, so the row recomposes only when this id's
    // membership changes. It is keyed on the id so a different alarm rebuilds it. A null option or
    // null ids list gives false through the == true check.
    val isSelected by remember(alarmsListItemModel.id) {
        derivedStateOf {
            alarmsRepositoryViewModel.alarmMultiSelectOption.value?.ids?.contains(
                alarmsListItemModel.id
            ) == true
        }
    }

    // Only the details' alarmID is trimmed. For example, " A12 " matches a list id "A12", but a
    // list id that carries spaces never matches.
    val isCurrentAlarm by remember(alarmsListItemModel.id) {
        derivedStateOf {
            alarmsRepositoryViewModel.currentSelectedAlarmDetails.value?.alarmID?.trim() == alarmsListItemModel.id
        }
    }

    // All three conditions must hold. A disabled or non-selectable row is never highlighted, even
    // when it is the alarm open in details.
    val isHighlighted = !isDisabled && isCurrentAlarm && isSelectable

    val itomAlarmsSeverity =
        ItomAlarmsSeverity.fromSeverity(
            alarmsListItemModel.severity.value.toInt()
        )

    // Actions are evaluated for the List page and recomputed on every recomposition from the
    // model's current fields.
    val supportedActions = getSupportedActions(
        actionData = ActionData(
            severity = itomAlarmsSeverity,
            isAcknowledged = alarmsListItemModel.isAcknowledged,
            category = alarmsListItemModel.category,
            eventType = alarmsListItemModel.eventType,
            entity = alarmsListItemModel.entity,
            alarmCode = alarmsListItemModel.alarmcode
        ),
        currentView = AlarmsMultiPanePages.List
    )

    // Background modifiers draw in chain order, so this tint is painted over the highlight below.
    // Grey hides the highlight, and Transparent leaves it visible.
    val backgroundColor = if (showActions || isSelected) {
        MESColors.tintGrey
    } else {
        Color.Transparent
    }

    Row(
        modifier = modifier
            .thenIf(
                isHighlighted,
                modifier = Modifier.background(
                    color = MESColors.themeTextbox,
                )
            )
            .background(
                color = backgroundColor
            )
            .padding(vertical = 15.dp)
            .padding(start = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Animates the checkbox in and out as the row enters or leaves selection mode, shifting
        // the content to its right.
        AnimatedVisibility(
            visible = isSelectionMode
        ) {

            // The image is only an indicator with no click handler, and filled versus empty
            // follows isSelected.
            Image(
                painter = painterResource(
                    if (isSelected) {
                        R.drawable.ic_check_box_filled
                    } else R.drawable.ic_check_box
                ),
                contentDescription = null,
                modifier = Modifier.Companion
                    .padding(
                        end = 15.dp
                    )
            )

        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // IntrinsicSize.Min gives this Row the height of its tallest child, which lets the
            // stripe's fillMaxHeight match the text column instead of growing unbounded.
            Row(
                modifier = Modifier.Companion
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {

                // Padding comes before width and background, so the coloured area is only the
                // inner 3dp (4dp when highlighted), followed by a 10dp gap and ending 4dp above
                // the bottom. The highlighted stripe is also nudged left by half a dp.
                Spacer(
                    modifier = Modifier.Companion
                        .fillMaxHeight()
                        .padding(
                            end = 10.dp,
                            bottom = 4.dp
                        )
                        .thenIf(
                            isHighlighted,
                            modifier = Modifier
                                .offset(x = (-0.5).dp)
                                .width(4.dp),
                            fallback = Modifier.width(3.dp),
                        )
                        .background(
                            color = Color(
                                getAlarmsColors(
                                    alarmsListItemModel.severity.value.toInt()
                                )
                            )
                        )
                )

                // weight(1f) gives this column all the width left after the stripe.
                Column(
                    modifier = Modifier.Companion
                        .weight(1f)
                        .width(IntrinsicSize.Max),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Row(
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Weighting the name lets the icon and trigger keep their size, while a
                        // long name is cut to one ellipsized line. Turning off font padding keeps
                        // the text aligned with the icon.
                        Text(
                            text = alarmsListItemModel.deviceName,
                            modifier = Modifier.Companion
                                .weight(1f)
                                .padding(
                                    top = 3.dp,
                                    end = 15.dp,
                                    bottom = 6.dp
                                ),
                            color = MESColors.textPrimary,
                            fontSize = 16.sp,
                            fontFamily = MESTypography.fontFamilyRobotoMedium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                platformStyle = PlatformTextStyle(
                                    includeFontPadding = false
                                )
                            )
                        )

                        // The thumb icon appears only when the supported actions include
                        // acknowledging or unacknowledging, and only outside selection mode.
                        if (supportedActions.any { action ->
                                action is AlarmActions.Acknowledge || action is AlarmActions.UnAcknowledge
                            }) {

                            if (!isSelectionMode) {

                                // A tap sends the opposite of the current state: an acknowledged
                                // alarm yields UnAcknowledge and an unacknowledged one yields
                                // Acknowledge. The icon changes only once the model's
                                // isAcknowledged changes.
                                Icon(
                                    imageVector = if (alarmsListItemModel.isAcknowledged) {
                                        Icons.TwoTone.ThumbUp
                                    } else Icons.Outlined.ThumbUpOutlined,
                                    contentDescription = null,
                                    modifier = Modifier.Companion
                                        .silentClickable {
                                            (if (alarmsListItemModel.isAcknowledged) {
                                                // The action carries a one-element id list and the
                                                // List page as its origin, then run passes it to
                                                // performAction.
                                                AlarmActions.UnAcknowledge()
                                            } else AlarmActions.Acknowledge()).apply {
                                                ids = listOf(
                                                    alarmsListItemModel.id
                                                )
                                                parentPage = AlarmsMultiPanePages.List
                                            }
                                                .run {
                                                    alarmsRepositoryViewModel.performAction(
                                                        this
                                                    )
                                                }
                                        }
                                        .padding(
                                            start = 15.dp,
                                            end = 10.dp,
                                            bottom = 3.dp
                                        )
                                        .width(18.dp)
                                        .fillMaxHeight(),
                                    tint = if (alarmsListItemModel.isAcknowledged) {
                                        // Acknowledged alarms use the theme button colour, and
                                        // unacknowledged ones use the tertiary text colour.
                                        MESColors.themeButton1
                                    } else MESColors.textTertiary
                                )
                            }

                        }

                        // Outside selection mode the trigger animates in, and in selection mode it
                        // is removed.
                        AnimatedVisibility(
                            visible = !isSelectionMode
                        ) {

                            // Works on a copy so supportedActions stays intact for the thumb-icon
                            // check above. Acknowledge and UnAcknowledge are removed because the
                            // thumb icon already handles them, so the trigger only gets the
                            // remaining actions.
                            val mutableSupportedActions =
                                supportedActions.toMutableList().apply {

                                    removeIf {
                                        it is AlarmActions.Acknowledge
                                    }

                                    removeIf {
                                        it is AlarmActions.UnAcknowledge
                                    }

                                }

                            // The setter writes back into this row's showActions, which drives the
                            // grey background.
                            AlarmActionsTriggerComposable(
                                supportedActions = mutableSupportedActions,
                                showActions = showActions,
                                setOnToggleActions = { showActions = it },
                                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                                alarmsListItemModel = alarmsListItemModel
                            )

                        }

                    }

                    Row(
                        modifier = Modifier.Companion
                            .padding(
                                end = 15.dp
                            )
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Starts at 60dp because onSizeChanged only reports after the first
                        // layout, and the first frame uses this value.
                        var textMaxWidth by remember {
                            mutableStateOf(60.dp)
                        }

                        // Density is read during composition because the onSizeChanged callback
                        // cannot read composition locals.
                        val density = LocalDensity.current

                        // The weighted inner Row takes the width left after the elapsed-time text.
                        // Its pixel width, times 0.65, becomes textMaxWidth. For example, 400px at
                        // density 2 gives 260px, which is 130dp.
                        Row(
                            modifier = Modifier.Companion
                                .weight(1f)
                                .onSizeChanged {
                                    // The product is truncated to whole pixels before conversion,
                                    // and each change triggers a recomposition of the two capped
                                    // texts.
                                    textMaxWidth = with(density) {
                                        (it.width * 0.65).toInt().toDp()
                                    }
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // defaultMinSize keeps a short or empty category at least 30dp wide,
                            // and widthIn caps a long one so it ellipsizes.
                            Text(
                                text = alarmsListItemModel.category,
                                modifier = Modifier.Companion
                                    .defaultMinSize(
                                        minWidth = 30.dp
                                    )
                                    .widthIn(
                                        max = textMaxWidth
                                    ),
                                color = MESColors.textSecondary,
                                fontSize = 14.sp,
                                fontFamily = MESTypography.fontFamilyRobotoRegular,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            // Padding comes before background and size, so the dot is 4dp with 7dp
                            // of space on each side, 18dp in total.
                            Spacer(
                                modifier = Modifier
                                    .padding(
                                        horizontal = 7.dp
                                    )
                                    .background(
                                        color = MESColors.textTertiary,
                                        shape = CircleShape
                                    )
                                    .size(4.dp)
                            )

                            // The technician name uses the same 30dp minimum and textMaxWidth cap
                            // as the category, applied on its own.
                            Text(
                                text = alarmsListItemModel.technician.value,
                                modifier = Modifier.Companion
                                    .defaultMinSize(
                                        minWidth = 30.dp
                                    )
                                    .widthIn(
                                        max = textMaxWidth
                                    ),
                                color = MESColors.textSecondary,
                                fontSize = 14.sp,
                                fontFamily = MESTypography.fontFamilyRobotoRegular,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                        }

                        // The elapsed time sits outside the weighted Row, so it is measured at its
                        // natural width first. The start padding keeps a 15dp gap from the
                        // category line.
                        Text(
                            text = alarmsListItemModel.timeElapsed.value,
                            modifier = Modifier.Companion
                                .defaultMinSize(
                                    minWidth = 30.dp
                                )
                                .padding(start = 15.dp),
                            color = MESColors.textSecondary,
                            fontSize = 14.sp,
                            fontFamily = MESTypography.fontFamilyRobotoRegular,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            textAlign = TextAlign.End
                        )

                    }

                    // The message is capped at two ellipsized lines with a 22sp line height, and
                    // its end padding matches the row's right-hand inset.
                    Text(
                        text = alarmsListItemModel.message.value,
                        modifier = Modifier.Companion
                            .padding(
                                top = 13.dp,
                                end = 15.dp
                            ),
                        color = MESColors.textPrimary,
                        fontSize = 15.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            lineHeight = 22.sp
                        )
                    )

                }

            }

        }

    }

}
