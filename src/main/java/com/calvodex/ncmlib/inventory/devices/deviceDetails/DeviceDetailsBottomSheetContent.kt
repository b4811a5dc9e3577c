/*
 * Chooses which bottom sheet body to draw on the device details screen from the value in
 * bottomSheetContent, and wires each body to the sheet, snackbar, navigation and view model state
 * given to the constructor. Because the choice reads a MutableState inside a composable, setting
 * that value elsewhere (as showUpdateHostnameSheet does before showing the sheet) recomposes this
 * content into the matching body. On success the hostname sheet flags the device list for refresh
 * and reloads the details view model, the same steps showResultSnackbar takes on success.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.setRefreshDeviceList
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.UpdateHostNameBottomSheetContent
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.FirmWareVulnerabilityDetailsBottomSheet
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref

internal class DeviceDetailsBottomSheetContent(
    private val deviceDetailsViewModel: DeviceDetailsViewmodel,
    private val bottomSheetState: ModalBottomSheetState,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val vulnDetailsViewModel: DevFirmwareViewModel,
    private val navController: NavController,
    private val bottomSheetContent: MutableState<BottomSheet>,
    private val systemInfo: State<SystemInfo?>
) {

    /**
     * Declared as operator invoke so an instance is called like a composable function; run makes
     * the passed ColumnScope the receiver for the sheet bodies below.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) = columnScope.run {

        when (bottomSheetContent.value) {

            BottomSheet.SYSTEM_INFO -> {

                SystemInfoBottomSheetContent(
                    systemInfo.value,
                    deviceDetailsViewModel.resourceID,
                    bottomSheetState
                )

            }

            BottomSheet.UPDATE_HOSTNAME -> {

                UpdateHostNameBottomSheetContent(
                    showUpdateHostNameBottomSheet = bottomSheetState,
                    noOfDevices = deviceDetailsViewModel.resourceID.toInt(),
                    viewModel = viewModel<DeviceViewModel>(),
                    flag = false,
                    snackbarHostState = snackbarHostState,
                    snackbarTextState = snackbarTextState.element,
                    snackbarVisibilityState = snackbarVisibilityState.element,
                    onSuccess = {
                        setRefreshDeviceList(true)
                        deviceDetailsViewModel.refresh()
                    }
                )

            }

            BottomSheet.FIRMWARE_VUL -> {

                // The firmware sheet is drawn only while selectedVulnerability is non-null;
                // otherwise this branch draws nothing.
                selectedVulnerability?.let {
                    FirmWareVulnerabilityDetailsBottomSheet(
                        it,
                        vulnDetailsViewModel,
                        bottomSheetState,
                        navController,
                    ) {
                        // The trailing lambda records the ZA_REF_URL_CLICKED event through
                        // NCMUtil.callbacks whenever the sheet invokes it.
                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_REF_URL_CLICKED)
                    }
                }
            }
        }

    }

}
