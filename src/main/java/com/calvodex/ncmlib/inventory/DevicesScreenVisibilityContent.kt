/*
 * Draws the device inventory body for whichever state a device-list API result is in: a loading
 * view, the scrollable device list, or an error view. The class takes the screen's shared state
 * holders when it is built and is then called like a composable through invoke. In the loading and
 * error states, filter chips edit selectedFilters, copy the result into NCMUtil.selectedFilters,
 * update the navigation filter flag and start a refetch. In the success state, the lazy list adds
 * its items in a fixed order: hint, applied filters, search header, spacer, one row per device,
 * then the footer.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.setFilterApplied
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.ShowAppliedFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * devList decides which branch is drawn, while the success branch reads its rows from the
 * deviceList state. Rows appear only when deviceList also holds Success.
 */
internal class DevicesScreenVisibilityContent (
    private val devList: APIResultWrapper<List<Device>>,
    private val viewModel: DeviceViewModel,
    private val selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,
    private val scrollStateLandscape: LazyListState,
    private val deviceList: State<APIResultWrapper<List<Device>>>,
    private val searchString: MutableState<String>,
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val selectedDeviceForSNMPOperation: MutableState<Device?>,
    private val showUpdateHostNameBottomSheet: ModalBottomSheetState,
    private val snackbarHostState: SnackbarHostState
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // Any wrapper subtype other than Loading, Success or Error falls to the empty else branch
        // and draws nothing.
        when (devList) {
            is APIResultWrapper.Loading -> {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The chip row is composed only while at least one filter is selected, so
                    // clearing the last filter removes it on the next recomposition.
                    if (selectedFilters.value.isNotEmpty())
                        // clearAll refetches with no filter query. clear removes the first pair
                        // equal to the tapped one, then refetches with a query built from the
                        // remaining filters. Both then mirror the list into NCMUtil and set the
                        // flag from its size. For example, removing one of two filters leaves size
                        // 1 and passes true, while removing the last one passes false.
                        ShowAppliedFilters(
                            selectedFilters = selectedFilters.value.toMutableList(),
                            clearAll = {
                                selectedFilters.value = emptyList()
                                viewModel.fetchDeviceList(true)
                                NCMUtil.selectedFilters = selectedFilters.value.toMutableList()
                                setFilterApplied(NCMUtil.selectedFilters.size != 0)
                            },
                            clear = { pairToBeRemoved ->
                                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_REMOVE_APPLIED_FILTER)
                                val list = selectedFilters.value.toMutableList()
                                list.remove(pairToBeRemoved)
                                selectedFilters.value = list
                                viewModel.fetchDeviceList(
                                    true,
                                    currentAppliedFilter = generateFilterQueryURL(selectedFilters.value)
                                )
                                NCMUtil.selectedFilters = list
                                setFilterApplied(NCMUtil.selectedFilters.size != 0)

                            }
                        )
                    // The loading indicator sits below any filter chips, so the user can still
                    // change filters while a fetch is running.
                    LoadingView()
                }
            }
            is APIResultWrapper.Success -> {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Loading over! Now show results!
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        modifier = Modifier.fillMaxSize(),
                        state = scrollStateLandscape,
                        showGoToTop = !showSearchField
                            , gotoTopClicked = {
                            NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_GO_TO_TOP_CLICKED)
                        }) {
                        // If deviceList is not Success even though devList is, this returns from
                        // the item builder and the lazy list is left with no items.
                        if (deviceList.value !is APIResultWrapper.Success)
                            return@LazyColumnWithGoToTopFABAndCollapseOnScroll

                        // Hint shown only when no search text and no filters are applied
                        if (searchString.value == "" && selectedFilters.value.isEmpty())
                            item {
                                // The hint gets the nav controller and view model, so it can
                                // navigate or act on the device list itself.
                                DevicesEmptyHint(navController, viewModel)
                            }
                        if (selectedFilters.value.isNotEmpty())
                            item {
                                // The MutableState itself is passed, not a copy, so the item can
                                // change the selected filters directly.
                                AppliedFiltersItem(viewModel, selectedFilters)
                            }
                        // Show Search results only with some text being searched or with some filters applied
                        if ((searchString.value.isNotEmpty() && searchString.value != "") || selectedFilters.value.isNotEmpty())
                            // isNotEmpty already rules out "", so the header shows when there is
                            // search text or any filter. The hint shows only when both are absent,
                            // so the two never appear together. For example, searching "sw" with
                            // no filters shows the header, and an empty search with no filters
                            // shows the hint.
                            item {
                                SearchResultsHeader(viewModel)
                            }

                        // Spacer Item
                        item {
                            // The spacer is added every time, so it always sits between the header
                            // items and the first device row.
                            DevicesScreenSpacer()
                        }

                        // This cast cannot fail because of the Success check above. The data is
                        // used only for its size, since each row reads its own entry through
                        // deviceList and its index.
                        val entireList =
                            (deviceList.value as APIResultWrapper.Success<List<Device>>).data

                        // Devices list
                        items(count = entireList.size) { index ->
                            DeviceListItem(
                                navController,
                                deviceList,
                                index,
                                scope,
                                snackbarVisibilityState,
                                snackbarTextState,
                                selectedDeviceForSNMPOperation,
                                showUpdateHostNameBottomSheet,
                                snackbarHostState,
                                viewModel
                            )
                        }

                        // Footer item
                        item {
                            // The footer gets devList, the result that chose this branch, rather
                            // than the deviceList state that supplies the rows.
                            DeviceListFooter(devList)
                        }
                    }
                }
            }
            is APIResultWrapper.Error -> {
                // The error branch repeats the loading branch's chip handling, so any change to
                // the filter callbacks has to be made in both places.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // These filter chips stay usable in the error state, so the user can remove a
                    // filter that may have caused the failure, which also starts a refetch.
                    if (selectedFilters.value.isNotEmpty())
                        ShowAppliedFilters(
                            selectedFilters = selectedFilters.value.toMutableList(),
                            clearAll = {
                                selectedFilters.value = emptyList()
                                viewModel.fetchDeviceList(true)
                                NCMUtil.selectedFilters = selectedFilters.value.toMutableList()
                                setFilterApplied(NCMUtil.selectedFilters.size != 0)
                            },
                            clear = { pairToBeRemoved ->
                                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_REMOVE_APPLIED_FILTER)
                                val list = selectedFilters.value.toMutableList()
                                list.remove(pairToBeRemoved)
                                selectedFilters.value = list
                                viewModel.fetchDeviceList(
                                    true,
                                    currentAppliedFilter = generateFilterQueryURL(selectedFilters.value)
                                )
                                NCMUtil.selectedFilters = list
                                setFilterApplied(NCMUtil.selectedFilters.size != 0)
                            }
                        )

                    // Error screen
                    ErrorView(
                        devList, true,
                        onRetry = {
                            viewModel.refresh(searchString.value)
                        }
                    )
                }
            }
            else -> {}
        }
    }

}
