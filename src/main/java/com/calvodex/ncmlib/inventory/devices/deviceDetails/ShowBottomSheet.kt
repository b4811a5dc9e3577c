/*
 * Marks the bottom sheet open in navigation state, then suspends while the sheet's show animation
 * runs.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

suspend fun showBottomSheet(bottomSheetState: ModalBottomSheetState) {
    setBottomSheetOpen(true)
    bottomSheetState.show()
}
