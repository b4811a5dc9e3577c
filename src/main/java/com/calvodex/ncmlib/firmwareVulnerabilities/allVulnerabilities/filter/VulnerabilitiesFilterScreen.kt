/*
 * Implements the filter screen for vulnerability lists, plus date and comma-list helpers used by
 * its filter controls. When the screen is created, it copies one of three global filter sets from
 * NCMUtil, chosen by the type string, into the shared filterData state. Apply writes that copy
 * back to the same global slot and pops the back stack. A custom time range is stored as
 * "fromEpochMillis,toEpochMillis". The fromDate and toDate states are derived from it by
 * converting each epoch value to a "yyyy-MM-dd" string, and applyFilter converts them back. Back
 * navigation compares the working copy against a fresh copy of the global set, then either pops
 * the screen or asks for confirmation.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.onBackPressed
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.setHideTopBar
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Searchbar
import com.calvodex.ncmlib.Utils.TimeFilterParamData
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Module-wide state read and written by this screen and the composables it calls. Until an
 * ON_CREATE event replaces it, it holds the same object as NCMUtil.vulnerabilitiesFilters.
 */
internal var filterData = mutableStateOf(NCMUtil.vulnerabilitiesFilters)

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VulnerabilitiesFiltersScreen(
    navController: NavController, type: String?, scaffoldState: ScaffoldState
) {
    // Only ON_CREATE is handled. It hides the top bar and loads a copy of the filter set that
    // matches type. A null or unknown type falls back to the all-vulnerabilities set, the same
    // mapping used by applyFilter and onBackPressed.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                setHideTopBar(true)
                filterData.value = when (type) {
                    "VERSION_DISTRIBUTION" -> {
                        NCMUtil.versionDistributionFilters.copy()
                    }
                    "ALL_VULNERABILITIES" -> {
                        NCMUtil.vulnerabilitiesFilters.copy()
                    }
                    "EXPOSED_DEVICES" -> {
                        NCMUtil.exposedDeviceFilters.copy()
                    }
                    else -> {
                        NCMUtil.vulnerabilitiesFilters.copy()
                    }
                }
            }

            else -> {}
        }

    }

    // Computed once per composition lifetime from the part of time.value before the first comma.
    // For a stored value with no comma, the whole string goes to getDateFromEpouch, which returns
    // null if it is not numeric.
    val fromDate = remember {
        mutableStateOf<Pair<String?, String?>>(
            TimeFilterParamData.stringToDateTime(
                getDateFromEpouch(filterData.value.time.value.split(",").first())
            )
        )
    }

    // getOrNull(1) yields null when time.value has no comma, so without a custom range the end
    // date starts from a null date string.
    val toDate = remember {
        mutableStateOf<Pair<String?, String?>>(
            TimeFilterParamData.stringToDateTime(
                getDateFromEpouch(filterData.value.time.value.split(",").getOrNull(1)),
            )
        )
    }
    val disableApplyButton = remember { mutableStateOf(false) }
    val deviceGroupInteractionSource = remember { MutableInteractionSource() }
    val closeConfirmation = remember { mutableStateOf(false) }
    val severityInteractionSource = remember { MutableInteractionSource() }
    // Starts true only when a custom range, marked by the comma, is already stored in the filter.
    val isDataChanged = remember {
        mutableStateOf(filterData.value.time.value.contains(","))
    }
    val isDark = isSystemInDarkTheme()
    val coroutineScope = rememberCoroutineScope()
    val modalSheetState = androidx.compose.material.rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // Reports sheet visibility to NavigationLib each time it changes.
    LaunchedEffect(modalSheetState.isVisible) {
        setBottomSheetOpen(modalSheetState.isVisible)
    }
    // closeBottomSheet is a shared flag. It is reset after hiding the sheet so that setting it to
    // true again triggers another hide.
    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            modalSheetState.hide()
            closeBottomSheet = false
        }
    }

    // A custom date range needs both ends before it can be applied
    LaunchedEffect(filterData.value.time.value) {
        // This effect is keyed on time.value alone. It reruns when the time string changes, not
        // when only fromDate or toDate change.
        val isDateRangeSelected = filterData.value.time.value.contains(",")
        val shouldDisableButton =
            isDateRangeSelected && (fromDate.value.first == null || fromDate.value.first == "" || toDate.value.first == null || toDate.value.first == "")
        disableApplyButton.value = shouldDisableButton
    }

    // The shared onBackPressed flag routes an external back request through the same
    // unsaved-changes check. It is then cleared so the next request is seen again.
    LaunchedEffect(onBackPressed) {
        if (onBackPressed) {
            onBackPressed(
                navController,
                filterData.value,
                type
            ) { state -> closeConfirmation.value = state }
            onBackPressed = false
        }
    }

    // The sheet hosts the device group picker. The main content receives all the screen-level
    // states, so the picker, the date fields and the apply button share one source of truth.
    ModalBottomSheetLayout(
        sheetContent = {
            SelectDeviceGroupBottomSheet(modalSheetState)
        },
        modifier = Modifier.fillMaxWidth(),
        sheetState = modalSheetState,
        sheetShape = RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp)
    ) {

        VulnerabilitiesFiltersContent(
            navController,
            scaffoldState,
            coroutineScope,
            severityInteractionSource,
            type,
            isDataChanged,
            disableApplyButton,
            fromDate,
            toDate,
            deviceGroupInteractionSource,
            modalSheetState,
            isDark
        )
    }
    // Shown while closeConfirmation is true. onBackPressed sets that value through its callback
    // when the working filter differs from the stored one.
    AnimatedVisibility(visible = closeConfirmation.value) {
        SeverityFilterContent(
            closeConfirmation, type, navController, disableApplyButton, fromDate, toDate
        )
    }
    // System back uses the same comparison as the shared flag. The screen is popped only when
    // nothing has changed.
    BackHandler(onBack = {
        onBackPressed(
            navController,
            filterData.value,
            type
        ) { state -> closeConfirmation.value = state }
    })
}

