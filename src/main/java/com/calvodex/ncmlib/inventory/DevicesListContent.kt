/*
 * Builds the device list screen in Compose and wires its rows to device operations and filters.
 * ListScreen places a host-name bottom sheet over the toolbar, pull-to-refresh and a paged list.
 * It swaps that list for recent searches while the open search field is focused and still empty.
 * DeviceListItem turns a row's menu choice into one of two things: it opens that sheet for the
 * chosen device, or it runs the operation between a loading snackbar and a result snackbar,
 * refreshing the list after a success. The filter chips rebuild the filter query and fetch again,
 * keeping NCMUtil.selectedFilters and the filter-applied flag in step with the chips on screen.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import com.calvodex.ncmlib.NavigationLib.isSearchFocused
import com.calvodex.ncmlib.NavigationLib.searchText
import com.calvodex.ncmlib.NavigationLib.setFilterApplied
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.ShowAppliedFilters
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

// State and keys that the devices screen shares with its drill-downs.
var goToDevice = false
var drillDownFrom = ""
var isFromDrillDown = false
const val CURRENT_FILTERS = "current_filters"
const val IS_FROM_DRILL_DOWN = "is_from_drill_down"
const val CURRENT_DEVICE_ID = "current_device_id"
const val NAVIGATION_FROM_WITHOUT_INTERNET = "navigation_from_without_internet"

/**
 * The Long form of Color is read as 0xAARRGGBB, so the leading FF makes this colour fully opaque.
 */
val TEXT_COLOR_DARK = Color(0xFF1F1F1F)
/**
 * Holds the platform's generic sans-serif family, so text set with it needs no bundled font file.
 */
val poppinsFontFamily: FontFamily = FontFamily.SansSerif

/** "others" -> "Others". */
fun String.formatRule(): String = replaceFirstChar { it.uppercase() }

/** The given string resources joined by spaces, in the app's language. */
fun getLocalizedString(vararg ids: Int): String =
    ids.joinToString(" ") { NCMUtil.application.getString(it) }.trim()

/** Hooks of the list's load states; the device list keeps no state for them. */
object loadingActions {
    // Each hook has an empty body, so callers may invoke these in any order or repeatedly with no
    // effect.
    fun handleNetworkError() {}
    fun handleLoadingState() {}
    fun handleNotLoadingState() {}
}

/** Devices of this server carry no credential action; rows open device details. */
val Device.hasCredAction: Boolean get() = false

/**
 * Hands off to LoadingView with its default arguments.
 */
@Composable
fun LoadingComponent() = LoadingView()

// The info sheet titles "others", "credentials" and "socialgroups" are never opened by the device
// list, so their sheets have no content here.
@Composable
fun FilterCategoryList(sheetState: ModalBottomSheetState, viewModel: DeviceViewModel, setTitle: (String) -> Unit, onNetwork: (Boolean) -> Unit) {}

/**
 * The body is empty, so this emits no UI and never calls onSearch.
 */
@Composable
fun CredentialModuleContent(viewModel: DeviceViewModel, isSearchBarVisible: Boolean, onSearch: (String) -> Unit) {}

@Composable
fun SocialGroupsModuleContent(viewModel: DeviceViewModel, hide: () -> Unit, isSearchBarVisible: Boolean, removeSearch: (String) -> Unit) {}

/**
 * The device list under the app bar: applied filter chips, recently viewed devices and the count,
 * the rows with their operations menu, paging, pull to refresh, and the host name sheet.
 */
