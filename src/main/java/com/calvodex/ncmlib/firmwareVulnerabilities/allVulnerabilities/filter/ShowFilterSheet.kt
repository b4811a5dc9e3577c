/*
 * Marks the bottom sheet as open in the navigation library, then suspends until the sheet state
 * has been shown.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.material.ModalBottomSheetState

import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

internal suspend fun showFilterSheet(sheetState: ModalBottomSheetState) {
    setBottomSheetOpen(true)
    sheetState.show()
}
