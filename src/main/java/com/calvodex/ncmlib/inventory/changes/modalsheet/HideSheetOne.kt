/*
 * Suspends while the given modal bottom sheet animates to its hidden state.
 */
package com.calvodex.ncmlib.inventory.changes.modalsheet

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * Callers must opt in to the experimental Material API.
 */
@ExperimentalMaterialApi
suspend fun hideSheetOne(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
