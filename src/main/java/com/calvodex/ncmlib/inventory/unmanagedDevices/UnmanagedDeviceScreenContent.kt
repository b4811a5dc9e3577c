/*
 * Shows the unmanaged-device list screen in Compose, choosing between an error view, a loading
 * view and a list according to the current value of deviceListDelegate. All data work goes through
 * UnmanagedDeviceViewModel: the Paginate callback asks it for another page, and the error view's
 * retry calls refresh with the current search text. Rows share the snackbar text and visibility
 * holders with the snackbar drawn at the bottom of the outer Box. Vertical scrolling of the outer
 * Box is switched off while refreshingState is set.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun UnmanagedDeviceScreenContent(
    refreshingState: Ref.BooleanRef,
    scrollState: ScrollState,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    viewModel: UnmanagedDeviceViewModel,
    deviceListDelegate: State<APIResultWrapper<List<UnmanagedDevice>>>,
    searchStringDelegate: MutableState<String>,
    navController: NavHostController,
    scope: CoroutineScope
) {
    // BottomCenter alignment places the snackbar, drawn last, over the bottom edge of the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .scrollable(scrollState, Orientation.Vertical, enabled = refreshingState.element.not()),
        contentAlignment = Alignment.BottomCenter
    )
    {
        val listState = rememberLazyListState()
        Box(modifier = Modifier.fillMaxSize()) {
            listState.Paginate(deviceListDelegate.value) {
                // Fetch further pages only when there are more than 100 records in total
                if (Constants.paginationPerRequestCount < viewModel.totalRecords.toInt()) {
                    // The first visible index is stored in the view model before the paginated
                    // fetch is started, so the position is recorded at the moment more data is
                    // requested.
                    viewModel.currentListPosition = listState.firstVisibleItemIndex
                    viewModel.fetchDeviceList(paginate = true)
                }
            }
            // Any result that is not Error, Loading or Success falls into the empty else branch
            // and draws nothing.
            when (val apiResult = deviceListDelegate.value) {
                is APIResultWrapper.Error -> {
                    // Retry reloads with searchStringDelegate.value, so the current search filter
                    // is kept rather than cleared.
                    ErrorView(
                        apiResult,
                        true,
                        onRetry = { viewModel.refresh(searchStringDelegate.value) }
                    )
                }

                is APIResultWrapper.Loading -> {
                    LoadingView()
                }

                is APIResultWrapper.Success -> {
                    // The go-to-top button is hidden while the search field is shown, and each
                    // click logs an analytics event.
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        showGoToTop = showSearchField.not(),
                        gotoTopClicked = {
                            NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_GO_TO_TOP_CLICKED)
                        }
                    ) {
                        // When totalRecords is "0", neither the header nor any rows are emitted,
                        // so the list stays empty.
                        if (apiResult is APIResultWrapper.Success && viewModel.totalRecords != "0") {
                            item { UnmanagedDeviceCountHeader(viewModel)(this) }
                            // Rows are indexed by position with no key, so for 3 devices the
                            // indices 0, 1 and 2 are passed to UnmanagedDeviceItems. Each row gets
                            // the snackbar holders and scope so it can post a message.
                            items(
                                apiResult.data.size,
                                key = null,
                                itemContent = { UnmanagedDeviceItems(
                                    apiResult,
                                    navController,
                                    snackbarVisibilityState,
                                    snackbarTextState,
                                    snackbarHostState,
                                    scope,
                                    viewModel,
                                )(this, it) }
                            )
                        }
                    }
                }
                else -> {}
            }
        }
        // Text and visibility are read from the Ref holders that the rows write to, so a row's
        // message reaches this snackbar.
        MakeSnackBar(
            snackbarHostState,
            snackbarTextState.element.value,
            snackbarVisibilityState.element
        )
    }
}
