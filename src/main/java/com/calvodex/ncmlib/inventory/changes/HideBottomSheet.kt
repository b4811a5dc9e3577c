/*
 * Closes a modal bottom sheet by first marking it closed in NavigationLib, then suspending until
 * the hide animation ends.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

@OptIn(ExperimentalMaterialApi::class)
suspend fun hideBottomSheet(sheetState: ModalBottomSheetState) {
    setBottomSheetOpen(false)
    sheetState.hide()
}
