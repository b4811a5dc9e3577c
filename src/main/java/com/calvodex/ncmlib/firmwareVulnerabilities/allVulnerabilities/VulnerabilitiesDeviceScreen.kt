/*
 * Shows one vulnerability with the devices it affects: the vulnerability arrives as a JSON string,
 * is decoded with Gson, and its CVE and vulnerability ids key a view model that loads the device
 * list and the details. The device-list state picks between a loading view, an error view and the
 * content. The content is a header plus a two-tab pager, with details on the first page and
 * affected devices on the second. On first composition the screen switches off search and filter
 * and switches on drill-down in the shared navigation. Device rows are drawn by
 * VulDetailsDeviceListItem, whose state text colour comes from getStateColor, and VulDeviceItem
 * lays out the same VulDevice fields as a card.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.compose.animation.AnimatedContent
import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.AppTopBar
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulDevice
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulnerabilitiesDeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.calvodex.ncmlib.inventory.devices.deviceDetails.getSeverityTextColor
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlinx.coroutines.launch

/**
 * Entry composable for the screen; cveId goes to the view model, and vulnerabilityJson must decode
 * to an AllVulnerabilityItem whose cveId, severity and vulId are read below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VulnerabilitiesDeviceScreen(navController: NavController, cveId : String,vulnerabilityJson: String,  scaffoldState: ScaffoldState) {
    val gson = Gson()
    // The decoded item supplies the header text and the vulId the view model needs; decoding runs
    // on each recomposition because neither the Gson instance nor the result is remembered.
    val vulnerability = gson.fromJson(vulnerabilityJson, AllVulnerabilityItem::class.java)
    // viewModel() returns the instance already held by the current owner when one exists, so the
    // factory's create runs only on first request, and the ids given then are the ones the view
    // model keeps.
    val viewModel: VulnerabilitiesDeviceViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                // The unchecked cast to T holds here because this factory is only asked for
                // VulnerabilitiesDeviceViewModel.
                return VulnerabilitiesDeviceViewModel(cveId, vulnerability.vulId) as T
            }
        }
    )

    // Details state is collected separately from the device list, so the details tab animates on
    // its own changes while the outer loading/error/success choice follows only the device list.
    val detailState by viewModel.detailsData.collectAsState()
    // Keyed on Unit, so the navigation flags are set once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(key1 = Unit){
        setSearchEnable(false)
        setFilterEnabled(false)
        setDrillDown(true)
    }
    var searchText = remember { mutableStateOf("") }
    // One interaction source is shared by the details content for its clickable elements.
    val source = remember { MutableInteractionSource() }
    val deviceListState by viewModel.deviceList.collectAsState()
    val scrollState = rememberScrollState()
    // The same scope serves the top bar and the tab clicks that animate the pager.
    val scope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            AppTopBar(navController, scaffoldState, scope) {
            }
        },
        content = {
            Column(modifier = Modifier.fillMaxSize()) {
                // A local val is needed because a delegated state property cannot be smart-cast in
                // the when branches below.
                val deviceListResult = deviceListState
                Column(modifier = Modifier.fillMaxSize()) {
                    // Any other APIResultWrapper case falls to the else branch and renders nothing
                    // inside the column.
                    when (deviceListResult) {
                        is APIResultWrapper.Loading -> {
                            LoadingView()
                        }

                        is APIResultWrapper.Error -> {
                            ErrorView(deviceListResult, false) {}
                        }

                        is APIResultWrapper.Success -> {
                            Column(modifier = Modifier.fillMaxSize()) {
                                // Header text comes from the decoded JSON, not from the loaded
                                // data, so it shows as soon as the device list succeeds.
                                Text(
                                    modifier = Modifier.padding(start = 15.dp, top = 15.dp, bottom = 5.dp),
                                    text = vulnerability.cveId,
                                    style = NCMTypography.titleTextStyle16,
                                    color = colorResource(id = R.color.lt_font_black),
                                )
                                // Severity text takes its colour from getSeverityTextColor, the
                                // same helper used for device details.
                                Text(
                                    modifier = Modifier.padding(start = 15.dp),
                                    text = vulnerability.severity,
                                    color = getSeverityTextColor(severity = vulnerability.severity),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                )

                                // Two pages, matching the two tab titles, so currentPage is always
                                // 0 or 1 and indexes tabPositions within range.
                                val pagerState = rememberPagerState { 2 }
                                // The selected tab and the indicator both read
                                // pagerState.currentPage, so the highlight moves with the animated
                                // page change started by a tab click.
                                TabRow(
                                    selectedTabIndex = pagerState.currentPage,
                                    backgroundColor = MaterialTheme.colors.background,
                                    indicator = { tabPositions ->
                                        TabRowDefaults.Indicator(
                                            Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                                        )
                                    },
                                    divider = {},
                                    tabs = {
                                        listOf("Details", "Devices").forEachIndexed { index, title ->
                                            Tab(
                                                selected = pagerState.currentPage == index,
                                                onClick = {
                                                    scope.launch { pagerState.animateScrollToPage(index) }
                                                },
                                                text = { Text(text = title) }
                                            )
                                        }
                                    }
                                )

                                // Pages change only through the tabs, swiping is disabled
                                HorizontalPager(
                                    state = pagerState,
                                    modifier = Modifier,
                                    contentPadding = PaddingValues(0.dp),
                                    pageSize = PageSize.Fill,
                                    pageSpacing = 0.dp,
                                    flingBehavior = PagerDefaults.flingBehavior(state = pagerState),
                                    userScrollEnabled = false,
                                    reverseLayout = false,
                                    key = null,
                                    pageNestedScrollConnection = PagerDefaults.pageNestedScrollConnection(
                                        pagerState,
                                        Orientation.Horizontal
                                    ),
                                    pageContent = { page ->
                                        if (page == 0) {
                                            // The details tab: type, score, dates, summary and the reference links.
                                            AnimatedContent(targetState = detailState, label = "") {
                                                // VulnerabilitiesDeviceDetailsContent returns a
                                                // function that is then invoked with the
                                                // AnimatedContent scope and the current target
                                                // state, so the details redraw for each new
                                                // detailState value.
                                                VulnerabilitiesDeviceDetailsContent(cveId, viewModel, rememberScrollState(), vulnerability, source, navController)(this, it)
                                            }
                                        } else {
                                            // The cast holds because the pager is only composed
                                            // inside the Success branch of this same state; the
                                            // payload is read as List<VulDevice> since the generic
                                            // type is erased at runtime.
                                            val devices =
                                                (deviceListState as APIResultWrapper.Success<List<VulDevice>>).data
                                            // An empty device list renders an empty column with no
                                            // placeholder.
                                            LazyColumn(modifier = Modifier.fillMaxSize()) {
                                                // Items are given no key, so rows are identified by
                                                // position in the list.
                                                items(devices) { device ->
                                                    VulDetailsDeviceListItem(item = device, onClick = {})
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    )
}
/**
 * One affected-device row: hostname, reported state, then vendor, version and series/model as
 * key-value lines.
 */
