/*
 * Holds analytics event names as strings, grouped under singleton objects nested in the abstract
 * class ZAEvents, so a caller reads one as ZAEvents.Alarms.Delete without creating an instance.
 * Nearly every value is the event part, a hyphen, then the enclosing object's name, so
 * Alarms.Delete is "Delete-Alarms" and stays distinct from Alarms_.Delete, "Delete-Alarms_". Most
 * entries are var, so any code can reassign one and every later reader in the process sees the new
 * text. The SAML entries in LOGIN are const val instead, fixed at compile time. There are no
 * methods, and no call order is needed because each object is set up on first access.
 */
package com.zoho.apptics.ncm

// Event name constants, grouped per screen and kept as mutable properties.
abstract class ZAEvents {

    /**
     * The suffix copies this object's name character for character. So ZA_SEARCH becomes
     * "ZA_SEARCH-ALL_VULNERABILTIES", which differs from DEVICES.ZA_SEARCH, "ZA_SEARCH-DEVICES",
     * even though the event part is the same.
     */
    object ALL_VULNERABILTIES {
        /**
         * Because this is a var on a single shared object, assigning a new string anywhere
         * replaces it for every later reader. No copy is kept, and the old text cannot be
         * recovered through this class.
         */
        var ZA_SUMMARY_WIDGET_CLICKED = "ZA_SUMMARY_WIDGET_CLICKED-ALL_VULNERABILTIES"
        var ZA_SEARCH = "ZA_SEARCH-ALL_VULNERABILTIES"
        var ZA_DEVICES_TAB_CLICKED = "ZA_DEVICES_TAB_CLICKED-ALL_VULNERABILTIES"
        var ZA_FILTER_PAGE_CLICKED = "ZA_FILTER_PAGE_CLICKED-ALL_VULNERABILTIES"
        var ZA_DETAILS_CLICKED = "ZA_DETAILS_CLICKED-ALL_VULNERABILTIES"
        var ZA_REF_URL = "ZA_REF_URL-ALL_VULNERABILTIES"
    }

    object AlarmDetails {
        var Acknowledge = "Acknowledge-AlarmDetails"
        var UnAcknowledge = "UnAcknowledge-AlarmDetails"
        /**
         * This holds "UnAcknowlege-AlarmDetails" and the entry above holds
         * "UnAcknowledge-AlarmDetails". The two strings differ, so they are separate events, and
         * renaming or reassigning one leaves the other untouched.
         */
        var UnAcknowlege = "UnAcknowlege-AlarmDetails"
        var Clear = "Clear-AlarmDetails"
        var AddNotes = "AddNotes-AlarmDetails"
        var Delete = "Delete-AlarmDetails"
        var Workflow = "Workflow-AlarmDetails"
        /**
         * The property name starts in lower case but the stored text starts with "Share". Any
         * comparison sees "Share-AlarmDetails", not the property name.
         */
        var share = "Share-AlarmDetails"
        var Ping = "Ping-AlarmDetails"
        var Traceroute = "Traceroute-AlarmDetails"
        var OpenDeviceDetails = "OpenDeviceDetails-AlarmDetails"

        /**
         * Each of the seven actions ACK, UNACK, CLEAR, ADDNOTES, DELETE, PING and TRACE has a
         * _CLICKED, a _SUCCESFUL and a _FAILED name. That makes 7 × 3 = 21 entries, all spelled
         * SUCCESFUL.
         */
        var ZA_ALARMDETAILS_ACK_CLICKED = "ZA_ALARMDETAILS_ACK_CLICKED-AlarmDetails"
        var ZA_ALARMDETAILS_ACK_SUCCESFUL = "ZA_ALARMDETAILS_ACK_SUCCESFUL-AlarmDetails"
        var ZA_ALARMDETAILS_ACK_FAILED = "ZA_ALARMDETAILS_ACK_FAILED-AlarmDetails"
        var ZA_ALARMDETAILS_UNACK_CLICKED = "ZA_ALARMDETAILS_UNACK_CLICKED-AlarmDetails"
        var ZA_ALARMDETAILS_UNACK_SUCCESFUL = "ZA_ALARMDETAILS_UNACK_SUCCESFUL-AlarmDetails"
        var ZA_ALARMDETAILS_UNACK_FAILED = "ZA_ALARMDETAILS_UNACK_FAILED-AlarmDetails"
        var ZA_ALARMDETAILS_CLEAR_CLICKED = "ZA_ALARMDETAILS_CLEAR_CLICKED-AlarmDetails"
        var ZA_ALARMDETAILS_CLEAR_SUCCESFUL = "ZA_ALARMDETAILS_CLEAR_SUCCESFUL-AlarmDetails"
        var ZA_ALARMDETAILS_CLEAR_FAILED = "ZA_ALARMDETAILS_CLEAR_FAILED-AlarmDetails"
        var ZA_ALARMDETAILS_ADDNOTES_CLICKED = "ZA_ALARMDETAILS_ADDNOTES_CLICKED-AlarmDetails"
        var ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL = "ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL-AlarmDetails"
        var ZA_ALARMDETAILS_ADDNOTES_FAILED = "ZA_ALARMDETAILS_ADDNOTES_FAILED-AlarmDetails"
        var ZA_ALARMDETAILS_DELETE_CLICKED = "ZA_ALARMDETAILS_DELETE_CLICKED-AlarmDetails"
        var ZA_ALARMDETAILS_DELETE_SUCCESFUL = "ZA_ALARMDETAILS_DELETE_SUCCESFUL-AlarmDetails"
        var ZA_ALARMDETAILS_DELETE_FAILED = "ZA_ALARMDETAILS_DELETE_FAILED-AlarmDetails"
        var ZA_ALARMDETAILS_PING_CLICKED = "ZA_ALARMDETAILS_PING_CLICKED-AlarmDetails"
        var ZA_ALARMDETAILS_PING_SUCCESFUL = "ZA_ALARMDETAILS_PING_SUCCESFUL-AlarmDetails"
        var ZA_ALARMDETAILS_PING_FAILED = "ZA_ALARMDETAILS_PING_FAILED-AlarmDetails"
        var ZA_ALARMDETAILS_TRACE_CLICKED = "ZA_ALARMDETAILS_TRACE_CLICKED-AlarmDetails"
        var ZA_ALARMDETAILS_TRACE_SUCCESFUL = "ZA_ALARMDETAILS_TRACE_SUCCESFUL-AlarmDetails"
        var ZA_ALARMDETAILS_TRACE_FAILED = "ZA_ALARMDETAILS_TRACE_FAILED-AlarmDetails"
        /**
         * Unlike the 21 entries above, device-details navigation has only this single name, with
         * no success or failure variant.
         */
        var ZA_ALARMDETAILS_DEVICE_DETAILS = "ZA_ALARMDETAILS_DEVICE_DETAILS-AlarmDetails"
    }

    /**
     * These reuse the action words of AlarmDetails, but the suffix keeps them apart. For example,
     * "Clear-AlarmDetails_APM" is not equal to "Clear-AlarmDetails".
     */
    object AlarmDetails_APM {
        var Acknowledge = "Acknowledge-AlarmDetails_APM"
        var UnAcknowledge = "UnAcknowledge-AlarmDetails_APM"
        var Clear = "Clear-AlarmDetails_APM"
    }

    object AlarmDetails_Workflow {
        /**
         * This is the only entry in its object, giving "Execute-AlarmDetails_Workflow".
         */
        var Execute = "Execute-AlarmDetails_Workflow"
    }

    // Nested objects that hold event name strings for the alarm, device, interface, app and apptics screens.