/**
 * Commits the working filter. If a custom range is selected, it first rewrites time.value from the
 * chosen date strings into epoch millis. It then stores the filter in the global slot picked by
 * type and leaves the screen.
 */
internal fun applyFilter(
    fromDate: MutableState<Pair<String?, String?>>,
    toDate: MutableState<Pair<String?, String?>>,
    filterData: VulnerabilitiesFilters,
    type: String?,
    navController: NavController
) {
    // The comma marks a custom range. Preset time values are stored unchanged.
    if (filterData.time.value.contains(",")) {
        val fromDateEpouch = getEpochDate(fromDate.value.first)
        val toDateEpouch = getEpochDate(toDate.value.first)
        // Each end becomes milliseconds at local midnight of its "yyyy-MM-dd" day, joined as
        // "from,to", the same form read back by the fromDate and toDate initialisers.
        filterData.time.value = "$fromDateEpouch,$toDateEpouch"
    }
    when (type) {
        "VERSION_DISTRIBUTION" -> {
            NCMUtil.versionDistributionFilters = filterData
        }
        "ALL_VULNERABILITIES" -> {
            NCMUtil.vulnerabilitiesFilters = filterData
        }
        "EXPOSED_DEVICES" -> {
            NCMUtil.exposedDeviceFilters = filterData
        }
        else -> {
            NCMUtil.vulnerabilitiesFilters = filterData
        }
    }
    // Pops only when an entry exists below this one, so the screen is never popped off an empty
    // stack.
    if (navController.previousBackStackEntry != null) navController.popBackStack()
}

