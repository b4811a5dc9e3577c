/*
 * Shows a firewall alert in two places: a one-row summary item added to a lazy list and a
 * scrollable bottom sheet with the full details. Both take the same
 * APIResultWrapper<FWAAlertDetails> and branch on Error, Loading and Success, so only a successful
 * load shows detail content or the "view all" action. The sheet turns the loaded data into ordered
 * sections of titled key/value rows. The set of rows depends on whether alertType equals "Normal
 * Alert". While the sheet scrolls, it reports through changeSheetClosingState whether dragging may
 * close it.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.models.FWAAlertDetails
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.KeyValuePair
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.bottomsheet3.BottomSheetHeaderRow
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Adds exactly one item to the list. The passed modifier applies only to the summary row, not to
 * anything inside it.
 */
fun LazyListScope.firewallAlertDataSection(
    modifier: Modifier = Modifier,
    alertDetailsState: APIResultWrapper<FWAAlertDetails>,
    onClick: () -> Unit,
    onRetry: () -> Unit,
) {

    // fillParentMaxWidth is only available in the item's LazyItemScope, which is why the row is
    // built inside item.
    item {
        // Modifier order matters here. The 5dp horizontal and top padding come before the rounded
        // tint background, which insets the card from the list edges. The 12dp padding after it
        // spaces the content inside the card.
        Row(
            modifier = modifier
                .fillParentMaxWidth()
                .background(Color.Transparent)
                .padding(horizontal = 5.dp)
                .padding(top = 5.dp)
                .background(MESColors.tintSurface, RoundedCornerShape(8.dp))
                .padding(12.dp),
        ) {

            // weight(1f) gives the header all leftover width, which pushes the status text or
            // spinner to the row's end.
            AlarmDetailsHeader(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_firewall_alarm,
                headerText = stringResource(R.string.firewall)
            )

            when (alertDetailsState) {
                is APIResultWrapper.Error -> {
                    // An API_ERROR shows a non-clickable "no data available" in the tertiary
                    // colour. Every other error type shows a clickable "retry" that calls onRetry.
                    val isApiError =
                        alertDetailsState.errorType == APIResultWrapper.ErrorType.API_ERROR
                    Text(
                        text = stringResource(if (isApiError) R.string.no_data_available else R.string.retry),
                        modifier = Modifier.thenIf(
                            !isApiError,
                            Modifier.silentClickable(onClick = onRetry)
                        ),
                        color = if (isApiError) MESColors.textTertiary else MESColors.themeButton1,
                        fontSize = 14.sp,
                        fontFamily = MESTypography.fontFamilyRobotoRegular
                    )
                }

                is APIResultWrapper.Loading -> {
                    // A fixed 24dp spinner stands in for the status text while loading, so the row
                    // height stays close to the text case.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MESColors.themeButton1,
                        strokeWidth = 2.5.dp
                    )
                }

                is APIResultWrapper.Success -> {
                    // Success is the only state in which onClick can be reached.
                    Text(
                        text = stringResource(R.string.view_all),
                        modifier = Modifier.silentClickable(onClick = onClick),
                        color = MESColors.themeButton1,
                        fontSize = 14.sp,
                        fontFamily = MESTypography.fontFamilyRobotoRegular
                    )
                }

            }

        }
    }

}

