/*
 * DevicesScreen shows the device inventory list inside a modal bottom sheet layout. It turns
 * request flags kept in NavigationLib (search text, filter clicks, refresh, closing the sheet)
 * into DeviceViewModel fetches, navigation calls and sheet actions, and resets each flag once it
 * has acted on it. Selected filters come back from the Filters screen through the back stack
 * entry's savedStateHandle or from NCMUtil.selectedFilters. They are turned into a query URL by
 * generateFilterQueryURL and fetched together with the current search text. DeviceNameRow measures
 * each device name as a bordered chip, packs the chips into rows that fit a given width, and then
 * draws those rows.
 */
package com.calvodex.ncmlib.inventory

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.isDrillDown
import com.calvodex.ncmlib.NavigationLib.isFilterApplied
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.NavigationLib.isOnSearchHold
import com.calvodex.ncmlib.NavigationLib.onFilterClicked
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.refreshDeviceList
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.setCloseBottomSheet
import com.calvodex.ncmlib.NavigationLib.setDontFocusSearchBar
import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setHideTopBar
import com.calvodex.ncmlib.NavigationLib.setOnFilterClicked
import com.calvodex.ncmlib.NavigationLib.setOnSearch
import com.calvodex.ncmlib.NavigationLib.setOnSearchHold
import com.calvodex.ncmlib.NavigationLib.setRefreshDeviceList
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.NavigationLib.setSearchFocused
import com.calvodex.ncmlib.NavigationLib.setSearchText
import com.calvodex.ncmlib.NavigationLib.setShowSearchField
import com.calvodex.ncmlib.NavigationLib.setSystemInfoVisible
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.MeasureUnconstrainedViewWidth
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.launch
import kotlin.Pair

/**
 * Hosts the device list and the info bottom sheet. ListScreen callbacks either navigate or open
 * the sheet by setting modalBottomSheetTitle, and that title decides which content the sheet
 * shows.
 */
