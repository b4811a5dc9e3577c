package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable

/**
 * Tooltip body showing the full left version number that the one-line label may ellipsize.
 */
@ExperimentalMaterial3Api
internal class LeftVersionTooltip(
    private val data: ConfigData
) {
    @Composable
    operator fun invoke(tooltipScope: TooltipScope) {
        ToolTipContent(data.leftVersionNo)
    }
}
