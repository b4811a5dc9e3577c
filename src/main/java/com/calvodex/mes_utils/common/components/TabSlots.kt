package com.calvodex.mes_utils.common.components

/**
 * Represents slots for a row of tabs
 */
internal enum class TabSlots {
    /**
     * The enum is private, so only code in this file can use these slot keys.
     */
    Tabs,
    Divider,
    Indicator
}
