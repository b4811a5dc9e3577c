/*
 * Shows a bottom-sheet form for picking a from and a to date-time, and returns both as "yyyy-MM-dd
 * HH:mm" strings once the range is complete and correctly ordered. Each side is held as a pair of
 * a "yyyy-MM-dd" date and an "HH:mm" time. The sheet draws a date button and a time button for
 * each side, and a tap goes through triggerChooser, which opens the platform DatePickerDialog or
 * TimePickerDialog and writes the picked value back into that pair. A shared isChooserOpen flag
 * keeps to one picker at a time, and picking a date on a side that has no time goes straight on to
 * the time picker. Validity is derived from both pairs on every change, and Required hints appear
 * only after Set Range has been pressed.
 */
package com.calvodex.mes_utils.common.components.filter

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.DialogCloseIcon
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Takes the current range as nullable strings and calls onRangeSelected with (from, to), then
 * closeSheet, only when both sides are filled in and the end is after the start.
 */
@Composable
fun DateTImeRangeBottomSheet(
    closeSheet: () -> Unit,
    fromDateTime: String?,
    toDateTime: String?,
    onRangeSelected: (Pair<String, String>) -> Unit,
) {

    val context = LocalContext.current
    // Stays false until Set Range is first pressed, so empty fields are not flagged as Required
    // while the user is still filling in the form.
    val showErrors = remember { mutableStateOf(false) }
    // First is the date and second is the time, and either may be null until chosen. Because
    // remember has no keys, this is seeded once, and later changes to fromDateTime do not reseed
    // it.
    val fromDateTimeState = remember { mutableStateOf<Pair<String?, String?>>(TimeFilterParamData.stringToDateTime(fromDateTime)) }
    val toDateTimeState = remember { mutableStateOf<Pair<String?, String?>>(TimeFilterParamData.stringToDateTime(toDateTime)) }
    // Shared by both sides and all pickers, so a second tap cannot open another dialog on top of
    // one that is already open.
    val isChooserOpen = remember { mutableStateOf(false) }

    // Has three values: null while either side lacks a parseable date or time, true when the end
    // is not strictly after the start, and false only for a complete, ordered range. For example,
    // 2025-04-01 10:00 to 2025-04-01 10:00 gives true, because equal instants count as invalid.
    val invalidRange = remember { derivedStateOf {
        getFormattedDateTimeString(fromDateTimeState.value.first, fromDateTimeState.value.second)?.let { fromStr ->
            getFormattedDateTimeString(toDateTimeState.value.first, toDateTimeState.value.second)?.let { toStr ->
                !isValidRange(fromStr, toStr)
            }
        }
    } }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    ) {

        // Sheet Title
        Row(verticalAlignment = Alignment.CenterVertically) {

            Text(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 16.dp)
                    .weight(1f),
                text = "Custom Time Filter",
                color = MESColors.textPrimary,
                style = MESTypography.titleTextStyle.copy(
                    fontSize = 20.sp
                )
            )

            DialogCloseIcon(
                Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 13.dp, bottom = 0.dp),
                onClick = closeSheet
            )
        }

        ListItemDivider(thickness = getDividerThickness(3f))

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(15.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // onChoose receives isTime from whichever button was tapped, and the last argument of
            // triggerChooser marks this as the from side.
            DateTimeChooseSection(
                modifier = Modifier
                    .fillMaxWidth(),
                title = "From",
                startValue = fromDateTimeState.value.first,
                endValue = fromDateTimeState.value.second,
                showErrors = showErrors.value,
                onChoose = { isTime ->
                    triggerChooser(
                        isChooserOpen, fromDateTimeState, context, toDateTimeState, isTime, true
                    )
                }
            )

            DateTimeChooseSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                title = "To",
                startValue = toDateTimeState.value.first,
                endValue = toDateTimeState.value.second,
                showErrors = showErrors.value,
                onChoose = { isTime ->
                    triggerChooser(
                        isChooserOpen, fromDateTimeState, context, toDateTimeState, isTime, false
                    )
                }
            )
        }

        // Only a definite true shows the ordering message; an incomplete range (null) shows
        // nothing here.
        AnimatedVisibility(
            visible = invalidRange.value == true,
            modifier = Modifier
                .padding(15.dp)
        ) {
            Text(
                text = "Start Date-Time must be before End Date-Time",
                color = colorResource(R.color.text_red),
                style = MESTypography.subtitleTextStyle
            )
        }

        ListItemDivider()

        // The button is enabled for both null and false, so pressing it with empty fields sets
        // showErrors and reveals the Required hints without submitting.
        Button(
            onClick = {
                showErrors.value = true
                if (invalidRange.value == false){
                    onRangeSelected(
                        getFormattedDateTimeString(fromDateTimeState.value.first, fromDateTimeState.value.second)!! to
                                getFormattedDateTimeString(toDateTimeState.value.first, toDateTimeState.value.second)!!
                    )
                    closeSheet()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 12.dp)
                .defaultMinSize(minHeight = 44.dp),
            enabled = invalidRange.value != true,
            colors = ButtonDefaults.buttonColors(
                containerColor = MESColors.themeButton1,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
            elevation = ButtonDefaults.buttonElevation(0.dp),
            content = {
                Text("Set Range")
            }
        )
    }
}