@OptIn(ExperimentalComposeUiApi::class)
@ExperimentalMaterialApi
@Composable
fun DevicesScreen(
    navController: NavHostController,
    padding: PaddingValues,
    viewModel: DeviceViewModel,
    scaffoldState: ScaffoldState
) {
    // Search and filter actions are only offered while the screen is started.
    ComposableLifecycle { _, event ->
        when (event) {
            // Stopping turns off the search and filter actions so they cannot act on this screen
            // while it is not started; starting turns them back on.
            Lifecycle.Event.ON_STOP -> {
                setSearchEnable(false)
                setFilterEnabled(false)
            }
            Lifecycle.Event.ON_START -> {
                setSearchEnable(true)
                setFilterEnabled(true)
            }
            else -> {}
        }
    }
    val keyboardCtr = LocalSoftwareKeyboardController.current
    // Collected as state, so each new emission from the view model recomposes the screen and
    // reaches ListScreen as its device argument.
    val list = viewModel.deviceList.collectAsState()
    // Seeded once from the view model's current query. It has no remember key, so later changes
    // come only from the onSearch effect below, which writes the new text or clears it.
    val searchQuery = remember{
        mutableStateOf(viewModel.currentSearchQuery)
    }
    // The current filter selection, in the shape that generateFilterQueryURL takes. Every fetch
    // below converts it to a URL and does not pass the list itself.
    val selectedFilters = remember { mutableStateOf<List<Pair<String, Pair<String, String>>>>(emptyList()) }
    val snackbarHostState = scaffoldState.snackbarHostState
    // Holds the last search text returned by the credentials or social groups sheet content, and
    // is passed to ListScreen.
    val searchString = remember{
        mutableStateOf("")
    }
    // Passed to both sheet contents and to ListScreen; the sheet search callbacks set it back to
    // false.
    val searchBarVisible = remember{
        mutableStateOf(false)
    }
    val searchFocused = remember{
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    val showFilterSheet = remember { mutableStateOf(false) }
    val filterSearchText = remember { mutableStateOf("") }
    val dontFocusSearch = true
    val scrollState = rememberScrollState()
    // With skipHalfExpanded set, show() goes straight to the fully expanded state instead of
    // stopping half open.
    val modalBottomSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,  // Start with the sheet hidden
            skipHalfExpanded = true
        )
    // Used both as the sheet title and as the key that picks the sheet content. While it is null
    // the title is empty and no content branch matches.
    val modalBottomSheetTitle = remember { mutableStateOf<String?>(null) }

    // Runs again whenever onSearch holds a new value. Nothing is fetched when the previous screen
    // was Filters or DeviceDetails, so text still held in onSearch is not searched again on return
    // from those screens.
    LaunchedEffect(onSearch) {
        if (prevScreen.route != Screen.Filters.route && prevScreen.route != Screen.DeviceDetails.route) {
            // The "clear_search" value empties the query and refetches with only the current
            // filters. onSearch is then reset to "", which restarts this effect, and the empty
            // value matches neither branch.
            if (onSearch == "clear_search") {
                val filters = selectedFilters.value
                val url =
                    generateFilterQueryURL(filters)
                searchQuery.value = ""
                viewModel.fetchDeviceList(
                    reset = true,
                    searchQuery = "",
                    currentAppliedFilter = url
                )
                setOnSearch("")
            } else if (onSearch != "") {
                searchQuery.value = onSearch
                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_SEARCH)
                NCMUtil.addRecentSearch("device", onSearch)
                val filters = selectedFilters.value
                val url =
                    generateFilterQueryURL(filters)

                viewModel.fetchDeviceList(
                    reset = true,
                    searchQuery = onSearch,
                    currentAppliedFilter = url
                )
            }
        }
    }
    // navController stays the same object across recompositions, so this runs once each time the
    // screen enters composition. It reads what the Filters screen left in this entry's
    // savedStateHandle.
    LaunchedEffect(navController) {
        val currentSavedListFilters = navController.currentBackStackEntry?.savedStateHandle?.get<List<Pair<String, Pair<String, String>>>>("selected_filters")
        val isAnyChangesInFilter =  navController.currentBackStackEntry?.savedStateHandle?.get<Boolean>("is_any_changes") ?: false

        val isFilterScreen = prevScreen.route == Screen.Filters.route
        // By De Morgan this is true exactly when the previous route is Filters or DeviceDetails.
        val isFilterAndDeviceDetailsScreen = !(prevScreen.route != Screen.Filters.route && prevScreen.route != Screen.DeviceDetails.route)
        // Filters are applied and refetched only when coming back from Filters with is_any_changes
        // set. In every other case, including Filters with no changes, the list is restored from
        // NCMUtil.selectedFilters and no fetch is made.
        if(isFilterScreen && isAnyChangesInFilter) {
            selectedFilters.value = currentSavedListFilters ?: emptyList()
            val url =
                generateFilterQueryURL(selectedFilters.value)
            viewModel.fetchDeviceList(
                reset = true, currentAppliedFilter = url
            )

        }else {
            selectedFilters.value = NCMUtil.selectedFilters
        }
        // On return from Filters or DeviceDetails with a search on hold, the search field is shown
        // again. It holds the last query but gets no focus.
        if(isFilterAndDeviceDetailsScreen){
            if(isOnSearchHold){
                setShowSearchField(true)
                setOnSearchHold(false)
                setSearchText(searchQuery.value)
                setSearchFocused(false)
                setDontFocusSearchBar(true)
            }
        }
        // These flags are cleared after being read, so a later entry does not act on results from
        // an earlier visit.
        navController.currentBackStackEntry?.savedStateHandle?.set("is_from_filters", false)
        navController.currentBackStackEntry?.savedStateHandle?.set("is_from_drill_down", false)
        navController.currentBackStackEntry?.savedStateHandle?.set("is_any_changes", false)
        searchFocused.value = false
        // isDrillDown is reset only when isModule() is false.
        if(!isModule())
            isDrillDown = false

        setSearchEnable(true)
        setSystemInfoVisible(false)
        setFilterEnabled(true)
        searchHint = "Search Hostname"
        // The filter-applied flag follows the global NCMUtil.selectedFilters, not the local
        // selectedFilters state.
        isFilterApplied = NCMUtil.selectedFilters.isNotEmpty()
        setHideTopBar(false)
    }

    val interaction = remember { MutableInteractionSource() }
    // Handles a filter button click. It marks a drill-down, turns off search and filter, and opens
    // Filters with the "/true" argument. The flag is then reset so that the next click changes the
    // key and runs this effect again.
    LaunchedEffect(onFilterClicked) {
        if (onFilterClicked) {
            isDrillDown = true
            setSearchEnable(false)
            setFilterEnabled(false)
            navController.navigate(route = Screen.Filters.route + "/true")
            setOnFilterClicked(false)
        }
    }

    // Copies the sheet's real visibility into the global flag each time it changes, including when
    // the sheet is dismissed by a swipe or a tap outside it.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        setBottomSheetOpen(modalBottomSheetState.isVisible)
    }

    // hide() suspends until the sheet has closed, so the request flag is cleared only after the
    // sheet is gone.
    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            modalBottomSheetState.hide()
            setCloseBottomSheet(false)
        }
    }
    // Trigger refresh when refreshDeviceList becomes true

    LaunchedEffect(refreshDeviceList) {
        // Refreshes the view model's list, then clears the flag so that a later request counts as
        // a new key value.
        if (refreshDeviceList) {
            viewModel.refresh()
            setRefreshDeviceList(false)
        }
    }

    // The list is the body of the sheet layout; the sheet stays hidden until showInfo calls
    // show().
    ModalBottomSheetLayout(
        sheetContent = {
            /// #region SheetContent
            val sheetScope = rememberCoroutineScope()
            Column(
                modifier = Modifier
                    .navigationBarsPadding()
            ) {
                // Caps the sheet body at 550dp high.
                Box(
                    modifier = Modifier
                        .padding(vertical = 16.dp, horizontal = 16.dp)
                        .heightIn(max = 550.dp)
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A non-null title is passed through formatRule before it is shown.
                            Text(
                                text = modalBottomSheetTitle.value?.formatRule() ?: "",
                                style = TextStyle(
                                    color = TEXT_COLOR_DARK,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W600,
                                    fontFamily = poppinsFontFamily
                                ),
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = TextAlign.Start
                            )
                        }

                        // Only "others", "credentials" and "socialgroups" have content. Any other
                        // title shows just the title row and the spacer.
                        when(modalBottomSheetTitle.value){
                            "others" ->{
                                // The first callback replaces the title, which switches the sheet
                                // to another branch. On an error the sheet is hidden first. A
                                // network error (isNetwork true) shows the no-internet message;
                                // any other error shows the something-wrong and try-again message.
                                // showSnackbar suspends until the snackbar is dismissed.
                                FilterCategoryList(modalBottomSheetState,viewModel, {
                                    modalBottomSheetTitle.value = it
                                },onNetwork = {isNetwork->
                                    if(isNetwork){
                                        loadingActions.handleNetworkError()
                                        sheetScope.launch {
                                            modalBottomSheetState.hide()
                                            val resources = getLocalizedString(R.string.empty,R.string.no_internet)
                                            snackbarHostState.showSnackbar(resources)
                                        }

                                    }else{
                                        sheetScope.launch {
                                            modalBottomSheetState.hide()
                                            val resources = getLocalizedString(R.string.empty,R.string.something_wrong,R.string.try_again)
                                            snackbarHostState.showSnackbar(resources)                                    }
                                    }
                                })
                            }
                            "credentials" ->{
                                // When a credential search finishes, the top bar comes back, the
                                // search bar is hidden, and the text is stored, logged and saved
                                // as a recent "CREDENTIALS" search. The sheet then closes.
                                CredentialModuleContent(viewModel,searchBarVisible.value){search ->
                                    setHideTopBar(false)
                                    searchBarVisible.value = false
                                    searchString.value = search
                                    NCMUtil.callbacks.addEvent(ZAEvents.CREDENTIALS.ZA_SEARCH)
                                    NCMUtil.addRecentSearch("CREDENTIALS",search)
                                    sheetScope.launch { modalBottomSheetState.hide() }
                                }
                            }
                            "socialgroups" -> {
                                // The first callback only closes the sheet. removeSearch does the
                                // same bookkeeping as the credentials search under "GROUPS", but
                                // it does not close the sheet.
                                SocialGroupsModuleContent(viewModel, {
                                    sheetScope.launch { modalBottomSheetState.hide() }
                                }, isSearchBarVisible = searchBarVisible.value, removeSearch = { search ->
                                    setHideTopBar(false)
                                    searchBarVisible.value = false
                                    searchString.value = search
                                    NCMUtil.callbacks.addEvent(ZAEvents.GROUPS.ZA_SEARCH)
                                    NCMUtil.addRecentSearch("GROUPS",search)
                                })
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))

                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
            /// #endregion SheetContent
        },
        modifier = Modifier.fillMaxWidth(),
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ) {
        ///Body
        Column {
            // ListScreen is shown only while goToDevice is false; its resetGoToDevice callback
            // sets goToDevice back to false.
            list?.let { devList ->
                if (!goToDevice) {
                    ListScreen(
                        navController = navController,
                        selectedFilters, onChipRemoved = {
                            selectedFilters.value = it
                            if (selectedFilters.value.isEmpty()) {
                                // Emptying the global as well when the last chip is removed means
                                // the restore from NCMUtil.selectedFilters on return from Filters
                                // does not bring the removed chips back. The new list is then
                                // handed to Filters through CURRENT_FILTERS, with
                                // IS_FROM_DRILL_DOWN set.
                                if (NCMUtil.selectedFilters.isNotEmpty()) {
                                    NCMUtil.selectedFilters = mutableListOf()
                                }
                            }
                            drillDownFrom = "chip"
                            isDrillDown = true
                            navController.currentBackStackEntry?.savedStateHandle?.set(CURRENT_FILTERS,
                                it)
                            navController.currentBackStackEntry?.savedStateHandle?.set(IS_FROM_DRILL_DOWN,
                                true)
                            setSearchEnable(false)
                            setFilterEnabled(false)
                            navController.navigate(route = Screen.Filters.route + "/true")
                        },
                        openFilter = {
                            drillDownFrom = ""
                            isFromDrillDown = false
                            isDrillDown = true
                            setSearchEnable(false)
                            setFilterEnabled(false)
                            navController.navigate(route = Screen.Filters.route + "/true")
                        },
                        searchFocused = searchFocused.value,
                        isFromDrillDown = navController.currentBackStackEntry?.savedStateHandle?.get<Boolean>(
                            IS_FROM_DRILL_DOWN
                        ) ?: false,
                        searchString = searchString.value,
                        resetGoToDevice = {
                            goToDevice = false
                        },
                        model = viewModel, device = devList, searchBarVisible = searchBarVisible.value,
                        handleLoadingState = { loadingState, isNetwork ->
                            when (loadingState) {
                                is LoadState.Error -> {
                                    // Only network errors get handling here; other errors do
                                    // nothing in this callback. The
                                    // NAVIGATION_FROM_WITHOUT_INTERNET flag is written to the
                                    // previous entry only after showSnackbar returns, that is,
                                    // after the snackbar is dismissed.
                                    if (isNetwork) {
                                        loadingActions.handleNetworkError()
                                        coroutineScope.launch {
                                            val resources =
                                                getLocalizedString(R.string.empty, R.string.no_internet)
                                            snackbarHostState.showSnackbar(resources)
                                            navController.previousBackStackEntry?.savedStateHandle?.set(
                                                NAVIGATION_FROM_WITHOUT_INTERNET,
                                                true
                                            )
                                        }
                                    }
                                }

                                is LoadState.Loading -> {
                                    // The Loading and NotLoading states are passed on to
                                    // loadingActions unchanged.
                                    loadingActions.handleLoadingState()
                                }

                                is LoadState.NotLoading -> {
                                    loadingActions.handleNotLoadingState()
                                }
                            }
                        }, onSearchFocused = {
                            searchFocused.value = true
                            navController.currentBackStackEntry?.savedStateHandle?.set("scroll_to_top",true)
                            keyboardCtr?.show()
                        },
                        onErrorItemClicked = { addOrUpdate ->
                            isFromDrillDown = false
                            NCMUtil.setCredentialToEdit(null)
                            if (addOrUpdate) {
                                // The credential to edit is cleared first, so DEVICE_TYPE opens
                                // with none preselected. When addOrUpdate is false, nothing is
                                // navigated.
                                isFromDrillDown = false
                                navController.navigate("DEVICE_TYPE")
                            }
                        },
                        onItemClicked = { id, device ->
                            if (device?.hasCredAction == true) {
                                // Devices with a credential action open the credential editor. All
                                // others store their id and device object on this entry's
                                // savedStateHandle before DeviceDetails is opened.
                                navController.navigate("EDIT_CREDENTIAL")
                            } else {
                                navController.currentBackStackEntry?.savedStateHandle?.set(CURRENT_DEVICE_ID,
                                    id)
                                navController.currentBackStackEntry?.savedStateHandle?.set("device_details",
                                    device)
                                navController.navigate(route = Screen.DeviceDetails.route)
                            }
                        },
                        showInfo={modal->
                            coroutineScope.launch {
                                // The title is set before show() so the sheet composes the
                                // matching content while it opens. The open flag is set at once
                                // rather than waiting for the visibility effect.
                                modalBottomSheetTitle.value = modal
                                setBottomSheetOpen(true)
                                modalBottomSheetState.show()
                            }
                        },onBottomSheetOpen = {open ->
                            setBottomSheetOpen(open)
                        }, scaffoldState = scaffoldState
                    )

                }
            } ?: LoadingComponent()

        }
    }

    // The back handler exists only while the sheet is visible, so Back first closes the sheet.
    // Once the sheet is hidden, Back falls through to the normal handling.
    if (modalBottomSheetState.isVisible){
        BackHandler{
            coroutineScope.launch { modalBottomSheetState.hide() }
        }
    }
}


