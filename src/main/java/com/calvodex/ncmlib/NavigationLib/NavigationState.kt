/*
 * Holds app-wide UI flags as top-level Compose snapshot state and draws the top bar that reads and
 * writes them. Screens set flags such as searchEnable, filterEnabled, systemInfoVisible or
 * authorizeEnabled to choose what the bar shows. The bar answers taps by raising request flags for
 * the screens: onFilterClicked, systeminfoClicked, onSearch and the authorize request. All of this
 * state is global, so a flag keeps its value across screen changes until some caller resets it.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.SearchAppBar
import kotlinx.coroutines.CoroutineScope

/**
 * Navigation state shared by the navigation shell and the screens: each destination records
 * itself in currentScreen, and the top bar, drawer and screens read and raise these flags.
 * Compose state, so composables that read a flag recompose when it changes. Flags read as
 * properties by some callers and through getX()/setX()/isX() by others are one state each.
 */
var currentScreen: Screen by mutableStateOf(Screen.Dashboard, SameScreen)
/**
 * prevScreen uses the same SameScreen policy as currentScreen, so writing an equivalent Screen
 * does not disturb its readers.
 */
var prevScreen: Screen by mutableStateOf(Screen.Dashboard, SameScreen)
/**
 * A Screen of the same class, route and title is no change, so a route that writes a new
 * Screen(route, title) while composing does not invalidate itself on every write.
 */
private object SameScreen : SnapshotMutationPolicy<Screen> {
    // Equivalence ignores object identity. Two instances of one Screen class with equal route and
    // title count as the same value, whereas the same route under a different Screen class or
    // title is a change that recomposes readers.
    override fun equivalent(a: Screen, b: Screen) = a.javaClass == b.javaClass && a.route == b.route && a.title == b.title
}
/**
 * The property already compiles to a JVM getter named getCurrentScreen, so this function needs
 * another JVM name to avoid a clash. Kotlin callers still write getCurrentScreen(), while Java
 * callers call currentScreenValue().
 */
@JvmName("currentScreenValue") fun getCurrentScreen(): Screen = currentScreen

var shouldCloseDrawer by mutableStateOf(false)
/**
 * These functions have the same JVM signatures as the property's generated getter and setter,
 * hence the renames; setHideTopBar and setShouldCloseDrawer follow the same rule.
 */
@JvmName("shouldCloseDrawerValue") fun getShouldCloseDrawer() = shouldCloseDrawer
@JvmName("shouldCloseDrawerAssign") fun setShouldCloseDrawer(value: Boolean) { shouldCloseDrawer = value }

var hideTopBar by mutableStateOf(false)
@JvmName("hideTopBarAssign") fun setHideTopBar(value: Boolean) { hideTopBar = value }
var hideBottomBar by mutableStateOf(false)
var checkBottomBar by mutableStateOf(false)
var hideNavIcon by mutableStateOf(false)
var showTitleCenter by mutableStateOf(false)
/**
 * An empty string means no subtitle: AppTopBar draws the second title line only when this value is
 * non-empty.
 */
var subTitle by mutableStateOf("")
@JvmName("subTitleAssign") fun setSubTitle(value: String) { subTitle = value }

var isModule by mutableStateOf(false)
/**
 * For a Boolean property whose name starts with is, Kotlin's JVM accessors are isModule() and
 * setModule(). Those are exactly the names of these two functions, so both carry other JVM names.
 */
@JvmName("isModuleValue") fun isModule() = isModule
@JvmName("isModuleAssign") fun setModule(value: Boolean) { isModule = value }

var isDrillDown by mutableStateOf(false)
/**
 * drillDown is an alias with no storage of its own: drillDown, isDrillDown and the two functions
 * below all read and write the one isDrillDown state.
 */
var drillDown: Boolean
    @JvmName("drillDownAliasGet") get() = isDrillDown
    @JvmName("drillDownAliasSet") set(value) { isDrillDown = value }
