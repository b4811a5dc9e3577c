/*
 * Lists the four actions that operations can send for one schedule.
 */
package com.calvodex.ncmlib.schedule

enum class ScheduleOperations  {
    Enable,
    Disable,
    ExecuteNow,
    Delete,
}