/**
 * Searchable sheet listing NCMUtil.deviceGroups, where each pair's second element is the text that
 * is searched. Item selection is handled by DeviceGroupItem, which receives the sheet state, a
 * coroutine scope and the current list.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SelectDeviceGroupBottomSheet(sheetState: ModalBottomSheetState) {
    val interactionSource = remember { MutableInteractionSource() }
    val searchText = remember { mutableStateOf("") }
    // Holds the currently filtered list. It starts as the full group list and is replaced by the
    // search callback.
    val deviceGroup = remember { mutableStateOf<List<Pair<String, String>>>(NCMUtil.deviceGroups) }
    val keyBoardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // When the sheet is hidden or half expanded, the keyboard is closed and focus cleared so the
    // search field does not keep the keyboard open behind the screen.
    LaunchedEffect(key1 = sheetState.currentValue, block = {
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden || sheetState.currentValue == ModalBottomSheetValue.HalfExpanded) {
            keyBoardController?.hide()
            focusManager.clearFocus()
        }
    })
    val coroutineScope = rememberCoroutineScope()
    // Limits the sheet to 92.5% of the available height so the screen behind stays partly visible.
    Column(
        modifier = Modifier
            .fillMaxHeight(0.925f)
            .background(colorResource(id = R.color.app_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Small rounded bar drawn at the top centre as the sheet's handle.
        Box(
            modifier = Modifier
                .padding(top = 5.dp)
                .height(3.dp)
                .width(30.dp)
                .background(colorResource(id = R.color.chip_bg), RoundedCornerShape(2.dp))
                .align(Alignment.CenterHorizontally)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp, 0.dp)
                .padding(top = 8.dp, bottom = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Device Group",
                modifier = Modifier.weight(1f),
                color = colorResource(
                    id = R.color.title_text_color,
                ),
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_close),
                contentDescription = "close",
                modifier = Modifier.clickable(
                    interactionSource = interactionSource, indication = null
                ) {
                    // hide() suspends while the sheet animates, so it runs in the remembered scope
                    // rather than directly in the click handler.
                    coroutineScope.launch {
                        sheetState.hide()
                    }
                }, tint = colorResource(
                    id = R.color.hint_color
                )
            )
        }
        Divider(
            color = colorResource(id = R.color.divider_color),
            thickness = 1.dp,
        )
        Searchbar(searchText.value, {
            searchText.value = it
        }, {
            // Case-insensitive substring match on the display text. An empty query matches every
            // group, because any string contains "", so clearing the search restores the full
            // list.
            deviceGroup.value = NCMUtil.deviceGroups.filter { deviceGroupPair ->
                deviceGroupPair.second.contains(it, ignoreCase =  true)
            }
        }, {
        }, true, Modifier
            .height(70.dp)
            .padding(top = 10.dp)
            .padding(bottom = 10.dp)
            .padding(horizontal = 15.dp), false, false,false, focusManager, true)
        LazyColumn(
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 15.dp),
        ) {


            // DeviceGroupItem returns a function that is invoked with the lazy item scope and the
            // row index.
            items(deviceGroup.value.size, itemContent = { index ->
                DeviceGroupItem(coroutineScope, sheetState, deviceGroup)(this, index)
            })
        }
        // Shown below the list only when the filter leaves no groups.
        if (deviceGroup.value.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally), contentAlignment = Alignment.Center
            ) {
                Text(text = "No Results Found", textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * Parses with the given pattern in the default locale. A null input makes the !! throw, which is
 * caught like a parse failure, so both give null instead of an exception.
 */
fun stringToDateTimeObj(str: String?, inputFormat: String = "yyyy-MM-dd HH:mm"): Date? {
    val dateFormat = SimpleDateFormat(inputFormat, Locale.getDefault())
    return try {
        dateFormat.parse(str!!)
    } catch (e: Exception) {
        null
    }
}

/**
 * Stateless toggle chip. It does not change its own state; it passes the negated isSelected to the
 * caller, which must update the value and recompose.
 */
@Composable
fun SeverityCell(text: String, isSelected: Boolean, onSelected: (Boolean) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Text(
        text = text, modifier = Modifier
            .padding(end = 10.dp)
            .border(
                1.dp,
                color = if (isSelected) colorResource(id = R.color.selected_text_color) else colorResource(
                    id = R.color.search_input_field_border_color
                ),
                RoundedCornerShape(8.dp)
            )
            .background(
                if (isSelected) colorResource(id = R.color.searchbar_bg) else colorResource(
                    id = R.color.app_background
                ), RoundedCornerShape(8.dp)
            )
            .padding(vertical = 13.dp, horizontal = 12.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = {
                onSelected(!isSelected)
            }), style = TextStyle(
            color = if (isSelected) colorResource(id = R.color.selected_text_color) else colorResource(
                id = R.color.lt_font_black_light
            ), textAlign = TextAlign.Center, fontSize = 15.sp, fontFamily = FontFamily(
                Font(
                    if (isSelected) R.font.roboto_medium else R.font.roboto_regular
                )
            )
        )
    )
}

