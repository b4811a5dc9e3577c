/*
 * Renders the exposed-devices vulnerability screen as a callable Compose object: an optional
 * summary header, the applied filter chips, then a loading, error or paginated list view chosen
 * from the current exposed-device result. Data arrives through the constructor as Compose State
 * holders plus a plain refreshing flag, and user actions go back into ExposedDevicesViewModel,
 * which reloads the list. Clearing filters also writes shared globals
 * (NCMUtil.exposedDeviceFilters, isFilterApplied) and the summaryViewVisibility flag, so these
 * must stay consistent with the view model's top-level selection list.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.NavigationLib.isFilterApplied
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilityCounts
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulSummaryView
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.ShowAppliedVulFilters
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.summaryViewVisibility
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilityScreen

import kotlin.jvm.internal.Ref

internal class ExposedDevicesScreenContent(
    private val refreshingState: Ref.BooleanRef,
    private val scrollState: ScrollState,
    private val viewModel: ExposedDevicesViewModel,
    private val listState: LazyListState,
    private val topLevelSelection: State<List<SummaryTop>>,
    private val vulnerabilitiesCounts: State<APIResultWrapper<VulnerabilityCounts>>,
    private val navController: NavController,
    private val exposedDeviceList: State<APIResultWrapper<List<ExposedDevicesItem>>>,
    private val discoveredVulnerabilitiesCounts: State<APIResultWrapper<Int>>,
    private val searchString: MutableState<String>
) {

    /**
     * Declared as operator invoke so an instance can be called like a composable function, for
     * example content(modifier), from a parent composable.
     */
    @Composable
    operator fun invoke(modifier: Modifier) {
        // Vertical scrolling is turned off while refreshingState.element is true; being a
        // Ref.BooleanRef rather than Compose state, its value is only re-read when this composable
        // recomposes for some other reason.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(
                    state = scrollState,
                    orientation = Orientation.Vertical,
                    enabled = refreshingState.element.not()
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Reading the value once into a local shadows the constructor property, which lets
                // the when below smart-cast it to Success and read data; a State getter cannot be
                // smart-cast.
                val exposedDeviceList = exposedDeviceList.value
                // The summary tiles and their divider appear only while summaryViewVisibility is
                // true; tapping a tile forwards the chosen SummaryTop to
                // viewModel.topSelectionChanged.
                if (summaryViewVisibility.value) {
                    VulSummaryView(
                        VulnerabilityScreen.EXPOSED_DEVICES,
                        topLevelSelection.value,
                        vulnerabilitiesCounts.value,
                        discoveredVulnerabilitiesCounts.value
                    ) { topSelection ->
                        viewModel.topSelectionChanged(topSelection)
                    }
                    Divider(
                        color = colorResource(id = R.color.blue_divider_color),
                        thickness = 1.dp,
                        startIndent = 0.dp
                    )
                }

                // Captured before the lambdas run, so ShowAppliedVulFilters keeps this instance
                // even after onFilterCloseIconClick swaps NCMUtil.exposedDeviceFilters for a new
                // object.
                val exposedDeviceFilters = NCMUtil.exposedDeviceFilters

                // Clears every filter: with the summary visible, resetting the selection to ALL
                // through the view model is enough; otherwise the shared filters, the applied
                // flag, the summary visibility and the selection list are all reset here by hand.
                val onFilterCloseIconClick: () -> Unit = {
                    if (summaryViewVisibility.value) {
                        viewModel.topSelectionChanged(SummaryTop.ALL)

                    } else {

                        // A fresh filter object built from new state holders replaces the shared
                        // one, and removeStates passes its plain values to the reload.
                        NCMUtil.exposedDeviceFilters = VulnerabilitiesFilters(
                            mutableStateOf(false),
                            mutableStateOf(""),
                            mutableStateOf("")
                        )
                        viewModel.getExposedDevicesList(
                            filter = NCMUtil.exposedDeviceFilters.removeStates()
                        )
                        isFilterApplied = false
                        // The summary comes back only when the search field is hidden, so search
                        // results keep the list without the header.
                        if (!showSearchField) {
                            summaryViewVisibility.value = true
                        }
                        // Clearing and then adding mutates the list in place and leaves the
                        // selection holding exactly one entry, ALL.
                        viewModel.topLevelSelection.value.clear()
                        viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                    }
                }

                // Removes one chip by its label, matched case-insensitively: "critical" or
                // "important" drops CRITICAL, "exploits" drops EXPLOITS, "Last 7 Days" drops
                // DISCOVERED, and any other label leaves the selection alone. Each branch re-adds
                // ALL when the list would be empty, so for example [EXPLOITS] with the Exploits
                // chip closed becomes [] and then [ALL]. The filter is then removed, the list
                // reloaded, and isFilterApplied recomputed from isFilterChanged.
                val onFilterChipCloseIconClick: (String) -> Unit = {
                    when {
                        it.equals("critical", true) || it.equals("important", true) -> {
                            viewModel.topLevelSelection.value.remove(SummaryTop.CRITICAL)
                            if (viewModel.topLevelSelection.value.isEmpty()) {
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                            }
                        }

                        it.equals("exploits", true) -> {
                            viewModel.topLevelSelection.value.remove(SummaryTop.EXPLOITS)
                            if (viewModel.topLevelSelection.value.isEmpty()) {
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                            }
                        }

                        it.equals("Last 7 Days", true) -> {
                            viewModel.topLevelSelection.value.remove(SummaryTop.DISCOVERED)
                            if (viewModel.topLevelSelection.value.isEmpty()) {
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                            }
                        }
                    }
                    NCMUtil.exposedDeviceFilters.removeFilter(it)
                    viewModel.getExposedDevicesList(
                        filter = NCMUtil.exposedDeviceFilters.removeStates()
                    )
                    isFilterApplied = NCMUtil.exposedDeviceFilters.isFilterChanged()
                    // Show the summary view again once no filter and no search is active
                    if (!isFilterApplied) {
                        if (!showSearchField) {
                            summaryViewVisibility.value = true
                        }
                    }
                }
                // Draws the chips for the captured filters and wires the clear-all and single-chip
                // handlers above.
                ShowAppliedVulFilters(
                    exposedDeviceFilters,
                    onFilterCloseIconClick,
                    onFilterChipCloseIconClick
                )
                // Loading and Error replace the list entirely; any other result type renders
                // nothing below the chips.
                when (exposedDeviceList) {
                    is APIResultWrapper.Loading -> {
                        LoadingView()
                    }

                    is APIResultWrapper.Error -> {
                        ErrorView(
                            exposedDeviceList,
                            true
                        ) {
                            // The retry action on the error view reloads through
                            // viewModel.refresh.
                            viewModel.refresh()
                        }
                    }

                    is APIResultWrapper.Success -> {
                        val enableCollapsableToolBar: Boolean = showSearchField.not()

                        // When the list nears its end, the next page is requested only if
                        // totalRecords, parsed with toInt and so required to be numeric, exceeds
                        // the per-request page size. For example, with a page size of 20 and 45
                        // total records, it fetches with reset = false and paginate = true,
                        // keeping the current search string.
                        listState.Paginate(
                            exposedDeviceList,
                            callback = {
                                if (Constants.paginationPerRequestCount < viewModel.totalRecords.toInt()) {
                                    viewModel.getExposedDevicesList(
                                        searchQuery = searchString.value,
                                        reset = false,
                                        paginate = true
                                    )
                                }
                            })

                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = listState,
                            gotoTopClicked = {}
                        ) {
                            // The summary header row needs a non-empty totalRecords and either a
                            // hidden summary view or EXPLOITS in the selection; with the summary
                            // visible and selection [CRITICAL] no header is shown, while
                            // [EXPLOITS] shows it.
                            if (((viewModel.totalRecords != "") && !summaryViewVisibility.value) ||
                                (viewModel.totalRecords != "") && viewModel.topLevelSelection.value.contains(
                                    SummaryTop.EXPLOITS
                                )
                            ) {
                                item {
                                    SummaryViewItem(
                                        viewModel,
                                        searchString,
                                        topLevelSelection,
                                        vulnerabilitiesCounts
                                    )
                                }
                            }
                            // One row per loaded item, addressed by index; each row receives the
                            // whole Success result rather than a single item.
                            items(exposedDeviceList.data.size) { index ->
                                ExposedDevicesListItem(
                                    exposedDeviceList = exposedDeviceList,
                                    navController = navController,
                                    index = index
                                )
                            }
                            // The footer row is always appended after the items, even when the
                            // loaded list is empty.
                            item {
                                ExposedDevicesFooterItem(
                                    exposedDeviceList = exposedDeviceList
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
