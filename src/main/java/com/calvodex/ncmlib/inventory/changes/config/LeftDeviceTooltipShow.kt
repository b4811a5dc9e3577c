package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState
import kotlin.jvm.internal.Ref

// Shows the tooltip only when the name fills its row and may be cut off.
@ExperimentalMaterial3Api
internal suspend fun showLeftDeviceTooltip(
    leftDeviceTextWidth: Ref.IntRef,
    leftDeviceRowWidth: Ref.IntRef,
    tooltipStateDevice: TooltipState
) {
    // A one-line ellipsized text cannot measure wider than its room, so reaching the row width
    // counts as cut off.
    if (leftDeviceTextWidth.element >= leftDeviceRowWidth.element)
        tooltipStateDevice.show()
}
