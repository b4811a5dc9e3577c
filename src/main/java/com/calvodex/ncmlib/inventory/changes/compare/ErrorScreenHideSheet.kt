/*
 * Suspends while hiding the given bottom sheet, so it must be called from a coroutine.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.material.ModalBottomSheetState

internal class ErrorScreenHideSheet(
    private val bottomSheetState: ModalBottomSheetState
)  {
    suspend operator fun invoke() {
        bottomSheetState.hide()
    }
}
