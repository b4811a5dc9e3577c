/*
 * Renders the all-vulnerabilities screen. The top-level composable ties shared navigation and
 * search state to a view model, reacts to search, filter and navigation changes through keyed
 * effects, and hands the collected flows to the refresh content. VulSummaryView lays out a row of
 * selectable summary tiles whose outline and fill follow the current selection list, while
 * SummaryCell and getCount turn a VulnerabilityCounts result into a number, a spinner or a
 * placeholder. The remaining composables draw applied-filter chips, a single CVE list entry and
 * boxed count tiles. Values such as searchText, onSearch and summaryViewVisibility live outside
 * this composable and are shared with other screens, so the order in which effects run on entry
 * and on return matters.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.*
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.*
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilityScreen
import com.calvodex.ncmlib.inventory.devices.deviceDetails.getSeverityTextColor
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref

/**
 * Held at file level rather than remembered, so the summary row's shown or hidden state outlives
 * this composable and is still there when the user comes back from the device or filter screen.
 * The effects below overwrite it only on a fresh entry, a search-field toggle or a changed filter.
 */
var summaryViewVisibility = mutableStateOf(true)

/**
 * Entry composable of the screen. Some of its effects run once per entry (keyed on Unit or
 * navController), and others run whenever a shared value changes (onSearch, showSearchField,
 * onFilterClicked). Several of them check prevScreen to tell a fresh entry from a return, so
 * search, filter and summary state survive a round trip to the filter or device screen.
 */
