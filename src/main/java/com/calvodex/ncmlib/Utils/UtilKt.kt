/*
 * Maps device operations to analytics events and sends each one through
 * NCMUtil.callbacks.addEvent, and adds two string helpers; JvmName keeps the Java-facing class
 * name UtilKt. clickedEvent and failureEvent always use the DEVICES event group, while
 * successEvent picks DEVICES or DEVICE_DETAILS from the current screen route. Operations not
 * listed in a when fall back to the BACKUP_CLICKED event of the chosen group.
 */
@file:JvmName("UtilKt")

package com.calvodex.ncmlib.Utils

import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.zoho.apptics.ncm.ZAEvents

/**
 * Failures always report under DEVICES, whatever screen is showing.
 */
fun failureEvent(operation: Operations) {
    NCMUtil.callbacks.addEvent(
        when (operation) {
            Operations.BACKUP -> ZAEvents.DEVICES.ZA_BACKUP_FAILURE
            Operations.MANAGE -> ZAEvents.DEVICES.ZA_MANAGE_FAILURE
            Operations.UNMANAGE -> ZAEvents.DEVICES.ZA_UNMANAGE_FAILURE
            Operations.STOP_OPERATION -> ZAEvents.DEVICES.ZA_STOP_OPERATION_FAILURE
            Operations.UPDATE_HOSTNAME_DNS -> ZAEvents.DEVICES.ZA_UPDATE_DNS_HOSTNAME_FAILURE
            Operations.UPDATE_HOSTNAME_SNMP -> ZAEvents.DEVICES.ZA_UPDATE_SNMP_HOSTNAME_FAILURE
            Operations.UPDATE_IP_ADDRESS -> ZAEvents.DEVICES.ZA_UPDATE_IP_FAILURE
            else -> ZAEvents.DEVICES.ZA_BACKUP_CLICKED
        }
    )
}

fun successEvent(operation: Operations) {
    // Events are tracked under the devices list or the device details screen depending on where the user is
    val operationEvent = if (currentScreen.route == Screen.Devices.route) {
        when (operation) {
            Operations.BACKUP -> ZAEvents.DEVICES.ZA_BACKUP_SUCCESS
            Operations.MANAGE -> ZAEvents.DEVICES.ZA_MANAGE_SUCCESS
            Operations.UNMANAGE -> ZAEvents.DEVICES.ZA_UNMANAGE_SUCCESS
            Operations.STOP_OPERATION -> ZAEvents.DEVICES.ZA_STOP_OPERATION_SUCCESS
            Operations.UPDATE_HOSTNAME_DNS -> ZAEvents.DEVICES.ZA_UPDATE_DNS_HOSTNAME_SUCCESS
            Operations.UPDATE_HOSTNAME_SNMP -> ZAEvents.DEVICES.ZA_UPDATE_SNMP_HOSTNAME_SUCCESS
            Operations.UPDATE_IP_ADDRESS -> ZAEvents.DEVICES.ZA_UPDATE_IP_SUCCESS
            else -> ZAEvents.DEVICES.ZA_BACKUP_CLICKED
        }
    } else {
        // Any route other than the devices list lands here, so the event goes under
        // DEVICE_DETAILS.
        when (operation) {
            Operations.BACKUP -> ZAEvents.DEVICE_DETAILS.ZA_BACKUP_SUCCESS
            Operations.MANAGE -> ZAEvents.DEVICE_DETAILS.ZA_MANAGE_SUCCESS
            Operations.UNMANAGE -> ZAEvents.DEVICE_DETAILS.ZA_UNMANAGE_SUCCESS
            Operations.STOP_OPERATION -> ZAEvents.DEVICE_DETAILS.ZA_STOP_OPERATION_SUCCESS
            Operations.UPDATE_HOSTNAME_DNS -> ZAEvents.DEVICE_DETAILS.ZA_UPDATE_DNS_HOSTNAME_SUCCESS
            Operations.UPDATE_HOSTNAME_SNMP -> ZAEvents.DEVICE_DETAILS.ZA_UPDATE_SNMP_HOSTNAME_SUCCESS
            Operations.UPDATE_IP_ADDRESS -> ZAEvents.DEVICE_DETAILS.ZA_UPDATE_IP_SUCCESS
            else -> ZAEvents.DEVICE_DETAILS.ZA_BACKUP_CLICKED
        }
    }
    // One addEvent call follows the branch, so both event groups share a single send.
    NCMUtil.callbacks.addEvent(operationEvent)
}

/**
 * Clicks report under DEVICES only, and an operation not listed maps to the same event as BACKUP.
 */
fun clickedEvent(operation: Operations) {
    NCMUtil.callbacks.addEvent(
        when (operation) {
            Operations.BACKUP -> ZAEvents.DEVICES.ZA_BACKUP_CLICKED
            Operations.MANAGE -> ZAEvents.DEVICES.ZA_MANAGE_CLICKED
            Operations.UNMANAGE -> ZAEvents.DEVICES.ZA_UNMANAGE_CLICKED
            Operations.STOP_OPERATION -> ZAEvents.DEVICES.ZA_STOP_OPERATION_CLICKED
            Operations.UPDATE_HOSTNAME_DNS -> ZAEvents.DEVICES.ZA_UPDATE_DNS_HOSTNAME_CLICKED
            Operations.UPDATE_HOSTNAME_SNMP -> ZAEvents.DEVICES.ZA_UPDATE_SNMP_HOSTNAME_CLICEKD
            Operations.UPDATE_IP_ADDRESS -> ZAEvents.DEVICES.ZA_UPDATE_IP_CLICKED
            else -> ZAEvents.DEVICES.ZA_BACKUP_CLICKED
        }
    )
}

/**
 * Returns true when at least one character is an ASCII letter, digit or listed punctuation mark,
 * because containsMatchIn needs one hit rather than a full match. For example, "a b" gives true,
 * while "é" or "" gives false.
 */
fun isValidString(input: String): Boolean {
    val regex = "[a-zA-Z0-9!@#\$%^&*()_+\\-={}\\[\\]|;:'\",.<>?/\\\\]".toRegex()
    return regex.containsMatchIn(input)
}

/**
 * Splits on spaces, hyphens and underscores, lowercases each piece, uppercases its first letter
 * and joins the pieces with no separator. For example, "device_ip-ADDRESS" becomes
 * "DeviceIpAddress", and empty pieces from repeated separators add nothing.
 */
fun toPascalCase(input: String):String{
    return input.split(" ", "-", "_")
        .joinToString("") { word ->
            word.lowercase()
                .replaceFirstChar { it.uppercase() }
        }
}