@Composable
fun FirewallAlertDataBottomSheet(
    modifier: Modifier = Modifier,
    hideBottomSheet: () -> Unit,
    changeSheetClosingState: (Boolean) -> Unit,
    fwaAlertDetailsState: APIResultWrapper<FWAAlertDetails>,
) {

    // scrollState.value is the scroll offset in pixels.
    val scrollState = rememberScrollState()

    // The sheet may only be closed by dragging while the content is scrolled near the top
    LaunchedEffect(scrollState.value) {
        // The effect is keyed on the offset, so it reruns on every scroll change and reports the
        // newest result. For example, offset 9 reports true and offset 10 reports false.
        changeSheetClosingState(scrollState.value < 10)
    }

    Column(modifier = modifier) {

        BottomSheetHeaderRow(
            title = stringResource(R.string.firewall),
            hideBottomSheet = hideBottomSheet
        )

        // The bottom padding comes after verticalScroll, so it adds 80dp of empty space at the end
        // of the scrolled content rather than around the viewport.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(bottom = 80.dp)
        ) {

            when (fwaAlertDetailsState) {

                is APIResultWrapper.Error, is APIResultWrapper.Loading -> {
                    // Loading shows the same "no data available" message as Error, with retry
                    // hidden and a no-op onRetry, so there is no spinner in the sheet.
                    MESErrorSection(
                        errorMessage = stringResource(R.string.no_data_available),
                        onRetry = {},
                        showRetry = false
                    ) {}
                }

                is APIResultWrapper.Success -> {

                    Column(
                        modifier = Modifier.padding(horizontal = MESDimen.contentPadding)
                    ) {

                        // buildMap and mapOf keep insertion order, so sections appear as alarm
                        // details, matching conditions, then threshold details when present. Rows
                        // keep the order they were listed in.
                        buildMap {
                            // For the message row, alertType exactly "Normal Alert" shows message;
                            // any other value, including a different casing, shows alertMessage.
                            put(
                                R.string.alarm_details,
                                mapOf(
                                    R.string.profile_name to fwaAlertDetailsState.data.profileName,
                                    R.string.criticality to fwaAlertDetailsState.data.criticality,
                                    R.string.date_n_time to fwaAlertDetailsState.data.dateAndTime,
                                    R.string.notification_status to fwaAlertDetailsState.data.notificationStatus,
                                    R.string.message to (if (fwaAlertDetailsState.data.alertType == "Normal Alert") fwaAlertDetailsState.data.message else fwaAlertDetailsState.data.alertMessage),
                                )
                            )
                            // The criteria row joins criteria and matchingCriteria with a newline
                            // and then trims. For example, "A" and "" give "A\n", which trims to
                            // "A". Two empty strings give "\n", which trims to "" and is shown as
                            // "-". Non-normal alerts get an extra report type row at the end.
                            put(
                                R.string.matching_conditions,
                                mapOf<Int, Any>(
                                    R.string.selected_devices to fwaAlertDetailsState.data.selectedDevices,
                                    R.string.criteria to (fwaAlertDetailsState.data.criteria + "\n" + fwaAlertDetailsState.data.matchingCriteria).trim()
                                        .ifEmpty { "-" }
                                ).let { values ->
                                    if (fwaAlertDetailsState.data.alertType == "Normal Alert") values else values + mapOf(
                                        R.string.report_type to fwaAlertDetailsState.data.reportType
                                    )
                                }
                            )
                            // The threshold section is added only for alerts whose type is not
                            // exactly "Normal Alert".
                            if (fwaAlertDetailsState.data.alertType != "Normal Alert") {
                                put(
                                    R.string.threshold_details,
                                    mapOf(
                                        R.string.threshold to fwaAlertDetailsState.data.threshold,
                                        R.string.threshold_value to fwaAlertDetailsState.data.thresholdValue,
                                        R.string.query_interval to fwaAlertDetailsState.data.queryInterval,
                                    )
                                )
                            }
                        }.forEach { (key, value) ->

                            Text(
                                text = stringResource(key),
                                modifier = Modifier.padding(top = 25.dp, bottom = 4.dp),
                                color = MESColors.textTableHeader,
                                style = MESTypography.titleTextStyle.copy(platformStyle = PlatformTextStyle(includeFontPadding = false))
                            )

                            // The inner key and value shadow the section's key and value. Every
                            // row value must be a String at runtime, because the cast throws
                            // otherwise. Each row is capped at two lines.
                            value.forEach { (key, value) ->

                                KeyValuePair(
                                    key = stringResource(key),
                                    value = value as String,
                                    modifier = Modifier.padding(vertical = 10.dp),
                                    maxLines = 2
                                )

                                // A divider follows every row, including the last row of each
                                // section.
                                ListItemDivider()

                            }

                        }

                    }

                    // The 26dp spacer separates the detail sections from the latest record block,
                    // or from the end of the content when that block is skipped.
                    Spacer(modifier = Modifier.height(26.dp))

                    // The latest record heading and rows appear only when latestRecordDetails has
                    // at least one entry.
                    if (!fwaAlertDetailsState.data.latestRecordDetails.isEmpty()) {

                        Text(
                            text = stringResource(R.string.latest_record),
                            modifier = Modifier.padding(
                                horizontal = MESDimen.contentPadding,
                                vertical = 4.dp
                            ),
                            color = MESColors.textTableHeader,
                            style = MESTypography.titleTextStyle.copy(platformStyle = PlatformTextStyle(includeFontPadding = false))
                        )

                        Column(
                            modifier = Modifier.padding(horizontal = MESDimen.contentPadding)
                        ) {

                            // Unlike the sections above, each entry's key and value are shown as
                            // given rather than looked up as string resources.
                            fwaAlertDetailsState.data.latestRecordDetails.forEach {

                                KeyValuePair(
                                    key = it.key,
                                    value = it.value,
                                    modifier = Modifier.padding(vertical = 10.dp),
                                    maxLines = 2
                                )

                                // As above, a divider follows every latest record row, the last
                                // one included.
                                ListItemDivider()

                            }

                        }

                    }

                }

            }

        }

    }

}
