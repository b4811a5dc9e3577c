/*
 * Compose UI for the inventory device screen: a bottom sheet that picks how host names are updated
 * (DNS, or SNMP with a chosen profile), a row of recently viewed device chips, one device list row
 * with its options menu, and a helper that runs a device operation and reports its result. In the
 * sheet, UpdateHostNameBottomSheetContent owns the height animation and the run callback, and
 * UpdateHostNameContent owns the radio choice and the apply button. The button goes through
 * performSelected and notifyHostNameUpdate, which pick the Operations value and call back into the
 * outer callback. That callback hides the sheet, shows a snackbar and calls
 * viewModel.executeInventoryOperation on the Default dispatcher. DeviceListItem writes the shared
 * recent devices list in NCMUtil, RecentlyViewedItems reads it, and performOperation removes a
 * device from it after a successful UNMANAGE. Both navigation paths hide the search field and set
 * onSearchHold first.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.GetBackupIcon
import com.calvodex.ncmlib.Utils.HorizontalScrollWithArrows
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.clickedEvent
import com.calvodex.ncmlib.Utils.failureEvent
import com.calvodex.ncmlib.Utils.getComplianceStatusIcon
import com.calvodex.ncmlib.Utils.getComplianceTint
import com.calvodex.ncmlib.Utils.getLastOperationBGcolor
import com.calvodex.ncmlib.Utils.getLastOperationBorder
import com.calvodex.ncmlib.Utils.isAnyOngoingOperations
import com.calvodex.ncmlib.Utils.successEvent
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.devOperations
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Draws nothing while noOfDevices is null. Otherwise the sheet starts at 67% of the available
 * height and grows to 92.5% once its content is scrolled. A chosen operation starts only when
 * isAnyOngoingOperations() reports nothing running.
 */
@Composable
fun UpdateHostNameBottomSheetContent(
    showUpdateHostNameBottomSheet: ModalBottomSheetState,
    noOfDevices: Int?,
    viewModel: DeviceViewModel,
    flag: Boolean,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: MutableState<String>,
    snackbarVisibilityState: MutableState<Boolean>,
    onSuccess : () -> Unit,
) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()

    // Passed as the starting radio index (0 means DNS) to UpdateHostNameContent. Here it is only
    // ever reset to 0.
    val currentSelection = remember { mutableStateOf(0) }

    // Once set, this stays true until the sheet's visibility flips, so the sheet does not shrink
    // back when the user scrolls up to the top again.
    val isScrolledDown = remember { mutableStateOf(false) }
    val initialHeightFactor = 0.67f
    val finalMaxHeightFactor = 0.925f

    // Nothing here changes this value, so the collapsed target height stays at 0.67.
    val heightFactor = remember {
        mutableStateOf(initialHeightFactor)
    }

    // Springs the height fraction between 0.67 and 0.925 instead of jumping. The result feeds
    // fillMaxHeight below.
    val animatedHeight: Float by animateFloatAsState(
        targetValue = if (isScrolledDown.value) finalMaxHeightFactor else heightFactor.value,
        animationSpec = spring(stiffness = 400f),
        label = ""
    )

    // Reset the selection and the expanded height whenever the sheet visibility changes.
    LaunchedEffect(showUpdateHostNameBottomSheet.isVisible.not()) {
        currentSelection.value = 0
        isScrolledDown.value = false
    }

    // The value goes into UpdateHostNameContent as its id, and comes back through the callback as
    // i, the first argument of executeInventoryOperation.
    noOfDevices?.let { count ->
        // Expand the sheet once its content has been scrolled.
        LaunchedEffect(scrollState.isScrollInProgress) {
            // The effect restarts each time a scroll starts or stops. This guard makes the
            // expansion one-way: an offset of 40 px sets the flag, and a later scroll back to 0
            // does not clear it.
            if (isScrolledDown.value.not()) {
                isScrolledDown.value = scrollState.value > 0
            }
        }
        // animatedHeight is a fraction of the available height, for example 0.67 while collapsed.
        val modifier = Modifier.fillMaxHeight(animatedHeight)
        UpdateHostNameContent(
            viewModel,
            showUpdateHostNameBottomSheet,
            count,
            modifier,
            scrollState,
            currentSelection.value
        ) { i, operation: Operations, profile: String ->
            run {
                // return@run abandons the whole click: the sheet stays open, and no snackbar or
                // request is started.
                if(isAnyOngoingOperations()) return@run
                // Uses the composition's scope because hiding the sheet is a suspending call.
                coroutineScope.launch {
                    showUpdateHostNameBottomSheet.hide()
                }
                // This scope is not tied to the composition, so the snackbar keeps showing after
                // the sheet hides. The text is read from snackbarTextState at click time, and
                // Indefinite keeps the snackbar up until something dismisses it.
                CoroutineScope(Dispatchers.Main).launch {
                    snackbarHostState.showSnackbar(
                        snackbarTextState.value,
                        duration = SnackbarDuration.Indefinite
                    )
                }
                // The request runs off the main thread. The snackbar state, the id, the operation,
                // the profile and the current snackbar visibility flag are handed over, along with
                // onSuccess.
                CoroutineScope(Dispatchers.Default).launch {
                    viewModel.executeInventoryOperation(
                        snackbarHostState,
                        i,
                        operation,
                        profile,
                        snackbarVisibilityState.value,
                        onSuccess
                    )
                    // Runs in the same coroutine once executeInventoryOperation returns, clearing
                    // the flag that the ongoing-operation check can rely on.
                    viewModel.isOperationOngoing.value = false
                }
            }
        }

    }
}


