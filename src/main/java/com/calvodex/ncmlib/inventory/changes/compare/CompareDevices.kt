package com.calvodex.ncmlib.inventory.changes.compare

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.common.DiffLimitAlertDialogBuilder
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.calvodex.ncmlib.inventory.changes.modalsheet.CompareDevicesBottomSheet
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Extension property to store the selected devices in Bundle
private var Bundle.deviceDataSelectedDevices by bundleArgDelegate<ArrayList<Device>?>("xx_device_object_intent_key")


/*
 * Loads the compare data, works out which selections can be shown, and wires the
 * bottom sheet and its back handling.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable

fun CompareDevicesConfig(
    navController: NavController,
    context: Context,
    viewModel: CompareViewModel = viewModel(),
    scaffoldState: ScaffoldState,
    compareFileType:String?,
    compareResourceName:String?,
    compareVersionNo:String?,
    currentFileType:String?,
    currentResourceName:String?,
    currentVersionNo:String?,
    fromChange:Boolean
) {
    val configuration = LocalConfiguration.current
    val activity = context as? Activity
    DisposableEffect(activity) {
        val previousOrientation = activity?.requestedOrientation
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        onDispose {
            if (activity != null && previousOrientation != null) activity.requestedOrientation = previousOrientation
        }
    }
    val dl = viewModel.dl.collectAsState()
    val vl1 = viewModel.vl1.collectAsState()
    val vl2 = viewModel.vl2.collectAsState()
    val currentState = viewModel.currentState.collectAsState()
    val configData = viewModel.configData.collectAsState()

    // Data Fetching
    LaunchedEffect(key1 = Unit) {
        // The flag lives on the view model, so re-entering this screen does not fetch again. It is
        // set once the request is issued, whether or not a callback has arrived.
        if (!viewModel.compareLoadedOnce) {
            // A resource name is passed only when opened from a change; otherwise the device list
            // is requested with empty filters.
            viewModel.getCompareDevicesData(context, "", if(fromChange) compareResourceName?:"" else "",fromChange,
                CompareDevicesDataCallback(viewModel, fromChange, compareFileType, currentFileType, context, compareVersionNo, dl))
            // Set after the request starts, not inside a callback, so a failed response is not
            // retried on return.
            viewModel.compareLoadedOnce = true
        }
    }

    //Handle Navigation lib drilldown handling
    LaunchedEffect(navController) {
        when {
            // In module mode drill-down is always enabled; otherwise only when opened from a
            // change.
            isModule -> { setDrillDown(true) }
            else -> { setDrillDown(fromChange) }
        }
    }

    if(viewModel.alertDialog.value) {
        // Expects at least one config entry with a non-null message of 30 or more characters, and
        // shows the text from index 30 on.
        DiffLimitAlertDialogBuilder(
            { viewModel.alertDialog.value = false },
            "Diff Limit Exceeds",
            configData.value[0].diffLimitMsg!!.substring(30)
        )
    }

        // Sets drop duplicate names, so the size checks below count distinct values.
        val firstTypeDeviceNames = dl.value.map { it.resourceName }.toSet()

        // Running and Startup lists are keyed by version number and Draft by draft name. Any other
        // type gives an empty set.
        val secondTypeDeviceNames = when (viewModel.compareType) {
            "Running" -> vl1.value.map { it.versionNo }.toSet()
            "Startup" -> vl1.value.map { it.versionNo }.toSet()
            "Draft" -> vl1.value.map { it.draftName }.toSet()
            else -> emptySet()
        }

        val thirdTypeDeviceNames = when (viewModel.currentType) {
            "Running" -> vl2.value.map { it.versionNo }.toSet()
            "Startup" -> vl2.value.map { it.versionNo }.toSet()
            "Draft" -> vl2.value.map { it.draftName }.toSet()
            else -> emptySet()
        }

        // True only for 1 to 5 distinct entries. For example, 6 versions or none give false.
        val secondTypeManyItems = (secondTypeDeviceNames.isNotEmpty() && secondTypeDeviceNames.size <= 5)
        val thirdTypeManyItems = (thirdTypeDeviceNames.isNotEmpty() && thirdTypeDeviceNames.size <= 5)
        val firstTypeManyItems = (firstTypeDeviceNames.isNotEmpty() && firstTypeDeviceNames.size <= 5)


        // Without the half-expanded state the sheet moves only between hidden and fully expanded.
        val modalSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
        val coroutineScope = rememberCoroutineScope()
        val interactionSource = remember { MutableInteractionSource() }



        // The selected field picks the list, flag and scroll state. Both IP fields share the
        // device list, but each keeps its own scroll position. An unknown field gets a new
        // LazyListState on each recomposition.
        CompareDevicesBottomSheet(
            dl = dl.value,
            context = context,
            viewModel = viewModel,
            sheetState = modalSheetState,
            showHalfSheetOnly = when (viewModel.selectedField) {
                "Device 1 IP" -> firstTypeManyItems
                "Device 1 Version" -> secondTypeManyItems
                "Device 2 IP" -> firstTypeManyItems
                "Device 2 Version" -> thirdTypeManyItems
                else -> {
                    false
                }
            },
            data = when (viewModel.selectedField) {
                "Device 1 IP" -> firstTypeDeviceNames.toList()
                "Device 1 Version" -> secondTypeDeviceNames.toList()
                "Device 2 IP" -> firstTypeDeviceNames.toList()
                "Device 2 Version" -> thirdTypeDeviceNames.toList()
                else -> { arrayListOf<String>().toList() }
            },
            lazyListState = when (viewModel.selectedField) {
                "Device 1 IP" -> viewModel.device1IPListState
                "Device 1 Version" -> viewModel.device1VersionListState
                "Device 2 IP" -> viewModel.device2IPListState
                "Device 2 Version" -> viewModel.device2VersionListState
                else -> { LazyListState() }
            }

        ){
            CompareDevicesConfigContent(interactionSource, navController, coroutineScope, scaffoldState, viewModel, context, modalSheetState, fromChange, currentState, dl, vl1, vl2)

        }
    // While the sheet is visible, back closes the sheet instead of leaving the screen.
    if (modalSheetState.isVisible) {
        BackHandler(onBack = { coroutineScope.launch { modalSheetState.hide() } })
    }
}


@OptIn(ExperimentalMaterialApi::class)
private fun launchSheetShow(
    scope: CoroutineScope,
    state: ModalBottomSheetState
) {
    // show() suspends while the sheet animates, so it has to run inside a coroutine. The function
    // returns before the sheet is fully shown.
    scope.launch {
        state.show()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TooManyRequests(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    viewModel: CompareViewModel,
    context: Context,
    dl: ArrayList<CompareDevices>,
    isCompare: Boolean
) {
    // fillMaxSize with CenterVertically centres the message when it fits. The vertical scroll
    // keeps the Retry button reachable when the height is too small.
    Row(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Column(
            Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "Too many requests",
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = NCMTypography.fontFamilyRobotoMedium,
                letterSpacing = 0.14.sp,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            Text(
                text = "Please wait for a while to proceed.",
                color = colorResource(id = R.color.tinted_black),
                fontSize = 14.sp,
                fontFamily = NCMTypography.fontFamilyRobotoRegular,
                letterSpacing = 0.25.sp
            )
            // Retry decides by isCompare. In compare mode it calls compare with any list size.
            // Otherwise it calls online only when more than one device is given. With zero or one
            // device it shows a toast instead. The same device list is reused, and nothing delays
            // the retry.
            OutlinedButton(
                onClick = {
                    viewModel.getCompareDevicesData(context, viewModel.currentIp, viewModel.compareIp, isCompare,
                        TooManyRequestsDataCallback(dl, viewModel, context))
                },
                modifier = Modifier.padding(
                    top = 32.dp
                ),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp
                ),
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, color = colorResource(id = R.color.selected_text_color)),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                )
            ) {
                Text("Retry", color = colorResource(id = R.color.selected_text_color))
            }
        }
    }
}


// Error view of the compare screen; the retry button reloads the comparison and toggles the bottom sheet.
@Composable
fun ErrorScreen(coroutineScope: CoroutineScope, bottomSheetState: ModalBottomSheetState, viewModel: CompareViewModel, currentState: CompareViewModel.ApiResult, errorMessage: String, context: Context, dl: ArrayList<CompareDevices>, refresh: Boolean) {
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 15.dp), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // The NO_INTERNET state always shows fixed text and ignores errorMessage; every other
            // state shows errorMessage unchanged.
            Text(text = if (currentState == CompareViewModel.ApiResult.NO_INTERNET) "No Network Connectivity" else errorMessage,
                textAlign = TextAlign.Center)
            Spacer(Modifier.size(16.dp))

            // Retry reuses the view model's stored currentIp and compareIp and the refresh flag
            // this screen was given, so it repeats the last comparison rather than starting a new
            // one. The sheet is shown through a launched coroutine right after the request starts,
            // without waiting for any callback.
            val retryAction = { -> viewModel.getCompareDevicesData(context, viewModel.currentIp, viewModel.compareIp, refresh, ErrorScreenDataCallback(dl, viewModel, context))
            coroutineScope.launch { bottomSheetState.show() } }


            // Every click runs a full retry, including showing the sheet again.
            OutlinedButton(onClick = { retryAction() },
                modifier = Modifier.padding(top = 10.dp),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, Color(0, 122, 255)), content = {
                    Text(text = stringResource(id = R.string.generic_retry_compare))
                })
        }

    }
}


// A composable that lays out a bordered text label between two horizontal divider lines.

@Composable
fun CustomSpacerWithText(text: String) {
    Box(modifier = Modifier.padding(top = 30.dp), contentAlignment = Alignment.Center) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Both dividers take weight 1f, so the width left after the label is split evenly
            // between them and the label stays centred. A label that fills the row leaves them no
            // width.
            Divider(
                modifier = Modifier
                    .weight(1f)
                    .height(0.25.dp), color = colorResource(id = R.color.compare_divider)
            )
            // The border comes before the padding, so it wraps the padding and the text sits 10dp
            // in from the sides and 5dp from the top and bottom.
            Text(
                text = text,
                modifier = Modifier
                    .border(
                        0.5.dp,
                        colorResource(id = R.color.compare_divider),
                        shape = RoundedCornerShape(12.5.dp)
                    )
                    .padding(start = 10.dp, end = 10.dp, top = 5.dp, bottom = 5.dp),
                style = TextStyle(
                    color = colorResource(id = R.color.lt_font_black_light),
                    fontSize = 12.sp
                )
            )
            // This needs the same weight as the first divider, or the label shifts off centre.
            Divider(
                modifier = Modifier
                    .weight(1f)
                    .height(0.25.dp), color = colorResource(id = R.color.compare_divider)
            )
        }
    }
}


/**
 * Colour Unspecified with all four alphas at 0 makes every ripple invisible. It is provided only
 * around the Compare button, whose press feedback would otherwise draw over the grey disabled or
 * loading background.
 */
