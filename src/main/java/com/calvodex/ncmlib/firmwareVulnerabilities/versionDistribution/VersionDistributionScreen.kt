/*
 * Renders a version distribution screen: a strip of summary count cards above a paged list of
 * vendor and version rows, all read from StateFlows on VersionDistributionViewModel. On entry it
 * sets shared navigation globals for search, filter and the top bar. Depending on prevScreen, it
 * either resets NCMUtil.versionDistributionFilters or applies them and refetches. Search text
 * arrives through the global onSearch and filter taps through onFilterClicked; a LaunchedEffect
 * keyed on each value reacts to it. CountItemView picks which field of a
 * VersionDistributionCountItem to show from an index, and VersionDistributionItemView lays out one
 * row's fields.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.NavigationLib.AppTopBar
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.dontFocusSearchBar
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterApplied
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.NavigationLib.isOnSearchHold
import com.calvodex.ncmlib.NavigationLib.onFilterClicked
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchFocused
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.StringConstants
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.summaryViewVisibility
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.zoho.apptics.ncm.ZAEvents

/**
 * Screen-level composable. Its effects depend on prevScreen, so the screen behaves differently on
 * a fresh entry than on a return from the filter screen or from the ExpDevVulnerabilities
 * drill-down.
 */
@Composable
fun VersionDistributionScreen(
    navController: NavController,
    viewModel: VersionDistributionViewModel,
    scaffoldState: ScaffoldState
) {
    // Search and filter stay enabled only while the screen is started. ON_STOP turns both off so
    // another screen does not inherit them, and every other lifecycle event is ignored.
    ComposableLifecycle(
        onEvent = { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    searchEnable = true
                    filterEnabled = true
                }

                Lifecycle.Event.ON_STOP -> {
                    searchEnable = false
                    filterEnabled = false
                }

                else -> {

                }
            }
        })
    // Each collectAsState recomposes the screen whenever the matching view model flow emits, for
    // example Loading to Success.
    val topLevelSelection by viewModel.topLevelSelection.collectAsState()
    val vulnerabilitiesCounts by viewModel.vulnerabilitiesCounts.collectAsState()
    val discoveredVulnerabilitiesCounts by viewModel.discoveredVulnerabilitiesCounts.collectAsState()
    val versionDistributionList by viewModel.versionDistributionList.collectAsState()
    // Holds the last query taken from onSearch. It is remembered across recompositions and is
    // cleared only by the clear_search signal.
    var searchString by remember {
        mutableStateOf("")
    }
    // Not remembered: every recomposition starts out showing the loading state again
    var refreshingState = true
    val scrollState = rememberScrollState()
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val selectedFilter by remember {
        mutableStateOf("all")
    }
    val currentPage by remember {
        mutableStateOf("1")
    }
    // Runs once when the screen enters composition. The shared filters start empty only on a fresh
    // entry; coming back from ExpDevVulnerabilities or VulFilterScreen keeps whatever the user had
    // set.
    LaunchedEffect(Unit) {
        if (Screen.ExpDevVulnerabilities.route != prevScreen.route && Screen.VulFilterScreen.route != prevScreen.route) {
            NCMUtil.versionDistributionFilters =
                VulnerabilitiesFilters(
                    mutableStateOf(false),
                    mutableStateOf(""),
                    mutableStateOf("")
                )
        }
    }
    // Re-runs each time the global onSearch value changes. The clear_search signal empties the
    // query, refetches with an empty search and then sets onSearch back to "", so a later
    // clear_search is a real change and fires again. Any other non-empty value is logged as a
    // search event and used as the query. Nothing happens when the previous screen was
    // ExpDevVulnerabilities.
    LaunchedEffect(onSearch) {
        if (Screen.ExpDevVulnerabilities.route != prevScreen.route) {
            if (onSearch == "clear_search") {
                searchString = ""
                viewModel.getVersionDistributionList("")
                onSearch = ""
            } else if (onSearch != "") {
                NCMUtil.callbacks.addEvent(ZAEvents.VERSION_DISTRIBUTION.ZA_SEARCH)
                searchString = onSearch
                viewModel.getVersionDistributionList(searchString)
            }
        }
    }
    // Hides the shared summary view while the search field is open and shows it again when the
    // field closes. This is skipped when returning from drill-down or the filter screen, where
    // other code sets the visibility.
    LaunchedEffect(showSearchField) {
        if (Screen.ExpDevVulnerabilities.route != prevScreen.route && Screen.VulFilterScreen.route != prevScreen.route) summaryViewVisibility.value =
            !showSearchField
    }
    // Keyed on navController, so in practice it runs once per entry to the screen. It reconciles
    // state left by the screen just visited and then claims the shared top bar flags for this
    // screen.
    LaunchedEffect(navController) {
        val isFromExpDevVulnerabilities = Screen.ExpDevVulnerabilities.route == prevScreen.route
        if (prevScreen.route == Screen.VulFilterScreen.route) {
            // Only a filter that differs from the one the view model last used causes a refetch.
            // Returning from the filter screen with no edits leaves the current list in place.
            if (!viewModel.curFilter.isSame(NCMUtil.versionDistributionFilters)) {
                // The summary view is shown only when isFilterChanged() is false. Taken together,
                // the two checks below reset topLevelSelection to ALL in both outcomes.
                summaryViewVisibility.value = !NCMUtil.versionDistributionFilters.isFilterChanged()
                if (!NCMUtil.versionDistributionFilters.isFilterChanged()) {
                    viewModel.topLevelSelection.value.clear()
                    viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                }
                if (!summaryViewVisibility.value) {
                    viewModel.topLevelSelection.value.clear()
                    viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                }
                // removeStates() converts the Compose-state filter into the form the view model
                // takes.
                viewModel.getVersionDistributionList(
                    filter = NCMUtil.versionDistributionFilters.removeStates(),
                )
            }
        }
        // When the user drilled down while a search was active, the search field is reopened. The
        // keyboard is not focused, so the user sees the earlier results and not an empty input.
        if (isFromExpDevVulnerabilities) {
            if (isOnSearchHold) {
                showSearchField = true
                isOnSearchHold = false
                searchFocused = false
                dontFocusSearchBar = true
            }
        }
        // Resets the drill-down marker on this back stack entry, so a later read does not see the
        // value from an earlier trip.
        navController.currentBackStackEntry?.savedStateHandle?.set("is_from_drill_down", false)
        searchHint = "Search Vendor"
        // Mirrors whether the shared filters are changed, so the filter indicator matches the
        // filter actually in force.
        filterApplied = NCMUtil.versionDistributionFilters.isFilterChanged()
        filterEnabled = true
        // When isModule is true, drillDown is left as it was.
        if (!isModule) drillDown = false
        hideTopBar = true
        searchEnable = true
    }
    // Fires when onFilterClicked becomes true. drillDown is set before navigating so the return
    // trip counts as a drill-down. Search and filter are turned off while the filter screen is
    // open. onFilterClicked is set back to false so the next tap changes the key again and
    // re-triggers the effect.
    LaunchedEffect(onFilterClicked) {
        if (onFilterClicked) {
            drillDown = true
            navController.navigate(Screen.VulFilterScreen.route + "/VERSION_DISTRIBUTION")
            searchEnable = false
            filterEnabled = false
            onFilterClicked = false
        }
    }
    Scaffold(topBar = {
        AppTopBar(navController, scaffoldState, coroutineScope) { }
    }
    ) {
        // A pull-down gesture reloads through viewModel.refresh().
        SwipeDown2Refresh(onRefresh = { viewModel.refresh() }) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The summary strip is left out while the search field is shown, so search results
                // take the full height.
                if (!showSearchField) {
                    // Binding the value to a local val allows the smart cast to Success that gives
                    // access to counts.data.
                    when (val counts = vulnerabilitiesCounts) {
                        is APIResultWrapper.Loading -> {
                            ShimmerView(height = 70)
                        }

                        is APIResultWrapper.Error -> {
                            ErrorsView(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 10.dp, end = 10.dp)
                                    .height(70.dp),
                                buttonSize = 150.dp,
                                fontSize = H5,
                                retry = {
                                    viewModel.retrySummaryData()
                                },
                                myErrorData = NCMError("Couldn't fetch the required details", null, 0)
                            )
                        }

                        is APIResultWrapper.Success -> {
                            // Each card is half of the row's width, so two cards fit on screen at
                            // once and the others scroll into view horizontally.
                            LazyRow(modifier = Modifier.padding(top = 15.dp, bottom = 10.dp)) {
                                item {
                                    // The first three cards get the same
                                    // VersionDistributionCountItem built from counts. They differ
                                    // only by index, which CountItemView maps to total (0),
                                    // affected (1) or exploits (2).
                                    CountItemView(
                                        StringConstants.DEVICE_AND_CONFIG,
                                        APIResultWrapper.Success(VersionDistributionCountItem(counts.data.total, counts.data.critical, counts.data.exploits)),
                                        0,
                                        modifier = Modifier.fillParentMaxWidth(0.5f)
                                    )
                                }
                                item {
                                    CountItemView(
                                        StringConstants.SOFTWARE_INSTALLED,
                                        APIResultWrapper.Success(VersionDistributionCountItem(counts.data.total, counts.data.critical, counts.data.exploits)),
                                        1,
                                        modifier = Modifier.fillParentMaxWidth(0.5f)
                                    )
                                }
                                item {
                                    CountItemView(
                                        StringConstants.EXPLOITS,
                                        APIResultWrapper.Success(VersionDistributionCountItem(counts.data.total, counts.data.critical, counts.data.exploits)),
                                        2,
                                        modifier = Modifier.fillParentMaxWidth(0.5f)
                                    )
                                }
                                // The last two cards convert other wrappers and pass index 0, so
                                // each one shows the total field of its converted item.
                                item {
                                    CountItemView(
                                        StringConstants.DISCOVERED_TIME,
                                        discoveredVulnerabilitiesCounts.convertToVulnerabilitiesData(
                                            "",
                                            0
                                        ),
                                        0,
                                        modifier = Modifier.fillParentMaxWidth(0.5f)

                                    )
                                }
                                item {
                                    CountItemView(
                                        StringConstants.TOTAL_REPORTED,
                                        versionDistributionList.convertToVulnerabilitiesData(
                                            "",
                                            0
                                        ),
                                        0,
                                        modifier = Modifier.fillParentMaxWidth(0.5f)
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }
                // Binding the value to a local val allows the smart cast to Success, which gives
                // access to list.data.
                when (val list = versionDistributionList) {
                    is APIResultWrapper.Error -> {
                        ErrorView(list, true) { viewModel.refresh() }
                    }

                    is APIResultWrapper.Loading -> {
                        if (refreshingState)
                            LoadingView()
                    }

                    is APIResultWrapper.Success -> {
                        // An empty successful result is shown as a NO_DATA_AVAILABLE error, so the
                        // user still gets a refresh action and not a blank area.
                        if (list.data.isEmpty()) {
                            ErrorView(APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No data available"), true) { viewModel.refresh() }
                        } else {
                            refreshingState = false
                            // The derived state is remembered, so reading the scroll offset does
                            // not create a new state object on each recomposition.
                            val scrollThreshold = remember {
                                derivedStateOf {
                                    listState.firstVisibleItemScrollOffset
                                }
                            }
                            // The scroll-to-top control turns on once the list is past its first
                            // item, or the first item is scrolled past half the viewport height,
                            // for example more than 600 px in a 1200 px viewport. This offset is
                            // measured within the current first item only, not as total scroll distance.
                            ScaffoldLib.smoothScrollUp.value = listState.firstVisibleItemIndex > 0 ||
                                scrollThreshold.value > listState.layoutInfo.viewportSize.height / 2
                            // Rows are keyed by hashCode, so the list must not contain two items
                            // with equal hash codes, because LazyColumn requires unique keys.
                            // These keys let the column keep its scroll position when pages are
                            // added.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize(),
                                state = listState,
                                content = {
                                    itemsIndexed(
                                        list.data,
                                        key = { _, item ->
                                            item.hashCode()
                                        }
                                    ) { index, item ->
                                        with(VersionDistributionItemContent(list, navController)) { Content(index) }
                                        // Composing the last row asks the view model to load the
                                        // next page. Paging is therefore driven by the user
                                        // scrolling to the end, not by a separate scroll observer.
                                        if (index == list.data.size - 1) {
                                            viewModel.scrollListener(
                                                "",
                                                versionDistributionList
                                            )
                                        }
                                    }
                                })
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Lays out one vendor and version row: the vendor name, then three label and value lines. Tapping
 * anywhere in the column calls onClick.
 */
@Composable
fun VersionDistributionItemView(
    item: VersionDistributionItem,
    navController: NavController,
    onClick: () -> Unit
) {
    // The interaction source is remembered so it outlives recompositions. Together with indication
    // = null, the row responds to taps without showing a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .padding(15.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                onClick()
            },
    ) {
        Text(
            text = item.vendor,
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            color = colorResource(
                id = R.color.lt_font_black
            ),
            fontSize = 15.sp
        )
        // All three lines use the same 0.47 and 0.53 weights, so labels and values line up in two
        // columns across the row.
        KeyValueView(
            key = "Version",
            value = item.version,
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )
        KeyValueView(
            key = "Vulnerabilities Count",
            value = item.vulCount,
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )
        KeyValueView(
            key = "Device Count",
            value = item.deviceCount,
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )
    }
}

/**
 * Shows one summary card as a value above a one-line title, inside a fixed 60 dp bordered box.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun CountItemView(
    title: String,
    vulnerabilitiesCount: APIResultWrapper<VersionDistributionCountItem>,
    index: Int,
    modifier: Modifier
) {
    // The box keeps its fixed height and border in every state, so the strip does not change size
    // as a card moves from Loading to Success.
    Box(
        modifier = modifier
            .padding(4.dp)
            .border(
                BorderStroke(1.dp, MaterialTheme.colors.onBackground),
                RectangleShape
            )
            .height(60.dp)
    ) {
        // Animates between wrapper states, for example from the LoadingView to the count when
        // Loading turns into Success.
        AnimatedContent(targetState = vulnerabilitiesCount, label = "") { count ->
            when (count) {
                is APIResultWrapper.Success -> {
                    // Maps the index to one field of the item, for example index 2 gives the pair
                    // (title, exploits). Any index other than 0, 1 or 2 gives an empty title with
                    // the value 0, so the card shows only "0".
                    val item = when (index) {
                        0 -> Pair(
                            title,
                            count.data.total
                        )
                        1 -> Pair(
                            title,
                            count.data.affected
                        )
                        2 -> Pair(
                            title,
                            count.data.exploits
                        )
                        else -> Pair("", 0)
                    }
                    // The value is drawn above the title, and the title is cut to one line with an
                    // ellipsis so long labels fit the card.
                    Column(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = item.second.toString()
                        )
                        Text(
                            text = item.first,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                is APIResultWrapper.Error -> {}
                is APIResultWrapper.Loading -> {
                    // An Error draws nothing inside the box, so only the empty bordered box is
                    // shown.
                    LoadingView()
                }
                else -> {}
            }
        }
    }
}
