/*
 * Shows a screen that lists firmware OS versions with their device counts, plus a vulnerability
 * summary, chips for applied filters, a search box and paging. The screen collects the view
 * model's flows as Compose state and branches on the list's Loading, Error or Success wrapper. On
 * Success it wires Paginate and a lazy column to one shared list state. Filters live in the shared
 * NCMUtil.versionDistributionFilters object and the global flags isFilterApplied, showSearchField
 * and summaryViewVisibility, so each filter change updates those first and then re-fetches through
 * the view model. Each row is built by VersionDistributionItemView, which turns raw item data into
 * display strings, and VersionDistribution, which draws the colour-coded card.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.isFilterApplied
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.ShowAppliedVulFilters
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulSummaryView
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilityCounts
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilityScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.summaryViewVisibility
import kotlin.jvm.internal.Ref

@ExperimentalMaterialApi
@Composable
fun VersionDistributionScreen(
    navController: NavController,
    viewModel: VersionDistributionViewModel = hiltViewModel()
) {
    // One list state is shared by Paginate, the lazy column and the refresh effect. Its first
    // visible index is also copied into the view model before a page load.
    val listState = rememberLazyListState()
    // The search text survives recomposition. TopSummaryView writes it on every keystroke, and
    // pagination reads it so later pages are fetched with the same search.
    val searchString = remember {
        mutableStateOf("")
    }
    // This sits in the composable body without remember, so it runs on every recomposition of the
    // screen, not only once.
    viewModel.updateFormatter()
    val versionDistributionList: State<APIResultWrapper<List<VersionDistributionItem>>> =
        viewModel.versionDistributionList.collectAsState()
    val topLevelSelection = viewModel.topLevelSelection.collectAsState()

    // The flow object is remembered, so collectAsState keeps collecting the same instance across
    // recompositions.
    val discoveredVulnerabilitiesCounts = remember { viewModel.vulDiscoveredCounts }
        .collectAsState()

    val vulnerabilitiesCounts =
        viewModel.vulnerabilitiesCount.collectAsState()

    // Ref.BooleanRef is a plain mutable holder, not Compose state. Writing element does not itself
    // cause a recomposition; the new value is read only when something else recomposes this
    // function.
    val isRefreshing = remember{ Ref.BooleanRef().apply { element = false } }

    val scrollState = rememberScrollState()

    // The effect is keyed on the flag's current value. When it is true, the flag is cleared before
    // the suspending calls run. The effect then refreshes, scrolls to the top and hands the view
    // model's cache-served value to BaseViewModel.setRefreshState.
    LaunchedEffect(isRefreshing.element) {
        if (isRefreshing.element) {
            isRefreshing.element = false
            viewModel.refresh()
            listState.animateScrollToItem(0)
            BaseViewModel.setRefreshState(viewModel.isCacheServed.value)
        }
    }

    // Vertical scrolling of the outer box is disabled while the refresh flag is set.
    Box(modifier = Modifier
        .fillMaxSize()
        .scrollable(scrollState, orientation = Orientation.Vertical, enabled = !isRefreshing.element),
        contentAlignment = Alignment.BottomCenter,
    ) {

            Column(modifier = Modifier.fillMaxWidth()) {

                val versionDistributionListResultData =
                    versionDistributionList.value

                // summaryViewVisibility is state shared with the all-vulnerabilities screens. The
                // summary and its divider appear only while it is true, and a tab tap is forwarded
                // to topSelectionChanged.
                if (summaryViewVisibility.value) {
                    VulSummaryView(
                        screen = VulnerabilityScreen.VERSION_DISTRIBUTION,
                        topLevelSelection = topLevelSelection.value,
                        vulnerabilityCounts = vulnerabilitiesCounts.value, discoveredTabVisibility = discoveredVulnerabilitiesCounts.value
                    ) {
                        viewModel.topSelectionChanged(it)
                    }

                    Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
                }

                val versionDistributionFilters = NCMUtil.versionDistributionFilters
                // Chips are drawn from the shared filter object. One callback clears every filter
                // and the other removes a single filter by its label.
                ShowAppliedVulFilters(versionDistributionFilters = versionDistributionFilters,
                    clearAllVulFilters = {
                        if (summaryViewVisibility.value) {
                            // While the summary is showing, resetting the top-level selection to
                            // ALL through the view model is the whole clear action.
                            viewModel.topSelectionChanged(SummaryTop.ALL)
                        } else {
                            // Otherwise a fresh filter object with a false flag and two empty
                            // strings replaces the shared one. The list is then fetched again from
                            // it with undoFilter = true.
                            val filters = VulnerabilitiesFilters(
                                mutableStateOf(false),
                                mutableStateOf(""),
                                mutableStateOf("")
                            )
                            NCMUtil.versionDistributionFilters = filters
                            viewModel.apply {
                                getVersionDistributionList(
                                    filters = filters.removeStates(),
                                    undoFilter = true
                                )
                            }
                            // The filter flag is reset, but the summary comes back only when the
                            // search field is hidden.
                            isFilterApplied = false
                            if (!showSearchField)
                                summaryViewVisibility.value = true
                            // The selection list is changed in place, cleared and then given ALL,
                            // so it is left holding exactly one entry.
                            viewModel.topLevelSelection.value.clear()
                            viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                        }
                    },
                    removeFilterByType = {
                        if (it.equals("exploits", true)) {
                            // The chip labels "exploits" and "Last 7 Days" (case-insensitive) map
                            // to the EXPLOITS and DISCOVERED tabs. If removing that tab empties
                            // the selection, ALL is added back; for example [EXPLOITS] with
                            // "Exploits" removed becomes [] and then [ALL].
                            viewModel.topLevelSelection.value.remove(SummaryTop.EXPLOITS)
                            if (viewModel.topLevelSelection.value.isEmpty())
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                        } else if (it.equals("Last 7 Days", true)) {
                            // For any label, the filter is then removed from the shared object and
                            // the list is fetched again with undoFilter = true. isFilterApplied is
                            // recomputed from isFilterChanged, and the summary returns once no
                            // filter differs and search is hidden.
                            viewModel.topLevelSelection.value.remove(SummaryTop.DISCOVERED)
                            if (viewModel.topLevelSelection.value.isEmpty())
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                        }

                        NCMUtil.versionDistributionFilters.removeFilter(it)
                        viewModel.getVersionDistributionList(
                            filters = NCMUtil.versionDistributionFilters.removeStates(),
                            undoFilter = true
                        )
                        isFilterApplied = NCMUtil.versionDistributionFilters.isFilterChanged()
                        if (!isFilterApplied && !showSearchField)
                            summaryViewVisibility.value = true

                    })

                // A result that is none of Loading, Error or Success renders nothing below the
                // chips. The Error branch retries through viewModel.refresh.
                if (versionDistributionListResultData is APIResultWrapper.Loading) {
                    LoadingView()
                } else if (versionDistributionListResultData is APIResultWrapper.Error) {
                    ErrorView(
                        versionDistributionListResultData,
                        true,
                        refresh = {
                            viewModel.refresh()
                        })
                } else if (versionDistributionListResultData is APIResultWrapper.Success) {
                    // A page load is requested only while fewer items are loaded than
                    // totalRecords. totalRecords is a string, so an empty or non-numeric value
                    // parses to 0 and stops paging. With 20 items and "45" it loads more; with ""
                    // it does not.
                    Paginate(
                        listState = listState,
                        listResultWrapper = versionDistributionListResultData,
                        onLoad = {
                            if (versionDistributionListResultData.data.size < (viewModel.totalRecords.toIntOrNull() ?: 0)) {
                                viewModel.apply {
                                    // The first visible index is stored in the view model before
                                    // the next page is requested with the current search text.
                                    currentListPosition = listState.firstVisibleItemIndex
                                    getVersionDistributionList(
                                        searchString.value,
                                        isFromPagination = true,
                                        undoFilter = false
                                    )
                                }
                            }
                        })

                    // The list collapses on scroll only while the search field is hidden.
                    // Pull-to-refresh is passed an empty action here.
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        collapseOnScroll = !showSearchField,
                        listState = listState,
                        onRefresh = {},
                        content = {

                        if ((viewModel.totalRecords != "" && !summaryViewVisibility.value) ||
                            (viewModel.totalRecords != ""
                                    && viewModel.topLevelSelection.value.contains(SummaryTop.EXPLOITS))
                            || viewModel.topLevelSelection.value.contains(SummaryTop.ALL)
                        ) {
                            // The header item shows when totalRecords is non-empty and either the
                            // summary is hidden or EXPLOITS is selected. It also shows whenever
                            // ALL is selected, even if totalRecords is empty.
                            item {
                                TopSummaryView(viewModel, searchString, topLevelSelection,vulnerabilitiesCounts)
                            }
                        }

                        items(versionDistributionListResultData.data.size) {
                            // Tapping a row shows an error when there is no network. Otherwise it
                            // navigates to the device selection route, followed by the
                            // version-distribution type and the row's os_version passed through
                            // encodeURLParam as the last segment.
                            Row(
                                modifier = Modifier
                                    .padding(8.dp, 8.dp, 8.dp)
                                    .background(color = NCMUtility.getColor(R.color.white))
                                    .clickable(true) {
                                        if (!isNetworkConnected()) {
                                            showError(getString(R.string.no_network_error))
                                        } else
                                            navController.navigate(
                                                "${BottomNavItemRoutes.VulDeviceSelectionScreen.route}/" +
                                                        "${NCMUtil.VERSION_DISTRIBUTION_TYPE}/" +
                                                        versionDistributionListResultData.data[it].osWithCount.os_version
                                                            .encodeURLParam()
                                            )
                                    }) {
                                // CenterEnd alignment overlays the arrow icon on the right edge of
                                // the full-width item view.
                                Box(contentAlignment = Alignment.CenterEnd){
                                    VersionDistributionItemView(
                                        modifier = Modifier.fillMaxWidth(),
                                        distribution = versionDistributionListResultData.data[it]
                                    )
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_next_arrow_nav), contentDescription = "")
                                }
                            }
                        }

                        item {
                            // The footer receives the number of items loaded so far, not
                            // totalRecords.
                            val noOfItems = versionDistributionListResultData.data.size
                            Box(
                                modifier = Modifier
                                    .background(color = NCMUtility.getColor(R.color.blue_highlight))
                                    .fillMaxWidth()
                            ) {
                                FooterView(size = noOfItems)
                            }
                        }
                    })
                }
            }
    }
}

/**
 * Builds the list header: a search field and, when DISCOVERED is selected, a
 * discovered-vulnerabilities section with a severity graph. It reads and writes the caller's
 * search state and the shared flags.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TopSummaryView(viewModel: VersionDistributionViewModel, searchString: MutableState<String>, topLevelSelection: State<MutableList<SummaryTop>>,vulnerabilitiesCounts: State<APIResultWrapper<VulnerabilityCounts>>) {
    Column(horizontalAlignment = CenterHorizontally, modifier = Modifier.background(color = colorResource(id = R.color.white))) {

        TextField(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, top = 12.dp)
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = colorResource(
                        id = R.color.light_grey
                    ),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.search_box_def_padding))
                )
                .background(
                    color = colorResource(
                        id = R.color.search_bg_color
                    ),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.search_box_def_padding))
                ),
            value = searchString.value,
            onValueChange = {
                searchString.value = it
                viewModel.getVersionDistributionList(
                    if (it.trim().isNotEmpty()) {
                        // Every keystroke starts a fetch. Blank or whitespace-only text is sent as
                        // null, and other text is trimmed, so "  7.1 " is sent as "7.1". Filters
                        // are null and this is not a pagination load.
                        searchString.value.trim()
                    } else {
                        null
                    }, null, isFromPagination = false, undoFilter = false
                )
            },
            colors = TextFieldDefaults.textFieldColors(
                focusedLabelColor = Color.Black,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                textColor = Color.Black,
                backgroundColor = Color.Transparent
            ),
            trailingIcon = {
                IconButton(
                    modifier = Modifier
                        .padding(0.dp)
                        .background(
                            color = colorResource(id = R.color.search_bg_color)
                        ), onClick = {
                        if (searchString.value == "") {
                            // With empty text, the trailing button only toggles the search field's
                            // visibility.
                            showSearchField = !showSearchField
                        } else {
                            // With text present, the button clears it. If any top-level selection
                            // exists, the list is fetched again with no search and no filters;
                            // otherwise the search field is toggled instead.
                            searchString.value = ""
                            if (topLevelSelection.value.isNotEmpty()) {
                                viewModel.getVersionDistributionList(
                                    isLoadMore = false,
                                    filters = null,
                                    isFromPagination = false,
                                    undoFilter = false
                                )
                            } else {
                                showSearchField = !showSearchField
                            }
                        }
                    }) {
                    Icon(
                        modifier = Modifier.padding(dimensionResource(id = R.dimen.def_margin)),
                        tint = if (searchString.value.isEmpty() && summaryViewVisibility.value) {
                            colorResource(
                                id = R.color.lite_black
                            )
                        } else {
                            colorResource(
                                id = R.color.black
                            )
                        },
                        imageVector = if (searchString.value == "") {
                            Icons.Filled.Close
                        } else {
                            Icons.Filled.Clear
                        }, contentDescription = null
                    )
                }
            }, leadingIcon = {
                Icon(
                    modifier = Modifier.padding(dimensionResource(id = R.dimen.def_margin)),
                    tint = if (searchString.value.isEmpty() && summaryViewVisibility.value) {
                        // The same dimming rule as the trailing icon, so both icons change tint
                        // together.
                        colorResource(
                            id = R.color.lite_black
                        )
                    } else {
                        colorResource(
                            id = R.color.black
                        )
                    },
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = null
                )
            }, singleLine = true,
            placeholder = {
                Text(
                    text = "Search",
                    color = colorResource(id = R.color.lite_black)
                )
            })

        // This section is shown only while DISCOVERED is among the selected top-level tabs.
        AnimatedVisibility(visible = topLevelSelection.value.contains(SummaryTop.DISCOVERED)) {
            Column {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = getString(R.string.vulnerabilities_discovered),
                    color = colorResource(id = R.color.bt_primary_blue),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(horizontal = 12.dp)
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Loading shows a spinner. Error shows "No Vulnerabilities" with a retry that
                // calls getVulnerabilitiesCount, and Success draws the graph.
                when (vulnerabilitiesCounts.value) {
                    is APIResultWrapper.Loading -> {
                       LoadingView()
                    }

                    is APIResultWrapper.Error -> {
                        ErrorView(
                            (vulnerabilitiesCounts.value as APIResultWrapper.Error),
                            true,
                            "No Vulnerabilities",
                            { viewModel.getVulnerabilitiesCount() })
                    }

                    is APIResultWrapper.Success -> {

                        // The cast is needed because value is read through State, and Kotlin
                        // cannot smart-cast a property read like that after the when check.
                        val vulCount =
                            (vulnerabilitiesCounts.value as APIResultWrapper.Success<VulnerabilityCounts>).data
                        VulnerabilitySummeryGraphView(
                            screen = VulnerabilityScreen.VERSION_DISTRIBUTION,
                            vulnerabilityCounts = vulCount,
                            topLevelSelection = topLevelSelection.value,
                            discoveredCount = viewModel.vulDiscoveredCounts.value,
                            onItemClick = {
                                NCMUtil.selectedVulSeverity = it
                                if (NCMUtil.selectedVulSeverity != VulnerabilityState.ALL) {
                                    // Tapping any severity other than ALL starts a fetch first and
                                    // only then adds the lowercased severity name to the shared
                                    // filters. Tapping ALL only records the selection.
                                    viewModel.apply {
                                        getVersionDistributionList(
                                            true,
                                            null, false,
                                            false
                                        )
                                    }
                                    // selectedVulSeverity was assigned from the tapped item just
                                    // above, so it holds that value here.
                                    NCMUtil.versionDistributionFilters.addFilter(NCMUtil.selectedVulSeverity!!.name.lowercase(), FilterType.SEVERITY)

                                }
                            }
                        )
                    }

                    else -> {}
                }
            }
        }
    }

}

/**
 * Draws one version card: a tinted marker, a coloured title strip and a grey row with device
 * count, last-updated date and an arrow. The label-to-colour mapping appears twice, so both copies
 * must change together.
 */
