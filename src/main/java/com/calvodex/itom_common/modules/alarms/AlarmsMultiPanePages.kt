/*
 * Lists the four alarms panes, each holding a mutable, process-wide tab and silent-refresh flag.
 */
package com.calvodex.itom_common.modules.alarms

internal enum class AlarmsMultiPanePages(
    var selectedAlarmTab: AlarmTabs? = null,
    var silentRefresh: Boolean = false
) {
    List,
    Details,
    Filter,
    Notes,
}
