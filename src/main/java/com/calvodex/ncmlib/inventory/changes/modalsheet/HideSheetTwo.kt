/*
 * Animates the given bottom sheet closed, so it must be called from a coroutine scope.
 */
package com.calvodex.ncmlib.inventory.changes.modalsheet

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@ExperimentalMaterialApi
suspend fun hideSheetTwo(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