    object Alarms {
        /**
         * Each value is joined from three literals. The result has the same shape as the
         * single-literal entries elsewhere; this one is "Delete-Alarms".
         */
        var Delete = "Delete" + "-" + "Alarms"
        var ZA_DELETE_SUCCESFUL = "ZA_DELETE_SUCCESFUL" + "-" + "Alarms"
        var ZA_TRACE_SUCCESFUL = "ZA_TRACE_SUCCESFUL" + "-" + "Alarms"
        var ZA_ACK_FAILED = "ZA_ACK_FAILED" + "-" + "Alarms"
        var Traceroute = "Traceroute" + "-" + "Alarms"
        var DETAILS_OPENED = "DETAILS_OPENED" + "-" + "Alarms"
        var ZA_TRACE_CLICKED = "ZA_TRACE_CLICKED" + "-" + "Alarms"
        var ZA_ADDNOTES_SUCCESFUL = "ZA_ADDNOTES_SUCCESFUL" + "-" + "Alarms"
        var ZA_UNACK_CLICKED = "ZA_UNACK_CLICKED" + "-" + "Alarms"
        var UnAcknowledge = "UnAcknowledge" + "-" + "Alarms"
        /**
         * The property is openFilter, but the text begins with a capital letter:
         * "OpenFilter-Alarms".
         */
        var openFilter = "OpenFilter" + "-" + "Alarms"
        var Clear = "Clear" + "-" + "Alarms"
        var ZA_ACTIVE_ALARMS_CLICKED = "ZA_ACTIVE_ALARMS_CLICKED" + "-" + "Alarms"
        var ZA_DELETE_FAILED = "ZA_DELETE_FAILED" + "-" + "Alarms"
        /**
         * Like openFilter, the lower-case property search stores "Search-Alarms".
         */
        var search = "Search" + "-" + "Alarms"
        var ZA_ADDNOTES_FAILED = "ZA_ADDNOTES_FAILED" + "-" + "Alarms"
        var ZA_TRACE_FAILED = "ZA_TRACE_FAILED" + "-" + "Alarms"
        var ZA_UNACK_FAILED = "ZA_UNACK_FAILED" + "-" + "Alarms"
        var ZA_PING_CLICKED = "ZA_PING_CLICKED" + "-" + "Alarms"
        var ZA_PING_SUCCESFUL = "ZA_PING_SUCCESFUL" + "-" + "Alarms"
        var Acknowledge = "Acknowledge" + "-" + "Alarms"
        var ZA_ALL_ALARMS_CLICKED = "ZA_ALL_ALARMS_CLICKED" + "-" + "Alarms"
        var ZA_PING_FAILED = "ZA_PING_FAILED" + "-" + "Alarms"
        var ZA_DELETE_CLICKED = "ZA_DELETE_CLICKED" + "-" + "Alarms"
        var ZA_ACK_SUCCESFUL = "ZA_ACK_SUCCESFUL" + "-" + "Alarms"
        var ZA_CLEAR_CLICKED = "ZA_CLEAR_CLICKED" + "-" + "Alarms"
        var Ping = "Ping" + "-" + "Alarms"
        var ZA_CLEAR_FAILED = "ZA_CLEAR_FAILED" + "-" + "Alarms"
        var ZA_UNACK_SUCCESFUL = "ZA_UNACK_SUCCESFUL" + "-" + "Alarms"
        var AddNotes = "AddNotes" + "-" + "Alarms"
        var ZA_CLEAR_SUCCESFUL = "ZA_CLEAR_SUCCESFUL" + "-" + "Alarms"
        var ZA_ACK_CLICKED = "ZA_ACK_CLICKED" + "-" + "Alarms"
        var ZA_ADDNOTES_CLICKED = "ZA_ADDNOTES_CLICKED" + "-" + "Alarms"
    }

    /**
     * The trailing underscore is part of the suffix. "Delete-Alarms_" and "Delete-Alarms" are
     * therefore different strings for the same action word.
     */
    object Alarms_ {
        var Delete = "Delete" + "-" + "Alarms_"
        var Traceroute = "Traceroute" + "-" + "Alarms_"
        var Acknowledge = "Acknowledge" + "-" + "Alarms_"
        var Search = "Search" + "-" + "Alarms_"
        var Ping = "Ping" + "-" + "Alarms_"
        var UnAcknowledge = "UnAcknowledge" + "-" + "Alarms_"
        var OpenFilter = "OpenFilter" + "-" + "Alarms_"
        var Clear = "Clear" + "-" + "Alarms_"
        var AddNotes = "AddNotes" + "-" + "Alarms_"
    }

    /**
     * Each value ends in "-Alarms_LongPress".
     */
    object Alarms_LongPress {
        var Delete = "Delete" + "-" + "Alarms_LongPress"
        var Acknowledge = "Acknowledge" + "-" + "Alarms_LongPress"
        /**
         * This uses a lower-case a, giving "Unacknowledge-Alarms_LongPress". Case-sensitive
         * comparisons treat it as different from the UnAcknowledge spelling used in other objects.
         */
        var Unacknowledge = "Unacknowledge" + "-" + "Alarms_LongPress"
        var AddNotes = "AddNotes" + "-" + "Alarms_LongPress"
        var Clear = "Clear" + "-" + "Alarms_LongPress"
    }

    object AllDevices {
        /**
         * This object has only two names, "OpenDeviceDetails-AllDevices" and "Search-AllDevices".
         */
        var OpenDeviceDetails = "OpenDeviceDetails" + "-" + "AllDevices"
        var Search = "Search" + "-" + "AllDevices"
    }

    object AllInterfaces {
        /**
         * This holds "Search-AllInterfaces". Each object's suffix keeps its Search distinct from
         * the other Search entries in this class.
         */
        var Search = "Search" + "-" + "AllInterfaces"
    }

    object Apps {
        /**
         * This holds "OpenAppDetails-Apps".
         */
        var OpenAppDetails = "OpenAppDetails" + "-" + "Apps"
    }

    object Apptics {
        /**
         * There are three settings, each with an _On and an _Off name, six entries in all. The
         * property names start in lower case while the stored text starts in upper case, so
         * usageStats_On holds "UsageStats_On-Apptics".
         */
        var usageStats_On = "UsageStats_On" + "-" + "Apptics"
        var shakeToFeedback_Off = "ShakeToFeedback_Off" + "-" + "Apptics"
        var crashReport_On = "CrashReport_On" + "-" + "Apptics"
        var usageStats_Off = "UsageStats_Off" + "-" + "Apptics"
        var crashReport_Off = "CrashReport_Off" + "-" + "Apptics"
        var shakeToFeedback_On = "ShakeToFeedback_On" + "-" + "Apptics"
    }

    // Nested objects, each holding the event-name strings for one screen or feature.
    public object Bottom_Tab {
        /**
         * The explicit public modifier and String type do not change behaviour. Kotlin members are
         * public by default, and a string literal already gives the type String. There are seven
         * tab names here.
         */
        public var Dashboard: String = "Dashboard-Bottom_Tab"

        public var Inventory: String = "Inventory-Bottom_Tab"

        public var Tools: String = "Tools-Bottom_Tab"

        /**
         * A property named Alarms can sit beside the nested object Alarms. ZAEvents.Alarms names
         * the object, while ZAEvents.Bottom_Tab.Alarms is this string, "Alarms-Bottom_Tab".
         */
        public var Alarms: String = "Alarms-Bottom_Tab"

        public var NCM: String = "NCM-Bottom_Tab"

        public var FlowAnalysis: String = "FlowAnalysis-Bottom_Tab"

        public var APM: String = "APM-Bottom_Tab"
    }

    public object ComplianceStatus {
        /**
         * This holds "Search-ComplianceStatus".
         */
        public var Search: String = "Search-ComplianceStatus"

        public var OpenPolicyDetailsList: String = "OpenPolicyDetailsList-ComplianceStatus"
    }

    public object Configs {
        /**
         * This holds "Search-Configs", separate from "Search-ComplianceStatus" only by its suffix.
         */
        public var Search: String = "Search-Configs"

        public var OpenConfigDetails: String = "OpenConfigDetails-Configs"
    }

    public object Changes {
        /**
         * The lower-case properties search and openChangeDetails store capitalised text,
         * "Search-Changes" and "OpenChangeDetails-Changes".
         */
        public var search: String = "Search-Changes"

        public var openChangeDetails: String = "OpenChangeDetails-Changes"

        /**
         * The two outcome families use different endings. Authorize uses _SUCCESS and _FAILED,
         * while unauthorize uses _SUCCESS and _FAILURE, so a lookup must use the exact ending each
         * one carries.
         */
        public var ZA_AUTHORIZE_CLICKED: String = "ZA_AUTHORIZE_CLICKED-Changes"

        public var ZA_UNAUTHORIZE_CLICKED: String = "ZA_UNAUTHORIZE_CLICKED-Changes"

        public var ZA_UNAUTHORIZE_SUCCESS: String = "ZA_UNAUTHORIZE_SUCCESS-Changes"

        public var ZA_UNAUTHORIZE_FAILURE: String = "ZA_UNAUTHORIZE_FAILURE-Changes"

        public var ZA_AUTHORIZE_FAILED: String = "ZA_AUTHORIZE_FAILED-Changes"

        public var ZA_AUTHORIZE_SUCCESS: String = "ZA_AUTHORIZE_SUCCESS-Changes"
    }