/**
 * Lays out a titled row with a date button and a time button; a button shows an error only when
 * showErrors is set and its own value is still null.
 */
@Composable
private fun DateTimeChooseSection(
    modifier: Modifier = Modifier,
    title: String,
    startValue: String?, // yyyy-MM-dd
    endValue: String?, // HH:mm
    showErrors: Boolean,
    onChoose: (Boolean) -> Unit
){
    Column(
        modifier
            .fillMaxWidth()
    ) {
        // Text
        Text(
            modifier = Modifier
                .padding(bottom = 5.dp),
            text = title,
            color = MESColors.textPrimary,
            fontFamily = MESTypography.fontFamilyRobotoRegular,
            style = MESTypography.titleTextStyle
        )

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Date Button
            DateTimeChooseButton(
                modifier = Modifier
                    .weight(1f),
                isTime = false,
                value = startValue,
                isError = showErrors && startValue == null,
                onClick = onChoose
            )

            // Time Button
            DateTimeChooseButton(
                modifier = Modifier
                    .weight(1f),
                isTime = true,
                value = endValue,
                isError = showErrors && endValue == null,
                onClick = onChoose
            )
        }
    }
}

/**
 * Shows value reformatted for display, or a placeholder when value is null or does not parse; a
 * tap passes isTime back through onClick.
 */
@Composable
private fun DateTimeChooseButton(
    modifier: Modifier = Modifier,
    isTime: Boolean,
    value: String? = null,
    isError: Boolean = false,
    errorMessage: String = "Required",
    onClick: (Boolean) -> Unit
){
    val outputDateFormat = "yyyy-MM-dd"
    val outputTimeFormat = "hh:mm a"
    // A time of "14:24" is shown as "02:24 PM", with the AM/PM text following the default locale.
    // A date is parsed and re-formatted with the same pattern, so "2025-04-1" becomes "2025-04-01"
    // and unparseable text becomes null.
    val formattedValue = value?.let {
        if (isTime) timeFormatChanger(it, "HH:mm", outputTimeFormat)
        else timeFormatChanger(it, outputDateFormat, outputDateFormat)
    }

    Column(
        modifier
    ) {
        val borderStroke = BorderStroke(
            1.dp,
            if (isError) colorResource(R.color.text_red) else MESColors.textDisabled,
        )

        // Button
        Row(
            modifier = Modifier
                .border(borderStroke, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .clickable { onClick(isTime) }
                .padding(start = 15.dp, end = 10.dp, top = 12.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 15.dp),
                text = formattedValue ?: (if (isTime) "Choose Time" else "Choose Date"),
                color = if (formattedValue != null) MESColors.textPrimary else MESColors.textTertiary,
                fontFamily = MESTypography.fontFamilyRobotoRegular,
                maxLines = 1,
                style = MESTypography.titleTextStyle
            )

            Icon(
                painter = painterResource(
                    if (isTime) R.drawable.ic_clock
                    else R.drawable.ic_calendar
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
                tint = MESColors.textTertiary
            )
        }

        // The hint animates in and out with isError, and errorMessage defaults to "Required".
        AnimatedVisibility(
            visible = isError,
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(top = 5.dp)
        ) {
            Text(
                text = errorMessage,
                color = colorResource(R.color.text_red),
                fontFamily = MESTypography.fontFamilyRobotoRegular,
                style = MESTypography.subtitleTextStyle
            )
        }
    }
}

@Composable
@Preview
private fun DateTimeChooseButtonPreview(){
    // Previews three buttons in a two-column grid: a date button and a time button, both given a
    // combined date-time string, and an empty date button showing its placeholder.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ){
        item {
            DateTimeChooseButton(
                isTime = false,
                value = "2025-04-1 14:24",
                onClick = {}
            )
        }

        item {
            DateTimeChooseButton(
                isTime = true,
                value = "2025-04-1 14:24",
                onClick = {}
            )
        }

        item {
            DateTimeChooseButton(
                isTime = false,
                onClick = {}
            )
        }
    }
}

