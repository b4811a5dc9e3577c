/*
 * Holds the colour, text and icon for showing an update. The border colour defaults to the main
 * colour.
 */
package com.calvodex.mes_utils.common.components.sidenav.custom_components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

internal data class AppUpdateUIState(
    val color: Color,
    val text: String,
    val icon: Painter,
    val borderColor: Color = color
)
