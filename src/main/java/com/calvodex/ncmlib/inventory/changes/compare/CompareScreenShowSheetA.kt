/*
 * Suspends until the given modal bottom sheet has been shown.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.material.ModalBottomSheetState

/**
 * Showing the sheet
 */
suspend fun showSheetA
    (bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.show()
}