@Composable
fun AllVulnerabilitiesScreen(
    navController: NavController,
    viewModel: AllVulnerabilitiesViewModel,
    scaffoldState: ScaffoldState,
) {
    // Clear the search text unless leaving for the filter or device screen.
    ComposableLifecycle(
        onDispose = {
            if (currentScreen.route != Screen.VulFilterScreen.route
                && currentScreen.route != Screen.VulnerabilitiesDevice.route
            ) {
                searchText = ""
            }
        }
    ) { _, event ->
        when (event) {
            // While the screen is stopped, the toolbar's search and filter controls are switched
            // off; ON_START switches both back on when it returns to the foreground.
            Lifecycle.Event.ON_STOP -> {
                searchEnable = false
                filterEnabled = false
            }

            Lifecycle.Event.ON_START -> {
                searchEnable = true
                filterEnabled = true
            }

            else -> {}
        }
    }
    val context = LocalContext.current
    // Holds the query last sent for searching. The onSearch effect sets it and reads it back when
    // calling the view model, and it is also passed to the refresh content.
    var searchString = remember { mutableStateOf("") }
    val refreshingState = Ref.BooleanRef().apply { this.element = true }
    val lazyState = rememberLazyListState()
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val vulnerabilitiesCount = viewModel.vulnerabilitiesCounts.collectAsState()
    val discoverCount = viewModel.discoveredVulnerabilitiesCounts.collectAsState()

    // Each collectAsState turns a view model flow into Compose state, so a new emission recomposes
    // this screen and the refresh content that receives these State objects.
    val list = viewModel.allVulList.collectAsState()

    val topLevelSelection = viewModel.topLevelSelection.collectAsState()
    val vulnerabilitiesCounts = viewModel.vulnerabilitiesCounts.collectAsState()
    val discoveredVulnerabilitiesCounts = viewModel.discoveredVulnerabilitiesCounts.collectAsState()

    // Runs once per entry. A fresh entry, meaning anything other than a return from the device or
    // filter screen, replaces the shared filter with a newly built one and primes the search text
    // with the CVE- prefix. A return keeps both, so the user sees the same results.
    LaunchedEffect(key1 = Unit) {
        if (Screen.VulnerabilitiesDevice.route != prevScreen.route && Screen.VulFilterScreen.route != prevScreen.route) {
            NCMUtil.vulnerabilitiesFilters = VulnerabilitiesFilters(
                mutableStateOf(false),
                mutableStateOf(""),
                mutableStateOf("")
            )
            searchText = "CVE-"
        }
    }

    // Keyed on onSearch, so it reruns whenever that shared value changes. Returning from the
    // device screen skips its first run, so the kept query is not fetched again.
    val skipFirstSearchRun = remember { Ref.BooleanRef().apply { element = Screen.VulnerabilitiesDevice.route == prevScreen.route } }
    LaunchedEffect(key1 = onSearch) {

        // The flag is read and cleared on the first run only, so every later change of onSearch is
        // handled normally even after a return from the device screen.
        if (skipFirstSearchRun.element) {
            skipFirstSearchRun.element = false
            return@LaunchedEffect
        }

        // The literal clear_search acts as a sentinel: it empties the local query, restores the
        // CVE- prefix in the search text and reloads the list with no search string.
        if (onSearch == "clear_search") {
            searchString.value = ""
            searchText = "CVE-"
            viewModel.getFirmwareList(searchString = null)

            // Setting the key back to empty reruns this effect once more, and that run stops at
            // the empty check below; it also lets the same sentinel fire again later.
            onSearch = ""
        } else {
            // An empty value means there is nothing to search; this is also how the reset above
            // ends.
            if (onSearch == "") {
                return@LaunchedEffect
            }
            // The search event is logged through the shared callbacks before the query runs.
            NCMUtil.callbacks.addEvent(
                ZAEvents.ALL_VULNERABILTIES.ZA_SEARCH
            )
            searchString.value = onSearch
            // The build number decides where the search runs. At or above 127132 the query goes to
            // the view model's getFirmwareList; below that, localSearch handles it. toInt throws
            // if buildNoStr is not a whole number.
            if (NCMUtil.buildNoStr.toInt() >= 127132) {
                viewModel.getFirmwareList(searchString = searchString.value)
            } else {
                viewModel.localSearch(searchString.value)
            }
        }
    }

    // An open search field hides the summary row and a closed one shows it. Only the first run is
    // skipped when returning from the device or filter screen, so it does not
    // overwrite the visibility kept from before.
    val keepFirstVisibility = remember { Ref.BooleanRef().apply { element = Screen.VulnerabilitiesDevice.route == prevScreen.route || Screen.VulFilterScreen.route == prevScreen.route } }
    // keepFirstVisibility is cleared after the first run whether or not it was set, so every later
    // toggle of the search field drives the summary row.
    LaunchedEffect(key1 = showSearchField) {
        if (!keepFirstVisibility.element) {
            summaryViewVisibility.value = !showSearchField
        }
        keepFirstVisibility.element = false
    }
    // Runs once per NavController, that is on each entry. It applies a filter change made on the
    // filter screen, reopens the search bar after a return from the device screen, and then sets
    // the shared toolbar values this screen needs.
    LaunchedEffect(
        key1 = navController
    ) {
        val isFromDeviceScreen = Screen.VulnerabilitiesDevice.route == prevScreen.route
        // A reload happens only on a return from the filter screen with a filter that differs from
        // the view model's current one. Coming back with the same filter keeps the list as it was.
        if (prevScreen.route == Screen.VulFilterScreen.route && !viewModel.curFilter.isSame(
                NCMUtil.vulnerabilitiesFilters
            )
        ) {
            // A changed filter hides the summary row and an unchanged one shows it. Either way the
            // selection ends up as just ALL: the first check resets it when isFilterChanged is
            // false, and the second when the row is hidden, which happens exactly when
            // isFilterChanged is true.
            summaryViewVisibility.value = !NCMUtil.vulnerabilitiesFilters.isFilterChanged()
            if (!NCMUtil.vulnerabilitiesFilters.isFilterChanged()) {
                // clear and add change the list held in value in place rather than assigning a new
                // value.
                viewModel.topLevelSelection.value.clear()
                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
            }
            if (!summaryViewVisibility.value) {
                viewModel.topLevelSelection.value.clear()
                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
            }
            // The reload uses the shared filter in the form returned by removeStates.
            viewModel.getFirmwareList(filter = NCMUtil.vulnerabilitiesFilters.removeStates())
        }
        if (isFromDeviceScreen) {
            // isOnSearchHold marks that the search field should come back after the device screen.
            // On return the field is reopened without taking focus, and the flag is cleared so
            // this happens only once.
            if (isOnSearchHold) {
                showSearchField = true
                isOnSearchHold = false
                searchFocused = false
                dontFocusSearchBar = true
            }

        }
        // Stores false under is_from_drill_down on the current back stack entry; the safe calls
        // skip this when there is no entry or handle.
        navController.currentBackStackEntry?.savedStateHandle?.set("is_from_drill_down", false)
        searchHint = "Search CVE"
        // Filter and search are switched off by the filter-tap effect and by ON_STOP, so this
        // entry run turns them back on and sets the applied-filter state from the shared filter.
        filterApplied = NCMUtil.vulnerabilitiesFilters.isFilterChanged()
        filterEnabled = true
        // drillDown is cleared only outside module mode; when isModule is true it is left
        // unchanged.
        if (!isModule()) {
            drillDown = false
        }
        hideTopBar = true
        searchEnable = true
    }

    // Reacts to the toolbar's filter tap. It navigates to the filter screen with
    // ALL_VULNERABILITIES as the route argument and turns off search and filter while the user is
    // away. It then resets onFilterClicked, so the next tap changes the key again and reruns this
    // effect.
    LaunchedEffect(key1 = onFilterClicked) {
        if (onFilterClicked) {
            // drillDown is set before navigating; the entry effect above clears it again on return
            // when not in module mode.
            drillDown = true
            navController.navigate(Screen.VulFilterScreen.route + "/ALL_VULNERABILITIES")
            searchEnable = false
            filterEnabled = false
            onFilterClicked = false
        }
    }

    // Pull to refresh calls viewModel.refresh. The content below receives the State objects
    // themselves rather than their values, so it reads the latest value wherever it uses them.
    AppToolbar(navController, scaffoldState) {
        SwipeDown2Refresh(
            onRefresh = {
                viewModel.refresh()
            }
        ) {
            AllVulnerabilitiesRefreshContent(
                refreshingState,
                scrollState,
                viewModel,
                lazyState,
                navController,
                list,
                topLevelSelection,
                vulnerabilitiesCounts,
                discoveredVulnerabilitiesCounts,
                searchString
            )
        }
    }
}