    public object CONFIG_CHANGES {
        /**
         * The suffix CONFIG_CHANGES sets these apart from the Changes object. For example,
         * "ZA_SEARCH-CONFIG_CHANGES" does not equal "Search-Changes".
         */
        public var ZA_CHANGE_DETAILS_CLICKED: String = "ZA_CHANGE_DETAILS_CLICKED-CONFIG_CHANGES"

        public var ZA_SEARCH: String = "ZA_SEARCH-CONFIG_CHANGES"
    }

    public object CHANGE_DETAILS {
        /**
         * There are 19 names here. Twelve are diff names: DIFFWITH against STARTUP, RUNNING,
         * CURRENT, BASELINE, PREVIOUS and ANY, plus _ADDED, _DELETED and _MODIFIED variants for
         * PREVIOUS and BASELINE. Six cover authorize and unauthorize, and one is this
         * show-configuration name.
         */
        public var ZA_SHOW_CONFIGURATION: String = "ZA_SHOW_CONFIGURATION-CHANGE_DETAILS"

        public var ZA_DIFFWITH_STARTUP: String = "ZA_DIFFWITH_STARTUP-CHANGE_DETAILS"

        public var ZA_DIFFWITH_RUNNING: String = "ZA_DIFFWITH_RUNNING-CHANGE_DETAILS"

        public var ZA_DIFFWITH_CURRENT: String = "ZA_DIFFWITH_CURRENT-CHANGE_DETAILS"

        public var ZA_DIFFWITH_BASELINE: String = "ZA_DIFFWITH_BASELINE-CHANGE_DETAILS"

        public var ZA_DIFFWITH_PREVIOUS: String = "ZA_DIFFWITH_PREVIOUS-CHANGE_DETAILS"

        public var ZA_DIFFWITH_ANY: String = "ZA_DIFFWITH_ANY-CHANGE_DETAILS"

        public var ZA_UNAUTHORIZE_CLICKED: String = "ZA_UNAUTHORIZE_CLICKED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_PREVIOUS_ADDED: String = "ZA_DIFFWITH_PREVIOUS_ADDED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_PREVIOUS_DELETED: String = "ZA_DIFFWITH_PREVIOUS_DELETED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_PREVIOUS_MODIFIED: String = "ZA_DIFFWITH_PREVIOUS_MODIFIED-CHANGE_DETAILS"

        public var ZA_UNAUTHORIZE_SUCCESS: String = "ZA_UNAUTHORIZE_SUCCESS-CHANGE_DETAILS"

        public var ZA_UNAUTHORIZE_FAILURE: String = "ZA_UNAUTHORIZE_FAILURE-CHANGE_DETAILS"

        /**
         * In this object, authorize and unauthorize both end in _SUCCESS and _FAILURE. This
         * differs from Changes, where the authorize failure ends in _FAILED.
         */
        public var ZA_AUTHORIZE_CLICKED: String = "ZA_AUTHORIZE_CLICKED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_BASELINE_ADDED: String = "ZA_DIFFWITH_BASELINE_ADDED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_BASELINE_MODIFIED: String = "ZA_DIFFWITH_BASELINE_MODIFIED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_BASELINE_DELETED: String = "ZA_DIFFWITH_BASELINE_DELETED-CHANGE_DETAILS"

        public var ZA_AUTHORIZE_SUCCESS: String = "ZA_AUTHORIZE_SUCCESS-CHANGE_DETAILS"

        public var ZA_AUTHORIZE_FAILURE: String = "ZA_AUTHORIZE_FAILURE-CHANGE_DETAILS"
    }

    public object CONFIG_DIFF_VIEW {
        /**
         * This object has four names for the diff view, each ending in "-CONFIG_DIFF_VIEW".
         */
        public var ZA_FILTER_CLICKED: String = "ZA_FILTER_CLICKED-CONFIG_DIFF_VIEW"

        public var ZA_FILTER_APPLIED: String = "ZA_FILTER_APPLIED-CONFIG_DIFF_VIEW"

        public var ZA_ORIENTATION_CHANGED: String = "ZA_ORIENTATION_CHANGED-CONFIG_DIFF_VIEW"

        public var ZA_FILTER_ALL_LINES: String = "ZA_FILTER_ALL_LINES-CONFIG_DIFF_VIEW"
    }

    public object COMPARE_DEVICES {
        /**
         * There are four names for the compare flow, such as "ZA_DEVICE_SELECTED-COMPARE_DEVICES".
         */
        public var ZA_COMPARE_CLICKED: String = "ZA_COMPARE_CLICKED-COMPARE_DEVICES"

        public var ZA_TYPE_CHANGED: String = "ZA_TYPE_CHANGED-COMPARE_DEVICES"

        public var ZA_VERSION_SELECTED: String = "ZA_VERSION_SELECTED-COMPARE_DEVICES"

        public var ZA_DEVICE_SELECTED: String = "ZA_DEVICE_SELECTED-COMPARE_DEVICES"
    }

    // The DEVICES object holds the names of the analytics events for the devices screens.

    object DEVICES {
        /**
         * There are 32 names in this object. Seven operations each have a clicked, success and
         * failure name, 21 in all: UPDATE_IP, UPDATE_SNMP_HOSTNAME, UPDATE_DNS_HOSTNAME, BACKUP,
         * STOP_OPERATION, MANAGE and UNMANAGE. The remaining 11 cover filtering, search, recent
         * devices and navigation.
         */
        var ZA_APPLY_FILTER_FROM_DIALOG = "ZA_APPLY_FILTER_FROM_DIALOG-DEVICES"
        var ZA_DISCARD_FILTER_FROM_DIALOG = "ZA_DISCARD_FILTER_FROM_DIALOG-DEVICES"

        var ZA_SEARCHED_BY_LIST = "ZA_SEARCHED_BY_LIST-DEVICES"
        var ZA_SEARCH = "ZA_SEARCH-DEVICES"
        var ZA_RESET_FILTERS = "ZA_RESET_FILTERS-DEVICES"
        var ZA_REMOVE_APPLIED_FILTER = "ZA_REMOVE_APPLIED_FILTER-DEVICES"
        var ZA_BACKUP_CLICKED = "ZA_BACKUP_CLICKED-DEVICES"
        var ZA_STOP_OPERATION_CLICKED = "ZA_STOP_OPERATION_CLICKED-DEVICES"
        var ZA_UPDATE_IP_SUCCESS = "ZA_UPDATE_IP_SUCCESS-DEVICES"
        var ZA_UPDATE_IP_FAILURE = "ZA_UPDATE_IP_FAILURE-DEVICES"
        var ZA_UPDATE_IP_CLICKED = "ZA_UPDATE_IP_CLICKED-DEVICES"

        var ZA_UPDATE_SNMP_HOSTNAME_CLICEKD = "ZA_UPDATE_SNMP_HOSTNAME_CLICEKD-DEVICES"
        var ZA_UPDATE_SNMP_HOSTNAME_SUCCESS = "ZA_UPDATE_SNMP_HOSTNAME_SUCCESS-DEVICES"
        var ZA_UPDATE_SNMP_HOSTNAME_FAILURE = "ZA_UPDATE_SNMP_HOSTNAME_FAILURE-DEVICES"

        var ZA_UPDATE_DNS_HOSTNAME_CLICKED = "ZA_UPDATE_DNS_HOSTNAME_CLICKED-DEVICES"
        var ZA_UPDATE_DNS_HOSTNAME_SUCCESS = "ZA_UPDATE_DNS_HOSTNAME_SUCCESS-DEVICES"
        var ZA_UPDATE_DNS_HOSTNAME_FAILURE = "ZA_UPDATE_DNS_HOSTNAME_FAILURE-DEVICES"
        var ZA_MANAGE_CLICKED = "ZA_MANAGE_CLICKED-DEVICES"
        var ZA_STOP_OPERATION_SUCCESS = "ZA_STOP_OPERATION_SUCCESS-DEVICES"
        var ZA_STOP_OPERATION_FAILURE = "ZA_STOP_OPERATION_FAILURE-DEVICES"
        var ZA_BACKUP_SUCCESS = "ZA_BACKUP_SUCCESS-DEVICES"
        var ZA_BACKUP_FAILURE = "ZA_BACKUP_FAILURE-DEVICES"

        var ZA_DEVICE_DETAILS_CLICKED = "ZA_DEVICE_DETAILS_CLICKED-DEVICES"
        /**
         * The missing space before the equals sign is only formatting. The value is
         * "ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES-DEVICES".
         */
        var ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES= "ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES-DEVICES"

