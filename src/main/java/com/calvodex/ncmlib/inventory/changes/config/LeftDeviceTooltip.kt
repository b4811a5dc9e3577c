package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable

/**
 * Tooltip body showing the full left device name that the one-line label may ellipsize.
 */
@ExperimentalMaterial3Api
internal class LeftDeviceTooltip(
    private val data: ConfigData
) {
    @Composable
    operator fun invoke(tooltipScope: TooltipScope) {
        ToolTipContent(data.leftResourceName)
    }
}
