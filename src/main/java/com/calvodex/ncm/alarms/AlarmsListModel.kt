/*
 * Holds one alarm's display fields; only isAcknowledged can change after creation.
 */
package com.calvodex.ncm.alarms

data class AlarmsListModel(
    val id: String,
    val entity: String,
    val severity: Int,
    val deviceName: String,
    val time_elapsed: String,
    val category: String,
    val technician: String,
    val message: String,
    val eventType: String,
    var isAcknowledged: Boolean
)
