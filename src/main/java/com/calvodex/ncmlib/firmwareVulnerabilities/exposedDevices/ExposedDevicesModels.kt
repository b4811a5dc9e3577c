/*
 * Defines the exposed devices row and the navigation argument for a device's vulnerabilities, plus
 * the composables that draw the list body, its rows, its header and its footer.
 * ExposedDevicesContent takes plain values and wraps them again as states and a Ref so
 * ExposedDevicesScreenContent can read them. A row tap puts any open search on hold in the shared
 * navigation flags and logs an analytics event. It then copies the current exposed-device filters
 * into an ExposedDevDetailsNavItem and navigates with it as URI-encoded JSON.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.isOnSearchHold
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilityCounts
import com.google.gson.Gson
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref

/** One row of getFirmVulnExposedDevicesList (cells 0..6). */
data class ExposedDevicesItem(
    val rsId: Int,
    val hostName: String,
    val vendor: String,
    val version: String,
    val series: String,
    val model: String,
    val vulnerabilityCount: Int
)

/**
 * The JSON route argument of the vulnerabilities screen: an exposed device (rsId) or, with
 * isVersionDistribution, a vendor's firmware version, with the list filters in force.
 */
data class ExposedDevDetailsNavItem(
    val rsId: Int?,
    val severity: String,
    val exploit: Boolean,
    val dgId: String,
    val hostName: String?,
    val vendor: String?,
    val version: String,
    val isVersionDistribution: Boolean
)

/** The exposed devices list body inside its pull-to-refresh box. */
@Composable
fun ExposedDevicesContent(
    refreshingState: Boolean,
    scrollState: ScrollState,
    viewModel: ExposedDevicesViewModel,
    listState: LazyListState,
    topLevelSelection: List<SummaryTop>,
    vulnerabilitiesCounts: APIResultWrapper<VulnerabilityCounts>,
    navController: NavController,
    exposedDeviceList: APIResultWrapper<List<ExposedDevicesItem>>,
    discoveredVulnerabilitiesCounts: APIResultWrapper<Int>,
    searchString: String
) {
    /**
     * The remembered state is overwritten with the latest parameter on every recomposition, so
     * readers of search see the current text while the state object stays the same.
     */
    val search = remember { mutableStateOf(searchString) }.apply { value = searchString }
    /**
     * The BooleanRef holds only this call's refreshing flag. rememberUpdatedState keeps one State
     * per argument and updates its value on each recomposition.
     */
    ExposedDevicesScreenContent(
        Ref.BooleanRef().apply { element = refreshingState }, scrollState, viewModel, listState,
        rememberUpdatedState(topLevelSelection), rememberUpdatedState(vulnerabilitiesCounts), navController,
        rememberUpdatedState(exposedDeviceList), rememberUpdatedState(discoveredVulnerabilitiesCounts), search
    )(Modifier)
}

/** A device row; a tap opens the device's vulnerabilities under the current filters. */
@Composable
internal fun LazyItemScope.ExposedDevicesListItem(
    exposedDeviceList: APIResultWrapper.Success<List<ExposedDevicesItem>>,
    navController: NavController,
    index: Int
) {
    // Throws if index lies outside the loaded data.
    val item = exposedDeviceList.data[index]
    ExposedDevicesItemView(item, navController) {
        // An open search field is hidden but marked on hold rather than cleared.
        if (showSearchField) {
            isOnSearchHold = true
            showSearchField = false
        }
        NCMUtil.callbacks.addEvent(ZAEvents.EXPOSED_DEVICES.ZA_DETAILS_CLICKED)
        // The filters are read when the row is tapped, so the argument carries the filters in
        // force at that moment.
        val f = NCMUtil.exposedDeviceFilters
        // rsId names the device, dgId is the first of the device group pair, and a false
        // isVersionDistribution selects the device form of the vulnerabilities screen.
        val arg = ExposedDevDetailsNavItem(item.rsId, f.severity.value, f.exploits.value, f.deviceGroup.value.first,
            item.hostName, item.vendor, item.version, false)
        // The JSON is the only argument; it is URI-encoded so its braces, quotes and any slash in
        // a host name cannot split the route.
        navController.navigate(Screen.ExpDevVulnerabilities.route + "/" + Uri.encode(Gson().toJson(arg)))
    }
    Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
}

/** A spinner under the list while a further page loads. */
@Composable
internal fun LazyItemScope.ExposedDevicesFooterItem(exposedDeviceList: APIResultWrapper.Success<List<ExposedDevicesItem>>) {
    // Other success types compose nothing, so the footer takes no space.
    if (exposedDeviceList.successType == APIResultWrapper.SuccessType.PAGINATION) {
        Row(Modifier.fillMaxWidth().padding(vertical = 30.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.5.dp)
        }
    }
}

/** The line over the list: how many devices the search, filter or exploit tile left. */
@Composable
internal fun LazyItemScope.SummaryViewItem(
    viewModel: ExposedDevicesViewModel,
    searchString: MutableState<String>,
    topLevelSelection: State<List<SummaryTop>>,
    vulnerabilitiesCounts: State<APIResultWrapper<VulnerabilityCounts>>
) {
    // The noun is singular only when totalRecords is exactly the text "1".
    val noun = if (viewModel.totalRecords == "1") "Device" else "Devices"
    val counts = vulnerabilitiesCounts.value
    // With the EXPLOITS tile selected and the counts loaded, the line shows the exploit total from
    // the counts instead of totalRecords, for example "4 Devices with exploits". While the counts
    // are loading or have failed, it falls back to the record count.
    val text = if (topLevelSelection.value.contains(SummaryTop.EXPLOITS) && counts is APIResultWrapper.Success)
        "${counts.data.exploits} $noun with exploits"
    else "${viewModel.totalRecords} $noun" + if (searchString.value.isNotEmpty()) " found" else ""
    Column {
        Text(text, Modifier.padding(horizontal = 15.dp, vertical = 10.dp), color = colorResource(id = R.color.lt_font_black_light), fontSize = 14.sp)
        Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
    }
}
