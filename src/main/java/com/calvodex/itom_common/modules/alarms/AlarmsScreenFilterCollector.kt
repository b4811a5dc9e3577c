/*
 * Forwards each value to the wrapped collector, except selected alarm details whose tab differs
 * from the tab at the pager's current page. Null values are always passed through.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.FlowCollector

class AlarmsScreenFilterCollector<T>(
    val collector: FlowCollector<T>,
    val alarmTabs: List<AlarmTab>,
    val pagerState: PagerState
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val typedValue = value as SelectedAlarmDetails?
        if (typedValue != null) {
            // Tabs are looked up by the current page index, so alarmTabs needs one entry for every
            // pager page.
            if (typedValue.alarmTab == alarmTabs[pagerState.currentPage]) {
                collector.emit(value)
            }
        } else {
            collector.emit(value)
        }
    }
}
