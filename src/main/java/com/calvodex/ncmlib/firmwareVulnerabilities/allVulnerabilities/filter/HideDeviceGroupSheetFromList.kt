/*
 * DeviceGroupItem calls this after a row is picked; it runs setBottomSheetOpen(false), then
 * suspends on sheetState.hide().
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

suspend fun hideDeviceGroupSheetFromList(sheetState: ModalBottomSheetState) {
    setBottomSheetOpen(false)
    sheetState.hide()
}
