/*
 * Marks the bottom sheet closed through setBottomSheetOpen, then suspends on the sheet state's
 * hide(), so callers need a coroutine.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

@ExperimentalMaterialApi
private suspend fun hideHostNameBottomSheet(
    showUpdateHostNameBottomSheet: ModalBottomSheetState
) {
    setBottomSheetOpen(false)
    showUpdateHostNameBottomSheet.hide()
}
