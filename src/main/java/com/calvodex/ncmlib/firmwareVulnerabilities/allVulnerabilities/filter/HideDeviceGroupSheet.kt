/*
 * Closes the device-group bottom sheet by calling setBottomSheetOpen(false), then suspending until
 * sheetState.hide() completes.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

suspend fun hideDeviceGroupSheet(sheetState: ModalBottomSheetState) {
    setBottomSheetOpen(false)
    sheetState.hide()
}