@Composable
fun VulDetailsDeviceListItem(item: VulDevice, onClick: () -> Unit) {

    val mutableInteractionSource = remember { MutableInteractionSource() }
    var showOptionsMenu = remember { mutableStateOf(false) }
    // The whole row is clickable with indication set to null, so taps show no ripple; the screen
    // passes an empty onClick.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(15.dp)
        .clickable(indication = null, interactionSource = mutableInteractionSource, onClick = onClick)
    ) {
        Text(
            modifier = Modifier,
            text = item.hostname,
            style = NCMTypography.titleTextStyle16,
            color = colorResource(id = R.color.lt_font_black)
        )
        // The reported-state string is shown as is and coloured by getStateColor.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = item.reported,
            color = getStateColor(state = item.reported),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
        )
            // Each key-value line splits its width 0.47 to 0.53 between label and value, so the
            // three lines align.
            KeyValueView(
                key = "Vendor",
                value = item.vendor,
                keyWeight = 0.47f,
                valueWeight = 0.53f,
                modifier = Modifier.padding(top = 10.dp)
            )
            KeyValueView(
                key = "Version",
                value = item.version,
                keyWeight = 0.47f,
                valueWeight = 0.53f,
                modifier = Modifier.padding(top = 10.dp)
            )
            // Series and model are joined with " / ", for example "X200" and "M1" give "X200 /
            // M1"; empty parts still leave the separator.
            KeyValueView(
                key = "Series / Model",
                value = item.series + " / " + item.model,
                keyWeight = 0.47f,
                valueWeight = 0.53f,
                modifier = Modifier.padding(top = 10.dp)
            )
    }
}

/**
 * Must be composable because colorResource reads resources from the composition. Every listed
 * state and the else branch resolve to critical_text_color, so any input, including an empty or
 * unknown string, returns that one colour.
 */
@Composable
fun getStateColor(state: String): Color {
    var color: Color
    color= when (state) {
        "Reported" -> colorResource(id = R.color.critical_text_color)
        "Resolved" -> colorResource(id = R.color.critical_text_color)
        "Not applicable" -> colorResource(id = R.color.critical_text_color)
        "Confirmed" -> colorResource(id = R.color.critical_text_color)
        "Resolution planned" -> colorResource(id = R.color.critical_text_color)
        else -> {colorResource(id = R.color.critical_text_color)}
    }
    return color
}
/**
 * Card layout for a VulDevice: a hostname row with an options icon, a vendor row, a series/model
 * row and a version row that shows only when a version is present.
 */
@Composable
fun VulDeviceItem(vulDevice: VulDevice, navController: NavController ) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .clickable {
            }
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 7.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the hostname take the remaining width, pushing the options icon to
            // the row's end.
            Text(
                modifier = Modifier
                    .padding(start = 10.dp, end = 5.dp)
                    .weight(1f),
                text = vulDevice.hostname,
                color = MaterialTheme.colors.onBackground,
                fontSize = 16.sp
            )
            Row() {
                Icon(
                    Icons.Default.MoreVert,
                    contentDescription = "more options",
                    modifier = Modifier.clickable {
                    }
                )
            }
        }
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 7.dp)) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                text = vulDevice.vendor,
                fontSize = 15.sp,
                )
        }
        Row(modifier = Modifier
            .fillMaxWidth()
            ) {
            // The label and value take 0.4 and 0.6 of the row width, the same split used by the
            // version row below.
            Text(
                modifier = Modifier
                    .weight(0.4f)
                    .padding(start = 10.dp),
                text = "Series / Model",
                fontSize = 15.sp,
            )
            Text(
                modifier = Modifier
                    .weight(0.6f),
                text = vulDevice.series + " / "+ vulDevice.model,
                fontSize = 15.sp,
            )
        }
        // An empty version string hides the whole row instead of showing a blank value.
        if (vulDevice.version.length>0) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 7.dp)
            ) {
                Text(
                    modifier = Modifier
                        .weight(0.4f)
                        .padding(start = 10.dp),
                    text = "OS Type / Version",
                    fontSize = 15.sp,
                )
                Text(
                    modifier = Modifier
                        .weight(0.6f),
                    text = vulDevice.version,
                    fontSize = 15.sp,
                )
            }
        }
    }


}
