/*
 * Describes one action tile: its label, an optional vector or painter icon, and the AlarmActions
 * value it triggers.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

import com.calvodex.itom_common.modules.alarms.AlarmActions

internal data class AlarmDetailsActionGridItem(
    val text: String,
    val imageVector: ImageVector? = null,
    val painter: Painter? = null,
    val alarmAction: AlarmActions
)
