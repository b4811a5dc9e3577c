package com.zoho.apptics.ncm

/**
 * Each value is the member name, a hyphen, then the enclosing object's name. For example, Search
 * in Global_Search gives "Search-Global_Search". New entries should follow that form.
 */
abstract class ZAEvents {
    /**
     * Nested objects are reached as ZAEvents.Global_Search.Search without creating or subclassing
     * the abstract outer class.
     */
    object Global_Search {
        /**
         * Members are var, so an assignment anywhere changes the value every later reader sees.
         */
        var Search = "Search-Global_Search"
    }

    object Global_Action_Tracking {
        var Traceroute = "Traceroute-Global_Action_Tracking"
        var AddNotes = "AddNotes-Global_Action_Tracking"
        /**
         * The string repeats the member's spelling, so renaming the property alone leaves the
         * value unchanged.
         */
        var Acknowlege = "Acknowlege-Global_Action_Tracking"
        var Ping = "Ping-Global_Action_Tracking"
        var Clear = "Clear-Global_Action_Tracking"
    }

    object Inventory_Swipe_Actions {
        var Trace_Swipe_Action = "Trace_Swipe_Action-Inventory_Swipe_Actions"
        var Ping_Swipe_Action = "Ping_Swipe_Action-Inventory_Swipe_Actions"
        var SuppressAlarms_Swipe_Action = "SuppressAlarms_Swipe_Action-Inventory_Swipe_Actions"
    }

    object Inventory {
        var OpenInventoryDetails = "OpenInventoryDetails-Inventory"
        var Devices_Page = "Devices_Page-Inventory"
        var Urls_Page = "Urls_Page-Inventory"
        var Groups_Page = "Groups_Page-Inventory"
        var Subnets_Page = "Subnets_Page-Inventory"
        var BusinessViews_Page = "BusinessViews_Page-Inventory"
        var DownDevices_Page = "DownDevices_Page-Inventory"
        /**
         * The object-name suffix keeps this value distinct from Global_Search.Search.
         */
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
        var Update = "Update-Installation"
        var FreshInstalled = "FreshInstalled-Installation"
    }

    object Home {
        var Product_Clicked = "Product_Clicked-Home"
    }

    object HandshakeException {
        var sslhandshakeException = "sslhandshakeException-HandshakeException"
    }

    object Groups {
        var OpenGroupDetails = "OpenGroupDetails-Groups"
    }
}
