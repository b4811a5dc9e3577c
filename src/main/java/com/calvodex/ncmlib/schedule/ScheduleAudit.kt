/*
 * Holds one schedule-audit row: schedule name, creator, task type, run window and status.
 */
package com.calvodex.ncmlib.schedule

data class ScheduleAudit(
    val id: Int,
    val name: String,
    val createdBy: String,
    val taskType: String,
    val startTime: String,
    val endTime: String,
    val status: String
)