@JvmName("isDrillDownValue") fun isDrillDown() = isDrillDown
@JvmName("drillDownAssign") fun setDrillDown(value: Boolean) { isDrillDown = value }
var isFromAlarms by mutableStateOf(false)
var onBackPressed by mutableStateOf(false)

var searchEnable by mutableStateOf(false)
@JvmName("searchEnableAssign") fun setSearchEnable(value: Boolean) { searchEnable = value }
/**
 * While this is true, AppTopBar draws SearchAppBar in place of the whole top bar. The search icon
 * sets it, and the field's back arrow clears it.
 */
var showSearchField by mutableStateOf(false)
@JvmName("showSearchFieldAssign") fun setShowSearchField(value: Boolean) { showSearchField = value }
var searchText by mutableStateOf("")
@JvmName("searchTextAssign") fun setSearchText(value: String) { searchText = value }
/**
 * Shown as SearchAppBar's title while the search field is open.
 */
var searchHint by mutableStateOf("")
/** The submitted query; "clear_search" asks the screen to drop its query. */
var onSearch by mutableStateOf("")
/**
 * The top bar writes clear_search in two cases: when a field holding text is closed with back, and
 * when an empty query is submitted.
 */
@JvmName("onSearchAssign") fun setOnSearch(value: String) { onSearch = value }
var isOnSearchHold by mutableStateOf(false)
/**
 * onSearchHold is a property alias: it and setOnSearchHold read and write the single
 * isOnSearchHold state.
 */
var onSearchHold: Boolean
    @JvmName("onSearchHoldAliasGet") get() = isOnSearchHold
    @JvmName("onSearchHoldAliasSet") set(value) { isOnSearchHold = value }
@JvmName("onSearchHoldAssign") fun setOnSearchHold(value: Boolean) { isOnSearchHold = value }
var shouldClearSearchOnBack by mutableStateOf(false)
var searchFocused by mutableStateOf(false)
@JvmName("searchFocusedValue") fun isSearchFocused() = searchFocused
@JvmName("searchFocusedAssign") fun setSearchFocused(value: Boolean) { searchFocused = value }
var dontFocusSearchBar by mutableStateOf(false)
@JvmName("dontFocusSearchBarAssign") fun setDontFocusSearchBar(value: Boolean) { dontFocusSearchBar = value }

var filterEnabled by mutableStateOf(false)
@JvmName("filterEnabledAssign") fun setFilterEnabled(value: Boolean) { filterEnabled = value }
/**
 * Chooses the marked filter icon through getFilterIcon. It changes only which icon appears;
 * whether the icon shows at all is decided by filterEnabled.
 */
var isFilterApplied by mutableStateOf(false)
var filterApplied: Boolean
    @JvmName("filterAppliedAliasGet") get() = isFilterApplied
    @JvmName("filterAppliedAliasSet") set(value) { isFilterApplied = value }
@JvmName("filterAppliedAssign") fun setFilterApplied(value: Boolean) { isFilterApplied = value }
/**
 * AppTopBar only ever sets this to true, on a tap of the filter icon; nothing in the bar sets it
 * back.
 */
var onFilterClicked by mutableStateOf(false)
@JvmName("onFilterClickedAssign") fun setOnFilterClicked(value: Boolean) { onFilterClicked = value }

var isBottomSheetOpen by mutableStateOf(false)
/**
 * bottomSheetOpen is an alias for isBottomSheetOpen; the two functions below need JVM renames for
 * the same reason as isModule.
 */
var bottomSheetOpen: Boolean
    @JvmName("bottomSheetOpenAliasGet") get() = isBottomSheetOpen
    @JvmName("bottomSheetOpenAliasSet") set(value) { isBottomSheetOpen = value }
