package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlinx.coroutines.launch

// Bottom sheet that lists the system information of a device, with a header,
// a close action and key/value rows.
@OptIn(
    ExperimentalMaterialApi::class
)
@Composable
fun SystemInfoBottomSheetContent(info: SystemInfo?, hostName: String, sheetState: ModalBottomSheetState) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val interfaceInteractionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier.background(colorResource(R.color.app_background))
    ) {
        // Drag handle of the sheet
        Box(
            modifier = Modifier
                .padding(top = 5.dp)
                .height(3.dp)
                .width(30.dp)
                .background(
                    color = Color(0xFF999999),
                    shape = RoundedCornerShape(2.dp)
                )
                .align(alignment = Alignment.CenterHorizontally)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(top = 8.dp, bottom = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val fontFamily2 = FontFamily(Font(R.font.roboto_medium))
            Text(
                text = "System Information",
                Modifier.weight(1f),
                color = colorResource(R.color.title_text_color),
                fontSize = 20.sp,
                fontFamily = fontFamily2
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_close),
                contentDescription = "close",
                modifier = Modifier
                    .clickable(
                        interactionSource = interfaceInteractionSource,
                        indication = null
                    ) {
                        // hide() is a suspend function, so it runs in the remembered coroutine
                        // scope, which is cancelled when this content leaves composition.
                        coroutineScope.launch { sheetState.hide() }
                    },
                tint = colorResource(id = R.color.hint_color)
            )
        }
        // The hostname line and its divider appear only after info is loaded; the header above is
        // always drawn, so the sheet can be closed while loading.
        if(info!=null){
            Text(
                text = info.hostname,
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .padding(bottom = 16.dp),
                color = colorResource(id = R.color.lt_font_black_light),
                style = NCMTypography.subtitleTextStyle14
            )
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.divider_color),
                thickness = 1.dp
            )
        }
        // Only this inner column scrolls, so the drag handle, title, close icon and hostname stay
        // fixed while a long list of rows scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            // While info is null this shows the loading dots; AnimatedVisibility animates them out
            // once info arrives, so a null info is the loading state rather than an error.
            AnimatedVisibility(visible = info == null) {
                DotsLoadingIndicator(modifier = Modifier)
            }
            if (info != null) {
                Column(
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp)
                ) {
                    KeyValueView(key = "Type", value = info.type)
                    Divider(
                        color = colorResource(R.color.divider_color),
                        thickness = 0.5.dp
                    )
                    // The two values are joined with " & ", so series "A" and model "B" show as "A
                    // & B"; an empty part still leaves the separator.
                    KeyValueView(key = "Series & Model", value = "${info.series} & ${info.model}")
                    Divider(
                        color = colorResource(R.color.divider_color),
                        thickness = 0.5.dp
                    )
                    KeyValueView(key = "OS Type & OS Version", value = "${info.osType} & ${info.osVersion}")
                    Divider(
                        color = colorResource(R.color.divider_color),
                        thickness = 0.5.dp
                    )
                    KeyValueView(key = "SNMP Credentials", value = info.snmpCred)
                    Divider(
                        color = colorResource(R.color.divider_color),
                        thickness = 0.5.dp
                    )
                    KeyValueView(key = "System Description", value = info.systemDesc)
                    Divider(
                        color = colorResource(R.color.divider_color),
                        thickness = 0.5.dp
                    )
                    KeyValueView(key = "System Location", value = info.systemLoc)
                    Divider(
                        color = colorResource(R.color.divider_color),
                        thickness = 0.5.dp
                    )
                    KeyValueView(key = "End Of Sale Date", value = info.endOfSale)
                    Divider(
                        color = colorResource(R.color.divider_color),
                        thickness = 0.5.dp
                    )
                    KeyValueView(key = "End Of Support Date", value = info.endOfSupport)
                    Divider(
                        color = colorResource(R.color.divider_color),
                        thickness = 0.5.dp
                    )
                    // Extra pairs follow the fixed rows in list order, each with its own divider;
                    // a null or empty list adds no rows.
                    info.others?.forEach { pair ->
                        KeyValueView(key = pair.first, value = pair.second)
                        Divider(
                            color = colorResource(R.color.divider_color),
                            thickness = 0.5.dp
                        )
                    }
                }
            }
        }
    }
}