/**
 * Draws a handle, a title with a close icon, two radio rows, the SNMP profile list, and an apply
 * bar pinned to the bottom. The choice lives in indexSelected, which is seeded from selectedIndex
 * only on the first composition, because remember has no key. Later changes to selectedIndex are
 * therefore ignored until the remembered state is dropped.
 */
@Composable
fun UpdateHostNameContent(
    viewmodel: DeviceViewModel,
    sheetState: ModalBottomSheetState,
    id: Int,
    modifier: Modifier,
    scrollState: ScrollState,
    selectedIndex: Int,
    performOperation: (Int, Operations, String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    var indexSelected by remember { mutableStateOf(selectedIndex) }
    val radioColors = RadioButtonDefaults.colors(
        selectedColor = colorResource(id = R.color.selected_text_color),
        unselectedColor = colorResource(id = R.color.hint_color)
    )
    // One source is shared by the close icon and both radio rows. Each of them passes indication =
    // null, so no ripple is drawn.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    var indexBeforeScreenRotation = 0
    // The height in pixels of the bottom bar, written by onGloballyPositioned below. For example,
    // 210 px at density 3.0 gives 70 dp of bottom padding in the DNS case.
    var contentHeight by remember { mutableStateOf(0) }
    var searchString by remember { mutableStateOf("") }
    // The same Ref is handed to SnmpProfileContent, and the apply button reads its element when
    // clicked. While the element still equals RANDOM_INITIAL_VALUE, notifyHostNameUpdate sends no
    // SNMP update.
    val selectedProfile = Ref.ObjectRef<String>()
    selectedProfile.element = RANDOM_INITIAL_VALUE
    // Recomposes whenever the view model publishes a new SNMP profile value. That value is passed
    // straight to SnmpProfileContent.
    val snmpProfile by viewmodel.snmpProfile.collectAsState()

    // Load the SNMP profiles only when the selection switches to SNMP
    LaunchedEffect(indexSelected) {
        if (indexBeforeScreenRotation != indexSelected) {
            if (indexSelected == 1) {
                viewmodel.getSnmpProfiles()
            }
        }
        indexBeforeScreenRotation = indexSelected
    }

    // The key is the negated visibility, so this runs on every show/hide transition. It returns
    // the choice to DNS and clears the search text passed to SnmpProfileContent.
    LaunchedEffect(!sheetState.isVisible) {
        indexSelected = 0
        searchString = ""
    }

    // The Box stacks the scrollable column and the bottom bar. The bar is aligned to BottomCenter
    // and overlaps the column's lower edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.app_background))
    ) {
        // The bottom bar overlays this column, so bottom padding keeps content clear of it.
        // contentHeight is in pixels and is converted to dp. With SNMP selected, a fixed 80 dp is
        // used instead.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    bottom = if (indexSelected == 0) with(LocalDensity.current) { contentHeight.toDp() }
                    else 80.dp
                )
        ) {
            // The 30×3 dp grey drag handle, centred at the top of the sheet.
            Box(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .height(3.dp)
                    .width(30.dp)
                    .background(Color(0xFF999999), RoundedCornerShape(2.dp))
                    .align(Alignment.CenterHorizontally)
            )
            // Weight 1 on the title pushes the close icon to the row's end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp)
                    .padding(top = 8.dp, bottom = 16.dp)
            ) {
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text = "Update Hostname",
                    color = colorResource(id = R.color.title_text_color),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )

                // Calls hideUpdateHostNameBottomSheet inside a coroutine from the composition's
                // scope. It leaves the choice untouched; the visibility effect above resets it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_baseline_close),
                    contentDescription = "close",
                    modifier = Modifier
                        .clickable(
                            indication = null,
                            onClick = { coroutineScope.launch { hideUpdateHostNameBottomSheet(sheetState) } },
                            interactionSource = interactionSource
                        ),
                    tint = colorResource(id = R.color.hint_color)
                )
            }

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.divider_color),
                thickness = 1.dp
            )

            // Only this inner column scrolls. It uses the scrollState owned by the caller, whose
            // offset above 0 triggers the sheet's expansion.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
            ) {
                // The whole row is clickable, so tapping the label selects DNS just as the radio
                // button does.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp)
                        .clickable(onClick = {
                            indexSelected = 0
                        },
                            indication = null,
                            interactionSource = interactionSource
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = indexSelected == 0,
                        onClick = { indexSelected = 0 },
                        colors = radioColors
                    )

                    Text(
                        text = "DNS Server",
                        color = colorResource(
                            id = if (indexSelected == 0)
                                R.color.selected_text_color
                            else
                                R.color.lt_font_black
                        )
                    )
                }

                // Selecting SNMP changes indexSelected, which restarts the keyed effect that calls
                // viewmodel.getSnmpProfiles().
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = {
                            indexSelected = 1
                        },
                            indication = null,
                            interactionSource = interactionSource
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = indexSelected == 1,
                        onClick = { indexSelected = 1 },
                        colors = radioColors
                    )

                    Text(
                        text = "SNMP",
                        color = colorResource(
                            id = if (indexSelected == 1)
                                R.color.selected_text_color
                            else
                                R.color.lt_font_black
                        )
                    )
                }

                // The profile list appears only while SNMP is selected. It receives the same
                // selectedProfile Ref, which carries the chosen profile to the apply button.
                AnimatedVisibility(visible = indexSelected == 1) {
                    SnmpProfileContent(
                        snmpProfile,
                        viewmodel,
                        selectedProfile,
                        searchString,
                        interactionSource,
                        radioColors
                    )
                }
            }
        }

        // The bar reports its own measured height into contentHeight, which recomposes the column
        // with matching bottom padding. The opaque background hides content scrolling underneath.
        Column(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    contentHeight = coordinates.size.height
                }
                .background(color = MaterialTheme.colors.background)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.divider_color),
                thickness = 0.5.dp
            )

            // The current indexSelected goes to performSelected. DNS always calls performOperation
            // with an empty profile. SNMP calls it only once a profile is picked; otherwise the
            // click does nothing.
            Button(
                onClick = {
                    performSelected(
                        performOperation,
                        id,
                        selectedProfile,
                        indexSelected = indexSelected
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp
                ),
                colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.fill_button_color)
                ),
                content = ComposableSingletonsDeviceScreen.applyButtonText
            )
        }
    }

}