        var ZA_GO_TO_TOP_CLICKED = "ZA_GO_TO_TOP_CLICKED-DEVICES"
        var ZA_UNMANAGE_CLICKED = "ZA_UNMANAGE_CLICKED-DEVICES"
        var ZA_MANAGE_SUCCESS = "ZA_MANAGE_SUCCESS-DEVICES"
        var ZA_MANAGE_FAILURE = "ZA_MANAGE_FAILURE-DEVICES"
        var ZA_UNMANAGE_SUCCESS = "ZA_UNMANAGE_SUCCESS-DEVICES"
        var ZA_UNMANAGE_FAILURE = "ZA_UNMANAGE_FAILURE-DEVICES"
        var ZA_CLEAR_RECENT_SEARCH = "ZA_CLEAR_RECENT_SEARCH-DEVICES"
        /**
         * "ZA_APPLY_FILTER-DEVICES" and "ZA_APPLY_FILTER_FROM_DIALOG-DEVICES" start with the same
         * text. A prefix match on "ZA_APPLY_FILTER" would hit both, while an exact match separates
         * them.
         */
        var ZA_APPLY_FILTER = "ZA_APPLY_FILTER-DEVICES"

    }


    object Dashboard {

        /**
         * These values are joined from three literals and typed String explicitly. This one is
         * "Search-Dashboard", distinct from DownDevices.Search, "Search-DownDevices".
         */
        var Search: String = "Search" + "-" + "Dashboard"

        var DownDevices: String = "DownDevices" + "-" + "Dashboard"

        var ActiveAlarms: String = "ActiveAlarms" + "-" + "Dashboard"

        var WIDGET_CLICKED: String = "WIDGET_CLICKED" + "-" + "Dashboard"

        var CPUUtilization: String = "CPUUtilization" + "-" + "Dashboard"

        var MemoryUtilization: String = "MemoryUtilization" + "-" + "Dashboard"

        /**
         * The event part itself contains underscores, so this value is
         * "Memory_Utilization_DeviceDetails-Dashboard". The only hyphen is the one placed before
         * the suffix.
         */
        var Memory_Utilization_DeviceDetails: String = "Memory_Utilization_DeviceDetails" + "-" + "Dashboard"

        var CPU_Utilization_DeviceDetails: String = "CPU_Utilization_DeviceDetails" + "-" + "Dashboard"

        /**
         * The mixed case is kept exactly, giving "ZA_DropDown_Selection-Dashboard".
         */
        var ZA_DropDown_Selection: String = "ZA_DropDown_Selection" + "-" + "Dashboard"


    }

    object Filter {

        /**
         * This holds "AlarmFilterApplied-Filter".
         */
        var AlarmFilterApplied: String = "AlarmFilterApplied" + "-" + "Filter"

    }

    object DownDevices {

        var Search: String = "Search" + "-" + "DownDevices"

    }

    object EXPOSED_DEVICES {

        /**
         * There are two names for the exposed-devices screen: search and opening details.
         */
        var ZA_SEARCH: String = "ZA_SEARCH" + "-" + "EXPOSED_DEVICES"

        var ZA_DETAILS_CLICKED: String = "ZA_DETAILS_CLICKED" + "-" + "EXPOSED_DEVICES"

    }

    object GROUPS_DETAILS {

        /**
         * The event part matches DEVICES.ZA_DEVICE_DETAILS_CLICKED, but the suffix differs, giving
         * "ZA_DEVICE_DETAILS_CLICKED-GROUPS_DETAILS".
         */
        var ZA_DEVICE_DETAILS_CLICKED: String = "ZA_DEVICE_DETAILS_CLICKED" + "-" + "GROUPS_DETAILS"

    }

    object DEVICE_DETAILS {

        /**
         * Many event parts here repeat those in DEVICES, but the suffix differs. For example,
         * "ZA_BACKUP_SUCCESS-DEVICE_DETAILS" does not equal "ZA_BACKUP_SUCCESS-DEVICES". The
         * object also holds config drill-down, system-info, reference-link and firmware names.
         */
        var ZA_MANAGE_SUCCESS: String = "ZA_MANAGE_SUCCESS" + "-" + "DEVICE_DETAILS"

        var ZA_UNMANAGE_SUCCESS: String = "ZA_UNMANAGE_SUCCESS" + "-" + "DEVICE_DETAILS"

        var ZA_VIEW_MORE: String = "ZA_VIEW_MORE" + "-" + "DEVICE_DETAILS"

        var ZA_SYSTEM_INFO_CLICKED: String = "ZA_SYSTEM_INFO_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_MANAGE_CLICKED: String = "ZA_MANAGE_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_REF_URL_CLICKED: String = "ZA_REF_URL_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_UNMANAGE_CLICKED: String = "ZA_UNMANAGE_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_BACKUP_SUCCESS: String = "ZA_BACKUP_SUCCESS" + "-" + "DEVICE_DETAILS"

        var ZA_STOP_OPERATION_FAILURE: String = "ZA_STOP_OPERATION_FAILURE" + "-" + "DEVICE_DETAILS"

        var ZA_RUNNING_CONFIG_DRILLDOWN: String = "ZA_RUNNING_CONFIG_DRILLDOWN" + "-" + "DEVICE_DETAILS"

        var ZA_BACKUP_FAILURE: String = "ZA_BACKUP_FAILURE" + "-" + "DEVICE_DETAILS"

        var ZA_MANAGE_FAILURE: String = "ZA_MANAGE_FAILURE" + "-" + "DEVICE_DETAILS"

        var ZA_UNMANAGE_FAILURE: String = "ZA_UNMANAGE_FAILURE" + "-" + "DEVICE_DETAILS"

        var ZA_FIRMWARE_VUL_VIEW_ALL: String = "ZA_FIRMWARE_VUL_VIEW_ALL" + "-" + "DEVICE_DETAILS"

        var ZA_CONFIG_CHANGES_CLICKED: String = "ZA_CONFIG_CHANGES_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_STARTUP_CONFIG_DRILLDOWN: String = "ZA_STARTUP_CONFIG_DRILLDOWN" + "-" + "DEVICE_DETAILS"

        var ZA_BACKUP_CLICKED: String = "ZA_BACKUP_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_DNS_HOSTNAME_SUCCESS: String = "ZA_UPDATE_DNS_HOSTNAME_SUCCESS" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_DNS_HOSTNAME_CLICKED: String = "ZA_UPDATE_DNS_HOSTNAME_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_STOP_OPERATION_CLICKED: String = "ZA_STOP_OPERATION_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_STOP_OPERATION_SUCCESS: String = "ZA_STOP_OPERATION_SUCCESS" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_SNMP_HOSTNAME_SUCCESS: String = "ZA_UPDATE_SNMP_HOSTNAME_SUCCESS" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_IP_FAILURE: String = "ZA_UPDATE_IP_FAILURE" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_IP_SUCCESS: String = "ZA_UPDATE_IP_SUCCESS" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_SNMP_HOSTNAME_CLICEKD: String = "ZA_UPDATE_SNMP_HOSTNAME_CLICEKD" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_IP_CLICKED: String = "ZA_UPDATE_IP_CLICKED" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_SNMP_HOSTNAME_FAILURE: String = "ZA_UPDATE_SNMP_HOSTNAME_FAILURE" + "-" + "DEVICE_DETAILS"

        var ZA_FIRMWARE_VUL_DETAILS: String = "ZA_FIRMWARE_VUL_DETAILS" + "-" + "DEVICE_DETAILS"

        var ZA_UPDATE_DNS_HOSTNAME_FAILURE: String = "ZA_UPDATE_DNS_HOSTNAME_FAILURE" + "-" + "DEVICE_DETAILS"

        var ZA_FIRMWARE_RETRY_CLICKED: String = "ZA_FIRMWARE_RETRY_CLICKED" + "-" + "DEVICE_DETAILS"

    }

    object Global_Search {
        /**
         * This holds "Search-Global_Search".
         */
        var Search = "Search-Global_Search"
    }

    object Global_Action_Tracking {
        var Traceroute = "Traceroute-Global_Action_Tracking"
        var AddNotes = "AddNotes-Global_Action_Tracking"
        /**
         * The stored text is "Acknowlege-Global_Action_Tracking", spelled as the property is. It
         * matches no Acknowledge entry in another object.
         */
        var Acknowlege = "Acknowlege-Global_Action_Tracking"
        var Ping = "Ping-Global_Action_Tracking"
        var Clear = "Clear-Global_Action_Tracking"
    }

