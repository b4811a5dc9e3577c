/*
 * Supplies a horizontal list divider whose default thickness is a pixel count turned into Dp
 * through the screen density.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.calvodex.mes_utils.ui.theme.MESColors

// Converts a thickness in pixels (at least 2) to Dp for the current density
@Composable
fun getDividerThickness(thickness : Float = 2f) : Dp {
    // Values below 2 are raised to 2, so 0.5f still yields a 2-pixel line.
    val actualThickness = thickness.coerceAtLeast(2f)
    val density = LocalDensity.current
    // At density 2.0, 2 px gives 1.dp, and at density 3.0 about 0.67.dp, so the line stays two
    // physical pixels thick.
    return (actualThickness / density.density).dp
}

@Composable
fun ListItemDivider(modifier : Modifier = Modifier, thickness: Dp = getDividerThickness(), color: Color = MESColors.tintGrey) {
    HorizontalDivider(modifier, thickness, color)
}
