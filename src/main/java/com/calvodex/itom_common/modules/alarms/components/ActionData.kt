/*
 * Immutable record bundling an alarm's severity, acknowledgement state and identifying strings,
 * with data-class equality and copy.
 */
package com.calvodex.itom_common.modules.alarms.components

import com.calvodex.itom_common.utils.common.ItomAlarmsSeverity

internal data class ActionData(
    val severity: ItomAlarmsSeverity,
    val isAcknowledged: Boolean,
    val eventType: String,
    val entity: String,
    val category: String,
    val alarmCode: String
)
