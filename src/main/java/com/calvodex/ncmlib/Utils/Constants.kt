/*
 * Holds shared preference file names and keys, messages, route names, status labels and sizes for
 * the library; most are compile-time constants, while a few routes are mutable vars and the
 * navigation ids are plain vals.
 */
package com.calvodex.ncmlib.Utils

object Constants {
    const val PREFERENCE_FILE_NAME = "NCM_Pref"
    const val LIB_PREFERENCE_FILE_NAME = "NCM_LIB_Pref"
    const val SEARCH_PREF_FILE_NAME = "SEARCH"
    const val PREF_SERVER_NAME = "server"
    /**
     * Values are stored under this exact string, so changing its spelling would stop existing
     * saved values from being read.
     */
    const val PREF_USER_NAME = "usename"
    const val PREF_APIKEY = "key"
    const val PREF_SERVER_PORT = "port"
    const val PREF_DOMAIN_STRING = "Domain_String"

    /**
     * PREF_RECENT_DEVICE below holds the same string, so both names read and write one preference
     * entry.
     */
    const val PREF_RECENT_SEARCH_DEVICE = "recent_devices"
    const val PREF_THEME = "APP_THEME"
    const val PREF_BUILD = "build"
    const val PREF_RECENT_DEVICE = "recent_devices"
    const val PREF_SEVERITY_COLORS = "severity_colors"
    const val PREF_PRODUCT_TYPE = "product_type"

    const val PREF_TIME_FORMAT = "time_format"
    const val PREF_TIME_ZONE = "time_zone"


    /**
     * Text sizes are plain integers, and the caller decides which unit applies.
     */
    const val PRIMARY_TEXT_SIZE = 16
    const val SECONDARY_TEXT_SIZE = 15
    const val SMALL_TEXT_SIZE = 14

    const val IS_FROM_FILTERS = "is_from_filters"
    const val IS_FROM_DRILL_DOWN = "is_from_drill_down"
    const val SELECTED_FILTERS = "selected_filters"

    const val DEMO_SERVER_URL = "demo.networkconfigurationmanager.com"
    const val DEMO_SERVER_PORT = "443"
    const val DEMO_SERVER_DOMAIN = "https"

    const val DEVICES = "device"

    const val MIN_API_DURATION = 400

    const val FILTER_CONFIRMATION_MSG = "Filter has been changed"
    const val LOGOUT_MSG = "Are you sure you want to Logout?"
    const val UPGRADE_BUILD_DIALOG_MESSAGE = "Network Configuration Manager's mobile app is only compatible with Network Configuration Manager's server version 12.7.257 and upwards. Please update your server to the latest version to continue using the mobile app."
    const val NO_DATA_AVAILABLE = "No data available"
    const val UNKNOWN_ERROR_MSG = "Unknown error occurred"

    /**
     * The date pattern gives a two-digit day, a short month name, a four-digit year, a 12-hour
     * clock with an AM/PM marker, then the time zone.
     */
    const val STANDARD_TIME_FORMAT = "dd MMM yyyy hh:mm a z"

    /**
     * Success and Failure have the same strings as SB_Success and SB_Failure, so a comparison
     * against either pair matches the same value.
     */
    const val Success = "Success"
    const val Failure = "Failure"
    const val SB_Success = "Success"
    const val SB_Failure = "Failure"
    const val SB_Loading = "Loading"
    const val SB_ERROR_WITHOUT_ACTION = "FailureWithoutAction"
    const val NotAvailable = "Not Available"

    const val  InSync = "In Sync"
    const val  Conflict = "Conflict"
    const val  Compliant = "Compliant"
    const val  Violation = "Violation"
    const val  NotBackedUp = "Not Backed up"

    const val USER_AGENT_OPM = "OpManagerMobileAppAndroid"
    const val USER_AGENT_NCM = "NCMMobileAppAndroid"

    /**
     * Page sizes for paginated requests: 100 normally and 50 for the smaller variant.
     */
    const val paginationPerRequestCount = 100
    const val paginationPerRequestCountSmall = 50
    /**
     * This is a var rather than a const, so the route name can be reassigned at runtime and every
     * later reader sees the new value.
     */
    var widgetDetailsRoute: String = "widgetDetails"
    const val DEVICE_GRID_ID ="Devices"
    const val UNMANAGED_DEVICE_GRID_ID ="UnmanagedDevices"
    const val CHANGE_GRID_ID ="Changes"
    /**
     * These API values differ from the display labels above in case and wording, for example
     * API_NOT_BACKED_UP compared with NotBackedUp.
     */
    const val API_SUCCESS = "success"
    const val API_COMPLIANT = "Compliant"
    const val API_VIOLATION = "Violation"
    const val API_NA = "NA"
    const val API_NOT_BACKED_UP = "not_backed_up"
    const val API_FAILURE = "failure"
    const val IS_ANY_CHANGES = "is_any_changes"

    /**
     * The navigation ids are vals rather than const, so they are object fields and are not inlined
     * at compile time.
     */
    val dashboardNavID = "dashboardNavId"
    val inventoryNavID = "inventoryNavID"
    val devicesID = "DevicesID"
    val groupNavId = "groupNavId"
    val changesNavId ="changesNavId"

    val firmwareVulNavId = "firmwareVulNavId"
    val allVulNavId = "allVulNavId"
    val exposedDevNavId = "exposedDevNavId"
    val versionNavId = "versionNavId"
    val syncVulnavid = "syncVulnavid"


    val alarmNavId = "alarmNavId"
    val toolsNavid = "toolsNavid"
    val settingsNavId ="settingsNavId"
    val feedbackNavId ="feedbackNavId"
    val rateusNavId ="rateusNavId"

    // navarguments
    var AlarmDetailsRoute: String = "alarmDetails"
    var AlarmFiltersRoute: String = "alarmFilters"

    /**
     * These are keys for install, login, demo and consent state.
     */
    const val FRESH_INSTALLATION_OR_UPDATE = "FRESH_OR_UPDATE"
    const val IS_LOGGEDIN = "is_loggedIn"
    const val IS_DEMO_SELECTED = "is_demo"
    const val PREF_PRIVACY_DIALOG_STATUS = "userConsent"


    //rooted device
    const val ROOTED_PREFERENCE_FILE = "NCM_Pref_2"

}
