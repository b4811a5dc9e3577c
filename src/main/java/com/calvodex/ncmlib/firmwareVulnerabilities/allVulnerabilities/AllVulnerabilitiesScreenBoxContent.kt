/*
 * Renders the all-vulnerabilities screen body as a composable function object. It builds a box
 * that scrolls vertically except during a pull refresh. The box holds a column with an optional
 * summary header, the applied-filter chips and a list area chosen by the current API result. User
 * actions go back to the view model: a summary tap goes through topSelectionChanged, while
 * clearing or removing a filter rewrites the shared NCMUtil.vulnerabilitiesFilters and then
 * requests a new firmware list built from removeStates(). The shared flags isFilterApplied,
 * showSearchField and summaryViewVisibility decide whether the summary header returns once filters
 * are gone.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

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
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilityScreen

import kotlin.jvm.internal.Ref

internal class AllVulnerabilitiesScreenBoxContent(
    private val refreshingState: Ref.BooleanRef,
    private val scrollState: ScrollState,
    private val viewModel: AllVulnerabilitiesViewModel,
    private val listState: LazyListState,
    private val navController: NavController,
    private val vulnerabilitiesList: State<APIResultWrapper<List<AllVulnerabilityItem>>>,
    private val topLevelSelection: State<List<SummaryTop>>,
    private val vulnerabilitiesCounts: State<APIResultWrapper<VulnerabilityCounts>>,
    private val discoveredVulnerabilitiesCounts: State<APIResultWrapper<Int>>,
    private val searchString: MutableState<String>
) : @Composable ((Modifier) -> Unit) {

    @Composable
    override fun invoke(modifier: Modifier) {
        // The enabled flag is read from refreshingState.element whenever this box composes.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(
                    state = scrollState,
                    orientation = Orientation.Vertical,
                    // disabled during pull refresh
                    enabled = !refreshingState.element
                ),
            contentAlignment = Alignment.BottomCenter
        ) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Read once so the summary, the when branch and the list all use the same result
                // for this composition.
                val wrapper = vulnerabilitiesList.value

                // The summary view and its divider appear only while summaryViewVisibility is
                // true.
                if (summaryViewVisibility.value) {
                    VulSummaryView(
                        VulnerabilityScreen.ALL_VULNERABILITIES,
                        topLevelSelection.value,
                        vulnerabilitiesCounts.value,
                        discoveredVulnerabilitiesCounts.value
                    ) {
                        // A tapped summary tile hands its SummaryTop to the view model.
                        viewModel.topSelectionChanged(it)
                    }
                    Divider(
                        color = colorResource(id = R.color.blue_divider_color),
                        thickness = 1.dp,
                        startIndent = 0.dp
                    )
                }

                // The chips come from the shared filter object; clearAll handles the clear-all
                // action and the trailing lambda receives the label of the single chip being
                // removed.
                ShowAppliedVulFilters(
                    selectedFilters = NCMUtil.vulnerabilitiesFilters,
                    clearAll = {
                        if (summaryViewVisibility.value) {
                            // While the summary is showing, clearing only resets the top selection
                            // to ALL, and the filter object is left as it is.
                            viewModel.topSelectionChanged(SummaryTop.ALL)
                        } else {
                            // Otherwise the filters are replaced by a new object with default
                            // states (false, empty, empty). The list is then fetched with the
                            // plain values from removeStates().
                            NCMUtil.vulnerabilitiesFilters = VulnerabilitiesFilters(
                                mutableStateOf(false),
                                mutableStateOf(""),
                                mutableStateOf("")
                            )
                            viewModel.getFirmwareList(
                                filter = NCMUtil.vulnerabilitiesFilters.removeStates()
                            )
                            isFilterApplied = false

                            // The summary header comes back only when the search field is hidden.
                            if (!showSearchField)
                                summaryViewVisibility.value = true

                            // The top selection is reset to exactly one entry, ALL.
                            viewModel.topLevelSelection.value.clear()
                            viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                        }
                    }
                ) {
                    // Chip labels are matched without regard to case against the three summary
                    // tiles. Removing the last top-level entry adds ALL back, so the selection
                    // never stays empty. For example, {CRITICAL} minus "Critical" gives {}, which
                    // becomes {ALL}. Other labels leave the selection unchanged.
                    when {
                        it.equals("critical", ignoreCase = true) -> {
                            viewModel.topLevelSelection.value.remove(SummaryTop.CRITICAL)
                            // fall back to ALL summary top level
                            if (viewModel.topLevelSelection.value.isEmpty()) {
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                            }
                        }
                        it.equals("exploits", ignoreCase = true) -> {
                            viewModel.topLevelSelection.value.remove(SummaryTop.EXPLOITS)
                            // fall back to ALL summary top level
                            if (viewModel.topLevelSelection.value.isEmpty()) {
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                            }
                        }
                        it.equals("Last 7 Days", ignoreCase = true) -> {
                            viewModel.topLevelSelection.value.remove(SummaryTop.DISCOVERED)
                            // fall back to ALL summary top level
                            if (viewModel.topLevelSelection.value.isEmpty()) {
                                viewModel.topLevelSelection.value.add(SummaryTop.ALL)
                            }
                        }
                    }
                    // The filter is removed before removeStates() runs, so the reload request no
                    // longer carries it.
                    NCMUtil.vulnerabilitiesFilters.removeFilter(it)
                    viewModel.getFirmwareList(
                        filter = NCMUtil.vulnerabilitiesFilters.removeStates()
                    )
                    // The applied flag is recomputed from the filter object, and the summary
                    // returns only when nothing is applied and the search field is hidden.
                    isFilterApplied = NCMUtil.vulnerabilitiesFilters.isFilterChanged()

                    if (!isFilterApplied && !showSearchField)
                        summaryViewVisibility.value = true
                }

                // Any result that is not Loading, Error or Success renders nothing in the list
                // area.
                when (wrapper) {
                    is APIResultWrapper.Loading -> {
                        LoadingView()
                    }
                    is APIResultWrapper.Error -> {
                        ErrorView(wrapper, true) {
                            // Retry asks the view model to refresh.
                            viewModel.refresh()
                        }
                    }
                    is APIResultWrapper.Success -> {
                        // A further page is requested only when the build number is at least
                        // 127132 and the total record count exceeds the per-request count. For
                        // example, with a per-request count of 20 and totalRecords "45", pages are
                        // fetched; with totalRecords "15", they are not.
                        listState.Paginate(wrapper) {
                            if (NCMUtil.buildNoStr.toInt() >= 127132 &&
                                Constants.paginationPerRequestCount < viewModel.totalRecords.toInt()
                            ) {
                                // The first visible index is stored before the paged fetch, which
                                // is issued with reset = false and paginate = true.
                                viewModel.currentListPosition = listState.firstVisibleItemIndex
                                viewModel.getFirmwareList(reset = false, paginate = true)
                            }
                        }
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = listState,
                            gotoTopClicked = {}
                        ) {
                            // The search header is added only when totalRecords is not "-1" and
                            // the summary is hidden.
                            if (viewModel.totalRecords != "-1" && !summaryViewVisibility.value)
                                item {
                                    SearchHeaderItem(viewModel, searchString)
                                }

                            // One row is emitted per item in the result; FirmwareItemRow supplies
                            // the content for each index.
                            items(count = wrapper.data.size, itemContent = FirmwareItemRow(wrapper, navController))

                            // The footer always comes after the rows, including when the list is
                            // empty.
                            item {
                                FooterItem(wrapper)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
