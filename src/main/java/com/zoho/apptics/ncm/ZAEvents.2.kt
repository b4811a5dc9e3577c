package com.zoho.apptics.ncm

// Nested objects that hold event name strings for the alarm, device, interface, app and apptics screens.
abstract class ZAEvents  {

    /**
     * Each value is its field name, a hyphen, then this object's name, so Delete gives
     * "Delete-Alarms". Keep that pattern when adding entries, so that every group's values stay
     * distinct.
     */
    object Alarms {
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
        var OpenFilter = "OpenFilter" + "-" + "Alarms"
        var Clear = "Clear" + "-" + "Alarms"
        var ZA_ACTIVE_ALARMS_CLICKED = "ZA_ACTIVE_ALARMS_CLICKED" + "-" + "Alarms"
        var ZA_DELETE_FAILED = "ZA_DELETE_FAILED" + "-" + "Alarms"
        var Search = "Search" + "-" + "Alarms"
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
     * The suffix keeps its trailing underscore, so Delete here gives "Delete-Alarms_". That string
     * differs from "Delete-Alarms", and the two events are never equal.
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

    object Alarms_LongPress {
        var Delete = "Delete" + "-" + "Alarms_LongPress"
        var Acknowledge = "Acknowledge" + "-" + "Alarms_LongPress"
        /**
         * This field is spelled "Unacknowledge", so its value is "Unacknowledge-Alarms_LongPress".
         * Any comparison of these strings has to match that exact case.
         */
        var Unacknowledge = "Unacknowledge" + "-" + "Alarms_LongPress"
        var AddNotes = "AddNotes" + "-" + "Alarms_LongPress"
        var Clear = "Clear" + "-" + "Alarms_LongPress"
    }

    object AllDevices {
        var OpenDeviceDetails = "OpenDeviceDetails" + "-" + "AllDevices"
        var Search = "Search" + "-" + "AllDevices"
    }

    object AllInterfaces {
        var Search = "Search" + "-" + "AllInterfaces"
    }

    object Apps {
        var OpenAppDetails = "OpenAppDetails" + "-" + "Apps"
    }

    /**
     * The settings come in On/Off pairs, one event for each state of each toggle.
     */
    object Apptics {
        /**
         * These are vars, so any assignment elsewhere changes the name that later readers get.
         */
        var UsageStats_On = "UsageStats_On" + "-" + "Apptics"
        var ShakeToFeedback_Off = "ShakeToFeedback_Off" + "-" + "Apptics"
        var CrashReport_On = "CrashReport_On" + "-" + "Apptics"
        var UsageStats_Off = "UsageStats_Off" + "-" + "Apptics"
        var CrashReport_Off = "CrashReport_Off" + "-" + "Apptics"
        var ShakeToFeedback_On = "ShakeToFeedback_On" + "-" + "Apptics"
    }
}
