/*
 * Defines the alarm tabs, each pairing an optional key string with a string resource ID for its
 * label.
 */
package com.calvodex.itom_common.modules.alarms

import com.calvodex.itom_common.R

enum class AlarmTabs(val key: String?, val resString: Int) {
    ActiveAlarms("ActiveAlarms", R.string.active_alarms),
    /**
     * The only tab whose key is null; every other entry has a non-null key.
     */
    AllAlarms(null, R.string.all_alarms),
    EventLogAlarms("EventLogAlarms", R.string.eventLogAlarms),
    SyslogAlarms("SyslogAlarms", R.string.syslogAlarms),
    TrapAlarms("TrapAlarms", R.string.trapAlarms),
    NFAAlarms("NFAAlarms", R.string.nfaAlarms),
    NCMAlarms("NCMAlarms", R.string.ncmAlarms),
    FWAAlarms("FWAAlarms", R.string.firewallAlarms),
    WebAlarms("WebAlarms", R.string.web_alarms),
    StorageAlarms("StorageAlarms", R.string.storage),
    CorrelatedAlarms("CorrelatedAlarms", R.string.correlated),
    /**
     * The key here differs from the constant's name, so name and key can't be swapped for this
     * entry.
     */
    ApplicationAlarms("APMAlarms", R.string.application)
}