/**
 * Adds the CVE- prefix only when the text does not already contain it anywhere, ignoring case. For
 * example, 2021-1234 becomes CVE-2021-1234, while cve-2021-1234 and abcCVE-1 are returned
 * unchanged.
 */
fun appendCVE(onSearch: String): String {
    if (onSearch.contains("CVE-", ignoreCase = true)) {
        return onSearch
    } else {
        return "CVE-$onSearch"
    }
}

/**
 * Shows the applied filters as a horizontal chip row under a heading, and draws nothing when
 * isFilterChanged is false or the entry list is empty. Clear All appears only when more than one
 * entry is applied; with a single entry, removal goes through that chip and the clear callback.
 */
@Composable
fun ShowAppliedVulFilters(
    selectedFilters: VulnerabilitiesFilters,
    clearAll: () -> Unit,
    clear: (String) -> Unit
) {
    // One interaction source is shared by Clear All and every chip, and clickable receives a null
    // indication, so taps show no ripple.
    val source = remember {
        MutableInteractionSource()
    }
    // Rebuilt from selectedFilters on each recomposition, so the chips follow the current filter.
    val tempList = selectedFilters.makeAList()
    if (!selectedFilters.isFilterChanged() || tempList.isEmpty()) {
        return
    }
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 15.dp, top = 15.dp)) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier.weight(1f),
                text = "Applied Filters",
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 14.sp
            )
            if (tempList.size > 1) {
                Text(
                    modifier = Modifier
                        .padding(end = 15.dp)
                        .clickable(source, null) { clearAll() },
                    text = "Clear All",
                    color = colorResource(id = R.color.search_bar_selected),
                    fontSize = 14.sp
                )
            }
        }
        LazyRow(
            modifier = Modifier.padding(top = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Items are addressed by index; each chip receives its index together with the whole
            // list.
            items(tempList.size) { index ->
                ShowAppliedVulFiltersItem(index, source, clear, tempList)
            }
        }
        Spacer(modifier = Modifier.height(15.dp))
        Divider(
            color = colorResource(id = R.color.blue_divider_color),
            thickness = 2.dp
        )
    }
}