/**
 * Same caller-owned toggle pattern as SeverityCell, with the whole row as the tap target.
 */
@Composable
fun RadioCheckbox(text: String, isSelected: Boolean, onSelected: (Boolean) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .padding(vertical = 10.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onSelected(!isSelected)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified keeps the drawable's own colors instead of tinting the radio icon.
        Icon(
            painter = painterResource(id = if (isSelected) R.drawable.radio_selected else R.drawable.radio_unselected),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 10.dp)
                .size(24.dp),
            tint = Color.Unspecified
        )
        Text(
            text = text,
            style = TextStyle(
                color = if (isSelected) colorResource(id = R.color.selected_text_color) else colorResource(
                    id = R.color.lt_font_black_light
                ),
                fontSize = 15.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily(
                    Font(
                        if (isSelected) R.font.roboto_medium else R.font.roboto_regular
                    )
                )
            )
        )
    }
}


/**
 * Produces the year, zero-based month and day in the form DatePickerDialog takes. An empty or
 * unparsable string falls back to the current day before the offset is applied, so "" with offset
 * 1 yields tomorrow.
 */
private fun dateStringToYearMonthYear(dateStr: String, offsetInDay: Int = 0): List<Int> {
    // define the date format
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // parse the date string to a Date object
    val date: Date? = try {
        dateFormat.parse(dateStr)
    } catch (e: Exception) {
        // return null if the date string cannot be parsed
        null
    }

    // create a Calendar object and set it to the Date object
    val calendar = Calendar.getInstance().apply {
        time = date ?: Date()
        // Adding to DAY_OF_YEAR carries over month and year boundaries, so the last day of a year
        // plus one becomes the first day of the next.
        add(Calendar.DAY_OF_YEAR, offsetInDay)
    }

    // extract the year, month, and day from the Calendar object
    val year = calendar.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based: January is 0. The value is passed on to the picker without
    // change.
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    // return the values as a list of integers
    return listOf(year, month, day)
}

/**
 * Widens a "yyyy-MM-dd" date to "yyyy-MM-dd HH:mm". The parsed time is local midnight, so the
 * result always ends in " 00:00". Null or unparsable input gives null, because the !! failures are
 * caught too.
 */
fun getFormattedDateTimeString(dateString: String?): String? {
    // define the input and output date formats
    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    // parse the input date string
    return try {
        val date = inputFormat.parse(dateString!!)!!

        // create a Calendar object and set it to the parsed Date object
        val calendar = Calendar.getInstance().apply {
            time = date
        }

        // format the Calendar object to the desired output format
        outputFormat.format(calendar.time)
    } catch (e: Exception) {
        // return null if the input date string cannot be parsed
        null
    }
}

/**
 * Converts a "yyyy-MM-dd" string to epoch millis at local midnight, using the default locale and
 * time zone. Null input gives null. Parse errors are not caught here and propagate to the caller.
 */
fun getEpochDate(datetime: String?): Long? {
    return datetime?.let {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = sdf.parse(it)
        date.time
    }
}

/**
 * Reverse of getEpochDate. It formats epoch millis as "yyyy-MM-dd" in the local time zone. Null or
 * empty input gives null, and a non-numeric string such as "abc" fails toLong and also gives null.
 */