@Composable
fun ListScreen(
    navController: NavHostController,
    selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,
    onChipRemoved: (List<Pair<String, Pair<String, String>>>) -> Unit,
    openFilter: () -> Unit,
    searchFocused: Boolean,
    isFromDrillDown: Boolean,
    searchString: String,
    resetGoToDevice: () -> Unit,
    model: DeviceViewModel,
    device: State<APIResultWrapper<List<Device>>>,
    searchBarVisible: Boolean,
    handleLoadingState: (LoadState, Boolean) -> Unit,
    onSearchFocused: () -> Unit,
    onErrorItemClicked: (Boolean) -> Unit,
    onItemClicked: (Int, Device?) -> Unit,
    showInfo: (String) -> Unit,
    onBottomSheetOpen: (Boolean) -> Unit,
    scaffoldState: ScaffoldState = rememberScaffoldState()
) {
    // Coroutines launched here, such as showing the sheet or a snackbar, are cancelled when
    // ListScreen leaves the composition.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The ObjectRef is only a holder that gets passed down; children write element.value, and
    // since that is a MutableState, MakeSnackBar recomposes with the new text.
    val snackbarText = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
    val snackbarVisible = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(false) } }
    // A row sets this before it shows the sheet, so the sheet content reads the device whose host
    // name is being changed.
    val selectedDevice = remember { mutableStateOf<Device?>(null) }
    // With skipHalfExpanded the sheet moves straight between hidden and fully expanded.
    val hostNameSheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val lazyListState = rememberLazyListState()
    // This state is remembered, but the next line overwrites it on every recomposition, so the
    // view model's current query always wins over a local edit.
    val search = remember { mutableStateOf("") }
    search.value = model.currentSearchQuery
    // The sheet layout wraps the whole screen, so the open host-name sheet covers the toolbar as
    // well as the list.
    ModalBottomSheetLayout(
        sheetContent = {
            Column {
                DevicesScreenSheetContent(hostNameSheet, model, snackbarHostState, snackbarText, snackbarVisible, selectedDevice)
            }
        },
        sheetState = hostNameSheet,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ) {
        AppToolbar(navController, scaffoldState) {
            SwipeDown2Refresh(onRefresh = { model.refresh() }) {
                Box(Modifier.fillMaxSize()) {
                    // The next page is requested only when the total record count exceeds one
                    // page. For example, with a page count of 50, a total of "50" fetches nothing
                    // and "51" fetches. The query is rebuilt from the current chips, so later
                    // pages keep the same filter. totalRecords must parse as an Int, or toInt
                    // throws.
                    lazyListState.Paginate(device.value) {
                        if (Constants.paginationPerRequestCount < model.totalRecords.toInt()) {
                            model.fetchDeviceList(currentAppliedFilter = generateFilterQueryURL(selectedFilters.value), paginate = true)
                        }
                    }
                    // While the open search field is focused and still empty, recent searches take the list's place.
                    val recentShown = showSearchField && isSearchFocused() && searchText.isEmpty()
                    // The two visibility flags are opposites, so once animations settle only one
                    // of list and recent searches shows. The returned content is invoked with this
                    // AnimatedVisibilityScope.
                    AnimatedVisibility(visible = !recentShown) {
                        DevicesScreenVisibilityContent(
                            device.value, model, selectedFilters, lazyListState, device, search, navController, scope,
                            snackbarVisible, snackbarText, selectedDevice, hostNameSheet, snackbarHostState
                        )(this)
                    }
                    AnimatedVisibility(visible = recentShown) {
                        // AnimatedVisibility disposes its content after the exit animation, so
                        // this remember is reset and the recent searches are read again each time
                        // the section reappears.
                        val recentSearches = remember { mutableStateOf<List<String>>(NCMUtil.getRecentSearches("device")) }
                        // This holder is not remembered; it is rebuilt with the current
                        // LocalFocusManager on each recomposition.
                        val focusManager = Ref.ObjectRef<FocusManager>().apply { element = LocalFocusManager.current }
                        // The interaction source is remembered so it survives recomposition. The
                        // section receives the same search state and filter chips that the list
                        // uses.
                        with(RecentSearchesSection(recentSearches, remember { MutableInteractionSource() }, LocalSoftwareKeyboardController.current, model, focusManager, search, selectedFilters)) { Content() }
                    }
                    // The snackbar is placed last in the Box so it draws above the list, pinned to
                    // the bottom centre.
                    MakeSnackBar(snackbarHostState, snackbarText.element.value, snackbarVisible.element, Modifier.align(Alignment.BottomCenter))
                }
            }
        }
    }
}

