/*
 * Calls the composable content with the supplied width, unchanged; nothing is measured here.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

@Composable
fun widthContentPlaceable(
    content: @Composable (Dp) -> Unit,
    measuredWidth: Dp
) {
    content(measuredWidth)
}
