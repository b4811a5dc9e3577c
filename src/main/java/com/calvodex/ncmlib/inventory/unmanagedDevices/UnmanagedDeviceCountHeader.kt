/*
 * Composable header for the unmanaged device list. It shows a padded text with the view model's
 * total record count, followed by a 1 dp divider.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R

internal class UnmanagedDeviceCountHeader(private val viewModel: UnmanagedDeviceViewModel) {
    @Composable
    operator fun invoke(parentScope: LazyItemScope) {
        // The count is inserted unchanged, so a totalRecords of 12 renders "12 Devices" and 1
        // renders "1 Devices".
        Text(
            "${viewModel.totalRecords} Devices",
            modifier = Modifier.padding(start = 15.dp, top = 10.dp, bottom = 10.dp),
            color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 14.sp
        )
        Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
    }
}
