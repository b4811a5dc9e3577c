/*
 * Builds the entries of a device row's dropdown menu. Each entry's click first closes the menu
 * through the shared visibility state, then passes an Operations value, the device id and a
 * progress label to performAction. The second entry depends on device.isManaged, so the menu shows
 * five entries in every case.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations

@Composable
internal fun ColumnScope.deviceListItemDropdownContent(
    performAction: (operation: Operations, deviceId: Int, operationToDisplay: String) -> Unit,
    device: Device,
    optionsVisibleState: MutableState<Boolean>
) {
    // The third argument is the wording passed as operationToDisplay. Here "Backing up" goes with
    // Operations.BACKUP.
    DropdownMenuItem(
        onClick = {
            optionsVisibleState.value = false;
            performAction(
                Operations.BACKUP,
                device.id,
                "Backing up"
            )
        }
    ) {
        Text("Backup")
    }

    // Only one of the two manage entries is offered, chosen from the device's current flag. For
    // example, a managed device gets "Unmanage", which sends UNMANAGE with the label "Unmanaging".
    if (device.isManaged) {
        DropdownMenuItem(
            onClick = {
                optionsVisibleState.value = false
                performAction(
                    Operations.UNMANAGE,
                    device.id,
                    "Unmanaging"
                )
            }
        ) {
            Text("Unmanage")
        }
    } else {
        DropdownMenuItem(
            onClick = {
                optionsVisibleState.value = false
                performAction(
                    Operations.MANAGE,
                    device.id,
                    "Managing"
                )
            }
        ) {
            Text("Manage")
        }
    }

    DropdownMenuItem(
        onClick = {
            optionsVisibleState.value = false
            performAction(
                Operations.UPDATE_IP_ADDRESS,
                device.id,
                "Updating IP Address"
            )
        }
    ) {
        Text("Update IP Address")
    }

    DropdownMenuItem(
        onClick = {
            optionsVisibleState.value = false
            performAction(
                Operations.UPDATE_HOSTNAME,
                device.id,
                "Updating Hostname"
            )
        }
    ) {
        Text("Update Hostname")
    }

    // The last entry sends STOP_OPERATION for this device's id, using the same close-then-dispatch
    // order as the others.
    DropdownMenuItem(
        onClick = {
            optionsVisibleState.value = false
            performAction(
                Operations.STOP_OPERATION,
                device.id,
                "Stopping Operation"
            )
        }
    ) {
        Text("Stop Operation")
    }
}
