package com.zoho.apptics.ncm

// Each nested object holds mutable event names in the form "Event-Screen".
abstract class ZAEvents {
    /**
     * Access goes through the class name, as ZAEvents.More.RateUs; the nested objects need no
     * instance of the abstract class.
     */
    object More {
        /**
         * These are var, so an assignment changes the name that every later read sees, for the
         * rest of the process.
         */
        var RateUs = "RateUs-More"
        var Feedback = "Feedback-More"
        var Edit = "Edit-More"
        var Logout = "Logout-More"
    }

    object LinkedIn {
        var Linked_In_Url_Clicked= "Linked_In_Url_Clicked-LinkedIn"
    }

    object Logout {
        var App_Logout = "App_Logout-Logout"
    }

    /**
     * Each value holds exactly one hyphen, between event and screen, since event parts use
     * underscores.
     */
    object NON_DEMO_FRONT_LEVEL {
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

    /**
     * Search recurs across the Monitoring objects; only the screen suffix, equal to the object
     * name here, keeps those strings distinct.
     */
    object Monitoring_BusinessViews {
        var Search = "Search-Monitoring_BusinessViews"
    }
    object Monitoring_DeviceDetails {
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
}
