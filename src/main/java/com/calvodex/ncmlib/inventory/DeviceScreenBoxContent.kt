/*
 * Renders the body of a device list screen: a vertically scrollable box that shows either the
 * device search results or the search-focus panel, plus an error dialog and a snackbar on top. The
 * many state holders passed to the constructor are shared with the child composables, so changes
 * made there (filters, search text, selected device, dialog and snackbar flags) flow back into
 * this tree on recomposition. One LazyListState is shared by the pagination trigger, the result
 * list and loadMoreDevices, so the saved scroll position matches what the user sees. When more
 * pages are needed, loadMoreDevices records that position on DeviceViewModel and then asks the
 * model for the next page using the current filters.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.isSearchFocused
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Implements Function3<Modifier, Composer, Int, Unit> so an instance can be passed where a
 * composable content lambda taking a Modifier is expected. The Ref wrappers are read through
 * element on each invocation, so the value current at that time is used.
 */
private class DeviceScreenBoxContent(
    private val refreshingState: Ref.BooleanRef,
    private val scrollState: ScrollState,
    private val showDialog: Ref.ObjectRef<MutableState<Boolean>>,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val deviceList: State<APIResultWrapper<List<Device>>>,
    private val viewModel: DeviceViewModel,
    private val selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,
    private val searchString: MutableState<String>,
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val selectedDevice: MutableState<Device?>,
    private val showUpdateHostNameBottomSheet: ModalBottomSheetState,
    private val interactionSource: MutableInteractionSource,
    private val keyboardController: SoftwareKeyboardController?,
    private val dialogMessage: MutableState<String>
) : Function3<Modifier, Composer, Int, Unit> {
    /**
     * Asks the view model for a further page only when the reported total is large enough;
     * otherwise it does nothing, leaving the list as it is.
     */
    private fun loadMoreDevices(
        model: DeviceViewModel,
        lazyListState: LazyListState,
        selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>
    ) {
        // The page fetch runs only when totalRecords exceeds 100. For example, a total of 80 skips
        // the fetch, while 250 builds the filter URL and requests the next page.
        if (100 < model.totalRecords.toInt()) {
            val url = generateFilterQueryURL(selectedFilters.value)
            // Stores the first visible item index and its pixel offset on the model before
            // starting the fetch, so the model holds the position the user had when loading began.
            model.currentListPosition = lazyListState.firstVisibleItemIndex
            model.curListOffset = lazyListState.firstVisibleItemScrollOffset
            model.fetchDeviceList(filterQuery = url, isPagination = true)
        }
    }

    /**
     * Builds the whole content tree for one composition pass.
     */
    override fun invoke(
        boxContentModifier: Modifier,
        composer: Composer,
        changed: Int
    ) {
        // When the change bits show no argument changed and the composer allows skipping, the
        // whole group is skipped and the previous output is kept.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Opens a runtime trace section only when a trace is being recorded. The section is closed
        // at the end of invoke.
        if (isTraceInProgress()) {
            traceEventStart(
                -698519501,
                changed,
                -1,
                "com.calvodex.ncmlib.inventory.DevicesScreen.<anonymous>.<anonymous>.<anonymous> (DeviceScreen.kt:291)"
            )
        }
        // Scrolling is disabled while refreshingState.element is true, so a refresh in progress
        // cannot be disturbed by scroll gestures.
        Box(
            Modifier
                .fillMaxSize()
                .scrollable(
                    state = scrollState,
                    orientation = Orientation.Vertical,
                    enabled = !refreshingState.element
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // This flag is remembered inside this box, so it keeps its value across
            // recompositions. It is handed only to SearchFocusContent, which may change it.
            val showFAB = remember { mutableStateOf(false) }
            // This list state is shared by Paginate, SearchResultsContent and loadMoreDevices, so
            // all three work with the same scroll position.
            val lazyListState = rememberLazyListState()
            val focusManager = LocalFocusManager.current
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Reading deviceList.value here makes this scope recompose whenever the fetched
                // result changes.
                val deviceListResult = deviceList.value
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Paginate is given the shared list state, the current result and
                    // loadMoreDevices as its callback.
                    Paginate(lazyListState, deviceList.value) {
                        loadMoreDevices(
                            model = viewModel,
                            lazyListState = lazyListState,
                            selectedFilters = selectedFilters
                        )
                    }
                    // Display search results only when search is not focused
                    AnimatedVisibility(visible = !isSearchFocused(),
                        enter = slideInVertically(
                            animationSpec = tween(
                                durationMillis = 150,
                                easing = FastOutSlowInEasing
                            ),
                            initialOffsetY = { -40 }
                        ) + fadeIn(
                            animationSpec = tween(
                                durationMillis = 150,
                                easing = FastOutSlowInEasing
                            )
                        ),
                        exit = slideOutVertically(
                            animationSpec = tween(
                                durationMillis = 300,
                                easing = FastOutSlowInEasing
                            ),
                            targetOffsetY = { 40 }
                        ) + fadeOut(animationSpec = tween(durationMillis = 300))
                        ) {
                        // Shown while search is not focused. It enters over 150 ms, sliding from
                        // 40 px above while fading in, and leaves over 300 ms, sliding 40 px down
                        // while fading out. It receives both the unwrapped result and the State
                        // wrapper, and the snackbar refs let it raise messages shown below.
                        SearchResultsContent(
                            deviceList = deviceListResult,
                            model = viewModel,
                            selectedFilters = selectedFilters,
                            lazyListState = lazyListState,
                            deviceListWrapper = deviceList,
                            searchString = searchString,
                            navController = navController,
                            scope = scope,
                            showSnackBar = snackbarVisibilityState,
                            snackbarMessage = snackbarTextState,
                            selectedDevice = selectedDevice,
                            showUpdateHostNameBottomSheet = showUpdateHostNameBottomSheet,
                            snackbarHostState = snackbarHostState
                        )
                    }

                    // Uses the opposite condition to the block above, so only one of the two
                    // panels is visible, apart from the overlap while they animate.
                    AnimatedVisibility(isSearchFocused()) {
                        SearchFocusContent(
                            interactionSource = interactionSource,
                            keyboardController = keyboardController,
                            model = viewModel,
                            focusManager = focusManager,
                            searchString = searchString,
                            selectedFilters = selectedFilters,
                            scope = scope,
                            showFAB = showFAB
                        )
                    }
                }
            }
            // Show dialog with the current message
            AnimatedVisibility(visible = showDialog.element.value) {
                // A fresh builder is made each time this block composes. The positive, negative
                // and dismiss callbacks all clear the same showDialog flag, so any way of closing
                // the dialog hides it.
                var alertDialogBuilder = AlertDialogBuilder()
                alertDialogBuilder.setPositiveButtonText("OK")
                alertDialogBuilder.setNegativeButtonText("")
                alertDialogBuilder.setOnPositiveClick {
                    showDialog.element.value = false
                }
                alertDialogBuilder.setOnNegativeClick {
                    showDialog.element.value = false
                }
                alertDialogBuilder.setOnDismiss {
                    showDialog.element.value = false
                }
                // The title comes from a string resource and the text from dialogMessage.
                // openDialog receives the same MutableState the callbacks clear.
                AlertDialogs(
                    title = stringResource(id = R.string.error),
                    message = dialogMessage.value,
                    openDialog = showDialog.element,
                    alertDialogBuilder = alertDialogBuilder
                )
            }
            // Show snackbar
            MakeSnackBar(
                snackbarHostState,
                snackbarTextState.element.value,
                snackbarVisibilityState.element
            )
        }
        // Closes the trace section opened at the start of invoke, again only if a trace is in
        // progress.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
