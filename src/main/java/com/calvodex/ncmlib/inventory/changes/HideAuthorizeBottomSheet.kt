/*
 * Closes the authorize sheet. It clears the shared bottom-sheet-open flag first, then suspends
 * until the hide animation completes.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.material.ModalBottomSheetState

import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

class HideAuthorizeBottomSheet(val authorizeBottomSheetState: ModalBottomSheetState) {
    suspend operator fun invoke() {
        setBottomSheetOpen(false)
        authorizeBottomSheetState.hide()
    }

}
