/*
 * Shows the given version number as tooltip content by delegating to ToolTipContent within a
 * TooltipScope.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable

class VersionTooltipContent (private val versionNo: String) {

    @Composable
    operator fun TooltipScope.invoke() {
        ToolTipContent(versionNo)
    }

}
