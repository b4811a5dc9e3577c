/*
 * Names the inventory tabs; the filter fragment defaults to DEVICES.
 */
package com.calvodex.ncm.alarms

enum class InventoryTab {
    DEVICES, INTERFACES, USERS, CLOUD_SERVICES, USED_RULES
}
