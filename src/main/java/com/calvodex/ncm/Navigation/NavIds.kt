/*
 * Fixed identifiers that any MESNav section, item or group can take as its id.
 */
package com.calvodex.ncm.Navigation

/**
 * Enum constants compare by identity, so two entries sharing a constant share an id.
 */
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
    SCHEDULE
}