    object Inventory_Swipe_Actions {
        /**
         * There are three swipe names, each ending in "-Inventory_Swipe_Actions".
         */
        var Trace_Swipe_Action = "Trace_Swipe_Action-Inventory_Swipe_Actions"
        var Ping_Swipe_Action = "Ping_Swipe_Action-Inventory_Swipe_Actions"
        var SuppressAlarms_Swipe_Action = "SuppressAlarms_Swipe_Action-Inventory_Swipe_Actions"
    }

    object Inventory {
        /**
         * There are twelve names here. Nine end in _Page for screen views, alongside
         * OpenInventoryDetails, Search and URL_Details_Page.
         */
        var OpenInventoryDetails = "OpenInventoryDetails-Inventory"
        var Devices_Page = "Devices_Page-Inventory"
        var Urls_Page = "Urls_Page-Inventory"
        var Groups_Page = "Groups_Page-Inventory"
        var Subnets_Page = "Subnets_Page-Inventory"
        var BusinessViews_Page = "BusinessViews_Page-Inventory"
        var DownDevices_Page = "DownDevices_Page-Inventory"
        var Search = "Search-Inventory"
        var URL_Details_Page = "URL_Details_Page-Inventory"
        var Interfaces_Page = "Interfaces_Page-Inventory"
        var Group_Details_Page = "Group_Details_Page-Inventory"
        var Device_Details_Page = "Device_Details_Page-Inventory"
    }

    object LICENSE {
        var ZA_FIREWALL_LICENSE_DISTRIBUTED_EDITION = "ZA_FIREWALL_LICENSE_DISTRIBUTED_EDITION-LICENSE"
        var ZA_FIREWALL_LICENSE_STANDARD_EDITION = "ZA_FIREWALL_LICENSE_STANDARD_EDITION-LICENSE"
        var ZA_FIREWALL_LICENSE_STANDALONE = "ZA_FIREWALL_LICENSE_STANDALONE-LICENSE"
        var ZA_OPM_LICENSE_STANDARD_EDITION = "ZA_OPM_LICENSE_STANDARD_EDITION-LICENSE"
        var ZA_OPM_LICENSE_PROFESSIONAL_EDITION = "ZA_OPM_LICENSE_PROFESSIONAL_EDITION-LICENSE"
        var ZA_OPM_LICENSE_OPMMSP_EDITION = "ZA_OPM_LICENSE_OPMMSP_EDITION-LICENSE"
        var ZA_OPM_LICENSE_LEE_EDITION = "ZA_OPM_LICENSE_LEE_EDITION-LICENSE"
        var ZA_OPM_LICENSE_ENTERPRISE_EDITION = "ZA_OPM_LICENSE_ENTERPRISE_EDITION-LICENSE"
        var ZA_OPM_LICENSE_ESSENTIAL_EDITION = "ZA_OPM_LICENSE_ESSENTIAL_EDITION-LICENSE"
        var ZA_OPM_LICENSE_OPMPLUS_EDITION = "ZA_OPM_LICENSE_OPMPLUS_EDITION-LICENSE"
    }

    object Installation {
        /**
         * The lower-case properties update and freshInstalled store "Update-Installation" and
         * "FreshInstalled-Installation".
         */
        var update = "Update-Installation"
        var freshInstalled = "FreshInstalled-Installation"
    }

    object Home {
        /**
         * This holds "Product_Clicked-Home".
         */
        var Product_Clicked = "Product_Clicked-Home"
    }

    object HandshakeException {
        /**
         * This holds "sslhandshakeException-HandshakeException", with the lower-case start kept.
         */
        var sslhandshakeException = "sslhandshakeException-HandshakeException"
    }

    object Groups {
        /**
         * This holds "OpenGroupDetails-Groups". Groups, GROUPS and ZA_GROUPS are three different
         * objects because Kotlin names are case-sensitive.
         */
        var OpenGroupDetails = "OpenGroupDetails-Groups"
    }


    //Feature name.Screen names as screen views

    object LOGIN {
        //Screen
        var LocalAuthentification: String = "LocalAuthentification" + "-" + "LOGIN"
        /**
         * This holds "LocalAuthentication-LOGIN", while the property just above holds
         * "LocalAuthentification-LOGIN". Two different strings exist for local sign-in, and a
         * caller gets whichever it names.
         */
        var LocalAuthentication: String = "LocalAuthentication" + "-" + "LOGIN"
        var RadiusAuthentication: String = "RadiusAuthentication" + "-" + "LOGIN"
        var DomainAuthentication: String = "DomainAuthentication" + "-" + "LOGIN"
        /**
         * The line break after the equals sign does not change the value, which is "Demo-LOGIN".
         */
        var demo: String =
            "Demo" + "-" + "LOGIN"
        var troubleShoot: String = "TroubleShoot" + "-" + "LOGIN"
        var Domain: String =
            "Domain" + "-" + "LOGIN"
        var Radius: String =
            "Radius" + "-" + "LOGIN"

        //Events
        var visit_website_clicked = "visit_website_clicked" + "-" + "LOGIN"
        /**
         * This holds "email_us_clicked-LOGIN", in lower snake case like visit_website_clicked.
         */
        var email_us_clicked = "email_us_clicked" + "-" + "LOGIN"
        var ZA_LOGIN_DEMO_SUCCESSFUL = "ZA_LOGIN_DEMO_SUCCESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_DEMO_FAILURE = "ZA_LOGIN_DEMO_FAILURE" + "-" + "LOGIN"
        var ZA_LOGIN_AUTO_DEMO = "ZA_LOGIN_AUTO_DEMO" + "-" + "LOGIN"
        var ZA_LOGIN_AUTO_LOGIN = "ZA_LOGIN_AUTO_LOGIN" + "-" + "LOGIN"
        var ZA_LOGIN_LOGIN_BUTTON_CLICKED =
            "ZA_LOGIN_LOGIN_BUTTON_CLICKED" + "-" + "LOGIN"
        var ZA_LOGIN_SAVE_BUTTON_CLICKED = "ZA_LOGIN_SAVE_BUTTON_CLICKED" + "-" + "LOGIN"
        var ZA_LOGIN_CHECKVPN_CLICKED = "ZA_LOGIN_CHECKVPN_CLICKED" + "-" + "LOGIN"
        /**
         * The button results here end in SUCCUESSFUL and FAILURE. A lookup must use these exact
         * endings, which differ from the SUCCESFUL and FAILED used in the alarm objects.
         */
        var ZA_LOGIN_LOGIN_BUTTON_SUCCUESSFUL = "ZA_LOGIN_LOGIN_BUTTON_SUCCUESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_SAVE_BUTTON_SUCCUESSFUL = "ZA_LOGIN_SAVE_BUTTON_SUCCUESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_LOGIN_BUTTON_FAILURE = "ZA_LOGIN_LOGIN_BUTTON_FAILURE" + "-" + "LOGIN"
        var ZA_LOGIN_SAVE_BUTTON_FAILURE = "ZA_LOGIN_SAVE_BUTTON_FAILURE" + "-" + "LOGIN"
        var ZA_LOGIN_UNIQUE_VALID_USER = "ZA_LOGIN_UNIQUE_VALID_USER" + "-" + "LOGIN"
        var ZA_LOGIN_MANUAL_LOGIN = "ZA_LOGIN_MANUAL_LOGIN" + "-" + "LOGIN"
        /**
         * This pair records the HTTPS recommendation being shown and then closed, giving
         * "https_security_recommendation_shown-LOGIN" and its closed counterpart.
         */
        var https_security_recommendation_shown =
            "https_security_recommendation_shown" + "-" + "LOGIN"
        var https_security_recommendation_closed =
            "https_security_recommendation_closed" + "-" + "LOGIN"
        var ZA_LOGIN_ACTIVE_DEVICES = "ZA_LOGIN_ACTIVE_DEVICES" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_ACCOUNT_LOCKED_ERROR =
            "ZA_LOGIN_TFA_ACCOUNT_LOCKED_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_INVALID_OTP_ERROR = "ZA_LOGIN_TFA_INVALID_OTP_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_SESSION_EXPIRED_ERROR =
            "ZA_LOGIN_TFA_SESSION_EXPIRED_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_CONFIGURE_TOTP_ERROR =
            "ZA_LOGIN_TFA_CONFIGURE_TOTP_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_UPDATE_APP_ERROR = "ZA_LOGIN_TFA_UPDATE_APP_ERROR" + "-" + "LOGIN"
        var ZA_LOGIN_PING_SUCCESSFUL = "ZA_LOGIN_PING_SUCCESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_PING_FAILURE = "ZA_LOGIN_PING_FAILURE" + "-" + "LOGIN"
        var ZA_LOGIN_TFA_ACCOUNT_LOCKED_ALERT =
            "ZA_LOGIN_TFA_ACCOUNT_LOCKED_ALERT" + "-" + "LOGIN"
        var ZA_LOGIN_TROUBLESHOOT_LINK_CLICKED =
            "ZA_LOGIN_TROUBLESHOOT_LINK_CLICKED" + "-" + "LOGIN"
        var ZA_LOGIN_TROUBLESHOOT_CONTACTUS_CLICKED =
            "ZA_LOGIN_TROUBLESHOOT_CONTACTUS_CLICKED" + "-" + "LOGIN"
        /**
         * This license name sits in LOGIN, so it holds "ZA_OPM_LICENSE_FREE_EDITION-LOGIN" rather
         * than ending in "-LICENSE" like the other editions.
         */
        var ZA_OPM_LICENSE_FREE_EDITION = "ZA_OPM_LICENSE_FREE_EDITION" + "-" + "LOGIN"
        /**
         * There are five encryption names: public key received, encryption successful, and three
         * failure kinds (NOSUCHALGORITHM, INVALIDKEY and UNKNOWN).
         */
        var ZA_LOGIN_PASSWORD_ENCRYPTION_PUBLIC_KEY_RECEIVED =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_PUBLIC_KEY_RECEIVED" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_SUCCESSFUL =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_SUCCESSFUL" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_NOSUCHALGORITHM =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_NOSUCHALGORITHM" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_INVALIDKEY =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_INVALIDKEY" + "-" + "LOGIN"
        var ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_UNKNOWN =
            "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_UNKNOWN" + "-" + "LOGIN"
        /**
         * As const val, this concatenation of literals is a compile-time constant,
         * "ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API-LOGIN". It cannot be reassigned, unlike the var
         * entries above, and its text is copied into the code that uses it, so a change takes
         * effect there only once that code is recompiled.
         */
        const val ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API="ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_AUTH_DETAILS_RECEIVED="ZA_LOGIN_SAML_AUTH_DETAILS_RECEIVED"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_AUTH_FAILURE_RESPONSE="ZA_LOGIN_SAML_AUTH_FAILURE_RESPONSE"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_OTHER_AUTH_DISABLED="ZA_LOGIN_SAML_OTHER_AUTH_DISABLED"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_AUTH_TOKEN_RECEIVED="ZA_LOGIN_SAML_AUTH_TOKEN_RECEIVED"+"-"+"LOGIN"
        const val ZA_LOGIN_SAML_AUTH_FAILURE_UNKNOWN="ZA_LOGIN_SAML_AUTH_FAILURE_UNKNOWN"+"-"+"LOGIN"

    }

