/*
 * Suspends until the given modal bottom sheet has finished hiding.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.material.ModalBottomSheetState

/**
 * Hiding the sheet
 */
suspend fun hideSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
