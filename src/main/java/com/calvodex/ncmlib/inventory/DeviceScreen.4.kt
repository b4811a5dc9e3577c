package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.GetBackupIcon
import com.calvodex.ncmlib.Utils.getComplianceStatusIcon
import com.calvodex.ncmlib.Utils.getComplianceTint
import com.calvodex.ncmlib.Utils.getLastOperationBGcolor
import com.calvodex.ncmlib.Utils.getLastOperationBorder
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.zoho.apptics.ncm.ZAEvents

// Builds the list row for one device: its icon, name, compliance and last-operation cells,
// and the options menu that opens from the row.
@Composable
fun DeviceListItem(
    device: Device,
    navController: NavController,
    performAction: (Operations, Int, String) -> Unit
) {

    // One interaction source is shared by the row click and the more-options icon; with no
    // indication, neither shows a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // This single flag drives the row shade, the menu's animation and the menu's expanded state,
    // so all three stay in step.
    val isMoreopen = remember { mutableStateOf(false) }

    // The row is shaded only while its menu is open; otherwise no background is drawn.
    val bgColorisMoreopen =
        if (isMoreopen.value) colorResource(id = R.color.device_shade_item_bg)
        else Color.Unspecified

    // The background comes before the padding, so the shade fills the full row including the 15 dp
    // margin on every side.
    Modifier.fillMaxWidth().background(bgColorisMoreopen).run {
        padding(horizontal = 0.dp, vertical = 15.dp)
            .padding(horizontal = 15.dp)
    }.run {

        // Keyed on device and navController, so the click lambda is rebuilt only when either of
        // them changes.
        val navigateToDeviceDetails = remember(device, navController) {
            {
                // The device is stored as a recent device before navigating, so it is recorded
                // even if navigation leaves this screen.
                NCMUtil.addRecentDevice(
                    DeviceForSharedPref(
                        device.id,
                        device.backUpStatus,
                        device.resourceName
                    )
                )
                // The flag is set and the field hidden only when the search field is showing;
                // otherwise onSearchHold keeps its value.
                if(showSearchField) {
                    onSearchHold = true
                    showSearchField = false
                }
                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICE_DETAILS_CLICKED)
                // This builds the route as "<DeviceDetails route>/<id>/false", for example
                // ".../42/false" for device id 42.
                navController.navigate(Screen.DeviceDetails.route + "/${device.id}/${false}")
            }
        }

        // The clickable follows the padding, so taps are handled inside the padded content area,
        // not in the outer margin.
        return@run this.clickable(
            interactionSource = interactionSource, indication = null,
            onClick = navigateToDeviceDetails
        )

    }.let {

        Column(
            modifier = it,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                Icon(
                    painter = painterResource(
                        GetBackupIcon(device.backUpStatus)
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.Unspecified
                )

                Text(
                    device.resourceName,
                    modifier = Modifier.padding(start = 5.dp, end = 5.dp).weight(1f),
                    color = colorResource(id = R.color.lt_font_black),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // The icon has its own clickable, so tapping it opens the menu rather than
                    // navigating to device details.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_more_ncm),
                        contentDescription = "more options",
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource, indication = null,
                            onClick = { isMoreopen.value = true }
                        ).size(18.dp),
                        tint = Color.Unspecified,
                    )

                    // The menu slides 40 px down from above when it appears and back up when it
                    // closes, over 400 ms each way.
                    AnimatedVisibility(
                        visible = isMoreopen.value,
                        enter = slideInVertically(
                            animationSpec = tween(400, easing = FastOutSlowInEasing),
                            initialOffsetY = { -40 }
                        ),
                        exit = slideOutVertically(
                            animationSpec = tween(400, easing = FastOutSlowInEasing),
                            targetOffsetY = { -40 }
                        )
                    ) {

                        // Dismissing the menu clears the shared flag, which also removes the row
                        // shade and runs the exit slide.
                        DropdownMenu(
                            expanded = isMoreopen.value,
                            onDismissRequest = {
                                isMoreopen.value = false
                            }
                        ) {
                            deviceListItemDropdownContent(performAction,device,isMoreopen)
                        }
                    }
                }
            }


            // A start padding of 23 dp equals the 18 dp backup icon plus the name's 5 dp start
            // padding, so this line aligns under the device name.
            Text(
                device.dt_name,
                modifier = Modifier.padding(start = 23.dp, top = 8.dp),
                color = colorResource(id = R.color.lt_font_black_light),
            )

            Row(
                modifier = Modifier.padding(start = 23.dp, top = 10.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The weights 0.42 and 0.58 add up to 1, splitting the width between the
                // compliance cell and the last-operation cell.
                Row(
                    modifier = Modifier.weight(0.42f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // The minimum height is 18.sp converted to dp, so it grows with the user's
                    // font scale and keeps the icon centred against the text.
                    Box(
                        modifier = Modifier.defaultMinSize(minHeight = with(LocalDensity.current) { 18.sp.toDp() }),
                        contentAlignment = Alignment.Center
                    ) {

                        Icon(
                            painter = painterResource(
                                getComplianceStatusIcon(device.complianceStatus)
                            ),
                            tint = if(isSystemInDarkTheme()) {
                                colorResource(getComplianceTint(device.complianceStatus))
                            }else{
                                Color.Unspecified
                            },
                            contentDescription = null,
                        )
                    }

                    Text(
                        device.complianceStatus,
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }

                Row(
                    modifier = Modifier.weight(0.58f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {

                    Box(
                        modifier = Modifier.defaultMinSize(minHeight = with(LocalDensity.current) { 18.sp.toDp() }),
                        contentAlignment = Alignment.Center
                    ) {

                        // The last-operation status is drawn as a 12 dp dot whose fill and 1.5 dp
                        // ring both depend on lastOperationStatus.
                        Box(
                            modifier = Modifier
                                .size(12.dp)
                                .background(
                                    color = getLastOperationBGcolor(device.lastOperationStatus),
                                    shape = CircleShape
                                )
                                .border(
                                    width = 1.5.dp,
                                    color = getLastOperationBorder(device.lastOperationStatus),
                                    shape = CircleShape
                                )
                        )
                    }

                    Text(
                        text = device.lastOperation,
                        modifier = Modifier.padding(start = 3.dp),
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}
