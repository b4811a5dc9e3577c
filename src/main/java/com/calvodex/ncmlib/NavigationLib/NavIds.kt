/*
 * These enum constants implement MESNav.MESNavId, so each one can serve as the id of a section,
 * group or item.
 */
package com.calvodex.ncmlib.NavigationLib

enum class NavIds : MESNav.MESNavId {
    DASHBOARD,
    INVENTORY,
    DEVICES,
    GROUPS,
    CHANGES,
    UNMANAGED_DEVICES,
    FIRMWARE_VUL,
    ALL_VULNERABILITIES,
    EXPOSED_DEVICES,
    VERSION_DISTRIBUTION,
    SYNC_VUL_DB,
    ALARMS,
    OTHERS,
    TOOLS,
    SETTINGS,
    FEEDBACK,
    RATEUS,
    CONFIG_DIFF_VIEW,
}