@OptIn(ExperimentalMaterial3Api::class)
private val NoRippleTheme = RippleConfiguration(Color.Unspecified, RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f))

/**
 * The screen has two mirrored halves. The top half uses compareType, compareIp, compareVersion and
 * vl1, and the bottom half uses currentType, currentIp, currentVersion and vl2. All four pickers
 * open the same bottomSheetState. dl is searched to turn a chosen device name into its resourceId.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun CompareScreen(dl: ArrayList<CompareDevices>, viewModel: CompareViewModel, context: Context, vl1: ArrayList<CompareVersions>, vl2: ArrayList<CompareVersions>, bottomSheetState: ModalBottomSheetState, coroutineScope: CoroutineScope, paddingValues: PaddingValues, navController: NavController, scaffoldState: ScaffoldState, sftState: Boolean) {
    // One interaction source is shared by every clickable on the screen, and all of them pass
    // indication = null. Taps give no visual feedback, and presses are reported through this
    // single source.
    val source = remember { MutableInteractionSource() }
    // Applies the scaffold's content padding so the form is not drawn under the bars.
    Column(modifier = Modifier.padding(paddingValues)) {
        Column {
            Row(
                modifier = Modifier
                    .padding(start = 17.dp, top = 20.dp, bottom = 15.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio icon and its label share one click action. The filled drawable and
                // highlight tint follow compareType, so the selection shown is always read from
                // the view model.
                Icon(
                    painter = painterResource(if (viewModel.compareType == "Running") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            // Clearing the version error comes first, so the red border goes away
                            // on any tap, even one ignored by the loading guard below.
                            viewModel.setCompareVersionError(false)
                            // Type changes are ignored while either version list or the config is
                            // loading. This keeps a late result from being applied against a newer
                            // type. The error flag above is cleared even when the change is
                            // ignored.
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Running")
                                // The device is found by matching resourceName against compareIp,
                                // so compareIp holds the device's name, not an address. If there
                                // is no match, or the resourceId is null or empty, the type still
                                // changes but no versions are fetched.
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.compareIp }?.resourceId
                                val compareType = viewModel.compareType
                                // The type is read back from the view model after setCompareType.
                                // The request therefore uses whatever value the view model stored.
                                if (!deviceid.isNullOrEmpty())
                                    // An empty string is passed as the last argument on every type
                                    // change from this row.
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.compareType == "Running") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Running",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Running")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.compareIp }?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.compareType == "Running") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painter = painterResource(if (viewModel.compareType == "Startup") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Startup")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.compareIp }?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.compareType == "Startup") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Startup",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Startup")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.compareIp }?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.compareType == "Startup") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painter = painterResource(if (viewModel.compareType == "Draft") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Draft")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.compareIp }?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.compareType == "Draft") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Draft",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Draft")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.compareIp }?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.compareType == "Draft") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
            }
            Row(modifier = Modifier.padding(start = 15.dp)) {
                // The device picker gets no version list. It is clickable only while nothing is
                // loading, and its spinner follows isLoadingDevices.
                CustomTextView(
                    null,
                    source,
                    Modifier,
                    arrayListOf(viewModel.compareIp),
                    painterResource(R.drawable.ic_device),
                    painterResource(R.drawable.ic_dropdown),
                    {
                        viewModel.setCompareDeviceError(false)
                        viewModel.setSelectedField("Device 1 IP")
                        // Showing the sheet is a suspend call, so it runs in the supplied scope
                        // rather than inside the click handler.
                        coroutineScope.launch { bottomSheetState.show() }
                    },
                    viewModel.isLoadingDevices(),
                    !viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading(),
                    viewModel.compareDeviceError
                )
            }
            Row(modifier = Modifier.padding(start = 15.dp, top = 15.dp)) {
                CustomTextView(
                    vl1,
                    source,
                    Modifier,
                    arrayListOf(viewModel.compareVersion),
                    painterResource(R.drawable.ic_version),
                    if (viewModel.compareVersion != "No Versions Available") painterResource(R.drawable.ic_dropdown) else null,
                    {
                        // With an empty version list the sheet is never opened, but the error
                        // border stays as it is.
                        if (vl1.isNotEmpty()) {
                            viewModel.setCompareVersionError(false)
                            viewModel.setSelectedField("Device 1 Version")
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    viewModel.isLoadingVersion1(),
                    !viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading(),
                    viewModel.compareVersionError
                )
            }
            // This divider separates the base selection above from the one it is compared with
            // below.
            CustomSpacerWithText("WITH")
        }
        Column {
            Row(
                modifier = Modifier
                    .padding(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(if (viewModel.currentType == "Running") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                // The "current" side repeats the compare side's rules. It uses
                                // currentType, currentIp and the Current setters and fetcher, so a
                                // change here never touches the compare selection.
                                viewModel.setCurrentType("Running")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.currentIp }?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.currentType == "Running") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Running",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Running")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.currentIp }?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.currentType == "Running") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painter = painterResource(if (viewModel.currentType == "Startup") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Startup")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.currentIp }?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.currentType == "Startup") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Startup",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Startup")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.currentIp }?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.currentType == "Startup") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painter = painterResource(if (viewModel.currentType == "Draft") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Draft")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.currentIp }?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.currentType == "Draft") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Draft",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Draft")
                                val deviceid = dl.firstOrNull { device -> device.resourceName == viewModel.currentIp }?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.currentType == "Draft") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
            }
            Row(modifier = Modifier.padding(start = 15.dp)) {
                // The device picker for the lower half clears only the current-device error before
                // opening the shared sheet.
                CustomTextView(
                    null,
                    source,
                    Modifier,
                    arrayListOf(viewModel.currentIp),
                    painterResource(R.drawable.ic_device),
                    painterResource(R.drawable.ic_dropdown),
                    {
                        viewModel.setCurrentDeviceError(false)
                        viewModel.setSelectedField("Device 2 IP")
                        coroutineScope.launch { bottomSheetState.show() }
                    },
                    viewModel.isLoadingDevices(),
                    !viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading(),
                    viewModel.currentDeviceError
                )
            }
            Row(modifier = Modifier.padding(start = 15.dp, top = 15.dp)) {
                CustomTextView(
                    vl2,
                    source,
                    Modifier,
                    arrayListOf(viewModel.currentVersion),
                    painterResource(R.drawable.ic_version),
                    if (viewModel.currentVersion != "No Versions Available") painterResource(R.drawable.ic_dropdown) else null,
                    {
                        // This matches the compare side: an empty vl2 keeps the sheet closed.
                        if (vl2.isNotEmpty()) {
                            viewModel.setCurrentVersionError(false)
                            viewModel.setSelectedField("Device 2 Version")
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    viewModel.isLoadingVersion2(),
                    !viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading(),
                    viewModel.currentVersionError
                )
            }
            // fillMaxSize with Arrangement.Bottom pins the Compare button to the bottom of the
            // remaining space.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, end = 15.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Removes the ripple only for this Button, since the configuration is scoped
                    // to this provider.
                    CompositionLocalProvider(LocalRippleConfiguration provides NoRippleTheme, androidx.compose.material.LocalRippleConfiguration provides null) {
                        Button(
                            onClick = {
                                if (validInputCheck(viewModel)) {
                                    viewModel.setCompareVersionError(false)
                                    viewModel.setCurrentVersionError(false)
                                    viewModel.setCompareDeviceError(false)
                                    viewModel.setCurrentDeviceError(false)
                                    // The error flags are cleared before this guard. A click
                                    // during any load therefore clears the borders but sends
                                    // nothing.
                                    if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_COMPARE_CLICKED)
                                        // Drafts are matched by name, running/startup versions by number
                                        val compareId = if (viewModel.compareType != "Running" && viewModel.compareType != "Startup")
                                            // Draft versions are looked up by draftName and others
                                            // by versionNo, both in vl1. If nothing matches,
                                            // compareId is null and is still passed to
                                            // getConfigData.
                                            vl1.firstOrNull { version -> version.draftName == viewModel.compareVersion }?.draftId
                                        else
                                            vl1.firstOrNull { version -> version.versionNo == viewModel.compareVersion }?.versionId
                                        // Any type other than "Running" or "Startup" is sent as
                                        // "DRAFT". The same rule decides whether the id was read
                                        // from draftId or versionId, so both checks must stay in
                                        // step.
                                        val compareIdType = if (viewModel.compareType != "Running" && viewModel.compareType != "Startup") "DRAFT" else "VERSION"
                                        // This mirrors the compare side using vl2 and
                                        // currentVersion. The id type for this side is computed
                                        // inline in the getConfigData call, with the same
                                        // Running/Startup test.
                                        val currentId = if (viewModel.currentType != "Running" && viewModel.currentType != "Startup")
                                            vl2.firstOrNull { version -> version.draftName == viewModel.currentVersion }?.draftId
                                        else
                                            vl2.firstOrNull { version -> version.versionNo == viewModel.currentVersion }?.versionId
                                        // The argument order is compare id, compare id type,
                                        // current id, current id type. Swapping the two sides
                                        // changes which config is treated as the base.
                                        viewModel.getConfigData(
                                            context,
                                            compareId,
                                            compareIdType,
                                            currentId,
                                            if (viewModel.currentType != "Running" && viewModel.currentType != "Startup") "DRAFT" else "VERSION",
                                            CompareScreenConfigCallback(viewModel, navController)
                                        )
                                    }
                                } else {
                                    // Marks each empty field with an error border instead of
                                    // sending a request.
                                    showErrorBorder(viewModel)
                                }
                            },
                            modifier = Modifier
                                .height(44.dp)
                                .fillMaxWidth(),
                            enabled = validInputCheck(viewModel),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp,
                                pressedElevation = 0.dp,
                                focusedElevation = 0.dp
                            ),
                            shape = RoundedCornerShape(3.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = if (viewModel.isConfigLoading()) colorResource(id = R.color.textViewLockedColor) else colorResource(id = R.color.fill_button_color),
                                disabledBackgroundColor = colorResource(id = R.color.textViewLockedColor)
                            )
                        ) {
                            // A spinner replaces the label while the config request is in flight.
                            if (viewModel.isConfigLoading()) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = Color.White,
                                    strokeWidth = 2.dp
                                )
                            } else {
                                Text(
                                    text = "Compare",
                                    color = Color.White
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}


private fun selectDevice1Ip(
    viewModel: CompareViewModel,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState
) {
    // The selected field is recorded before the sheet opens, so the sheet knows which of the four
    // fields it fills.
    viewModel.setSelectedField("Device 1 IP")
    // show() suspends while the sheet animates, so it must run in a coroutine.
    coroutineScope.launch {
        modalSheetState.show()
    }
}

private fun selectDevice1Version(
    viewModel: CompareViewModel,
    devicesVersions: ArrayList<CompareVersions>?,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState
) {
    viewModel.setSelectedField("Device 1 Version")
    // Only open the sheet when there are real versions to choose from
    if (!devicesVersions.isNullOrEmpty() && viewModel.compareVersion != "Select Version"
        && (devicesVersions[0].versionNo != "No Versions Available"
                && devicesVersions[0].draftName != "No Versions Available")
    ) {
        coroutineScope.launch {
            modalSheetState.show()
        }
    }
}

private fun selectDevice2Ip(
    viewModel: CompareViewModel,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState
) {
    viewModel.setSelectedField("Device 2 IP")
    coroutineScope.launch {
        modalSheetState.show()
    }
}

private fun selectDevice2Version(
    viewModel: CompareViewModel,
    devicesVersions: ArrayList<CompareVersions>?,
    coroutineScope: CoroutineScope,
    modalSheetState: ModalBottomSheetState
) {
    viewModel.setSelectedField("Device 2 Version")
    // The sheet stays closed when the list is null, empty, or starts with the "No Versions
    // Available" entry.
    if (!devicesVersions.isNullOrEmpty() && viewModel.currentVersion != "Select Version"
        && (devicesVersions[0].versionNo != "No Versions Available"
                && devicesVersions[0].draftName != "No Versions Available")
    ) {
        coroutineScope.launch {
            modalSheetState.show()
        }
    }
}

/**
 * Only ever sets error flags to true and never clears them. A "Select Version" placeholder is not
 * flagged here, only "No Versions Available".
 */