    // Each nested object holds mutable event names in the form "Event-Screen".
    object More {
        /**
         * Each lower-case property stores a capitalised value, such as rateUs holding
         * "RateUs-More".
         */
        var rateUs = "RateUs-More"
        var feedback = "Feedback-More"
        var Edit = "Edit-More"
        var Logout = "Logout-More"
    }

    object LinkedIn {
        /**
         * This holds "Linked_In_Url_Clicked-LinkedIn".
         */
        var linked_In_Url_Clicked= "Linked_In_Url_Clicked-LinkedIn"
    }

    object Logout {
        var app_Logout = "App_Logout-Logout"
    }

    object NON_DEMO_FRONT_LEVEL {
        /**
         * There are fourteen names for top-level sections. Here ZA_SERVER_DETAILS holds
         * "ZA_SERVER_DETAILS-NON_DEMO_FRONT_LEVEL", while Settings.ZA_SERVER_DETAILS holds the
         * bare text.
         */
        var ZA_DEVICES = "ZA_DEVICES-NON_DEMO_FRONT_LEVEL"
        var ZA_ALL_VULNERABILITIES = "ZA_ALL_VULNERABILITIES-NON_DEMO_FRONT_LEVEL"
        var ZA_SETTINGS = "ZA_SETTINGS-NON_DEMO_FRONT_LEVEL"
        var ZA_EXPOSED_DEVICES = "ZA_EXPOSED_DEVICES-NON_DEMO_FRONT_LEVEL"
        var ZA_RATEUS = "ZA_RATEUS-NON_DEMO_FRONT_LEVEL"
        var ZA_GROUPS = "ZA_GROUPS-NON_DEMO_FRONT_LEVEL"
        var ZA_FEEDBACK = "ZA_FEEDBACK-NON_DEMO_FRONT_LEVEL"
        var ZA_CONFIG_DIFF_VIEW = "ZA_CONFIG_DIFF_VIEW-NON_DEMO_FRONT_LEVEL"
        var ZA_CHANGES = "ZA_CHANGES-NON_DEMO_FRONT_LEVEL"
        var ZA_SERVER_DETAILS = "ZA_SERVER_DETAILS-NON_DEMO_FRONT_LEVEL"
        var ZA_DASHBOARD = "ZA_DASHBOARD-NON_DEMO_FRONT_LEVEL"
        var ZA_VERSION_DEVICES = "ZA_VERSION_DEVICES-NON_DEMO_FRONT_LEVEL"
        var ZA_ALARMS = "ZA_ALARMS-NON_DEMO_FRONT_LEVEL"
        var ZA_UNMANAGED_DEVICES = "ZA_UNMANAGED_DEVICES-NON_DEMO_FRONT_LEVEL"
    }

    object Monitoring_BusinessViews {
        /**
         * The Monitoring_ objects each hold a Search ending in their own name. Devices and
         * Interfaces also hold an OpenFilter.
         */
        var Search = "Search-Monitoring_BusinessViews"
    }
    object Monitoring_DeviceDetails {
        /**
         * This object has eight device actions. Manage and UnManage here end in
         * "-Monitoring_DeviceDetails", separate from the ZA_MANAGE_ names in DEVICES.
         */
        var ShowAvailabilityGraph = "ShowAvailabilityGraph-Monitoring_DeviceDetails"
        var Alarm_Clicked = "Alarm_Clicked-Monitoring_DeviceDetails"
        var SuppressAlarms = "SuppressAlarms-Monitoring_DeviceDetails"
        var Traceroute = "Traceroute-Monitoring_DeviceDetails"
        var Ping = "Ping-Monitoring_DeviceDetails"
        var Workflow = "Workflow-Monitoring_DeviceDetails"
        var Manage = "Manage-Monitoring_DeviceDetails"
        var UnManage = "UnManage-Monitoring_DeviceDetails"
    }
    object Monitoring_Subnets {
        var Search = "Search-Monitoring_Subnets"
    }
    object Monitoring_URLs {
        var Search = "Search-Monitoring_URLs"
    }
    object Monitoring_Devices {
        var Search = "Search-Monitoring_Devices"
        var OpenFilter = "OpenFilter-Monitoring_Devices"
    }
    object Monitoring_Interfaces {
        var Search = "Search-Monitoring_Interfaces"
        var OpenFilter = "OpenFilter-Monitoring_Interfaces"
    }

