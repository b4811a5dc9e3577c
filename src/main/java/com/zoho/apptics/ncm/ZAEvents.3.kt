package com.zoho.apptics.ncm

// Nested objects, each holding the event-name strings for one screen or feature.
public abstract class ZAEvents {
    /**
     * Each value is the member name, a hyphen, then the enclosing object's name. For example,
     * Dashboard here gives "Dashboard-Bottom_Tab". New entries should follow the same pattern.
     */
    public object Bottom_Tab {
        /**
         * These are var, not val, so any code can reassign a name at runtime, and every later read
         * of the property returns the new string.
         */
        public var Dashboard: String = "Dashboard-Bottom_Tab"

        public var Inventory: String = "Inventory-Bottom_Tab"

        public var Tools: String = "Tools-Bottom_Tab"

        public var Alarms: String = "Alarms-Bottom_Tab"

        public var NCM: String = "NCM-Bottom_Tab"

        public var FlowAnalysis: String = "FlowAnalysis-Bottom_Tab"

        public var APM: String = "APM-Bottom_Tab"
    }

    public object ComplianceStatus {
        public var Search: String = "Search-ComplianceStatus"

        public var OpenPolicyDetailsList: String = "OpenPolicyDetailsList-ComplianceStatus"
    }

    public object Configs {
        public var Search: String = "Search-Configs"

        public var OpenConfigDetails: String = "OpenConfigDetails-Configs"
    }

    /**
     * The authorize and unauthorize names here also exist in CHANGE_DETAILS. Only the group suffix
     * tells the two strings apart, so using the wrong object records a different event.
     */
    public object Changes {
        public var Search: String = "Search-Changes"

        public var OpenChangeDetails: String = "OpenChangeDetails-Changes"

        public var ZA_AUTHORIZE_CLICKED: String = "ZA_AUTHORIZE_CLICKED-Changes"

        public var ZA_UNAUTHORIZE_CLICKED: String = "ZA_UNAUTHORIZE_CLICKED-Changes"

        public var ZA_UNAUTHORIZE_SUCCESS: String = "ZA_UNAUTHORIZE_SUCCESS-Changes"

        public var ZA_UNAUTHORIZE_FAILURE: String = "ZA_UNAUTHORIZE_FAILURE-Changes"

        /**
         * This is spelled FAILED here but FAILURE in CHANGE_DETAILS. Each string is used exactly
         * as written.
         */
        public var ZA_AUTHORIZE_FAILED: String = "ZA_AUTHORIZE_FAILED-Changes"

        public var ZA_AUTHORIZE_SUCCESS: String = "ZA_AUTHORIZE_SUCCESS-Changes"
    }

    /**
     * This object is separate from Changes and has its own suffix, so "ZA_SEARCH-CONFIG_CHANGES"
     * and "Search-Changes" are never the same string.
     */
    public object CONFIG_CHANGES {
        public var ZA_CHANGE_DETAILS_CLICKED: String = "ZA_CHANGE_DETAILS_CLICKED-CONFIG_CHANGES"

        public var ZA_SEARCH: String = "ZA_SEARCH-CONFIG_CHANGES"
    }

    public object CHANGE_DETAILS {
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

        public var ZA_AUTHORIZE_CLICKED: String = "ZA_AUTHORIZE_CLICKED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_BASELINE_ADDED: String = "ZA_DIFFWITH_BASELINE_ADDED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_BASELINE_MODIFIED: String = "ZA_DIFFWITH_BASELINE_MODIFIED-CHANGE_DETAILS"

        public var ZA_DIFFWITH_BASELINE_DELETED: String = "ZA_DIFFWITH_BASELINE_DELETED-CHANGE_DETAILS"

        public var ZA_AUTHORIZE_SUCCESS: String = "ZA_AUTHORIZE_SUCCESS-CHANGE_DETAILS"

        public var ZA_AUTHORIZE_FAILURE: String = "ZA_AUTHORIZE_FAILURE-CHANGE_DETAILS"
    }

    public object CONFIG_DIFF_VIEW {
        public var ZA_FILTER_CLICKED: String = "ZA_FILTER_CLICKED-CONFIG_DIFF_VIEW"

        public var ZA_FILTER_APPLIED: String = "ZA_FILTER_APPLIED-CONFIG_DIFF_VIEW"

        public var ZA_ORIENTATION_CHANGED: String = "ZA_ORIENTATION_CHANGED-CONFIG_DIFF_VIEW"

        public var ZA_FILTER_ALL_LINES: String = "ZA_FILTER_ALL_LINES-CONFIG_DIFF_VIEW"
    }

    public object COMPARE_DEVICES {
        public var ZA_COMPARE_CLICKED: String = "ZA_COMPARE_CLICKED-COMPARE_DEVICES"

        public var ZA_TYPE_CHANGED: String = "ZA_TYPE_CHANGED-COMPARE_DEVICES"

        public var ZA_VERSION_SELECTED: String = "ZA_VERSION_SELECTED-COMPARE_DEVICES"

        public var ZA_DEVICE_SELECTED: String = "ZA_DEVICE_SELECTED-COMPARE_DEVICES"
    }
}
