package com.zoho.apptics.ncm

// Event name constants, grouped per screen and kept as mutable properties.
abstract class ZAEvents {

    /**
     * Each value is "<event>-<object name>" written as a literal, with the object name spelled
     * exactly as declared. Renaming an object or property does not change the string, and these
     * are vars, so any reassignment changes the name for every later reader.
     */
    object ALL_VULNERABILTIES {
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
         * This is a separate string from UnAcknowledge above, so the two never count as the same
         * event.
         */
        var UnAcknowlege = "UnAcknowlege-AlarmDetails"
        var Clear = "Clear-AlarmDetails"
        var AddNotes = "AddNotes-AlarmDetails"
        var Delete = "Delete-AlarmDetails"
        var Workflow = "Workflow-AlarmDetails"
        var Share = "Share-AlarmDetails"
        var Ping = "Ping-AlarmDetails"
        var Traceroute = "Traceroute-AlarmDetails"
        var OpenDeviceDetails = "OpenDeviceDetails-AlarmDetails"

        /**
         * Most actions below come as a CLICKED, SUCCESFUL and FAILED triple.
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
        var ZA_ALARMDETAILS_DEVICE_DETAILS = "ZA_ALARMDETAILS_DEVICE_DETAILS-AlarmDetails"
    }

    object AlarmDetails_APM {
        /**
         * Same property names as in AlarmDetails, but the suffix makes every value distinct from
         * those.
         */
        var Acknowledge = "Acknowledge-AlarmDetails_APM"
        var UnAcknowledge = "UnAcknowledge-AlarmDetails_APM"
        var Clear = "Clear-AlarmDetails_APM"
    }

    object AlarmDetails_Workflow {
        var Execute = "Execute-AlarmDetails_Workflow"
    }

}