/**
 * Lays out device names as wrapping rows of bordered chips that call onCLick with the tapped name.
 * The first pass measures the names and builds the rows; once isFinished flips, the stored rows
 * are drawn.
 */
@Composable
fun DeviceNameRow(deviceNames: List<DeviceForSharedPref>, rowWidth: Dp, onCLick: (DeviceForSharedPref) -> Unit) {

    // Plain locals that start empty on every recomposition. Only deviceRowList and isFinished
    // survive between passes.
    var currentRowWidth = 0f.dp
    var currentRowDeviceNames = mutableListOf<DeviceForSharedPref>()
    // Remembered without a key, so the rows are built once per instance; a later change to
    // deviceNames or rowWidth does not rebuild them.
    val deviceRowList = remember { mutableStateOf(mutableListOf<MutableList<DeviceForSharedPref>>()) }
    val interactionSource = remember { MutableInteractionSource() }
    val isFinished = remember { mutableStateOf(false) }

    // First pass: measure every name and pack the names into rows that fit within rowWidth
    if (!isFinished.value) {

        // Each name is measured with the same border and padding as the final chip, so the
        // measured width matches what is drawn.
        deviceNames.forEachIndexed { index, deviceName ->
            MeasureUnconstrainedViewWidth(viewToMeasure = {
                Text(
                    deviceName.resourceName,
                    modifier = Modifier
                        .border(1.dp, colorResource(R.color.divider_color),
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                )
            }) {
                Text("")
                // The extra 5dp matches the spacedBy(5.dp) gap used when the rows are drawn.
                // Example with rowWidth 300dp and widths 100, 120 and 90: 0+100+5=105 fits, then
                // 105+120+5=230 fits, then 230+90+5=325 does not. The row [100, 120] is stored and
                // a new row starts at width 90.
                if ((currentRowWidth + it + 5.dp) < rowWidth) {
                    currentRowWidth += (it + 5.dp)
                    currentRowDeviceNames.add(deviceName)
                } else {
                    currentRowWidth = it
                    deviceRowList.value.add(currentRowDeviceNames)
                    currentRowDeviceNames = mutableListOf()
                    currentRowDeviceNames.add(deviceName)
                }
                // After the last name, its row is stored and isFinished is set, which triggers the
                // recomposition that draws the rows. If deviceNames is empty this never runs, so
                // isFinished stays false and no rows are drawn.
                if (index == deviceNames.size - 1) {
                    isFinished.value = true
                    deviceRowList.value.add(currentRowDeviceNames)
                }
            }


        }
    }

    // The stored rows are drawn with a shared interaction source and no click indication, so
    // tapping a chip shows no ripple.
    if (isFinished.value) {

        deviceRowList.value.forEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                it.forEach { name ->
                    Text(name.resourceName,
                        modifier = Modifier
                            .border(
                                1.dp, colorResource(R.color.divider_color),
                                RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                            .clickable(interactionSource,
                                indication = null, onClick = { onCLick(name) }
                            )
                    )
                }

            }
        }
    }

    // Draws whatever names are in currentRowDeviceNames in this composition, as plain padded text
    // with no border and no click handling.
    if (currentRowDeviceNames.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            currentRowDeviceNames.forEach {
                Text(it.resourceName, modifier = Modifier.padding(4.dp))
            }
        }
    }
}
