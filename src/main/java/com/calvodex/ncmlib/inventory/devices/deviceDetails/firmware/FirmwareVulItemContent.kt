/*
 * Renders one row of a lazy list of firmware vulnerabilities, and the first row also carries a
 * count header above its item. A click logs an analytics event and then passes the row's index to
 * the caller's selectedVul callback. The list comes from the shared MutableState, so each call
 * reads whatever list that state holds at composition time.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DevFirmWareVulnerability
import com.calvodex.ncmlib.inventory.devices.deviceDetails.FirmwareVulItemView
import com.zoho.apptics.ncm.ZAEvents

internal class FirmwareVulItemContent(
    private val selectedVul:(index:Int)->Unit,
    private val firmwareData:MutableState<List<DevFirmWareVulnerability>>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the current list's size, because indexing past the end throws.
        val value = firmwareData.value[index]
        if (index == 0) {
            // The header is built only for index 0; a list of 1 yields "1 Vulnerability", while a
            // list of 3 yields "3 Vulnerabilities".
            val countText = "${firmwareData.value.size} ${if (firmwareData.value.size == 1) "Vulnerability" else "Vulnerabilities"}"
            Text(text = countText, modifier = Modifier.padding(start = 10.dp,top = 15.dp),color = colorResource(R.color.lt_font_black_light),
                fontSize = 14.sp)
        }

        // The click lambda is remembered under the keys selectedVul and index, so a new lambda is
        // built only when one of them changes.
        val onClick = remember(selectedVul,index){
            {
                NCMUtil.callbacks.addEvent(ZAEvents.VULNERABILITIES.ZA_DETAILS_CLICEKD)
                selectedVul(index)
            }
        }

        FirmwareVulItemView(value,false,onClick)


    }
}
