/*
 * Shows a device's configuration-change list under the app toolbar, with pull-to-refresh, using a
 * view model built for one device id. Lifecycle events switch shared global search flags on and
 * off, so the toolbar search starts and stops with this screen and keeps its hold state. An effect
 * keyed on the global search text resets the list position and fetches again with the query.
 * Another effect sets up the toolbar globals and marks the back stack entry as not a drill-down.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.NavigationLib.*
import com.calvodex.ncmlib.Utils.*
import com.zoho.apptics.ncm.ZAEvents

// Search-hold state captured when the screen is created, restored when it stops
var deviceSearchHoldingState = isOnSearchHold

@Composable
fun ConfigChangesScreen(
    navController: NavController,
    deviceId: String,
    scaffoldState: ScaffoldState
) {
    // The factory ignores modelClass and always builds a ConfigChangesViewModel for this deviceId.
    val model: ConfigChangesViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ConfigChangesViewModel(devId = deviceId) as T
            }
        })

    // Gates the search effect: ON_CREATE clears it when arriving from DeviceDetails, and the
    // effect's else branch sets it back to true, so exactly one pass is skipped.
    var shouldSearch by remember {
        mutableStateOf(true)
    }

    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                searchEnable = false
                shouldSearch = true
                filterEnabled = false
                // Puts back the hold flag recorded at ON_CREATE, since the navController effect
                // may have cleared it while this screen was shown.
                isOnSearchHold = deviceSearchHoldingState
                shouldClearSearchOnBack = isOnSearchHold
            }
            Lifecycle.Event.ON_START -> {
                searchEnable = true
                shouldClearSearchOnBack = isOnSearchHold
            }
            Lifecycle.Event.ON_CREATE -> {
                // For example, coming from DeviceDetails gives false, so a leftover search text is
                // not applied on first entry.
                shouldSearch = prevScreen.route != Screen.DeviceDetails.route
                deviceSearchHoldingState = isOnSearchHold
            }
            else -> {
            }
        }
    }
    val configChangesList = model.configChangesList.collectAsState()

    var searchString by remember {
        mutableStateOf("")
    }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()


    LaunchedEffect(onSearch) {
        if ((prevScreen.route != Screen.ChangeDetails.route) && shouldSearch) {
            // "clear_search" is a command, not a query; onSearch is emptied afterwards, and the
            // effect's next run on "" matches neither branch.
            if (onSearch == "clear_search") {
                model.currentListPosition = 0
                searchString = ""
                model.fetchConfigChangesList(
                    reset = true, searchQuery = searchString
                )
                onSearch = ""
            } else if (onSearch != "") {
                NCMUtil.callbacks.addEvent(ZAEvents.CONFIG_CHANGES.ZA_SEARCH)
                searchString = onSearch
                model.currentListPosition = 0
                model.fetchConfigChangesList(
                    reset = true,
                    searchQuery = searchString
                )
            }
        } else {
            shouldSearch = true
        }
    }
    // Note : Make sure that the drilldown is set to 'false' explicitly when pop back is preformed to a previous screen
    LaunchedEffect(navController) {
        // Coming back from ChangeDetails with a held search reopens the field without focus and
        // releases the hold.
        if (prevScreen.route == Screen.ChangeDetails.route && isOnSearchHold) {
            showSearchField = true
            isOnSearchHold = false
            searchFocused = false
            dontFocusSearchBar = true
        }
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "is_from_drill_down",
            false
        )
        authorizeEnabled = -1
        drillDown = true
        hideTopBar = false
        searchHint = "Search Version"
        searchEnable = true
        systemInfoVisible = false
    }
    val lineColor = colorResource(id = R.color.dot_line)
    AppToolbar(navController, scaffoldState) {
        // Unlike a search, a refresh keeps the scroll position by storing the first visible index
        // before fetching.
        val refreshConfigChanges = {
            model.currentListPosition = listState.firstVisibleItemIndex
            model.fetchConfigChangesList(
                reset = true, searchQuery = searchString
            )
        }
        SwipeDown2Refresh(onRefresh = refreshConfigChanges) {
            ConfigChangesScreenBody(
                listState = listState,
                viewModel = model,
                changesList = configChangesList,
                searchString = remember(searchString) { mutableStateOf(searchString) },
                lineColor = lineColor,
                navController = navController
            )
        }
    }
}
