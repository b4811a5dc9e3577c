/*
 * Marks the bottom sheet closed in navigation state, then suspends while the sheet's hide
 * animation runs.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

suspend fun hideBottomSheet(bottomSheetState: ModalBottomSheetState) {
    setBottomSheetOpen(false)
    bottomSheetState.hide()
}
