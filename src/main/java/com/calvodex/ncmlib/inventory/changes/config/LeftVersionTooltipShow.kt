package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState
import kotlin.jvm.internal.Ref

// Shows the tooltip only when the version fills its row and may be cut off.
@ExperimentalMaterial3Api
internal suspend fun showLeftVersionTooltip(
    leftVersionTextWidth: Ref.IntRef,
    leftVersionRowWidth: Ref.IntRef,
    tooltipStateVersion: TooltipState
) {
    // Single-line ellipsized text never measures wider than the room it is given, so equal width
    // is treated as clipped.
    if (leftVersionTextWidth.element >= leftVersionRowWidth.element)
        tooltipStateVersion.show()
}
