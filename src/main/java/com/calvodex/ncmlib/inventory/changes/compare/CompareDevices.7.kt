package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun selectDevice1Ip(
    viewModel: CompareViewModel,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState
) {
    // The selected field is recorded before the sheet opens, so the sheet knows which of the four
    // fields it fills.
    viewModel.setSelectedField("Device 1 IP")
    // show() suspends while the sheet animates, so it must run in a coroutine.
    coroutineScope.launch {
        modalSheetState.show()
    }
}

private fun selectDevice1Version(
    viewModel: CompareViewModel,
    devicesVersions: ArrayList<CompareVersions>?,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState
) {
    viewModel.setSelectedField("Device 1 Version")
    // Only open the sheet when there are real versions to choose from
    if (!devicesVersions.isNullOrEmpty() && viewModel.compareVersion != "Select Version"
        && (devicesVersions[0].versionNo != "No Versions Available"
                && devicesVersions[0].draftName != "No Versions Available")
    ) {
        coroutineScope.launch {
            modalSheetState.show()
        }
    }
}

private fun selectDevice2Ip(
    viewModel: CompareViewModel,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState
) {
    viewModel.setSelectedField("Device 2 IP")
    coroutineScope.launch {
        modalSheetState.show()
    }
}

private fun selectDevice2Version(
    viewModel: CompareViewModel,
    devicesVersions: ArrayList<CompareVersions>?,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState
) {
    viewModel.setSelectedField("Device 2 Version")
    // The sheet stays closed when the list is null, empty, or starts with the "No Versions
    // Available" entry.
    if (!devicesVersions.isNullOrEmpty() && viewModel.currentVersion != "Select Version"
        && (devicesVersions[0].versionNo != "No Versions Available"
                && devicesVersions[0].draftName != "No Versions Available")
    ) {
        coroutineScope.launch {
            modalSheetState.show()
        }
    }
}

/**
 * Only ever sets error flags to true and never clears them. A "Select Version" placeholder is not
 * flagged here, only "No Versions Available".
 */
fun showErrorBorder(viewModel: CompareViewModel) {
    if (viewModel.currentIp == "Select Device") {
        viewModel.currentDeviceError = true
    }
    if (viewModel.currentVersion == "No Versions Available") {
        viewModel.currentVersionError = true
    }
    if (viewModel.compareIp == "Select Device") {
        viewModel.compareDeviceError = true
    }
    if (viewModel.compareVersion == "No Versions Available") {
        viewModel.compareVersionError = true
    }
}

@Composable
fun ShowLoadingScreen() {
    Box(modifier = Modifier.fillMaxSize()) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(id = R.color.topBarBackground)
        )
    }
}

/**
 * True only when both devices are picked and both versions are real, not a placeholder or "No
 * Versions Available".
 */
fun validInputCheck(viewModel: CompareViewModel): Boolean {
    return (viewModel.currentVersion != "No Versions Available"
                && viewModel.compareVersion != "No Versions Available" && viewModel.compareVersion != "Select Version"
                && viewModel.currentVersion != "Select Version" && viewModel.compareIp != "Select Device"
                && viewModel.currentIp != "Select Device")
}

/**
 * Reading State.value inside a composable makes that composable recompose when the value changes.
 */
fun devicesValue(property: State<ArrayList<CompareDevices>>) = property.value

fun versionsValue(property: State<ArrayList<CompareVersions>>) = property.value

fun compareVersionsValue(property: State<ArrayList<CompareVersions>>) = property.value

fun apiResultValue(property: State<CompareViewModel.ApiResult>) = property.value
