package com.zoho.apptics.ncm

// Nested event-name objects for notifications, policies, roadmap, schedules, SSL, settings, TFA and theme.
sealed class ZAEvents {

    /**
     * Each value is the property name, a hyphen, then the name of the enclosing object, as in
     * "SetApplock-Settings". These are var, so any code can reassign them at runtime; readers get
     * whatever value was assigned last.
     */
    object Settings {
        var SetApplock = "SetApplock-Settings"
        var TurnOnPasscodeLock = "TurnOnPasscodeLock-Settings"
        var AllowScreenshot = "AllowScreenshot-Settings"
        /**
         * These two values have no "-Settings" suffix, unlike the rest of this object, so they
         * match the property names exactly.
         */
        var ZA_THEME_CHANGED = "ZA_THEME_CHANGED"
        var ZA_SERVER_DETAILS = "ZA_SERVER_DETAILS"
    }

    object PolicyDetails {
        var OpenDetailsPage = "OpenDetailsPage-PolicyDetails"
        /**
         * The object-name suffix keeps this value distinct from Notifications_DeviceList.Search:
         * "Search-PolicyDetails" versus "Search-Notifications_DeviceList".
         */
        var Search = "Search-PolicyDetails"
    }

    object Theme {
        var Theme_Changed = "Theme_Changed-Theme"
        var Dark_Mode ="Dark_Mode-Theme"
        var Light_Mode = "Light_Mode-Theme"
    }

    object SelfSigned {
        var Cancel = "Cancel-SelfSigned"
        var Allowed = "Allowed-SelfSigned"
    }
    object ROADMAP {
        var ZA_RAISE_FEATURE_PAGE_CLICKED = "ZA_RAISE_FEATURE_PAGE_CLICKED-ROADMAP"
    }

    object TFA {
        var TFA_Page_Opened = "TFA_Page_Opened-TFA"
        var TFA_Login_Success = "TFA_Login_Success-TFA"
        var TFA_Configure_In_Web = "TFA_Configure_In_Web-TFA"
        var TFA_Failed = "TFA_Failed-TFA"
    }


    object SSL{
        var SSLExpiry = "SSLExpiry-SSL"
        var ExpiryAllowed ="ExpiryAllowed-SSL"
    }

    object Product_Widget_Details {
        var WidgetDetails = "WidgetDetails-Product_Widget_Details"
    }

    object Notifications {
        var Notification_Page = "Notification_Page-Notifications"
        var Notifications_Traversed_Successfull = "Notifications_Traversed_Successfull-Notifications"
        var Received = "Received-Notifications"
        var Notification_Clicked = "Notification_Clicked-Notifications"
    }



    object Notifications_DeviceList {
        var Search = "Search-Notifications_DeviceList"
        var Save = "Save-Notifications_DeviceList"
    }


    object NOTIFICATION_REGISTER {
        /**
         * The group name is appended even though the property names already start with
         * "ZA_NOTIFICATION".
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
        var CANCELLED = "CANCELLED-OPMPLUS_ADVERTISEMENT"
        var SHOWN = "SHOWN-OPMPLUS_ADVERTISEMENT"
        var LEARNMORE_CLICKED = "LEARNMORE_CLICKED-OPMPLUS_ADVERTISEMENT"
        var DO_NOT_SHOW_AGAIN = "DO_NOT_SHOW_AGAIN-OPMPLUS_ADVERTISEMENT"
    }

    object SCHEDULES {
        var ZA_SCHEDULES_DETAILS_CLICKED = "ZA_SCHEDULES_DETAILS_CLICKED-SCHEDULES"
        var ZA_ENABLE_SCHEDULE = "ZA_ENABLE_SCHEDULE-SCHEDULES"
        var ZA_DELETE_SCHEDULE = "ZA_DELETE_SCHEDULE-SCHEDULES"
        var ZA_DISABLE_SCHEDULE = "ZA_DISABLE_SCHEDULE-SCHEDULES"
        var ZA_EXECUTE_NOW = "ZA_EXECUTE_NOW-SCHEDULES"
        var ZA_SCHEDULE_AUDIT_TAB_CLICKED = "ZA_SCHEDULE_AUDIT_TAB_CLICKED-SCHEDULES"
        var ZA_SCHEDULE_AUDIT_DETAILS_CLICKED = "ZA_SCHEDULE_AUDIT_DETAILS_CLICKED-SCHEDULES"

    }
}
