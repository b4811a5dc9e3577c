package com.calvodex.itom_common.modules.alarms

import com.calvodex.itom_common.utils.common.ItomProductType
import com.calvodex.itom_common.utils.common.UserInfo

/**
 * Active and All always come first, and the order of additions is the tab order. Products not
 * listed get only those two tabs.
 */
internal fun getTabs(productType: ItomProductType): List<AlarmTabs> {
    val tabs = mutableListOf(
        AlarmTabs.ActiveAlarms,
        AlarmTabs.AllAlarms
    )
    when (productType) {
        ItomProductType.OPMANAGER -> {
            tabs.apply {
                add(AlarmTabs.EventLogAlarms)
                add(AlarmTabs.SyslogAlarms)
                add(AlarmTabs.TrapAlarms)
                // Module-specific tabs appear only when the user's install includes that module.
                if (UserInfo.containsNFAModule) {
                    add(AlarmTabs.NFAAlarms)
                }
                if (UserInfo.containsNCMModule) {
                    add(AlarmTabs.NCMAlarms)
                }
                if (UserInfo.containsFWAModule) {
                    add(AlarmTabs.FWAAlarms)
                }
                add(AlarmTabs.WebAlarms)
                if (UserInfo.containsStorageModule) {
                    add(AlarmTabs.StorageAlarms)
                }
                add(AlarmTabs.CorrelatedAlarms)
                if (UserInfo.containsAPMModule) {
                    add(AlarmTabs.ApplicationAlarms)
                }
            }
        }
        ItomProductType.NETFLOW_ANALYZER -> {
            tabs.add(AlarmTabs.NFAAlarms)
            if (UserInfo.containsNCMModule) {
                tabs.add(AlarmTabs.NCMAlarms)
            }
            // For NetFlow Analyzer, the Web tab is left out on a central server.
            if (!UserInfo.OPM.isCentralServer) {
                tabs.add(AlarmTabs.WebAlarms)
            }
        }
        else -> {}
    }
    return tabs
}
