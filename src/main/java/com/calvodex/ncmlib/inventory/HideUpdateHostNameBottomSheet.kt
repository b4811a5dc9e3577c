/*
 * Closes the host-name bottom sheet, first clearing the shared open flag, then suspending while
 * the sheet hides.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

suspend fun hideUpdateHostNameBottomSheet(
    showUpdateHostNameBottomSheet: ModalBottomSheetState
) {
    setBottomSheetOpen(false)
    showUpdateHostNameBottomSheet.hide()
}