// Helpers for the host name update state, and the recently viewed devices row.

private const val RANDOM_INITIAL_VALUE = "RandomInitialValue"

/** Host name operation selection value that means "update via DNS". */
private const val CHOICE_DNS = 0

/**
 * notifyHostNameUpdate compares this value with CHOICE_DNS. Any other value, not just 1, is
 * treated as SNMP.
 */
private fun hostNameChoice(state: MutableState<Int>): Int = state.value

private fun setHostNameChoice(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun hostNameStep(state: MutableState<Int>): Int = state.value

private fun setHostNameStep(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun hostNameText(state: MutableState<String>): String = state.value

@OptIn(ExperimentalMaterialApi::class)
private suspend fun hostNameUpdateCoroutine(
    hostNameUpdateState: ModalBottomSheetState
) {
    hostNameUpdateState.hide()
}

@OptIn(ExperimentalMaterialApi::class)
private fun launchHostNameUpdate(scope: CoroutineScope, state: ModalBottomSheetState) {
    scope.launch { hostNameUpdateCoroutine(state) }
}

/**
 * Maps the choice to an operation and calls function(id, operation, profile). Choice 0 gives (id,
 * UPDATE_HOSTNAME_DNS, ""). Choice 1 with element "profileA" gives (id, UPDATE_HOSTNAME_SNMP,
 * "profileA"). Choice 1 with the sentinel still in place returns without calling anything and
 * gives no feedback.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun notifyHostNameUpdate(
    function: (id: Int, key: Operations, value: String) -> Unit,
    id: Int,
    authKey: Ref.ObjectRef<String>,
    hostNameOnClick: MutableState<Int>
) {
    // The DNS path ignores authKey entirely, so a profile picked earlier is never sent with it.
    if (hostNameChoice(hostNameOnClick) == CHOICE_DNS) function(id, Operations.UPDATE_HOSTNAME_DNS, "") else {
        if (authKey.element != RANDOM_INITIAL_VALUE) function(
            id,
            Operations.UPDATE_HOSTNAME_SNMP,
            authKey.element
        )
    }
}

/** Runs the host name update that the sheet's choice (0 DNS, 1 SNMP) names. */
internal fun performSelected(
    performOperation: (Int, Operations, String) -> Unit,
    id: Int,
    selectedProfile: Ref.ObjectRef<String>,
    indexSelected: Int
) = notifyHostNameUpdate(performOperation, id, selectedProfile, mutableStateOf(indexSelected))

/**
 * Returns false and draws nothing when NCMUtil holds no recent devices, so the caller can tell
 * whether the section was shown. Otherwise it draws one chip per device and returns true. The list
 * is read again on every composition.
 */
@Composable
fun RecentlyViewedItems(navController: NavController): Boolean {
    val recentDevices = NCMUtil.getRecentDevices()
    val scrollState = rememberScrollState()
    val interactionSource = remember { MutableInteractionSource() }

    if (recentDevices.isEmpty()) return false

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Recently Viewed",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp),
            color = colorResource(R.color.lt_font_black_light),
            fontSize = 14.sp
        )
        Spacer(Modifier.height(10.dp))
        // Receives the same scrollState that the Row below scrolls with.
        HorizontalScrollWithArrows(
            scrollState = scrollState
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This 15 dp spacer, together with the trailing one, sits inside the scroll, so
                // the first chip lines up with the title's 15 dp start padding, and the last chip
                // keeps the same margin at the end.
                Spacer(Modifier.width(15.dp))
                for (device in recentDevices) {
                    // The background comes before the inner 10×7 dp padding, so the rounded chip
                    // colour covers that padding. The outer 5 dp end padding stays as the gap
                    // between chips.
                    Text(
                        text = device.resourceName,
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .background(
                                colorResource(R.color.recents_chip_bg),
                                RoundedCornerShape(15.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 7.dp)
                            .clickable(
                                indication = null,
                                interactionSource = interactionSource
                            ) {
                                // The order is: set the drill-down flag, log the analytics event,
                                // hide the search field, then navigate. A chip click does not call
                                // addRecentDevice, unlike a list row.
                                setDrillDown(true)

                                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES)
                                // The search field is hidden before leaving, and onSearchHold is
                                // set only when it was showing.
                                if (showSearchField) {
                                    onSearchHold = true
                                    showSearchField = false
                                }
                                // The route has the shape "<DeviceDetails route>/<id>/false"; for
                                // example, device id 42 gives ".../42/false". This is the same
                                // shape DeviceListItem builds.
                                navController.navigate(Screen.DeviceDetails.route + "/" + device.id + "/false")
                            }
                    )
                }
                Spacer(Modifier.width(15.dp))
            }
        }
    }
    return true
}


