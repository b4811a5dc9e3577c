/*
 * Opens the modal sheet on the hostname update body.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.calvodex.ncmlib.NavigationLib.setBottomSheetOpen

internal suspend fun showUpdateHostnameSheet(
    bottomSheetState: ModalBottomSheetState,
    bottomSheetContent: MutableState<BottomSheet>
) {
    // Content is set before show(), so the sheet animates in already holding the hostname form.
    bottomSheetContent.value = BottomSheet.UPDATE_HOSTNAME
    setBottomSheetOpen(true)
    bottomSheetState.show()
}