@Composable
private fun VersionDistribution(
    modifier: Modifier,
    os: String?,
    lastUpdated: String?,
    deviceCount: String,
    limited: String
) {
    Row(
        modifier = modifier
            .padding(dimensionResource(id = R.dimen.card_margin_start_end)),
        horizontalArrangement = Arrangement.Start
    ) {
        // SrcAtop tinting recolours only the drawable's opaque pixels. The marker's colour follows
        // the same label as the title strip.
        Image(
            painter = painterResource(id = R.drawable.ic_rectengular),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                color = colorResource(
                    when (limited) {
                        "Limited" -> R.color.limited_version_color
                        "Max" -> R.color.latest_version_color
                        "Recent" -> R.color.recent_version_color
                        else -> {
                            R.color.other_version_color
                        }
                    }
                ),
                blendMode = BlendMode.SrcAtop
            ),
            alignment = Alignment.CenterStart
        )
        Spacer(modifier = Modifier.width(2.dp))
        Column(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.card_margin_start_end))
                .background(colorResource(id = R.color.white))
                .fillMaxHeight()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                colorResource(
                                    id = when (limited) {
                                        "Limited" -> R.color.limited_version_color
                                        "Max" -> R.color.latest_version_color
                                        "Recent" -> R.color.recent_version_color
                                        else -> {
                                            // Any label other than "Limited", "Max" or "Recent",
                                            // including the empty string, gets the default version
                                            // colour.
                                            R.color.other_version_color
                                        }
                                    }
                                )
                            )
                            .padding(dimensionResource(id = R.dimen.card_margin_padding)),
                        text = os?.toDoubleOrNull().let { "$os" },
                        maxLines = 2, style = TextStyle(color = Color.White),
                        fontWeight = FontWeight.Medium, fontSize = 12.sp,
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                colorResource(id = R.color.title_bg_color),
                            )
                            .padding(dimensionResource(id = R.dimen.card_margin_padding))
                    ) {
                        // The device count takes all remaining width through weight, pushing the
                        // date and arrow to the right. A null date is shown as empty text.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = deviceCount,
                            maxLines = 2, style = TextStyle(color = Color.Black),
                            fontWeight = FontWeight.Medium, fontSize = 12.sp,
                        )

                        Text(
                            text = lastUpdated ?: "",
                            maxLines = 2, style = TextStyle(color = Color.Black),
                            fontWeight = FontWeight.Bold, fontSize = 12.sp,
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_icon),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(
                                color = Color.Black,
                                blendMode = BlendMode.SrcAtop
                            ),
                            alignment = Alignment.CenterEnd
                        )
                    }
                }

            }
        }
    }
}

