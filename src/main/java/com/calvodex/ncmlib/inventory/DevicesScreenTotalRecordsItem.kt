/*
 * Renders the header item of a device list inside a lazy list: an optional spacer and divider,
 * followed by a count label. The separator is drawn only when RecentlyViewedItems(navController)
 * returns true. The label reads the view model's totalRecords, so 42 records show as "42 Devices".
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
internal fun LazyItemScope.DevicesEmptyHint(
    navController: NavHostController,
    viewModel: DeviceViewModel
) {
    if (RecentlyViewedItems(navController)) {
        // The 15 dp gap and the 2 dp divider appear together, and only in the true branch.
        Spacer(modifier = Modifier.height(15.dp))
        Divider(thickness = 2.dp, color = colorResource(id = R.color.blue_divider_color))
    }
    // The count label is drawn whether or not the divider was, with 15 dp start padding and 10 dp
    // above and below.
    Text(
        text = "${viewModel.totalRecords} Devices",
        modifier = Modifier.padding(
            start = 15.dp,
            top = 10.dp,
            bottom = 10.dp
        ),
        color = colorResource(
            id = R.color.lt_font_black_light
        ),
        fontSize = 14.sp
    )
}
