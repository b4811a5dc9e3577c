/*
 * Holds one schedule's values, with nextRun, recurrence and tags kept as plain strings.
 */
package com.calvodex.ncmlib.schedule

data class Schedule(
    val id: Int,
    val name: String,
    val taskType: String,
    val status: Boolean,
    val nextRun: String,
    val recurrence: String,
    val createdBy: String,
    val lastModifiedBy: String,
    val tags: String
)
