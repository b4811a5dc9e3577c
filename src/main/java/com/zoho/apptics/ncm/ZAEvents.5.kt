package com.zoho.apptics.ncm

/**
 * Each event name is built as "<event>-<group>", where the group is the name of the enclosing
 * object. For example, Dashboard.Search becomes "Search-Dashboard". The suffix keeps the same
 * event name in different groups apart.
 */
abstract class ZAEvents {

    object Dashboard {

        /**
         * These are var, so an assignment anywhere changes the string that every later reader
         * gets. Each value is computed once, when its object is first accessed.
         */
        var Search: String = "Search" + "-" + "Dashboard"

        var DownDevices: String = "DownDevices" + "-" + "Dashboard"

        var ActiveAlarms: String = "ActiveAlarms" + "-" + "Dashboard"

        var WIDGET_CLICKED: String = "WIDGET_CLICKED" + "-" + "Dashboard"

        var CPUUtilization: String = "CPUUtilization" + "-" + "Dashboard"

        var MemoryUtilization: String = "MemoryUtilization" + "-" + "Dashboard"

        var Memory_Utilization_DeviceDetails: String = "Memory_Utilization_DeviceDetails" + "-" + "Dashboard"

        var CPU_Utilization_DeviceDetails: String = "CPU_Utilization_DeviceDetails" + "-" + "Dashboard"

        var ZA_DropDown_Selection: String = "ZA_DropDown_Selection" + "-" + "Dashboard"


    }

    object Filter {

        var AlarmFilterApplied: String = "AlarmFilterApplied" + "-" + "Filter"

    }

    object DownDevices {

        /**
         * This shares the event part "Search" with Dashboard.Search and differs only by suffix:
         * "Search-DownDevices" versus "Search-Dashboard".
         */
        var Search: String = "Search" + "-" + "DownDevices"

    }

    object EXPOSED_DEVICES {

        var ZA_SEARCH: String = "ZA_SEARCH" + "-" + "EXPOSED_DEVICES"

        var ZA_DETAILS_CLICKED: String = "ZA_DETAILS_CLICKED" + "-" + "EXPOSED_DEVICES"

    }

    object GROUPS_DETAILS {

        var ZA_DEVICE_DETAILS_CLICKED: String = "ZA_DEVICE_DETAILS_CLICKED" + "-" + "GROUPS_DETAILS"

    }

    /**
     * Operations such as MANAGE, BACKUP, STOP_OPERATION and UPDATE_IP each have a CLICKED, SUCCESS
     * and FAILURE name. The event part of each string repeats its property name exactly, so
     * renaming a property without its string makes the two differ.
     */
    object DEVICE_DETAILS {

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
}
