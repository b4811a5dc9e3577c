/*
 * Lists the operations that devOperations can request; UPDATE_HOSTNAME sends no request there.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

enum class Operations {
    MANAGE,
    BACKUP,
    UNMANAGE,
    UPDATE_IP_ADDRESS,
    UPDATE_HOSTNAME_SNMP,
    UPDATE_HOSTNAME_DNS,
    STOP_OPERATION,
    UPDATE_HOSTNAME
}
