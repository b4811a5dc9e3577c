package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.MeasureUnconstrainedViewWidth
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref

@Composable
fun DeviceNameRow(deviceNames: List<DeviceForSharedPref>, rowWidth: Dp, onCLick: (DeviceForSharedPref) -> Unit) {

    // These are plain locals, reset on every composition, so packing only accumulates within one
    // pass.
    var currentRowWidth = 0f.dp
    var currentRowDeviceNames = mutableListOf<DeviceForSharedPref>()
    val deviceRowList = remember { mutableStateOf(mutableListOf<MutableList<DeviceForSharedPref>>()) }
    val interactionSource = remember { MutableInteractionSource() }
    val isFinished = remember { mutableStateOf(false) }

    // First pass: measure every name and pack the names into rows that fit within rowWidth
    if (!isFinished.value) {

        deviceNames.forEachIndexed { index, deviceName ->
            MeasureUnconstrainedViewWidth(viewToMeasure = {
                Text(
                    deviceName.resourceName,
                    modifier = Modifier
                        .border(1.dp, colorResource(R.color.divider_color),
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                )
            }) {
                Text("")
                // The 5.dp per name matches the spacedBy(5.dp) gap in the drawn rows. With
                // rowWidth 300dp and names 100dp wide: 105, then 210, then 315 is not below 300,
                // so the third name starts a new row at 100.
                if ((currentRowWidth + it + 5.dp) < rowWidth) {
                    currentRowWidth += (it + 5.dp)
                    currentRowDeviceNames.add(deviceName)
                } else {
                    // If the very first name is wider than rowWidth, the still empty list is
                    // pushed here as a row.
                    currentRowWidth = it
                    deviceRowList.value.add(currentRowDeviceNames)
                    currentRowDeviceNames = mutableListOf()
                    currentRowDeviceNames.add(deviceName)
                }
                // The last name closes the open row and sets isFinished, so the next composition
                // skips measuring and draws the packed rows. With an empty deviceNames this never
                // runs and nothing is drawn.
                if (index == deviceNames.size - 1) {
                    isFinished.value = true
                    deviceRowList.value.add(currentRowDeviceNames)
                }
            }


        }
    }

    if (isFinished.value) {

        deviceRowList.value.forEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                it.forEach { name ->
                    Text(name.resourceName,
                        modifier = Modifier
                            .border(
                                1.dp, colorResource(R.color.divider_color),
                                RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                            .clickable(interactionSource,
                                indication = null, onClick = { onCLick(name) }
                            )
                    )
                }

            }
        }
    }

    // On the composition after isFinished turns true nothing is measured, so this list is empty
    // and the row is not shown.
    if (currentRowDeviceNames.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            currentRowDeviceNames.forEach {
                Text(it.resourceName, modifier = Modifier.padding(4.dp))
            }
        }
    }
}