@JvmName("bottomSheetOpenValue") fun isBottomSheetOpen() = isBottomSheetOpen
@JvmName("bottomSheetOpenAssign") fun setBottomSheetOpen(value: Boolean) { isBottomSheetOpen = value }
var closeBottomSheet by mutableStateOf(false)
@JvmName("closeBottomSheetAssign") fun setCloseBottomSheet(value: Boolean) { closeBottomSheet = value }

/** -1: no change shown; else 1 when the shown change is authorized, 0 when not. */
var authorizeEnabled by mutableStateOf(-1)
/**
 * A value of 1 shows the unauthorize drawable, and any other value except -1 shows the authorize
 * one. A tap copies the current value into the authorize request, so tapping while the value is 1
 * calls setOnAuthorize(1).
 */
@JvmName("authorizeEnabledAssign") fun setAuthorizeEnabled(value: Int) { authorizeEnabled = value }
var refreshDeviceList by mutableStateOf(false)
@JvmName("refreshDeviceListAssign") fun setRefreshDeviceList(value: Boolean) { refreshDeviceList = value }
var systemInfoVisible by mutableStateOf(false)
/**
 * While true, the bar shows the system information icon; a tap sets systeminfoClicked, which
 * AppTopBar never clears.
 */
@JvmName("systemInfoVisibleAssign") fun setSystemInfoVisible(value: Boolean) { systemInfoVisible = value }
var systeminfoClicked by mutableStateOf(false)

/**
 * These flags are private and reachable only through their getX and setX functions. Their backing
 * names end in State, so the functions do not clash with property accessors and need no JVM
 * rename.
 */
private var onLogoutState by mutableStateOf(false)
fun getOnLogout() = onLogoutState
fun setOnLogout(value: Boolean) { onLogoutState = value }
private var showBuildDialogState by mutableStateOf(false)
fun getShowBuildDialog() = showBuildDialogState
fun setShowBuildDialog(value: Boolean) { showBuildDialogState = value }
private var personalizeClickedState by mutableStateOf(false)
fun getPersonalizeClicked() = personalizeClickedState
fun setPersonalizeClicked(value: Boolean) { personalizeClickedState = value }
private var aboutUsClickedState by mutableStateOf(false)
fun getAboutUsClicked() = aboutUsClickedState
fun setAboutUsClicked(value: Boolean) { aboutUsClickedState = value }
private var librariesClickedState by mutableStateOf(false)
fun getLibrariesClicked() = librariesClickedState
fun setLibrariesClicked(value: Boolean) { librariesClickedState = value }
private var analyticsClickedState by mutableStateOf(false)
fun getAnalyticsClicked() = analyticsClickedState
fun setAnalyticsClicked(value: Boolean) { analyticsClickedState = value }
private var serverDetailpageClickedState by mutableStateOf(false)
fun getServerDetailpageClicked() = serverDetailpageClickedState
fun setServerDetailpageClicked(value: Boolean) { serverDetailpageClickedState = value }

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
    // The effect is keyed on the owner: passing a different owner tears down the old observer
    // through the disposal result and registers a new one. onEvent and onDispose are captured when
    // the effect starts, so lambdas passed on later recompositions are not used until the owner
    // changes.
    DisposableEffect(lifeCycleOwner) {
        val observer = LifecycleEventObserver { source, event -> onEvent(source, event) }
        lifeCycleOwner.lifecycle.addObserver(observer)
        // DisposableEffect requires its block to end in a DisposableEffectResult. This call is
        // that result, and its disposal runs when the composable leaves composition or the key
        // changes.
        LifecycleDisposable(onDispose, lifeCycleOwner, observer)
    }
}

/** The filter icon of the top bar, marked while a filter is applied, in the theme's variant. */
fun getFilterIcon(isFilterApplied: Boolean, isDark: Boolean): Int = when {
    // The order of branches matters, because the combined dark-and-applied case would also match
    // the next branch. For example, isDark true with no filter gives filter_dark, and a light
    // theme with a filter gives ic_filter_applied.
    isDark && isFilterApplied -> R.drawable.filter_applied_dark
    isDark -> R.drawable.filter_dark
    isFilterApplied -> R.drawable.ic_filter_applied
    else -> R.drawable.ic_filter
}

