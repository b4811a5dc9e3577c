/*
 * Hides the passed modal bottom sheet and returns once its hide animation ends.
 */
package com.calvodex.ncmlib.inventory.changes.modalsheet

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@ExperimentalMaterialApi
suspend fun hideSheetThree(bottomSheetState: ModalBottomSheetState) {
    // Must run inside a coroutine because hide suspends.
    bottomSheetState.hide()
}
