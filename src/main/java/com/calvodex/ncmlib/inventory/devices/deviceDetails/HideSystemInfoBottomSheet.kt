/*
 * Closes the modal bottom sheet by clearing the shared open flag first, so the flag is already
 * false while hide() suspends until the sheet finishes closing.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideSystemInfoBottomSheet(sheetState: ModalBottomSheetState) {
    setBottomSheetOpen(false)
    sheetState.hide()
}