    // Holds the notification action and notification event-name objects,
    // each with its mutable event-name properties.
    object NOTIFIACATION_ACTION{
        /**
         * The suffix is this object's name as written, "NOTIFIACATION_ACTION". Seven actions (ACK,
         * UNACK, CLEAR, DELETE, PING, TRACE and ADDNOTE) each have CLICKED, SUCCESSFUL and FAILURE
         * names, and DEVICEDETAILS and SHARE make 23 entries.
         */
        var ZA_NOTIFY_ALARMS_DETAILS_CLEAR_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_CLEAR_CLICKED-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_ACK_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_ACK_SUCCESSFUL-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_DEVICEDETAILS = "ZA_NOTIFY_ALARMS_DETAILS_DEVICEDETAILS-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_ACK_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_ACK_CLICKED-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_SHARE = "ZA_NOTIFY_ALARMS_DETAILS_SHARE-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_CLEAR_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_CLEAR_SUCCESSFUL-NOTIFIACATION_ACTION"
        /**
         * This uses ADDNOTE and SUCCESSFUL, while AlarmDetails uses ADDNOTES and SUCCESFUL. The
         * event parts differ beyond the suffix.
         */
        var ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_SUCCESSFUL-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_TRACE_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_TRACE_SUCCESSFUL-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_UNACK_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_UNACK_FAILURE-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_DELETE_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_DELETE_FAILURE-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_UNACK_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_UNACK_SUCCESSFUL-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_PING_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_PING_CLICKED-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_PING_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_PING_FAILURE-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_DELETE_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_DELETE_SUCCESSFUL-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_CLICKED-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_UNACK_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_UNACK_CLICKED-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_CLEAR_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_CLEAR_FAILURE-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_DELETE_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_DELETE_CLICKED-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_TRACE_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_TRACE_CLICKED-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_PING_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_PING_SUCCESSFUL-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_FAILURE-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_ACK_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_ACK_FAILURE-NOTIFIACATION_ACTION"
        var ZA_NOTIFY_ALARMS_DETAILS_TRACE_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_TRACE_FAILURE-NOTIFIACATION_ACTION"
    }
    object NOTIFICATION{
        /**
         * There are seven notification names. The two ALARMS_DETAILS entries record whether
         * opening an alarm from a notification succeeded or failed.
         */
        var ZA_NOTIFY_SETTINGS_PAGE_CLICKED = "ZA_NOTIFY_SETTINGS_PAGE_CLICKED-NOTIFICATION"
        var ZA_NOTIFY_SETTINGS_DEVICE_LIST_SAVED = "ZA_NOTIFY_SETTINGS_DEVICE_LIST_SAVED-NOTIFICATION"
        var ZA_NOTIFY_SETTINGS_SEVERITY_CHANGED = "ZA_NOTIFY_SETTINGS_SEVERITY_CHANGED-NOTIFICATION"
        var ZA_NOTIFY_TRAVERSED_TO_LOGIN_PAGE = "ZA_NOTIFY_TRAVERSED_TO_LOGIN_PAGE-NOTIFICATION"
        var ZA_NOTIFY_SETTINGS_DEVICE_LIST_CLICKED = "ZA_NOTIFY_SETTINGS_DEVICE_LIST_CLICKED-NOTIFICATION"
        var ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_FAILED = "ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_FAILED-NOTIFICATION"
        var ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_SUCCESS = "ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_SUCCESS-NOTIFICATION"
    }

    // Nested event-name objects for notifications, policies, roadmap, schedules, SSL, settings, TFA and theme.

    object Settings {
        /**
         * Values are "Event-Settings" for the first three entries.
         */
        var SetApplock = "SetApplock-Settings"
        var TurnOnPasscodeLock = "TurnOnPasscodeLock-Settings"
        var AllowScreenshot = "AllowScreenshot-Settings"
        /**
         * This value and the next hold only the event text, with no "-Settings" suffix.
         * ZA_SERVER_DETAILS is therefore "ZA_SERVER_DETAILS", which differs from
         * NON_DEMO_FRONT_LEVEL.ZA_SERVER_DETAILS.
         */
        var ZA_THEME_CHANGED = "ZA_THEME_CHANGED"
        var ZA_SERVER_DETAILS = "ZA_SERVER_DETAILS"
    }

    object PolicyDetails {
        /**
         * This holds "OpenDetailsPage-PolicyDetails" and a Search.
         */
        var OpenDetailsPage = "OpenDetailsPage-PolicyDetails"
        var Search = "Search-PolicyDetails"
    }

    object Theme {
        /**
         * Theme_Changed is a separate string from Settings.ZA_THEME_CHANGED. The two modes here
         * are "Dark_Mode-Theme" and "Light_Mode-Theme".
         */
        var Theme_Changed = "Theme_Changed-Theme"
        var Dark_Mode ="Dark_Mode-Theme"
        var Light_Mode = "Light_Mode-Theme"
    }

    object SelfSigned {
        /**
         * There are two choices here: "Cancel-SelfSigned", and allowed stored as
         * "Allowed-SelfSigned".
         */
        var Cancel = "Cancel-SelfSigned"
        var allowed = "Allowed-SelfSigned"
    }
    object ROADMAP {
        /**
         * This holds "ZA_RAISE_FEATURE_PAGE_CLICKED-ROADMAP".
         */
        var ZA_RAISE_FEATURE_PAGE_CLICKED = "ZA_RAISE_FEATURE_PAGE_CLICKED-ROADMAP"
    }

    object TFA {
        /**
         * These end in "-TFA", while the TFA errors in LOGIN end in "-LOGIN". Both sets describe
         * TFA but cannot collide.
         */
        var TFA_Page_Opened = "TFA_Page_Opened-TFA"
        var TFA_Login_Success = "TFA_Login_Success-TFA"
        var TFA_Configure_In_Web = "TFA_Configure_In_Web-TFA"
        var TFA_Failed = "TFA_Failed-TFA"
    }


    object SSL{
        /**
         * This holds "SSLExpiry-SSL". expiryAllowed stores "ExpiryAllowed-SSL".
         */
        var SSLExpiry = "SSLExpiry-SSL"
        var expiryAllowed ="ExpiryAllowed-SSL"
    }

    object Product_Widget_Details {
        /**
         * This holds "WidgetDetails-Product_Widget_Details".
         */
        var WidgetDetails = "WidgetDetails-Product_Widget_Details"
    }

    object Notifications {
        /**
         * These four values end in "-Notifications", separate from the upper-case NOTIFICATION
         * object's "-NOTIFICATION" suffix.
         */
        var Notification_Page = "Notification_Page-Notifications"
        var Notifications_Traversed_Successfull = "Notifications_Traversed_Successfull-Notifications"
        var Received = "Received-Notifications"
        var Notification_Clicked = "Notification_Clicked-Notifications"
    }



    object Notifications_DeviceList {
        /**
         * This holds "Search-Notifications_DeviceList". Save holds
         * "Save-Notifications_DeviceList".
         */
        var Search = "Search-Notifications_DeviceList"
        var Save = "Save-Notifications_DeviceList"
    }


    object NOTIFICATION_REGISTER {
        /**
         * There are eight names. Two registration stages, PNS and server, each have a success and
         * a failure name; two cover the login-dialog choice; and two cover enabling or disabling
         * on the notification page.
         */
        var ZA_NOTIFICATION_CLICKED_CANCEL_IN_LOGIN_DIALOG = "ZA_NOTIFICATION_CLICKED_CANCEL_IN_LOGIN_DIALOG-NOTIFICATION_REGISTER"
        var ZA_NOTIFICATION_PNS_REGISTERED_FAILURE = "ZA_NOTIFICATION_PNS_REGISTERED_FAILURE-NOTIFICATION_REGISTER"
        var ZA_NOTIFICATION_REGISTERED_TO_SERVER_FAILED = "ZA_NOTIFICATION_REGISTERED_TO_SERVER_FAILED-NOTIFICATION_REGISTER"
        var ZA_NOTIFICATION_CLICKED_ALLOWED_IN_LOGIN_DIALOG = "ZA_NOTIFICATION_CLICKED_ALLOWED_IN_LOGIN_DIALOG-NOTIFICATION_REGISTER"
        var ZA_NOTIFICATION_PNS_REGISTERED_SUCCESSFULLY = "ZA_NOTIFICATION_PNS_REGISTERED_SUCCESSFULLY-NOTIFICATION_REGISTER"
        var ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE = "ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE-NOTIFICATION_REGISTER"

        var ZA_NOTIFICATION_REGISTERED_TO_SERVER_SUCCESFULLY = "ZA_NOTIFICATION_REGISTERED_TO_SERVER_SUCCESFULLY-NOTIFICATION_REGISTER"
        var ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE = "ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE-NOTIFICATION_REGISTER"

    }

    object OPMPLUS_ADVERTISEMENT {
        /**
         * There are four advertisement outcomes, such as
         * "DO_NOT_SHOW_AGAIN-OPMPLUS_ADVERTISEMENT".
         */
        var CANCELLED = "CANCELLED-OPMPLUS_ADVERTISEMENT"
        var SHOWN = "SHOWN-OPMPLUS_ADVERTISEMENT"
        var LEARNMORE_CLICKED = "LEARNMORE_CLICKED-OPMPLUS_ADVERTISEMENT"
        var DO_NOT_SHOW_AGAIN = "DO_NOT_SHOW_AGAIN-OPMPLUS_ADVERTISEMENT"
    }