/** A device row of the list; its menu runs the operation, or opens the host name sheet. */
@Composable
fun DeviceListItem(
    navController: NavHostController,
    deviceList: State<APIResultWrapper<List<Device>>>,
    index: Int,
    scope: CoroutineScope,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    selectedDeviceForSNMPOperation: MutableState<Device?>,
    showUpdateHostNameBottomSheet: ModalBottomSheetState,
    snackbarHostState: SnackbarHostState,
    viewModel: DeviceViewModel
) {
    // Renders nothing unless the result is a Success that has a row at this index. For example,
    // index 10 of a 10-item list gives null from getOrNull and returns early.
    val device = (deviceList.value as? APIResultWrapper.Success<List<Device>>)?.data?.getOrNull(index) ?: return
    DeviceListItem(device, navController) { operation, id, label ->
        if (operation == Operations.UPDATE_HOSTNAME) {
            // The device is stored before the sheet is shown; show suspends, so it runs in a
            // launched coroutine.
            selectedDeviceForSNMPOperation.value = device
            scope.launch { showUpdateHostNameBottomSheet.show() }
        } else {
            // The label gets an ellipsis, so "Backup" shows as "Backup..." and stays on screen
            // indefinitely. The Job is kept so the result can cancel it.
            snackbarTextState.element.value = "$label..."
            snackbarVisibilityState.element.value = true
            val loading = scope.launch { snackbarHostState.showSnackbar("$label...", "Loading", SnackbarDuration.Indefinite) }
            // dismissLoading only clears the visibility flag. No SNMP profile is passed, since the
            // row menu offers none.
            performOperation(id, operation, { snackbarVisibilityState.element.value = false }, null, scope) { msg, success ->
                loading.cancel() // its own loading message, shown or still queued behind an earlier result
                // The shared text is replaced by the result message before the result snackbar is
                // queued, so MakeSnackBar shows the outcome.
                snackbarTextState.element.value = msg
                // A refresh runs only after a success; a failure leaves the list as it is.
                if (success) viewModel.refresh()
                scope.launch { snackbarHostState.showSnackbar(msg, if (success) "Success" else "Failure") }
            }
        }
    }
}

@Composable
fun LazyItemScope.AppliedFiltersItem(viewModel: DeviceViewModel, selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>) {
    // Clear all empties the chips, fetches without a filter query, replaces the global selection
    // with a new empty list and lowers the filter-applied flag.
    ShowAppliedFilters(selectedFilters.value, clearAll = {
        selectedFilters.value = emptyList()
        viewModel.fetchDeviceList(true)
        NCMUtil.selectedFilters = mutableListOf()
        setFilterApplied(false)
    }) { removed ->
        selectedFilters.value = selectedFilters.value - removed
        // List minus removes only the first equal pair, so a duplicated chip would stay once. The
        // query is built from the list as it stands after that removal.
        viewModel.fetchDeviceList(true, currentAppliedFilter = generateFilterQueryURL(selectedFilters.value))
        // The global receives its own mutable copy, so later edits to it do not touch the chip
        // state.
        NCMUtil.selectedFilters = selectedFilters.value.toMutableList()
        // The flag drops only when the last chip has been removed.
        setFilterApplied(NCMUtil.selectedFilters.isNotEmpty())
    }
}

@Composable
fun LazyItemScope.SearchResultsHeader(viewModel: DeviceViewModel) {
    Column(Modifier.fillMaxWidth()) {
        // Only the exact string "1" takes the singular; "0" gives "0 Results Found".
        Text(
            viewModel.totalRecords + if (viewModel.totalRecords == "1") " Result Found" else " Results Found",
            Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp
        )
        Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
    }
}

@Composable
fun LazyItemScope.DevicesScreenSpacer() = Spacer(Modifier.height(5.dp))

/** A spinner under the rows while the next page loads. */
@Composable
fun LazyItemScope.DeviceListFooter(devList: APIResultWrapper<List<Device>>) {
    // Only a Success tagged PAGINATION shows the spinner; errors and other success types add
    // nothing below the rows.
    if (devList is APIResultWrapper.Success && devList.successType == APIResultWrapper.SuccessType.PAGINATION)
        Box(Modifier.fillMaxWidth().padding(10.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** The SNMP profiles to pick from for a host name update. */
@Composable
fun AnimatedVisibilityScope.SnmpProfileContent(
    profiles: APIResultWrapper<List<String>>,
    viewModel: DeviceViewModel,
    selectedProfile: Ref.ObjectRef<String>,
    searchString: String,
    interactionSource: MutableInteractionSource,
    radioColors: RadioButtonColors
) {
    // Remembered without a key, so later values of searchString are ignored for as long as this
    // stays composed.
    val search = remember { mutableStateOf(searchString) }
    // A new profiles value animates the switch, and the AnimatedContent scope is passed on to the
    // list content.
    AnimatedContent(profiles, label = "") {
        ProfileListContent(this, it, viewModel, selectedProfile, search, interactionSource, radioColors)
    }
}

/** Runs a device operation on the device with this id. */
fun Int.performOperation(
    operation: Operations,
    dismissLoading: () -> Unit,
    snmpProfile: String? = null,
    scope: CoroutineScope,
    showMessage: (msg: String, succes: Boolean) -> Unit
) = performOperation(this, operation, dismissLoading, snmpProfile, scope, showMessage)

/** The device list has no credential to edit. */
fun NCMUtil.setCredentialToEdit(credential: Any?) {}
