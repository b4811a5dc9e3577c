package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

/**
 * Marks the bottom sheet as closed and hides the authorize bottom sheet.
 */
internal suspend fun hideAuthorizeBottomSheet(state: ModalBottomSheetState) {
    // Cleared before the suspending hide(), so the flag is already false even if the hide
    // animation is cancelled.
    setBottomSheetOpen(false)
    state.hide()
}
