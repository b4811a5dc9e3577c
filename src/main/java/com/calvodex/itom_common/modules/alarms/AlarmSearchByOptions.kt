package com.calvodex.itom_common.modules.alarms

import com.calvodex.itom_common.R

/**
 * Represents the different alarm-related search criteria
 * that users can apply when filtering alarms.
 *
 * Each option maps to a search key and a localized
 * string resource for UI display.
 *
 * @property key The key of the field searched by.
 * @property resString The string resource ID displayed in the UI.
 */

enum class AlarmSearchByOptions(val key: String, val resString: Int) {

    /** Search alarms by their source. */
    Source("displayName", R.string.search_by_source),

    /** Search alarms by category. */
    Category("category", R.string.search_by_category),

    /** Search alarms by assigned technician. */
    Technician("technician", R.string.search_by_technician),

    /** Search alarms by message. */
    Message("message", R.string.search_by_message),
}