/**
 * Lays out the summary tiles in one row with equal weights. The critical tile is left out on the
 * version distribution screen, so that row has three tiles instead of four. A tile is drawn as
 * selected when its SummaryTop is in topLevelSelection; a tap only reports the tapped value
 * through selectionChanged, and the caller decides the new selection.
 */
@Composable
fun VulSummaryView(
    type: VulnerabilityScreen,
    topLevelSelection: List<SummaryTop>,
    vulnerabilitiesCounts: APIResultWrapper<VulnerabilityCounts>,
    discoveredVulnerabilitiesCounts: APIResultWrapper<Int>,
    selectionChanged: (SummaryTop) -> Unit,
) {
    val source = remember { MutableInteractionSource() }
    // IntrinsicSize.Min on the row, combined with fillMaxHeight on each tile, gives every tile the
    // height of the tallest one, so a tile whose content wraps does not leave its neighbours
    // shorter.
    Row(
        modifier = Modifier
            .padding(top = 7.dp, bottom = 15.dp)
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top
    ) {

        SummaryCell(
            vulnerabilitiesCounts,
            type,
            SummaryTop.ALL,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            topLevelSelection
        ) {
            selectionChanged(SummaryTop.ALL)
        }

        if (type != VulnerabilityScreen.VERSION_DISTRIBUTION) {
            SummaryCell(
                vulnerabilitiesCounts,
                type,
                SummaryTop.CRITICAL,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                topLevelSelection
            ) {
                selectionChanged(SummaryTop.CRITICAL)
            }
        }

        SummaryCell(vulnerabilitiesCounts, type, SummaryTop.EXPLOITS, Modifier
            .weight(1f)
            .fillMaxHeight(), topLevelSelection) {
            selectionChanged(SummaryTop.EXPLOITS)
        }

        //Last 7days discovered vulnerabilities
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // Styled like SummaryCell but built inline, because its count is an
            // APIResultWrapper<Int> that getCount cannot read. The outer 8 dp top padding sits
            // outside the border and leaves room at the top of the Box for the Last 7 Days tag.
            Column(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .padding(top = 8.dp)
                    .border(
                        width = if (topLevelSelection.contains(SummaryTop.DISCOVERED)) 1.dp else 0.5.dp,
                        color = if (topLevelSelection.contains(SummaryTop.DISCOVERED)) {
                            colorResource(id = R.color.selected_text_color)
                        } else {
                            colorResource(id = R.color.search_bar_border)
                        },
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(
                        if (topLevelSelection.contains(SummaryTop.DISCOVERED)) {
                            colorResource(id = R.color.vul_chip_background)
                        } else {
                            Color.Unspecified
                        },
                        RoundedCornerShape(8.dp)
                    )
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .clickable(source, null) { selectionChanged(SummaryTop.DISCOVERED) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val roboto_medium = FontFamily(Font(R.font.roboto_medium))
                val roboto_regular = FontFamily(Font(R.font.roboto_regular))
                // Loading shows a small spinner and Success shows the number. Every other result,
                // such as an error, shows a -- placeholder, so the tile keeps its layout in each
                // state.
                when (discoveredVulnerabilitiesCounts) {
                    is APIResultWrapper.Loading -> {
                        Column {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(21.dp)
                                    .padding(top = 4.dp),
                                color = colorResource(id = R.color.loading_color),
                                strokeWidth = 2.dp
                            )
                            Spacer(modifier = Modifier.height(3.dp))
                        }
                    }

                    is APIResultWrapper.Success -> {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = discoveredVulnerabilitiesCounts.data.toString(),
                                style = TextStyle(
                                    color = colorResource(id = R.color.lt_font_black),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight(600),
                                    fontFamily = roboto_medium,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 20.7.sp
                                )
                            )
                        }
                    }

                    else -> {
                        Text(
                            text = "--",
                            style = TextStyle(
                                color = colorResource(id = R.color.ncm_black),
                                fontSize = 18.sp,
                                fontWeight = FontWeight(600),
                                fontFamily = roboto_medium,
                                textAlign = TextAlign.Center,
                                lineHeight = 20.7.sp
                            )
                        )
                    }
                }
                Text(
                    text = "Discovered",
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black_light),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = roboto_regular,
                        textAlign = TextAlign.Center,
                    )
                )
            }
            // Declared after the Column, so it is drawn over it; TopCenter places it at the top of
            // the Box, over the tile's upper edge.
            Text(
                text = "Last 7 Days",
                modifier = Modifier
                    .background(
                        colorResource(id = R.color.last_7_days_chip),
                        RoundedCornerShape(2.dp)
                    )
                    .padding(horizontal = 5.dp, vertical = 2.dp)
                    .align(Alignment.TopCenter),
                style = TextStyle(
                    color = colorResource(id = R.color.lt_font_black),
                    fontSize = 10.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    textAlign = TextAlign.Center,
                )
            )

        }
    }
}