    object SCHEDULES {
        /**
         * There are seven schedule names, covering details, enable, disable, delete, execute now,
         * and the audit tab and audit details.
         */
        var ZA_SCHEDULES_DETAILS_CLICKED = "ZA_SCHEDULES_DETAILS_CLICKED-SCHEDULES"
        var ZA_ENABLE_SCHEDULE = "ZA_ENABLE_SCHEDULE-SCHEDULES"
        var ZA_DELETE_SCHEDULE = "ZA_DELETE_SCHEDULE-SCHEDULES"
        var ZA_DISABLE_SCHEDULE = "ZA_DISABLE_SCHEDULE-SCHEDULES"
        var ZA_EXECUTE_NOW = "ZA_EXECUTE_NOW-SCHEDULES"
        var ZA_SCHEDULE_AUDIT_TAB_CLICKED = "ZA_SCHEDULE_AUDIT_TAB_CLICKED-SCHEDULES"
        var ZA_SCHEDULE_AUDIT_DETAILS_CLICKED = "ZA_SCHEDULE_AUDIT_DETAILS_CLICKED-SCHEDULES"

    }

    // Analytics event names, grouped into one singleton object per screen or feature.
    object Tools{
        /**
         * The trailing semicolons are optional in Kotlin and do not alter the value, which is
         * "MacToIp-Tools".
         */
        var MacToIp = "MacToIp-Tools";
        var IpToMac = "IpToMac-Tools";
        var Traceroute = "Traceroute-Tools";
        var Ping = "Ping-Tools";
        var ResolveDns = "ResolveDns-Tools";
        var SNMPPing = "SNMPPing-Tools";
        var ScanQr = "ScanQr-Tools";

    }


    object Tools_MacIpList{
        /**
         * This holds "SubnetSelected-Tools_MacIpList" and one MAC-details name.
         */
        var SubnetSelected = "SubnetSelected-Tools_MacIpList";
        var ShowMacAddressDetails = "ShowMacAddressDetails-Tools_MacIpList";

    }

    object UNNANAGED_DEVICES{
        /**
         * The suffix is the object name exactly as written, giving "ZA_SEARCH-UNNANAGED_DEVICES".
         * It does not match the UNMANAGED spelling in NON_DEMO_FRONT_LEVEL.ZA_UNMANAGED_DEVICES.
         */
        var ZA_SEARCH = "ZA_SEARCH-UNNANAGED_DEVICES";
        var ZA_MANAGE_FAILURE = "ZA_MANAGE_FAILURE-UNNANAGED_DEVICES";
        var ZA_MANAGE_CLICKED = "ZA_MANAGE_CLICKED-UNNANAGED_DEVICES";
        var ZA_MANAGE_SUCCESS = "ZA_MANAGE_SUCCESS-UNNANAGED_DEVICES";


    }

    object VERSION_DISTRIBUTION{
        /**
         * This holds "ZA_SEARCH-VERSION_DISTRIBUTION" and a details-click name.
         */
        var ZA_SEARCH = "ZA_SEARCH-VERSION_DISTRIBUTION";
        var ZA_DETAILS_CLICKED = "ZA_DETAILS_CLICKED-VERSION_DISTRIBUTION";

    }

    object VULNERABILITIES{
        /**
         * The property name and text both read CLICEKD, giving
         * "ZA_DETAILS_CLICEKD-VULNERABILITIES".
         */
        var ZA_DETAILS_CLICEKD = "ZA_DETAILS_CLICEKD-VULNERABILITIES";
        var ZA_REF_URL_CLICKED = "ZA_REF_URL_CLICKED-VULNERABILITIES";

    }

    object WLC{
        /**
         * This holds "OpenWLCDetails-WLC".
         */
        var OpenWLCDetails = "OpenWLCDetails-WLC";

    }

    object ZA_ERROR{

        /**
         * The object ZA_ERROR also has a member named ZA_ERROR, which Kotlin allows.
         * ZAEvents.ZA_ERROR.ZA_ERROR reads "ZA_ERROR-ZA_ERROR".
         */
        var NO_DATA = "NO_DATA-ZA_ERROR";
        var ZA_NO_NETWORK = "ZA_NO_NETWORK-ZA_ERROR";
        var ZA_ERROR = "ZA_ERROR-ZA_ERROR";

    }

    object ZA_FILTERS{
        /**
         * This holds "ZA_APPLIED_FILTER_TYPE-ZA_FILTERS".
         */
        var ZA_APPLIED_FILTER_TYPE = "ZA_APPLIED_FILTER_TYPE-ZA_FILTERS";

    }

    object ZA_GROUPS{
        /**
         * There are fourteen group names. Startup conflict, baseline conflict and compliance each
         * have three states (3 × 3 = 9), backup has three outcomes, and two more cover expand and
         * search.
         */
        var ZA_STARTUP_CONFLICT_NOT_AVAILABLE = "ZA_STARTUP_CONFLICT_NOT_AVAILABLE-ZA_GROUPS";
        var ZA_BASELINE_CONFLICT_VIOLATION = "ZA_BASELINE_CONFLICT_VIOLATION-ZA_GROUPS";
        var ZA_COMPLIANCE_COMPLIANT = "ZA_COMPLIANCE_COMPLIANT-ZA_GROUPS";
        var ZA_BACKUP_SUCCESS = "ZA_BACKUP_SUCCESS-ZA_GROUPS";
        var ZA_BASELINE_CONFLICT_INSYNC = "ZA_BASELINE_CONFLICT_INSYNC-ZA_GROUPS";
        var ZA_COMPLIANCE_VIOLATION = "ZA_COMPLIANCE_VIOLATION-ZA_GROUPS";
        var ZA_BASELINE_CONFLICT_NOT_AVAILABLE = "ZA_BASELINE_CONFLICT_NOT_AVAILABLE-ZA_GROUPS";
        var ZA_STARTUP_CONFLICT_INSYNC = "ZA_STARTUP_CONFLICT_INSYNC-ZA_GROUPS";
        var ZA_EXPANDED = "ZA_EXPANDED-ZA_GROUPS";
        var ZA_STARTUP_CONFLICT_VIOLATION = "ZA_STARTUP_CONFLICT_VIOLATION-ZA_GROUPS";
        var ZA_BACKUP_NOT_BACKEDUP = "ZA_BACKUP_NOT_BACKEDUP-ZA_GROUPS";
        var ZA_COMPLIANCE_NOT_AVAILABLE = "ZA_COMPLIANCE_NOT_AVAILABLE-ZA_GROUPS";
        var ZA_SEARCH = "ZA_SEARCH-ZA_GROUPS";
        var ZA_BACKUP_FAILURE = "ZA_BACKUP_FAILURE-ZA_GROUPS";

    }

    object ZA_VPN{
        /**
         * This covers every combination of LOGIN or SAVE, SUCCESS or FAILURE, and WITH_VPN or
         * NO_VPN, which is 2 × 2 × 2 = 8 names.
         */
        var ZA_SAVE_FAILURE_NO_VPN = "ZA_SAVE_FAILURE_NO_VPN-ZA_VPN";
        var ZA_SAVE_SUCCESS_NO_VPN = "ZA_SAVE_SUCCESS_NO_VPN-ZA_VPN";
        var ZA_LOGIN_SUCCESS_WITH_VPN = "ZA_LOGIN_SUCCESS_WITH_VPN-ZA_VPN";
        var ZA_SAVE_FAILURE_WITH_VPN = "ZA_SAVE_FAILURE_WITH_VPN-ZA_VPN";
        var ZA_LOGIN_FAILURE_NO_VPN = "ZA_LOGIN_FAILURE_NO_VPN-ZA_VPN";
        var ZA_LOGIN_FAILURE_WITH_VPN = "ZA_LOGIN_FAILURE_WITH_VPN-ZA_VPN";
        var ZA_LOGIN_SUCCESS_NO_VPN = "ZA_LOGIN_SUCCESS_NO_VPN-ZA_VPN";
        var ZA_SAVE_SUCCESS_WITH_VPN = "ZA_SAVE_SUCCESS_WITH_VPN-ZA_VPN";

    }

    object CREDENTIALS {
        /**
         * This holds "ZA_SEARCH-CREDENTIALS".
         */
        var ZA_SEARCH = "ZA_SEARCH-CREDENTIALS"
    }

    object GROUPS {
        /**
         * This holds "ZA_SEARCH-GROUPS", which differs from ZA_GROUPS.ZA_SEARCH,
         * "ZA_SEARCH-ZA_GROUPS", only in the suffix.
         */
        var ZA_SEARCH = "ZA_SEARCH-GROUPS"
    }
}
