/*
 * Lets an alarms screen report clicks on an alarm, on a filter with its list model and flags, or
 * on a host's IP.
 */
package com.calvodex.ncm.alarms

import com.calvodex.ncm.alarms.utils.FilterListDataModel

interface AlarmsCallback {
    fun onAlarmClicked(alarmId: String, deviceName: String)
    fun onFilterClicked(
        title: String,
        filterModel: FilterListDataModel,
        filterKey: String,
        isAlarm: Boolean,
        isInventory: Boolean
    )

    fun onHostNameClicked(ip: String)
}
