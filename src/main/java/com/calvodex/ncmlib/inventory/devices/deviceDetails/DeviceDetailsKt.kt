/*
 * Jetpack Compose pieces for a device details screen: a grid of action buttons and a card listing
 * firmware vulnerabilities. The action grid does no work itself; each button passes an Operations
 * value and a progress label to the caller's performAction callback. The vulnerability card reads
 * an APIResultWrapper and picks shimmer, card list or fallback view by its state. While composing,
 * the chosen branch also writes the card's remembered flags, and those flags drive the "View More"
 * button, the height animation target and whether the whole card is hidden. A private helper opens
 * a modal bottom sheet from a coroutine scope.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ModalBottomSheetState.show() is a suspend function, so it has to run inside a coroutine; the
 * helper starts one on the given scope and returns before the sheet finishes animating.
 */
private fun systemInfoBottomSheetContentLaunch(
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState
) {
    scope.launch { bottomSheetState.show() }
}

/**
 * Lays out five action buttons in two rows. Every button gets weight 1f, so the first row splits
 * into three equal columns.
 */
@Composable
fun ActionsView(
    isManaged: Boolean, performAction: (Operations, String) -> Unit
) {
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
            // Each lambda sends the operation together with the progress text the caller can show
            // while it runs, for example BACKUP with "Backing up".
            OperationsItemView("Backup", R.drawable.backup, Modifier.weight(1f)) {
                performAction(Operations.BACKUP, "Backing up")
            }

            // The label, the icon and the operation sent all follow isManaged. When it is true the
            // button reads "Unmanage" and sends UNMANAGE; when false it reads "Manage" and sends
            // MANAGE.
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
            // Takes up the third weighted slot, so the two buttons in this row line up with the
            // first two columns above instead of stretching to half the width each.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}


/**
 * Shows firmware vulnerability results as a card whose content follows the state of firmwareData.
 * onClick gets a single tapped entry, and viewAll gets the whole success list.
 */
@SuppressLint("ResourceType", "UnrememberedMutableInteractionSource")
@Composable
fun FirmwareVulView(
    firmwareData: APIResultWrapper<List<DevFirmWareVulnerability>>,
    viewModel: DeviceDetailsViewmodel,
    modifier: Modifier,
    onClick: (DevFirmWareVulnerability) -> Unit,
    viewAll: (List<DevFirmWareVulnerability>) -> Unit
) {
    val buttonInteractionSource = remember { MutableInteractionSource() }
    // Starts as true, so the height target below begins at 160.dp until a Success or other
    // non-Loading state is composed.
    var isLoading by remember { mutableStateOf(true) }
    // remember has no key, so this reads firmwareData only on first composition. After that, only
    // the assignments in the AnimatedContent branches change it.
    var isSuccess by remember { mutableStateOf(firmwareData is APIResultWrapper.Success) }
    // In this function hideView is only ever set to true, by a Success with an empty list. After
    // that the card stays hidden as long as this composition keeps its remembered state.
    var hideView by remember { mutableStateOf(false) }
    // The target is 160.dp while loading and Dp.Unspecified otherwise. It moves on a low-bounce,
    // high-stiffness spring whenever isLoading changes.
    val dpState by animateDpAsState(
        targetValue = if (isLoading) 160.dp else Dp.Unspecified,
        animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessHigh),
        label = ""
    )
    // Wrapping the whole card means an empty result animates it out instead of leaving a blank
    // header.
    AnimatedVisibility(
        visible = !hideView
    ) {
        Column(modifier = modifier
            .fillMaxWidth()
            .background(
                colorResource(R.color.device_details_fg),
                shape = RoundedCornerShape(8.dp)
            )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp, 15.dp, 10.dp, 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Check dark mode and load appropriate image
                Icon(
                    painter = painterResource(
                        if (isSystemInDarkTheme()) {
                            R.drawable.firmware_vulnerabilites_dark
                        } else {
                            R.drawable.firmware_vulnerabilites
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 5.dp, 0.dp)
                        .size(30.dp),
                    tint = Color.Unspecified
                )
                Text(
                    text = "Firmware Vulnerabilities",
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    modifier = Modifier.weight(1f)
                )
                // The "View More" chip is visible only while isSuccess is true, which the Success
                // branch sets.
                AnimatedVisibility(visible = isSuccess) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .background(
                                color = colorResource(R.color.white),
                                shape = RoundedCornerShape(5.dp)
                            )
                            .border(
                                1.dp,
                                colorResource(R.color.lt_backgroud),
                                shape = RoundedCornerShape(5.dp)
                            )
                            .clickable(
                                interactionSource = buttonInteractionSource,
                                indication = null
                            ) {
                                // Passes the full success list to viewAll, not just the cards that
                                // fit on screen.
                                viewAll((firmwareData as APIResultWrapper.Success).data)
                            }
                    ) {
                        Text("View More", fontSize = 10.sp, color = colorResource(R.color.ios_vul_viewmore), modifier = Modifier.padding(4.dp), fontFamily = FontFamily(Font(R.font.roboto_medium)))
                    }
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            // AnimatedContent uses the firmwareData value as its target, so a new wrapper state
            // starts a transition. Each branch also updates the flags above as a side effect of
            // being composed.
            AnimatedContent(firmwareData, label = "") { state ->
                when (state) {
                    is APIResultWrapper.Success -> {
                        // Clearing isLoading sets the height target to Dp.Unspecified. Setting
                        // isSuccess makes the "View More" chip appear.
                        isLoading = false
                        isSuccess = true
                        if (state.data.isNotEmpty()) {
                            // The row sits in a box of fixed 120.dp height. The LazyRow gets a
                            // 1200.dp width, and cards past the visible area scroll horizontally.
                            Box(modifier = Modifier.height(120.dp)) {
                                LazyRow(
                                    modifier = Modifier
                                        .padding(5.dp, 5.dp, 5.dp, 5.dp)
                                        .width(1200.dp)
                                ) {
                                    // Two or more entries go through items(). A single entry uses
                                    // item() with first(). Both render the same FirmwareVulCveCard.
                                    if (state.data.size > 1) {
                                        // Index-based items: for a three-entry list, indices 0, 1
                                        // and 2 each build a card from that entry's cveId and its
                                        // score as a Float, and tapping the card sends that entry
                                        // to onClick.
                                        items(state.data.size) { index ->
                                            FirmwareVulCveCard(state.data[index].cve_Url.cveId, state.data[index].cve_Score.toFloat()) {
                                                onClick(state.data[index])
                                            }
                                        }
                                    } else {
                                        item {
                                            FirmwareVulCveCard(state.data.first().cve_Url.cveId, state.data.first().cve_Score.toFloat()) {
                                                onClick(state.data.first())
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty success list hides the whole card through the outer
                            // AnimatedVisibility rather than showing an empty row.
                            hideView = true
                        }
                    }

                    is APIResultWrapper.Loading -> {
                        // Loading turns the chip off and sets the height target back to 160.dp
                        // while the shimmer placeholder shows.
                        isLoading = true
                        isSuccess = false
                        ShimmerLoaderForVulnerability(true)
                    }

                    else -> {
                        // Every state other than Success or Loading ends up here. It hides the
                        // chip, ends loading, and hands the state and view model to
                        // FirmwareVNullView for display.
                        isLoading = false
                        isSuccess = false
                        FirmwareVNullView(state, viewModel)
                    }
                }
            }
        }
    }
}
