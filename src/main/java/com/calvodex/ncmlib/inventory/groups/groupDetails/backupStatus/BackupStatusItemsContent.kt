/*
 * Draws one device row of the backup status list with a 2dp divider under it, and opens that
 * device's details screen when the row is tapped.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.zoho.apptics.ncm.ZAEvents

internal class BackupStatusItemsContent(
    private val list: List<BackupStatusItem>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = list[index]
        // The click handler is remembered with navController and item as keys, so it is replaced
        // only when the row shows a different device. It records the device-details click event
        // first, then navigates to a route made of Screen.DeviceDetails.route, the item id and
        // "/false". For example, id 42 gives that route plus "/42/false".
        val onClick = remember(navController, item) {
            {
                NCMUtil.callbacks.addEvent(ZAEvents.GROUPS_DETAILS.ZA_DEVICE_DETAILS_CLICKED)
                navController.navigate(Screen.DeviceDetails.route + "/" + item.id + "/false")
            }
        }
        BackupStatusItemView(device = item, onClick = onClick)
        Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 2.dp)
    }
}