// Opens the date or time picker for the chosen side; once a date is picked with no time set, the time picker follows
private fun triggerChooser(
    isChooserOpen: MutableState<Boolean>,
    from: MutableState<Pair<String?, String?>>,
    context: Context,
    to: MutableState<Pair<String?, String?>>,
    isTime: Boolean,
    isFrom: Boolean,
    shouldStartDateSelection: Boolean = false){
    // A tap while any picker is open is ignored. Chained calls pass shouldStartDateSelection =
    // true because the date dialog that starts them has not been dismissed yet, so the flag is
    // still set.
    if (isChooserOpen.value && !shouldStartDateSelection) return
    isChooserOpen.value = true

    if (isFrom){
        if (isTime){
            showTimeChooser(
                context,
                isChooserOpen,
                from.value.second ?: "00:00"
            ){ from.value = from.value.first to it }
        } else {
            showDateChooser(
                context,
                isChooserOpen,
                from.value.first,
                maxDate = stringToDateTimeObj(to.value.first, "yyyy-MM-dd")
            ) {
                from.value = it to from.value.second
                // Picking a date on a side that has no time opens that side's time picker straight
                // away, passing isTime = true.
                if (from.value.second == null) triggerChooser(isChooserOpen, from, context, to, true, true, true)
            }
        }
    } else {
        if (isTime){
            showTimeChooser(
                context,
                isChooserOpen,
                to.value.second
            ){ to.value = to.value.first to it }
        } else {
            showDateChooser(
                context,
                isChooserOpen,
                to.value.first,
                minDate = stringToDateTimeObj(from.value.first, "yyyy-MM-dd"),
            ) {
                to.value = it to to.value.second
                if (to.value.second == null) triggerChooser(isChooserOpen, from, context, to, true, false, true)
            }
        }
    }
}

// region -- Calendar Dialog --
private fun showDateChooser(
    context: Context,
    isChooserOpen: MutableState<Boolean>,
    chosenDateStr: String?,
    onFocusLoadMonthsCount: Int = 0,
    minDate: Date? = null,
    maxDate: Date? = null,
    onDateSelected: (String) -> Unit
) {
    // A null or unparseable chosenDateStr opens the dialog on today; onFocusLoadMonthsCount is
    // then added to that date as a number of days.
    val (year, month, day) = dateStringToYearMonthYear(chosenDateStr ?: "", onFocusLoadMonthsCount)
    DatePickerDialog(
        context,
        R.style.MES_Utils_DateNTimePickerDialogStyle,
        { _, selectedYear, selectedMonth, dayOfMonth ->
            val selectedDateStr = yearMonthYearToTimeString(selectedYear, selectedMonth, dayOfMonth)
            onDateSelected(selectedDateStr)
        },
        year,
        month,
        day
    ).apply {
        // The dismiss listener runs both when the user cancels and after a date is set, so the
        // flag is cleared in either case.
        setOnDismissListener { isChooserOpen.value = false }

        // The limits are millisecond timestamps; these Date values come from "yyyy-MM-dd" parses,
        // so they fall at midnight of that day.
        if (minDate != null) datePicker.minDate = minDate.time
        if (maxDate != null) datePicker.maxDate = maxDate.time

        show()
    }
}

/**
 * Returns the year, the zero-based month and the day, the order DatePickerDialog takes:
 * "2025-04-01" gives [2025, 3, 1], and an empty or unparseable string gives today plus the offset.
 */
private fun dateStringToYearMonthYear(dateStr: String, onFocusLoadMonthsCount: Int = 0): List<Int> {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val date = try {
        dateFormat.parse(dateStr)
    } catch (e: Exception) {
        null
    } ?: Date()
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.DAY_OF_YEAR, onFocusLoadMonthsCount)
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    return listOf(year, month, day)
}

/**
 * Reverses dateStringToYearMonthYear: (2025, 3, 1), with the zero-based month from the picker,
 * gives "2025-04-01". The calendar starts from now, but only the date fields reach the output.
 */
private fun yearMonthYearToTimeString(year: Int, month: Int, dayOfMonth: Int): String {
    // Create a Calendar instance and set the year, month, and day
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    // Create a date formatter to format the date as "yyyy-MM-dd"
    val timeFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    // Format the selected date as a string
    return timeFormat.format(calendar.time)
}
//endregion

