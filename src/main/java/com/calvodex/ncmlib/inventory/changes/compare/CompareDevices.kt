package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberModalBottomSheetState
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.common.DiffLimitAlertDialogBuilder
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.calvodex.ncmlib.inventory.changes.modalsheet.CompareDevicesBottomSheet
import kotlinx.coroutines.launch

// Extension property to store the selected devices in Bundle
private var Bundle.deviceDataSelectedDevices by bundleArgDelegate<ArrayList<Device>?>("xx_device_object_intent_key")


// No-ripple theme utility
private val NoRippleTheme = RippleConfiguration(
            color = Color.Unspecified,
            rippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
        )


/*
 * Loads the compare data, works out which selections can be shown, and wires the
 * bottom sheet and its back handling.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable

fun CompareDevicesConfig(
    navController: NavController,
    context: Context,
    viewModel: CompareViewModel = viewModel(),
    scaffoldState: ScaffoldState,
    compareFileType:String?,
    compareResourceName:String?,
    compareVersionNo:String?,
    currentFileType:String?,
    currentResourceName:String?,
    currentVersionNo:String?,
    fromChange:Boolean
) {
    val configuration = LocalConfiguration.current
    configuration.orientation = Configuration.ORIENTATION_PORTRAIT
    val dl = viewModel.dl.collectAsState()
    val vl1 = viewModel.vl1.collectAsState()
    val vl2 = viewModel.vl2.collectAsState()
    val currentState = viewModel.currentState.collectAsState()
    val configData = viewModel.configData.collectAsState()

    // Data Fetching
    LaunchedEffect(key1 = Unit) {
        // The flag lives on the view model, so re-entering this screen does not fetch again. It is
        // set once the request is issued, whether or not a callback has arrived.
        if (!viewModel.compareLoadedOnce) {
            // A resource name is passed only when opened from a change; otherwise the device list
            // is requested with empty filters.
            viewModel.getCompareDevicesData(context, "", if(fromChange) compareResourceName?:"" else "",fromChange,
                CompareDevicesDataCallback(viewModel, fromChange, compareFileType, currentFileType, context, compareVersionNo, dl))
            // Set after the request starts, not inside a callback, so a failed response is not
            // retried on return.
            viewModel.compareLoadedOnce = true
        }
    }

    //Handle Navigation lib drilldown handling
    LaunchedEffect(navController) {
        when {
            // In module mode drill-down is always enabled; otherwise only when opened from a
            // change.
            isModule -> { setDrillDown(true) }
            else -> { setDrillDown(fromChange) }
        }
    }

    if(viewModel.alertDialog.value) {
        // Expects at least one config entry with a non-null message of 30 or more characters, and
        // shows the text from index 30 on.
        DiffLimitAlertDialogBuilder(
            { viewModel.alertDialog.value = false },
            "Diff Limit Exceeds",
            configData.value[0].diffLimitMsg!!.substring(30)
        )
    }

        // Sets drop duplicate names, so the size checks below count distinct values.
        val firstTypeDeviceNames = dl.value.map { it.resourceName }.toSet()

        // Running and Startup lists are keyed by version number and Draft by draft name. Any other
        // type gives an empty set.
        val secondTypeDeviceNames = when (viewModel.compareType) {
            "Running" -> vl1.value.map { it.versionNo }.toSet()
            "Startup" -> vl1.value.map { it.versionNo }.toSet()
            "Draft" -> vl1.value.map { it.draftName }.toSet()
            else -> emptySet()
        }

        val thirdTypeDeviceNames = when (viewModel.currentType) {
            "Running" -> vl2.value.map { it.versionNo }.toSet()
            "Startup" -> vl2.value.map { it.versionNo }.toSet()
            "Draft" -> vl2.value.map { it.draftName }.toSet()
            else -> emptySet()
        }

        // True only for 1 to 5 distinct entries. For example, 6 versions or none give false.
        val secondTypeManyItems = (secondTypeDeviceNames.isNotEmpty() && secondTypeDeviceNames.size <= 5)
        val thirdTypeManyItems = (thirdTypeDeviceNames.isNotEmpty() && thirdTypeDeviceNames.size <= 5)
        val firstTypeManyItems = (firstTypeDeviceNames.isNotEmpty() && firstTypeDeviceNames.size <= 5)


        // Without the half-expanded state the sheet moves only between hidden and fully expanded.
        val modalSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
        val coroutineScope = rememberCoroutineScope()
        val interactionSource = remember { MutableInteractionSource() }



        // The selected field picks the list, flag and scroll state. Both IP fields share the
        // device list, but each keeps its own scroll position. An unknown field gets a new
        // LazyListState on each recomposition.
        CompareDevicesBottomSheet(
            dl = dl.value,
            context = context,
            viewModel = viewModel,
            sheetState = modalSheetState,
            showHalfSheetOnly = when (viewModel.selectedField) {
                "Device 1 IP" -> firstTypeManyItems
                "Device 1 Version" -> secondTypeManyItems
                "Device 2 IP" -> firstTypeManyItems
                "Device 2 Version" -> thirdTypeManyItems
                else -> {
                    false
                }
            },
            data = when (viewModel.selectedField) {
                "Device 1 IP" -> firstTypeDeviceNames.toList()
                "Device 1 Version" -> secondTypeDeviceNames.toList()
                "Device 2 IP" -> firstTypeDeviceNames.toList()
                "Device 2 Version" -> thirdTypeDeviceNames.toList()
                else -> { arrayListOf<String>().toList() }
            },
            lazyListState = when (viewModel.selectedField) {
                "Device 1 IP" -> viewModel.device1IPListState
                "Device 1 Version" -> viewModel.device1VersionListState
                "Device 2 IP" -> viewModel.device2IPListState
                "Device 2 Version" -> viewModel.device2VersionListState
                else -> { LazyListState() }
            }

        ){
            CompareDevicesConfigContent(interactionSource, navController, coroutineScope, scaffoldState, viewModel, context, modalSheetState, fromChange, currentState, dl, vl1, vl2)

        }
    // While the sheet is visible, back closes the sheet instead of leaving the screen.
    if (modalSheetState.isVisible) {
        BackHandler(onBack = { coroutineScope.launch { modalSheetState.hide() } })
    }
}
