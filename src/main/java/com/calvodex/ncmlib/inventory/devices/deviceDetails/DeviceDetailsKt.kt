package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun systemInfoBottomSheetContentLaunch(
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState
) {
    // show() suspends while the sheet animates, so it runs in the caller's scope rather than
    // blocking.
    scope.launch { bottomSheetState.show() }
}

/**
 * performAction receives the chosen operation along with a progress label for it.
 */
@Composable
fun ActionsView(
    isManaged: Boolean, performAction: (Operations, String) -> Unit
) {
    // The first padding sits outside the rounded background as a margin, and the second padding
    // sits inside it.
    Column(
        modifier = Modifier
            .padding(horizontal = 5.dp, vertical = 3.dp)
            .background(
                colorResource(id = R.color.device_details_fg), shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 4.5.dp, vertical = 15.dp),
        Arrangement.Top,
        Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            Arrangement.Start,
            Alignment.Top
        ) {
            OperationsItemView("Backup", R.drawable.backup, Modifier.weight(1f)) {
                performAction(Operations.BACKUP, "Backing up")
            }

            // The label, icon and operation all switch together on isManaged, so the button always
            // offers the opposite of the current state.
            OperationsItemView(
                if (isManaged) "Unmanage" else "Manage",
                if (isManaged) R.drawable.act_unmanage else R.drawable.manage,
                Modifier.weight(1f)
            ) {
                if (isManaged) {
                    performAction(Operations.UNMANAGE, "Unmanaging")
                } else performAction(Operations.MANAGE, "Managing")
            }

            OperationsItemView("Update IP Address", R.drawable.update_ip, Modifier.weight(1f)) {
                performAction(Operations.UPDATE_IP_ADDRESS, "Updating IP Address")
            }
        }

        Spacer(modifier = Modifier.height(15.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            OperationsItemView("Update Hostname", R.drawable.update_hostname, Modifier.weight(1f)) {
                performAction(Operations.UPDATE_HOSTNAME, "Updating Hostname")
            }
            OperationsItemView("Stop Operation", R.drawable.stop_operation, Modifier.weight(1f)) {
                performAction(Operations.STOP_OPERATION, "Stopping Operation")
            }
            // This empty third slot takes the same weight as each item, so the two buttons in this
            // row line up with the first two columns of the three-button row above.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