/**
 * Draws one summary tile. Modifier order matters here: padding comes before border and background,
 * so the 5 dp sides and 8 dp top stay outside the outline, and clickable comes after the inner
 * vertical padding. A selected tile gets a 1 dp outline in the selected colour and a tinted fill;
 * an unselected one gets a 0.5 dp outline in the border colour and no fill.
 */
@Composable
private fun SummaryCell(
    wrapper: APIResultWrapper<VulnerabilityCounts>,
    screen: VulnerabilityScreen,
    top: SummaryTop,
    modifier: Modifier,
    list: List<SummaryTop>,
    onClick: () -> Unit
) {
    val source = remember { MutableInteractionSource() }
    Column(
        modifier = modifier
            .padding(horizontal = 5.dp)
            .padding(top = 8.dp)
            .border(
                width = if (list.contains(top)) 1.dp else 0.5.dp,
                color = if (list.contains(top)) {
                    colorResource(id = R.color.selected_text_color)
                } else {
                    colorResource(id = R.color.search_bar_border)
                },
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                if (list.contains(top)) {
                    colorResource(id = R.color.vul_chip_background)
                } else {
                    Color.Unspecified
                },
                RoundedCornerShape(8.dp)
            )
            .padding(vertical = 8.dp)
            .clickable(source, null) { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val roboto_medium = FontFamily(Font(R.font.roboto_medium))
        // Works like the discovered tile's switch; on Success the number comes from getCount for
        // this tile's SummaryTop.
        when (wrapper) {
            is APIResultWrapper.Loading -> {
                Column {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(21.dp)
                            .padding(top = 4.dp),
                        color = colorResource(id = R.color.loading_color),
                        strokeWidth = 2.dp
                    )
                    Spacer(modifier = Modifier.height(3.dp))
                }
            }

            is APIResultWrapper.Success -> {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = getCount(top, wrapper.data),
                        style = TextStyle(
                            color = colorResource(id = R.color.lt_font_black),
                            fontSize = 17.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = roboto_medium,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.7.sp
                        )
                    )
                }
            }

            else -> {
                Text(
                    text = "--",
                    style = TextStyle(
                        color = colorResource(id = R.color.ncm_black),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = roboto_medium,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.7.sp
                    )
                )
            }
        }
        // The CRITICAL tile's label depends on the screen. The inner when has no else branch, so a
        // new VulnerabilityScreen value has to be added here before this will compile.
        val label = when (top) {
            SummaryTop.ALL -> "All"
            SummaryTop.CRITICAL -> when (screen) {
                VulnerabilityScreen.ALL_VULNERABILITIES -> "Critical"
                VulnerabilityScreen.EXPOSED_DEVICES -> "Vulnerable"
                VulnerabilityScreen.VERSION_DISTRIBUTION -> "Affected"
            }

            SummaryTop.EXPLOITS -> "Exploits"

            SummaryTop.DISCOVERED -> "Discovered"
        }
        Text(
            text = label,
            style = TextStyle(
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * Maps a tile to its number in VulnerabilityCounts as text; for example, ALL with a total of 42
 * gives 42. DISCOVERED has no field here and falls through to else, which returns an empty string.
 */
fun getCount(summaryTop: SummaryTop, counts: VulnerabilityCounts): String {
    return when (summaryTop) {
        SummaryTop.ALL -> counts.total.toString()
        SummaryTop.CRITICAL -> counts.critical.toString()
        SummaryTop.EXPLOITS -> counts.exploits.toString()
        else -> ""
    }
}

/**
 * Draws one CVE entry: the id with an optional Patch Available tag on the right, the severity
 * coloured by getSeverityTextColor, then three label and value rows split 35 to 65 so the values
 * line up in one column.
 */
@Composable
fun AllVulnerabilitiesListItemView(item: AllVulnerabilityItem, onClick: () -> Unit) {
    val source = remember { MutableInteractionSource() }
    // padding comes before clickable, so the 15 dp margin is not part of the tap area.
    Column(modifier = Modifier
        .padding(15.dp)
        .clickable(source, null) { onClick() }, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier.weight(1f),
                text = item.cveId,
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            if (item.isPatchAvailable) {
                Text(
                    text = "Patch Available",
                    style = TextStyle(
                        color = colorResource(id = R.color.failed_text),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        textAlign = TextAlign.Right,
                    )
                )
            }
        }
        Text(
            text = item.severity,
            color = getSeverityTextColor(item.severity),
            fontSize = 14.sp,
            modifier = Modifier.padding(top = 8.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
        Row(modifier = Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier.weight(0.35f),
                text = "Type",
                fontSize = 15.sp
            )
            // Only the first vulType entry is shown. The isEmpty check returns NA for an empty
            // list, so it[0] is never read on an empty list.
            Text(
                modifier = Modifier.weight(0.65f),
                text = item.vulType.let { if (it.isEmpty()) "NA" else it[0] },
                fontSize = 15.sp
            )
        }
        Row(modifier = Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier.weight(0.35f),
                text = "Base Score",
                fontSize = 15.sp
            )
            Text(modifier = Modifier.weight(0.65f), text = item.baseScore, fontSize = 15.sp)
        }
        Row(modifier = Modifier.padding(top = 10.dp), verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier.weight(0.35f),
                text = "Devices Count",
                fontSize = 15.sp
            )
            Text(modifier = Modifier.weight(0.65f), text = item.deviceCount, fontSize = 15.sp)
        }
    }
}

