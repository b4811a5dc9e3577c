/*
 * Draws a "View All" text link that hands the full vulnerability list to viewAll when tapped. The
 * click handler acts only on a Success result, so taps while loading or after an error do nothing.
 * Passing a null indication with the given interaction source means no ripple is drawn on tap.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper

@Composable
fun AnimatedVisibilityScope.ViewAllButton(
    interactionSource: MutableInteractionSource,
    firmwareData:     APIResultWrapper<List<DevFirmWareVulnerability>>,
    viewAll: (List<DevFirmWareVulnerability>) -> Unit,
) {
    // The label is a fixed English string rather than a string resource.
    Text("View All",
        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
            if (firmwareData is APIResultWrapper.Success) {
                viewAll(firmwareData.data)
            }
        },
        color = colorResource(R.color.selected_text_color),
        fontSize = 14.sp)
}
