package com.calvodex.ncmlib.NavigationLib

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Navigation state shared by the navigation shell and the screens: each destination records
 * itself in currentScreen, and the top bar, drawer and screens read and raise these flags.
 * Compose state, so composables that read a flag recompose when it changes. Flags read as
 * properties by some callers and through getX()/setX()/isX() by others are one state each.
 */
var currentScreen: Screen by mutableStateOf(Screen.Dashboard)
var prevScreen: Screen by mutableStateOf(Screen.Dashboard)
@JvmName("currentScreenValue") fun getCurrentScreen(): Screen = currentScreen

var shouldCloseDrawer by mutableStateOf(false)
@JvmName("shouldCloseDrawerValue") fun getShouldCloseDrawer() = shouldCloseDrawer
@JvmName("shouldCloseDrawerAssign") fun setShouldCloseDrawer(value: Boolean) { shouldCloseDrawer = value }

var hideTopBar by mutableStateOf(false)
@JvmName("hideTopBarAssign") fun setHideTopBar(value: Boolean) { hideTopBar = value }
var hideBottomBar by mutableStateOf(false)
var checkBottomBar by mutableStateOf(false)
var hideNavIcon by mutableStateOf(false)
var showTitleCenter by mutableStateOf(false)
var subTitle by mutableStateOf("")
@JvmName("subTitleAssign") fun setSubTitle(value: String) { subTitle = value }

var isModule by mutableStateOf(false)
@JvmName("isModuleValue") fun isModule() = isModule
@JvmName("isModuleAssign") fun setModule(value: Boolean) { isModule = value }

var isDrillDown by mutableStateOf(false)
var drillDown: Boolean
    get() = isDrillDown
    set(value) { isDrillDown = value }
@JvmName("isDrillDownValue") fun isDrillDown() = isDrillDown
@JvmName("drillDownAssign") fun setDrillDown(value: Boolean) { isDrillDown = value }
var isFromAlarms by mutableStateOf(false)
var onBackPressed by mutableStateOf(false)

var searchEnable by mutableStateOf(false)
@JvmName("searchEnableAssign") fun setSearchEnable(value: Boolean) { searchEnable = value }
var showSearchField by mutableStateOf(false)
@JvmName("showSearchFieldAssign") fun setShowSearchField(value: Boolean) { showSearchField = value }
var searchText by mutableStateOf("")
@JvmName("searchTextAssign") fun setSearchText(value: String) { searchText = value }
var searchHint by mutableStateOf("")
/** The submitted query; "clear_search" asks the screen to drop its query. */
var onSearch by mutableStateOf("")
@JvmName("onSearchAssign") fun setOnSearch(value: String) { onSearch = value }
var isOnSearchHold by mutableStateOf(false)
var onSearchHold: Boolean
    get() = isOnSearchHold
    set(value) { isOnSearchHold = value }
@JvmName("onSearchHoldAssign") fun setOnSearchHold(value: Boolean) { isOnSearchHold = value }
var shouldClearSearchOnBack by mutableStateOf(false)
var searchFocused by mutableStateOf(false)
@JvmName("searchFocusedValue") fun isSearchFocused() = searchFocused
@JvmName("searchFocusedAssign") fun setSearchFocused(value: Boolean) { searchFocused = value }
var dontFocusSearchBar by mutableStateOf(false)
@JvmName("dontFocusSearchBarAssign") fun setDontFocusSearchBar(value: Boolean) { dontFocusSearchBar = value }

var filterEnabled by mutableStateOf(false)
@JvmName("filterEnabledAssign") fun setFilterEnabled(value: Boolean) { filterEnabled = value }
var isFilterApplied by mutableStateOf(false)
var filterApplied: Boolean
    get() = isFilterApplied
    set(value) { isFilterApplied = value }
@JvmName("filterAppliedAssign") fun setFilterApplied(value: Boolean) { isFilterApplied = value }
var onFilterClicked by mutableStateOf(false)
@JvmName("onFilterClickedAssign") fun setOnFilterClicked(value: Boolean) { onFilterClicked = value }

var isBottomSheetOpen by mutableStateOf(false)
var bottomSheetOpen: Boolean
    get() = isBottomSheetOpen
    set(value) { isBottomSheetOpen = value }
@JvmName("bottomSheetOpenValue") fun isBottomSheetOpen() = isBottomSheetOpen
@JvmName("bottomSheetOpenAssign") fun setBottomSheetOpen(value: Boolean) { isBottomSheetOpen = value }
var closeBottomSheet by mutableStateOf(false)
@JvmName("closeBottomSheetAssign") fun setCloseBottomSheet(value: Boolean) { closeBottomSheet = value }

/** -1: no change shown; else 1 when the shown change is authorized, 0 when not. */
var authorizeEnabled by mutableStateOf(-1)
@JvmName("authorizeEnabledAssign") fun setAuthorizeEnabled(value: Int) { authorizeEnabled = value }
var refreshDeviceList by mutableStateOf(false)
@JvmName("refreshDeviceListAssign") fun setRefreshDeviceList(value: Boolean) { refreshDeviceList = value }
var systemInfoVisible by mutableStateOf(false)
@JvmName("systemInfoVisibleAssign") fun setSystemInfoVisible(value: Boolean) { systemInfoVisible = value }
var systeminfoClicked by mutableStateOf(false)

private var onLogout by mutableStateOf(false)
fun getOnLogout() = onLogout
fun setOnLogout(value: Boolean) { onLogout = value }
private var showBuildDialog by mutableStateOf(false)
fun getShowBuildDialog() = showBuildDialog
fun setShowBuildDialog(value: Boolean) { showBuildDialog = value }
private var personalizeClicked by mutableStateOf(false)
fun getPersonalizeClicked() = personalizeClicked
fun setPersonalizeClicked(value: Boolean) { personalizeClicked = value }
private var aboutUsClicked by mutableStateOf(false)
fun getAboutUsClicked() = aboutUsClicked
fun setAboutUsClicked(value: Boolean) { aboutUsClicked = value }
private var librariesClicked by mutableStateOf(false)
fun getLibrariesClicked() = librariesClicked
fun setLibrariesClicked(value: Boolean) { librariesClicked = value }
private var analyticsClicked by mutableStateOf(false)
fun getAnalyticsClicked() = analyticsClicked
fun setAnalyticsClicked(value: Boolean) { analyticsClicked = value }
private var serverDetailpageClicked by mutableStateOf(false)
fun getServerDetailpageClicked() = serverDetailpageClicked
fun setServerDetailpageClicked(value: Boolean) { serverDetailpageClicked = value }

/**
 * Sends the owner's lifecycle events to onEvent while in composition; on leaving it, onDispose
 * runs before the observer is removed (LifecycleDisposable).
 */
@Composable
fun ComposableLifecycle(
    lifeCycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onDispose: () -> Unit = {},
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
) {
    DisposableEffect(lifeCycleOwner) {
        val observer = LifecycleEventObserver { source, event -> onEvent(source, event) }
        lifeCycleOwner.lifecycle.addObserver(observer)
        LifecycleDisposable(onDispose, lifeCycleOwner, observer)
    }
}