/**
 * Top bar of the library screens: back or drawer icon (AppTopBarActions), the current screen's
 * title with subTitle, the search and filter icons while the screen enables them, and the
 * authorize icon while change details shows a change (authorizeEnabled). An open
 * search field replaces the bar; a submitted query is handed on in onSearch. onClick gets the
 * current route when the title is tapped.
 */
@Composable
fun AppTopBar(
    navController: NavController,
    scaffoldState: ScaffoldState,
    coroutineScope: CoroutineScope,
    onClick: (String) -> Unit = {},
    onInventoryClick: () -> Unit = {}
) {
    // The interaction source is remembered so it survives recomposition, and every clickable in
    // the bar shares it. Each of them passes a null indication, so none draws a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // An open search field replaces the bar entirely; the return below stops TopAppBar from being
    // composed in the same pass.
    if (showSearchField) {
        // Back checks the old text before emptying searchText: if text was typed, it sets onSearch
        // to clear_search, and closing with empty text leaves onSearch alone. Submitting an empty
        // query also sends clear_search.
        SearchAppBar(
            text = searchText,
            onTextChange = { searchText = it },
            onBackClicked = {
                showSearchField = false
                if (searchText.isNotEmpty()) onSearch = "clear_search"
                searchText = ""
            },
            title = searchHint,
            onSearch = { onSearch = searchText.ifEmpty { "clear_search" } }
        )
        return
    }
    // The navigation icon casts LocalContext to AppCompatActivity, so the bar must be composed
    // with an AppCompatActivity as its context or the cast throws ClassCastException.
    TopAppBar(
        backgroundColor = colorResource(id = R.color.top_bar_bg),
        navigationIcon = {
            AppTopBarActions(
                interactionSource, currentScreen, LocalContext.current as AppCompatActivity,
                navController, coroutineScope, scaffoldState
            )
        },
        title = {
            Column(modifier = Modifier.clickable(interactionSource, null) {
                // A title tap reports the route of the screen shown at that moment, then calls
                // onInventoryClick; both callbacks do nothing by default.
                onClick(currentScreen.route)
                onInventoryClick()
            }) {
                Text(text = currentScreen.title, color = colorResource(id = R.color.top_bar_text))
                // The subtitle is drawn under the title at 12sp, in the same top-bar text colour.
                if (subTitle.isNotEmpty())
                    Text(text = subTitle, color = colorResource(id = R.color.top_bar_text), fontSize = 12.sp)
            }
        },
        actions = {
            if (searchEnable)
                Icon(Icons.Default.Search, contentDescription = "Search",
                    tint = colorResource(id = R.color.top_bar_text),
                    modifier = Modifier.padding(10.dp).clickable(interactionSource, null) { showSearchField = true })
            if (filterEnabled)
                Icon(painterResource(id = getFilterIcon(isFilterApplied, isSystemInDarkTheme())),
                    contentDescription = "Filter",
                    modifier = Modifier.padding(10.dp).clickable(interactionSource, null) { onFilterClicked = true })
            if (authorizeEnabled != -1)
                Icon(painterResource(id = if (authorizeEnabled == 1) R.drawable.unauthorize else R.drawable.authorize),
                    contentDescription = if (authorizeEnabled == 1) "Unauthorize" else "Authorize", tint = androidx.compose.ui.graphics.Color.Unspecified,
                    modifier = Modifier.padding(10.dp).clickable(interactionSource, null) { setOnAuthorize(authorizeEnabled) })
            if (systemInfoVisible)
                Icon(painterResource(id = R.drawable.system_info), contentDescription = "System Information",
                    tint = colorResource(id = R.color.top_bar_text),
                    modifier = Modifier.padding(10.dp).clickable(interactionSource, null) { systeminfoClicked = true })
        }
    )
}