fun showErrorBorder(viewModel: CompareViewModel) {
    if (viewModel.currentIp == "Select Device") {
        viewModel.currentDeviceError = true
    }
    if (viewModel.currentVersion == "No Versions Available") {
        viewModel.currentVersionError = true
    }
    if (viewModel.compareIp == "Select Device") {
        viewModel.compareDeviceError = true
    }
    if (viewModel.compareVersion == "No Versions Available") {
        viewModel.compareVersionError = true
    }
}

@Composable
fun ShowLoadingScreen() {
    Box(modifier = Modifier.fillMaxSize()) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(id = R.color.topBarBackground)
        )
    }
}

/**
 * True only when both devices are picked and both versions are real, not a placeholder or "No
 * Versions Available".
 */
fun validInputCheck(viewModel: CompareViewModel): Boolean {
    return (viewModel.currentVersion != "No Versions Available"
                && viewModel.compareVersion != "No Versions Available" && viewModel.compareVersion != "Select Version"
                && viewModel.currentVersion != "Select Version" && viewModel.compareIp != "Select Device"
                && viewModel.currentIp != "Select Device")
}

/**
 * Reading State.value inside a composable makes that composable recompose when the value changes.
 */
fun devicesValue(property: State<ArrayList<CompareDevices>>) = property.value

fun versionsValue(property: State<ArrayList<CompareVersions>>) = property.value

fun compareVersionsValue(property: State<ArrayList<CompareVersions>>) = property.value

fun apiResultValue(property: State<CompareViewModel.ApiResult>) = property.value
