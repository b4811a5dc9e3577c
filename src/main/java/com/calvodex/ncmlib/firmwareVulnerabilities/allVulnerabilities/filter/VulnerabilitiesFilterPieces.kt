/*
 * Holds the filter screen's constants and composables. Most functions forward their arguments to
 * scaffold, dialog, top bar or action pieces and invoke the result, while ScreenContent draws the
 * filter body. ScreenContent edits the shared filterData in place: a comma-joined severity string,
 * an exploits flag, a time key and a device group pair. Every reader of that state therefore sees
 * each change. Choosing Custom sets the time to "," and reveals the date range pickers, whose from
 * and to pairs live in the states passed in.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.LtBlue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Which list a summary row or the filter screen serves; the names are the filter route argument. */
enum class VulnerabilityScreen { ALL_VULNERABILITIES, EXPOSED_DEVICES, VERSION_DISTRIBUTION }

/** Resource ids of the filter dialogs and the titles of the version distribution cards. */
object StringConstants {
    /**
     * These are resource ids, not strings; read them through getStringFromRes inside a composable.
     */
    val filter_has_changed = R.string.filter_has_changed
    val apply_text = R.string.apply
    val cancel_text = R.string.cancel_text
    /**
     * Card titles kept as plain text constants rather than string resources.
     */
    const val DEVICE_AND_CONFIG = "Vulnerabilities"
    const val SOFTWARE_INSTALLED = "Affected Devices"
    const val EXPLOITS = "Exploits"
    const val DISCOVERED_TIME = "Discovered (Last 7 Days)"
    const val TOTAL_REPORTED = "Versions Reported"
}

/**
 * stringResource reads the current composition's resources, so this can be called only from a
 * composable.
 */
@Composable
fun getStringFromRes(id: Int): String = stringResource(id)

val lightBlue = LtBlue

/**
 * Builds the filter scaffold object from the arguments and composes its Content; a null type is
 * passed on as empty text.
 */
@Composable
internal fun VulnerabilitiesFiltersContent(
    navController: NavController, scaffoldState: ScaffoldState, scope: CoroutineScope, source: MutableInteractionSource,
    type: String?, showCustom: MutableState<Boolean>, disableApply: MutableState<Boolean>,
    fromDate: MutableState<Pair<String?, String?>>, toDate: MutableState<Pair<String?, String?>>,
    interactionSource: MutableInteractionSource, sheetState: ModalBottomSheetState, isDark: Boolean
) = VulnerabilitiesFiltersScaffold(navController, scaffoldState, scope, source, type.orEmpty(), showCustom, disableApply,
    fromDate, toDate, interactionSource, sheetState, isDark).Content()

/** The "apply the changed filters?" dialog shown on leaving with unapplied changes. */
@Composable
internal fun AnimatedVisibilityScope.SeverityFilterContent(
    show: MutableState<Boolean>, type: String?, navController: NavController, disableApply: MutableState<Boolean>,
    fromDate: MutableState<Pair<String?, String?>>, toDate: MutableState<Pair<String?, String?>>
) = ConfirmationDialog(show, type.orEmpty(), navController, disableApply, fromDate, toDate).Content(this)

/**
 * Applies ApplyButtonLabel's result to this RowScope so the label lays out inside the button's
 * row.
 */
@Composable
internal fun RowScope.ApplyButtonContent(disable: MutableState<Boolean>) = ApplyButtonLabel(disable)(this)

/**
 * Forwards to applyFilter with the from and to pairs, the filter data and the filter type
 * unchanged.
 */
internal fun vulnerabilitiesFiltersScreenApplyFilter(
    selectedFromDateTimePair: MutableState<Pair<String?, String?>>, selectedToDateTimePair: MutableState<Pair<String?, String?>>,
    data: com.calvodex.ncmlib.Utils.VulnerabilitiesFilters, filterType: String, controller: NavController
) = applyFilter(selectedFromDateTimePair, selectedToDateTimePair, data, filterType, controller)

/**
 * Builds the filter top bar piece and invokes it at once.
 */