/**
 * Turns one VersionDistributionItem into display strings: the version name, a formatted
 * last-updated date, a singular or plural device count and a colour label. It then passes them to
 * VersionDistribution.
 */
@ExperimentalMaterialApi
@Composable
fun VersionDistributionItemView(modifier: Modifier, distribution: VersionDistributionItem, ) {
    val name = distribution.osWithCount.os_version
    // When a time zone is available it is passed to the date conversion; otherwise the overload
    // without a zone is used. A null lastUpdatedTime gives a null date in both branches.
    val lastUpdated = if (getTimeZone() != null) {
        distribution.lastUpdatedTime?.let {
            NCMUtil.convertEpochTimeToUserDate(
                it,
                translationsSharedPrefs?.dateFormat,
                getTimeZone()
            )
        }
    } else {
        distribution.lastUpdatedTime?.let {
            NCMUtil.convertEpochTimeToUserDate(
                it,
                translationsSharedPrefs?.dateFormat
            )
        }
    }
    // The count is compared as a Double against 1.0 to pick the singular word. A count of 1 gives
    // "1 device", while 0 or 5 give "0 devices" or "5 devices".
    val res = distribution.osWithCount.count.toDouble()

    val deviceCount = "${
        (if (res == 1.0) "${distribution.osWithCount.count} ${getString(R.string.device)}"
        else "${distribution.osWithCount.count} ${getString(R.string.devices)}")
    }"

    // Matches the item's type value against the enum values. LATEST becomes "Max", which is the
    // string VersionDistribution tests for, and any unmatched value becomes "" and falls to the
    // default colour.
    val limited = when (distribution.limitedVersionLatestRecent) {
        VersionDistributionType.RECENT.value -> "Recent"
        VersionDistributionType.LATEST.value -> "Max"
        VersionDistributionType.LIMITED.value -> "Limited"
        else -> ""
    }
    VersionDistribution(
        modifier = modifier,
        os = name,
        lastUpdated = lastUpdated,
        deviceCount = deviceCount,
        limited = limited
    )
}
