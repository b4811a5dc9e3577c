package com.calvodex.ncmlib.inventory

import androidx.compose.material.ModalBottomSheetState

import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

suspend fun hideUpdateHostNameBottomSheet(sheetState: ModalBottomSheetState) {
    // Cleared first because hide() suspends through its animation; cancellation there still leaves
    // the flag false.
    setBottomSheetOpen(false)
    sheetState.hide()
}
