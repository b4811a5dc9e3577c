/*
 * Shows the exposed-devices list with its summary, search, filter and pull-to-refresh, and renders
 * each device as a card. The screen talks to the shared top bar only through global flags from
 * NavigationLib (searchEnable, filterEnabled, onSearch, onFilterClicked, prevScreen and others).
 * It reads prevScreen to tell a fresh entry from a return from device details or the filter
 * screen. The view model holds the list, counts and selection as observed state, and the effects
 * here call it to reload data.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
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
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.summaryViewVisibility
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.zoho.apptics.ncm.ZAEvents

@Composable
fun ExposedDevicesScreen(
    navController: NavController, viewModel: ExposedDevicesViewModel, scaffoldState: ScaffoldState
) {

    // The search and filter flags are global, so they are switched off on ON_STOP to keep them
    // from staying on for the next screen, and switched back on at ON_START.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                searchEnable = true
                filterEnabled = true
            }

            Lifecycle.Event.ON_STOP -> {
                searchEnable = false
                filterEnabled = false
            }

            else -> {}
        }
    }

    // Collecting these as state makes the screen recompose whenever the view model publishes new
    // counts, a new selection or a new list.
    val topLevelSelection by viewModel.topLevelSelection.collectAsState()
    val vulnerabilitiesCounts by viewModel.vulnerabilitiesCounts.collectAsState()
    val discoveredVulnerabilitiesCounts by viewModel.discoveredVulnerabilitiesCounts.collectAsState()
    val exposedDeviceList by viewModel.exposedDevList.collectAsState()
    val scope = rememberCoroutineScope()
    var topLevelFilter = remember { mutableStateOf("all") }
    var pageNumber = remember { mutableStateOf("1") }
    var searchString by remember { mutableStateOf("") }
    var refreshingState = true
    val listState = rememberLazyListState()
    val scrollState = rememberScrollState()

    // Filters are reset unless coming back from the device details or the filter screen
    LaunchedEffect(key1 = Unit, block = {
        if (Screen.ExpDevVulnerabilities.route != prevScreen.route && Screen.VulFilterScreen.route != prevScreen.route) {
            // Replaces the shared filter object with a new one, so isFilterChanged() starts from
            // these initial states on a fresh entry.
            NCMUtil.exposedDeviceFilters = VulnerabilitiesFilters(
                mutableStateOf(false),
                mutableStateOf(""),
                mutableStateOf(""),
            )
        }
    })

    // Runs again each time the global onSearch text changes, and does nothing when coming back
    // from device details, so the current results stay as they were.
    LaunchedEffect(onSearch, block = {
        if (Screen.ExpDevVulnerabilities.route == prevScreen.route) return@LaunchedEffect
        if (onSearch == "clear_search") {
            // "clear_search" is a marker, not a query: the term is emptied and the full list is
            // fetched again.
            searchString = ""
            viewModel.getExposedDevicesList(searchString)
            // Resetting onSearch re-runs this effect with an empty value, which falls through both
            // branches and does nothing.
            onSearch = ""
        } else if (onSearch != "") {
            // A search for "router" logs the event, stores "router" and fetches only the matching
            // devices; onSearch is not reset here.
            NCMUtil.callbacks.addEvent(ZAEvents.EXPOSED_DEVICES.ZA_SEARCH)
            searchString = onSearch
            viewModel.getExposedDevicesList(searchString)
        }
    })

    // Keyed on navController, so it runs when the screen enters composition, including a return
    // from another screen.
    LaunchedEffect(key1 = navController, block = {
        val isForAppDrillDown = Screen.ExpDevVulnerabilities.route == prevScreen.route
        if (prevScreen.route == Screen.VulFilterScreen.route) {
            // Fetches again only when the filter screen left a filter that differs from the one
            // the view model last used.
            if (!viewModel.curFilter.isSame(NCMUtil.exposedDeviceFilters)) {
                // The summary stays visible only when no filter is applied; the two blocks below
                // reset the selection to ALL in both cases.
                summaryViewVisibility.value = !NCMUtil.exposedDeviceFilters.isFilterChanged()
                if (!NCMUtil.exposedDeviceFilters.isFilterChanged()) {
                    viewModel.topLevelSelection.value.apply {
                        clear()
                        add(SummaryTop.ALL)
                    }
                }
                if (!summaryViewVisibility.value) {
                    viewModel.topLevelSelection.value.apply {
                        clear()
                        add(SummaryTop.ALL)
                    }
                }
                // removeStates() is passed to the fetch in place of the filter object itself.
                viewModel.getExposedDevicesList(
                    filter = NCMUtil.exposedDeviceFilters.removeStates()
                )
            }
        }
        if (isForAppDrillDown && isOnSearchHold) {
            // After a drill-down that started while search was open, the search field is shown
            // again but not focused.
            showSearchField = true
            isOnSearchHold = false
            searchFocused = false
            dontFocusSearchBar = true
        }
        navController.currentBackStackEntry?.savedStateHandle?.set("is_from_drill_down", false)
        if (!isModule()) drillDown = false
        searchHint = "Search Hostname"
        filterApplied = NCMUtil.exposedDeviceFilters.isFilterChanged()
        filterEnabled = true
        hideTopBar = true
        searchEnable = true
    })

    // Keyed on the global onFilterClicked flag, which the top bar sets.
    LaunchedEffect(key1 = onFilterClicked, block = {
        if (onFilterClicked) {
            drillDown = true
            // The "/EXPOSED_DEVICES" suffix is passed with the filter screen's route.
            navController.navigate(Screen.VulFilterScreen.route + "/EXPOSED_DEVICES")
            searchEnable = false
            filterEnabled = false
            // Clearing the flag lets the next tap set it to true again and re-trigger this effect;
            // the re-run caused by this reset does nothing.
            onFilterClicked = false
        }
    })

    // The summary is hidden while the search field is shown, unless the screen is returning from
    // details or filters, where the effect above sets visibility.
    LaunchedEffect(key1 = showSearchField, block = {
        if (Screen.ExpDevVulnerabilities.route != prevScreen.route && Screen.VulFilterScreen.route != prevScreen.route) summaryViewVisibility.value = !showSearchField
    })


    // onInventoryClick is given an empty action.
    Scaffold(topBar = {
        AppTopBar(
            navController,
            scaffoldState,
            scope,
            onInventoryClick = {
            }
        )
    }, content = { paddingValues ->
        SwipeDown2Refresh(onRefresh = { viewModel.refresh() }) {
            // Pull-to-refresh calls viewModel.refresh(), and the list shown comes from the
            // collected state, so refreshed data reaches this content through recomposition.
            ExposedDevicesContent(
                refreshingState,
                scrollState,
                viewModel,
                listState,
                topLevelSelection,
                vulnerabilitiesCounts,
                navController,
                exposedDeviceList,
                discoveredVulnerabilitiesCounts,
                searchString,
            )
        }
    })
}


/**
 * Draws one device card: hostname, vendor, then three label/value rows; a tap calls onClick.
 */
@Composable
fun ExposedDevicesItemView(
    item: ExposedDevicesItem,
    controller: NavController,
    onClick: () -> Unit
) {
    // indication = null below turns off the press ripple, and this source is remembered so the
    // same one is used across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .padding(15.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = item.hostName,
            color = colorResource(id = R.color.lt_font_black),
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = item.vendor,
            color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 14.sp
        )
        // The 0.47 and 0.53 weights add up to 1, so each label column takes just under half the
        // row.
        KeyValueView(
            key = "Version",
            value = item.version,
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )
        // Series and model are joined into one value, for example series "X" and model "Y" show as
        // "X / Y".
        KeyValueView(
            key = "Series / Model",
            value = item.series + " / " + item.model,
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )
        KeyValueView(
            key = "Vulnerabilities Count",
            value = item.vulnerabilityCount.toString(),
            keyWeight = 0.47f,
            valueWeight = 0.53f,
            modifier = Modifier.padding(top = 10.dp)
        )
    }
}