fun getDateFromEpouch(epochTime: String?): String? {
    return if (epochTime.isNullOrEmpty()) {
        null
    } else {
        try {
            val date = Date(epochTime.toLong())
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            sdf.format(date)
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * Opens a themed date picker starting at dateString shifted by offset days, or at today if that
 * string is missing or invalid. A pick is reported to onChosen as a "yyyy-MM-dd" string.
 */
fun showDateChooser(
    dateString: String?,
    offset: Int = 0,
    minDate: Date? = null,
    maxDate: Date? = null,
    context: Context,
    isDark: Boolean,
    onDismiss: () -> Unit,
    onChosen: (String) -> Unit
) {
    // parse the date string to get the year, month, and day
    val (year, month, day) = dateStringToYearMonthYear(dateString ?: "", offset)

    // create a new DatePickerDialog with the given year, month, and day
    val datePickerDialog = DatePickerDialog(
        context,
        R.style.DatepickerTheme,

        { _, pickedYear, pickedMonth, pickedDay ->
            onChosen(yearMonthYearToTimeString(pickedYear, pickedMonth, pickedDay))
        },
        year,
        month,
        day
    )
    // The dialog title is found by its platform id, resolved by name when the dialog is shown. It
    // is recolored only if that view exists.
    datePickerDialog.setOnShowListener {
        val alertDialogTitle = datePickerDialog.findViewById<View>(context.resources.getIdentifier("android:id/alertTitle", null, null))
        if (alertDialogTitle != null) {
            alertDialogTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_text_color))
        }
    }
    // Runs whenever the dialog closes, including after a date has been picked, so callers should
    // not treat it as a cancel only.
    datePickerDialog.setOnDismissListener {
        onDismiss()
    }

    // set the minimum and maximum dates if provided
    if (minDate != null) {
        // Optional bounds restrict which days the picker allows, for example keeping the end date
        // from falling before the start date.
        datePickerDialog.datePicker.minDate = minDate.time
    }
    if (maxDate != null) {
        datePickerDialog.datePicker.maxDate = maxDate.time
    }

    // show the DatePickerDialog
    datePickerDialog.show()
}

/**
 * Builds the date from the current time with year, month and day replaced. The month is
 * zero-based, as the picker gives it. The leftover time of day is dropped by the date-only format.
 */
private fun yearMonthYearToTimeString(year: Int, month: Int, dayOfMonth: Int): String {
    // create a new Calendar instance
    val calendar = Calendar.getInstance()

    // set the year, month, and day of month
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

    // create a date formatter with the desired format
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // format the Calendar object as a String
    return dateFormat.format(calendar.time)
}

/**
 * Appends to a comma-separated list without a leading comma: "" plus "b" gives "b", and "a" plus
 * "b" gives "a,b". Duplicates are not checked.
 */
fun addElement(elements: String, element: String): String {
    return if (elements.isEmpty()) {
        element
    } else {
        "$elements,$element"
    }
}

/**
 * Removes one entry from a comma-separated list. Removing "b" from "a,b,c" strips the first "b,"
 * and gives "a,c".
 */
fun removeElement(elements: String, element: String): String {
    var newElements = ""
    newElements = elements.replaceFirst("$element,", "").removeSuffix(",")
    // An unchanged string means no "element," was found, so the entry is the last or only one.
    // Removing "c" from "a,b,c" leaves "a,b," and the trailing comma is then trimmed, giving
    // "a,b".
    if (newElements == elements){
         newElements = elements.replaceFirst(element, "").removeSuffix(",").removePrefix(",")
    }
    return newElements
}

/**
 * Compares the working filter with a fresh copy of the stored set for the same type, using the
 * same type mapping as the screen's ON_CREATE. If nothing changed, it leaves directly; otherwise
 * it asks the caller to show the confirmation.
 */
private fun onBackPressed(
    navController: NavController,
    filterData: VulnerabilitiesFilters,
    type: String?,
    showConfirmationDialog: (Boolean) -> Unit
) {
    val globalFilterData = when (type) {
        "VERSION_DISTRIBUTION" -> {
            NCMUtil.versionDistributionFilters.copy()
        }
        "ALL_VULNERABILITIES" -> {
            NCMUtil.vulnerabilitiesFilters.copy()
        }
        "EXPOSED_DEVICES" -> {
            NCMUtil.exposedDeviceFilters.copy()
        }
        else -> {
            NCMUtil.vulnerabilitiesFilters.copy()
        }
    }
    if (filterData.isSame(globalFilterData)) {
        // With no change, leaving the screen needs no prompt, and the pop happens only when there
        // is an entry to return to.
        if (navController.previousBackStackEntry != null) navController.popBackStack()
    } else {
        showConfirmationDialog(true)
    }
}
