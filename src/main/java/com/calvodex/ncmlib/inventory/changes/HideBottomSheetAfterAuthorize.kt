/*
 * Holds a private helper that marks the bottom sheet closed in NavigationLib and then hides the
 * given sheet state.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

@OptIn(ExperimentalMaterialApi::class)
private suspend fun hideSheet(sheetState: ModalBottomSheetState) {
    setBottomSheetOpen(false)
    sheetState.hide()
}
