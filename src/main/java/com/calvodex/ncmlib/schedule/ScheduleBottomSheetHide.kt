/*
 * Hides the schedule bottom sheet, clearing the shared bottomSheetOpen flag before hide()
 * suspends.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.material.ModalBottomSheetState
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen

internal suspend inline fun ModalBottomSheetState.hideScheduleBottomSheet() {
    bottomSheetOpen = false
    this.hide()
}