/**
 * A boxed tile for the discovered count that animates between result states. Only Success draws
 * anything, a number above a one-line Discovered label; Loading, Error and any other result leave
 * the box empty.
 */
@Composable
fun DiscoveredCountView(discoverCount: APIResultWrapper<Int>, modifier: Modifier) {
    Box(
        modifier = modifier
            .padding(4.dp)
            .border(
                BorderStroke(1.dp, MaterialTheme.colors.onBackground),
                RectangleShape
            )
            .height(60.dp)
            .padding(2.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The lambda's it is the state being shown, not discoverCount, so during a transition the
        // outgoing and incoming contents each draw their own state.
        AnimatedContent(targetState = discoverCount, label = "") {
            when (it) {
                is APIResultWrapper.Loading -> {

                }

                is APIResultWrapper.Error -> {

                }

                is APIResultWrapper.Success -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(it.data.toString())
                        Text(
                            "Discovered",
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                    }
                }

                else -> {}
            }
        }
    }
}

/**
 * A boxed tile for one field of VulnerabilityCounts, chosen by index: 0 is Total, 1 is Critical
 * and 2 is Exploits. Loading shows LoadingView, while Error and other results show nothing.
 */
@Composable
fun CountItemView(
    vulnerabilitiesCount: APIResultWrapper<VulnerabilityCounts>,
    index: Int,
    modifier: Modifier
) {
    Box(
        modifier = modifier
            .padding(4.dp)
            .border(
                BorderStroke(1.dp, MaterialTheme.colors.onBackground),
                RectangleShape
            )
            .height(60.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AnimatedContent(targetState = vulnerabilitiesCount, label = "") {
            when (val count = it) {
                is APIResultWrapper.Loading -> {
                    LoadingView()
                }

                is APIResultWrapper.Error -> {

                }

                is APIResultWrapper.Success -> {
                    // Any other index falls back to an empty label and 0; for example, index 3
                    // shows 0 with no caption.
                    val pair = when (index) {
                        0 -> Pair("Total", count.data.total)
                        1 -> Pair("Critical", count.data.critical)
                        2 -> Pair("Exploits", count.data.exploits)
                        else -> Pair("", 0)
                    }
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(pair.second.toString())
                        Text(
                            pair.first,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                    }
                }

                else -> {}
            }
        }
    }
}
