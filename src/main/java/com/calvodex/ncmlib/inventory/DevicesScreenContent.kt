/*
 * Renders the devices screen. An instance is itself a composable function, and invoking it draws
 * AppToolbar, whose content is SwipeDown2Refresh wrapping a DevicesScreenRefreshContent. The view
 * model, coroutine scope, controllers and every state holder come in through the constructor and
 * are forwarded unchanged. This class keeps no state of its own: the caller owns all of it and
 * sees every change made further down. The only logic here is the refresh callback, which clears
 * isSearchBarVisible and then calls viewModel.refresh().
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The Ref wrappers are stored rather than their contents, so a new element assigned through any
 * holder of the same Ref object is what the content reads on its next use.
 */
class DevicesScreenContent(
    private val navController: NavHostController,
    private val scaffoldState: ScaffoldState,
    private val viewModel: DeviceViewModel,
    private val isSearchBarVisible: MutableState<Boolean>,
    private val refreshingState: Ref.BooleanRef,
    private val scrollState: ScrollState,
    private val showDialog: Ref.ObjectRef<MutableState<Boolean>>,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val deviceList: State<APIResultWrapper<List<Device>>>,
    private val selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,
    private val searchString: MutableState<String>,
    private val scope: CoroutineScope,
    private val selectedDeviceForSNMPOperation: MutableState<Device?>,
    private val showUpdateHostNameBottomSheet: ModalBottomSheetState,
    private val interactionSource: MutableInteractionSource,
    private val keyboardController: SoftwareKeyboardController?,
    private val dialogMessage: MutableState<String>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // In the content block, the refresh lambda is remembered with viewModel as its key, so the
        // same callback instance survives recompositions and is rebuilt only when a different view
        // model arrives.
        AppToolbar(navController, scaffoldState, {
            // Pulling to refresh hides the search bar and reloads the device list
            val onRefresh = remember(viewModel) {
                {
                    isSearchBarVisible.value = false
                    viewModel.refresh()
                }
            }
            // DevicesScreenRefreshContent is constructed again on each recomposition of this
            // block, always from the same forwarded holders.
            SwipeDown2Refresh(
                onRefresh = onRefresh,
                DevicesScreenRefreshContent(
                    refreshingState = refreshingState,
                    scrollState = scrollState,
                    showDialog = showDialog,
                    snackbarHostState = snackbarHostState,
                    snackbarTextState = snackbarTextState,
                    snackbarVisibilityState = snackbarVisibilityState,
                    deviceList = deviceList,
                    deviceListViewModel = viewModel,
                    selectedFilters = selectedFilters,
                    searchString = searchString,
                    navController = navController,
                    scope = scope,
                    selectedDeviceForSNMPOperation = selectedDeviceForSNMPOperation,
                    showUpdateHostNameBottomSheet = showUpdateHostNameBottomSheet,
                    interactionSource = interactionSource,
                    keyboardController = keyboardController,
                    dialogMessage = dialogMessage
                )
            )
        })
    }
}