@Composable
internal fun TopBarContent(navController: NavController, scaffoldState: ScaffoldState, scope: CoroutineScope) =
    FilterScreenTopBarContent(navController, scaffoldState, scope)()

/**
 * Builds the filter actions from the states and invokes them; the Custom and apply states are
 * shared with ScreenContent and the dialogs.
 */
@Composable
internal fun BottomBarContent(
    source: MutableInteractionSource, type: String, navController: NavController, showCustom: MutableState<Boolean>,
    disableApply: MutableState<Boolean>, fromDate: MutableState<Pair<String?, String?>>, toDate: MutableState<Pair<String?, String?>>
) = VulnerabilitiesFilterActions(source, type, navController, showCustom, disableApply, fromDate, toDate)()

/**
 * Labels shown as cells; they are stored lowercased in the comma-joined severity string, for
 * example "critical,low".
 */
private val SEVERITIES = listOf("Critical", "Important", "Moderate", "Low")
/**
 * Pairs of label and the key stored in data.time; "All" maps to the empty key, and Custom is
 * handled separately below.
 */
private val TIMES = listOf("All" to "", "Today" to "today", "Yesterday" to "yesterday", "Last 7 Days" to "last_7_days", "Last 30 Days" to "last_30_days")

/** The filter body: severity, exploits, time (with a custom range) and, but for all vulnerabilities, the device group. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ScreenContent(
    padding: PaddingValues, source: MutableInteractionSource, type: String, interactionSource: MutableInteractionSource,
    scope: CoroutineScope, sheetState: ModalBottomSheetState, showCustom: MutableState<Boolean>, isDark: Boolean,
    toDate: MutableState<Pair<String?, String?>>, fromDate: MutableState<Pair<String?, String?>>
) {
    // The fields of data are states, so reading their values below recomposes this body when they
    // change.
    val data = filterData.value
    val title: @Composable (String) -> Unit = {
        Text(it, Modifier.padding(top = 20.dp, bottom = 10.dp), color = colorResource(R.color.lt_font_black), fontSize = 16.sp)
    }
    Column(Modifier.padding(padding).padding(horizontal = 15.dp).verticalScroll(rememberScrollState())) {
        title("Severity")
        Row {
            SEVERITIES.forEach { s ->
                SeverityCell(s, data.severity.value.split(",").contains(s.lowercase())) {
                    data.severity.value = if (it) addElement(data.severity.value, s.lowercase()) else removeElement(data.severity.value, s.lowercase())
                }
            }
        }
        title("Exploits")
        RadioCheckbox("Exploit Available", data.exploits.value) { data.exploits.value = it }
        title("Time")
        TIMES.forEach { (label, key) ->
            RadioCheckbox(label, !showCustom.value && data.time.value == key) {
                // Picking a preset closes the custom range before storing its key.
                showCustom.value = false
                data.time.value = key
            }
        }
        RadioCheckbox("Custom", showCustom.value) {
            showCustom.value = true
            // The "," value marks a custom range; it equals none of the TIMES keys, so no preset
            // stays checked.
            data.time.value = ","
        }
        // The date range pickers are composed, and receive the to and from pairs, only while
        // Custom is on.
        AnimatedVisibility(showCustom.value) {
            VulnerabilitiesDateRangeContent(interactionSource, LocalContext.current, isDark, toDate, fromDate)
        }
        // The device group row is left out only for the all-vulnerabilities list; any other type,
        // including one that is not a VulnerabilityScreen name, shows it.
        if (type != VulnerabilityScreen.ALL_VULNERABILITIES.name) {
            title("Device Group")
            // Shows the group's display name, the second of the pair. A tap opens the bottom sheet
            // in the given scope, and the null indication means no ripple is drawn.
            Text(data.deviceGroup.value.second, Modifier.fillMaxWidth().clickable(source, null) { scope.launch { showFilterSheet(sheetState) } }.padding(vertical = 10.dp),
                color = colorResource(R.color.selected_text_color), fontSize = 15.sp)
        }
    }
}