//region -- Time Chooser --
private fun showTimeChooser(
    context: Context,
    isChooserOpen: MutableState<Boolean>,
    initialTimeStr: String?,
    onTimeSelected: (String) -> Unit
) {
    val (hour, minute) = timeStringToHourAndMinute(initialTimeStr ?: "")
    // The dialog shows a 12-hour clock, but the picked hour comes back as 0–23 and is stored as
    // "HH:mm".
    TimePickerDialog(
        context,
        R.style.MES_Utils_DateNTimePickerDialogStyle,
        { _, selectedHour, selectedMinute ->
            val selectedTimeStr = hourAndMinuteToTimeString(selectedHour, selectedMinute)
            onTimeSelected(selectedTimeStr)
        },
        hour,
        minute,
        false
    ).apply {
        // Set OnDismissListener to handle dismiss event
        setOnDismissListener {
            isChooserOpen.value = false
        }
        show()
    }
}

/**
 * "09:30" gives (9, 30); an empty or unparseable string falls back to the current hour and minute
 * instead of failing.
 */
private fun timeStringToHourAndMinute(timeStr: String): Pair<Int, Int> {
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val time = try {
        timeFormat.parse(timeStr)
    } catch (e: Exception) {
        null
    } ?: Date()
    val calendar = Calendar.getInstance()
    calendar.time = time
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val minute = calendar.get(Calendar.MINUTE)
    return hour to minute
}

/**
 * (14, 5) gives "14:05"; the rest of the calendar stays at now, but only the hour and minute are
 * formatted.
 */
private fun hourAndMinuteToTimeString(hour: Int, minute: Int): String {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, hour)
    calendar.set(Calendar.MINUTE, minute)
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return timeFormat.format(calendar.time)
}
// endregion

fun stringToDateTimeObj(str: String?, inputFormat: String = "yyyy-MM-dd HH:mm"): Date? {
    // Returns null instead of throwing: a null str fails the non-null assertion, and that
    // exception is caught like a parse error.
    val date = SimpleDateFormat(inputFormat, Locale.getDefault())
    try {
        return date.parse(str!!)
    } catch (e: Exception) {
        return null
    }
}

/**
 * Parses str with inputFormat and renders it again with outputFormat, returning null when parsing
 * fails so callers can show a placeholder instead.
 */
private fun timeFormatChanger(str: String, inputFormat: String, outputFormat: String): String? {
    val inputFormatter = SimpleDateFormat(inputFormat, Locale.getDefault())
    val outputFormatter = SimpleDateFormat(outputFormat, Locale.getDefault())
    return try {
        val date = inputFormatter.parse(str)  // Parse input date
        outputFormatter.format(date!!)  // Format date to output
    } catch (e: Exception) {
        null  // Return null if parsing fails
    }
}

/**
 * Both strings must parse as "yyyy-MM-dd HH:mm" and the end must be strictly later; null,
 * unparseable or equal values all give false.
 */
private fun isValidRange(startDateStr: String?, endDateStr: String?): Boolean {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    return try {
        val startDate = dateFormat.parse(startDateStr!!)!!
        val endDate = dateFormat.parse(endDateStr!!)
        endDate!!.after(startDate)
    } catch (e: Exception) {
        false
    }
}

/**
 * Combines a "yyyy-MM-dd" date and an "HH:mm" time into one "yyyy-MM-dd HH:mm" string, so
 * ("2025-04-01", "09:30") gives "2025-04-01 09:30". It returns null if either part is null or
 * fails to parse, which lets invalidRange report an incomplete side as null.
 */
fun getFormattedDateTimeString(dateString: String?, timeString: String?): String? {
    // Define the formatters
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    // The first parse only checks that the time is valid; without it, timeStringToHourAndMinute
    // would quietly put the current time in place of a bad value.
    return try {
        // Validate the time string
        timeFormat.parse(timeString!!)!!

        // Extract hour and minute from the parsed time
        val (hour, minute) = timeStringToHourAndMinute(timeString)

        // Parse the date string into a Date object
        val parsedDate = dateFormat.parse(dateString!!)

        // Create a Calendar instance and set the date and time
        val calendar = Calendar.getInstance()
        calendar.time = parsedDate!!
        // The hour and minute are set on the parsed midnight date, so seconds and milliseconds
        // stay at zero before formatting.
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)

        // Format the calendar's time to the desired format
        dateTimeFormat.format(calendar.time)
    } catch (e: Exception) {
        null
    }
}