// Builds the list row for one device: its icon, name, compliance and last-operation cells,
// and the options menu that opens from the row.
@Composable
fun DeviceListItem(
    device: Device,
    navController: NavController,
    performAction: (Operations, Int, String) -> Unit
) {

    // One source is shared by the row's click and the more-options icon, and both pass indication
    // = null.
    val interactionSource = remember { MutableInteractionSource() }
    // A single flag drives both the row's shaded background and the dropdown menu.
    val isMoreopen = remember { mutableStateOf(false) }

    val bgColorisMoreopen =
        if (isMoreopen.value) colorResource(id = R.color.device_shade_item_bg)
        else Color.Unspecified

    // The background is applied before both paddings, so the shade covers the full row, including
    // its 15 dp vertical and horizontal padding. The second run then adds the click handler.
    Modifier.fillMaxWidth().background(bgColorisMoreopen).run {
        padding(horizontal = 0.dp, vertical = 15.dp)
            .padding(horizontal = 15.dp)
    }.run {

        // Remembered per device and navController, so the same onClick instance is reused until
        // either changes. The device's id, backup status and name are stored in the recent list
        // before navigating, which is how it later shows up in RecentlyViewedItems.
        val navigateToDeviceDetails = remember(device, navController) {
            {
                NCMUtil.addRecentDevice(
                    DeviceForSharedPref(
                        device.id,
                        device.backUpStatus,
                        device.resourceName
                    )
                )
                if(showSearchField) {
                    onSearchHold = true
                    showSearchField = false
                }
                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICE_DETAILS_CLICKED)
                // "${false}" renders as "false", giving the same route shape as the recent chips.
                navController.navigate(Screen.DeviceDetails.route + "/${device.id}/${false}")
            }
        }

        return@run this.clickable(
            interactionSource = interactionSource, indication = null,
            onClick = navigateToDeviceDetails
        )

    }.let {

        // Takes the modifier built above: full width, the shade, padding and the click handler.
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

                // Tint Unspecified keeps the drawable's own colours for the backup status icon.
                Icon(
                    painter = painterResource(
                        GetBackupIcon(device.backUpStatus)
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.Unspecified
                )

                // Weight 1 lets the name take the remaining width, pushing the more icon to the
                // end.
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

                    Icon(
                        painter = painterResource(id = R.drawable.ic_more_ncm),
                        contentDescription = "more options",
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource, indication = null,
                            onClick = { isMoreopen.value = true }
                        ).size(18.dp),
                        tint = Color.Unspecified,
                    )

                    // Both the visibility and the menu's expanded flag come from isMoreopen. The
                    // slide offsets are in pixels: the menu enters from 40 px above and exits to
                    // 40 px above, over 400 ms.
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

                        // Dismissing the menu clears the flag, which removes the row's shade as
                        // well. The menu items receive the action callback, the device and that
                        // flag.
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


            // The 23 dp start padding is the 18 dp icon plus the name's 5 dp start padding, which
            // aligns this line under the device name.
            Text(
                device.dt_name,
                modifier = Modifier.padding(start = 23.dp, top = 8.dp),
                color = colorResource(id = R.color.lt_font_black_light),
            )

            // The compliance and last-operation cells share the width 42/58.
            Row(
                modifier = Modifier.padding(start = 23.dp, top = 10.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Row(
                    modifier = Modifier.weight(0.42f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // 18.sp is converted to dp, so the icon box's minimum height follows the font
                    // scale, matching the 14 sp text beside it.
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

                        // A 12 dp dot whose fill and 1.5 dp border colours both come from the
                        // device's last operation status.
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


// Runs a device operation in the given scope, hides the loading indicator once the call
// returns and reports the outcome through showMessage.
fun performOperation(
    deviceId: Int,
    operation: Operations,
    dismissLoading: () -> Unit,
    snmpProfile: String? = null,
    scope: CoroutineScope,
    showMessage: (msg: String, succes: Boolean) -> Unit
) {

    // The click event is logged at once, on the caller's thread, before the request starts.
    clickedEvent(operation)

    scope.launch {
        // snmpProfile defaults to null for operations that take no profile.
        val response = devOperations(deviceId, operation, snmpProfile)
        // Loading is dismissed before the result is examined, so it closes for every outcome,
        // including the ignored branch.
        dismissLoading()
        when (response) {

            is APIResultWrapper.Success -> {
                // After a successful UNMANAGE, the device is dropped from the recent list, so
                // RecentlyViewedItems stops showing it.
                if (operation == Operations.UNMANAGE) {
                    NCMUtil.removeRecentDevice(deviceId)
                }
                successEvent(operation)
                // The success payload is turned into text with toString() and shown as the
                // message.
                showMessage(response.data.toString(), true)

            }
            is APIResultWrapper.Error -> {
                // A failure logs its event and passes the error message through with the flag set
                // to false.
                failureEvent(operation)
                showMessage(response.message, false)

            }
            else -> {}
        }
    }

}
