/*
 * Shows a device's detail screen with Jetpack Compose: a modal bottom sheet over the main device
 * content, plus the row, item and colour/text helpers that screen uses. DeviceDetailsScreen builds
 * view models for the given id, turns their flows into Compose state and hands that state to the
 * content and sheet composables. It works with the app bar through top-level flags from
 * NavigationLib, such as systeminfoClicked, closeBottomSheet and bottomSheetOpen, which it reads,
 * reacts to and resets. SummaryView and SystemInfoBottomSheetContent lay out device fields as
 * KeyValueView rows, and the mapping functions at the end pick labels and colours from status
 * strings. The file-level selectedVulnerability is cleared each time the sheet becomes hidden.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.authorizeEnabled
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.setSystemInfoVisible
import com.calvodex.ncmlib.NavigationLib.subTitle
import com.calvodex.ncmlib.NavigationLib.systeminfoClicked
import com.calvodex.ncmlib.NavigationLib.systemInfoVisible
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.GetBackupColor
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.anyOngoingOperations
import com.calvodex.ncmlib.Utils.getBackupString
import com.calvodex.ncmlib.Utils.getStatusColor
import com.calvodex.ncmlib.Utils.isAnyOngoingOperations
import com.calvodex.ncmlib.inventory.changes.Change
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.google.gson.Gson
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.launch

/**
 * File-level selection shared across composables; DeviceDetailsScreen resets it to null whenever
 * the bottom sheet stops being visible, so a stale vulnerability is never carried into the next
 * sheet opening.
 */
var selectedVulnerability: DevFirmWareVulnerability? = null

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DeviceDetailsScreen(
    navController: NavController,
    padding: PaddingValues,
    id: String?,
    isIp: Boolean? = false,
    scaffoldState: ScaffoldState
) {

    // Runs once per entry into composition, not on recompositions, marking the app as drilled into
    // a device and showing the system-info action.
    LaunchedEffect(Unit) {
        drillDown=true
        systemInfoVisible = true
    }
    // Unlike the effect above, these two assignments run on every recomposition of the screen, so
    // the values are reapplied each time.
    authorizeEnabled=-1
    subTitle=""

    // Keeps the system-info flag in step with the lifecycle: it is hidden when the screen leaves
    // composition or stops, and shown again on start or resume. This is registered before the
    // null-id return below, so it applies even when nothing else is shown.
    ComposableLifecycle(
        onDispose = {
            systemInfoVisible = false
        },
        onEvent = { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> { systemInfoVisible = false }
                Lifecycle.Event.ON_RESUME -> {systemInfoVisible = true }
                Lifecycle.Event.ON_START -> {systemInfoVisible = true }
                else -> {}
            }
        }
    )

    val interactionSource = remember { MutableInteractionSource() }

    // Nothing past this point is composed without an id, because the view model factory below
    // needs a non-null id.
    if(id == null) return

    // The factory is used only when the owner's store has no DeviceDetailsViewmodel yet; a later
    // composition with a different id on the same owner gets the existing instance back. A null
    // isIp is treated as false.
    val viewModel = viewModel<DeviceDetailsViewmodel>(factory = object : ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DeviceDetailsViewmodel(
                id,
                isIp ?: false
            ) as T
        }
    })
    // Built with the default factory; it is shared with both the sheet content and the main
    // content, so firmware state cleared below is cleared for both.
    val devFirmwareViewModel = viewModel<DevFirmwareViewModel>()

    // Chooses which sheet the layout shows; the when has only an else branch, so it always starts
    // as SYSTEM_INFO, and other composables receive this same state to switch it.
    val sheet = remember {
        mutableStateOf(when{
            else -> BottomSheet.SYSTEM_INFO
        })
    }

    // With skipHalfExpanded the sheet moves only between Hidden and Expanded, so isVisible is true
    // exactly when it is open.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Each collectAsState recomposes the screen when its view model flow emits; the State objects
    // themselves are passed down so children read the latest value.
    val summaryData = viewModel.summaryData.collectAsState()
    val changeConfig = viewModel.changeData.collectAsState()
    val systemInfoData = viewModel.systemInfoData.collectAsState()
    val filrmwareVulnerabilityData = viewModel.filrmwareVulData.collectAsState()

    val mContentScrollState = rememberScrollState()
    val innerContentScrollState = rememberScrollState()
    val isBottomReached = remember { mutableStateOf(false) }
    val enableImageLargeView = remember {
        mutableStateOf(false)
    }
    // A single snackbar host for the screen: it is passed to the sheet loader as scaffoldState and
    // to the content as globalSnackBarState, so messages from either side appear in one place.
    val globalSnackBarState = remember { SnackbarHostState() }
    // Passed into the sheet loader as actiontitle and statusCodeUpdate, which read or write them;
    // they start as an empty string and false.
    var actionResponse = remember { mutableStateOf("") }
    var statusCode = remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()

    val modalBottomSheetState = sheetState

    // Close the sheet on back press while it is visible
    if (modalBottomSheetState.isVisible) {
        // Composed only while the sheet is visible, so back then hides the sheet; when the sheet
        // is hidden this handler leaves composition and back goes to navigation as usual.
        BackHandler {
            scope.launch { modalBottomSheetState.hide() }
        }
    }

    // Clears search, filter and ongoing-operation flags once on entry, so state from the previous
    // screen does not disable OperationsItemView clicks here.
    LaunchedEffect(Unit){
        searchEnable = false
        filterEnabled = false
        anyOngoingOperations = false
    }

    // Open the system info sheet when it is requested from the app bar
    LaunchedEffect(systeminfoClicked){
        // Acts only on a false-to-true change of the flag. Resetting it to false afterwards lets
        // the next click be seen as a new change.
        if(systeminfoClicked){
            NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_SYSTEM_INFO_CLICKED)
            sheet.value = BottomSheet.SYSTEM_INFO
            // show() is launched in the screen's remembered scope instead of this effect's own
            // scope, so it is not tied to this effect, which is cancelled when its key changes.
            scope.launch {
                modalBottomSheetState.show()
            }
            systeminfoClicked = false
        }
    }

    // Keyed on the visibility boolean, so it re-runs on each show/hide flip and also on first
    // composition, when the sheet starts Hidden. Each time the sheet is hidden, the selected
    // vulnerability and the firmware detail cache are cleared.
    LaunchedEffect(!modalBottomSheetState.isVisible) {
        if (!modalBottomSheetState.isVisible) {
            selectedVulnerability = null
            devFirmwareViewModel.clearCacheDetailsData()
        }
    }

    // Remember the BottomSheet visible status
    LaunchedEffect(modalBottomSheetState.isVisible){
        // Mirrors visibility into a shared flag so code outside this screen can tell whether the
        // sheet is open.
        bottomSheetOpen = modalBottomSheetState.isVisible
    }

    LaunchedEffect(closeBottomSheet){
        if(closeBottomSheet){
            // hide() suspends until the sheet finishes animating; only then is the flag reset, so
            // a request made while hiding is not lost to an early reset.
            modalBottomSheetState.hide()
            closeBottomSheet=false
        }
    }

    // The sheet content and the main content share modalBottomSheetState and the sheet selector,
    // so either side can open, close or switch the sheet. selectedItem is built from
    // FirmwarePackageScreen with the firmware view model and the system info state.
    ModalBottomSheetLayout(
        sheetContent = {
            DetailsSheetScreenLoader(
                viewModel = viewModel,
                modalBottomSheetState = modalBottomSheetState,
                scaffoldState = globalSnackBarState,
                actiontitle = actionResponse,
                statusCodeUpdate = statusCode,
                sheet= sheet,
                selectedItem = FirmwarePackageScreen(
                    viewModel = devFirmwareViewModel,
                    modalBottomSheetState = modalBottomSheetState,
                    rootScreen = navController,
                    sheet = sheet,
                    systemInfoData = systemInfoData
                )
            )
        },
        modifier = Modifier
            .fillMaxSize()
        ,
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(
            topStart = 15.dp,
            topEnd = 15.dp
        ),
        content = {
            DeviceDetailsContentScreen(
                scaffoldState = scaffoldState,
                appBarState = isBottomReached,
                mContentScrollState = mContentScrollState,
                globalSnackBarState = globalSnackBarState,
                navController = navController,
                summaryData = summaryData,
                sheetBottomBarState = sheetState,
                filrmwareVulData = filrmwareVulnerabilityData,
                devFirmwareViewModel = devFirmwareViewModel,
                deviceDetailsScreenViewModel = viewModel,
                sheet = sheet
            )
        },
    )
}


// Bottom sheet that lists the system information of a device, with a header,
// a close action and key/value rows.
@OptIn(
    ExperimentalMaterialApi::class
)
/**
 * Passing info as null shows a loading indicator. Once info is set, the hostname header and all
 * detail rows are shown.
 */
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
        // The title takes all remaining width through weight(1f), which pushes the close icon to
        // the end of the row.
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
                        // hide() is a suspend call, so it runs in a coroutine from the remembered
                        // scope; indication is null, so the icon shows no ripple.
                        coroutineScope.launch { sheetState.hide() }
                    },
                tint = colorResource(id = R.color.hint_color)
            )
        }
        // The hostname and its full-width divider are drawn only after info arrives, so the
        // loading state shows just the title row.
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
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            // Shows the dots only while info is null; the animation fades them out when data
            // arrives, in the same frame the rows below appear.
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
                    // Pairs of fields are joined into one value with " & ", for example series
                    // "S1" and model "M2" show as "S1 & M2".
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
                    // Extra rows come from a nullable list of pairs, first as key and second as
                    // value; a null list adds no rows, and each pair gets its own divider.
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


// Draws a labelled icon item, which runs the click action only when no
// operation is ongoing.
@Composable
fun OperationsItemView(text: String, icon: Int, modifier: Modifier, clicked: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Column (modifier = modifier.clickable(interactionSource, null) {
        // The click is dropped, with no feedback, while any operation is reported as ongoing, so
        // the action cannot start a second operation.
        if (!isAnyOngoingOperations()) {
            clicked()
        }
    }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Color.Unspecified leaves the drawable's own colours untouched instead of tinting it.
        Icon(painter = painterResource(id = icon), contentDescription = null, tint = Color.Unspecified)
        Spacer(modifier = Modifier.height(5.dp))
        Text(text = text, color = colorResource(id = R.color.lt_font_black_light), fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}


/**
 * One row of a firmware vulnerability list: CVE, severity, type and base score, ending in a
 * divider. The whole column is the click target and has no ripple.
 */
@Composable
fun FirmwareVulItemView(
    item: DevFirmWareVulnerability,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val mutableInteractionSource = remember { MutableInteractionSource() }
    Column (modifier = Modifier
        .padding(start = 10.dp, top = 15.dp)
        .clickable(mutableInteractionSource, indication = null, onClick = { onClick() })
    ) {

        // The CVE uses the medium font when not selected and the regular font when selected.
        Text(
            text = item.cve,
            color = colorResource(R.color.lt_font_black),
            fontSize = 15.sp,
            fontFamily = if (isSelected) FontFamily(Font(R.font.roboto_regular)) else FontFamily(Font(R.font.roboto_medium))
        )

        // Severity text is coloured by getSeverityTextColor, so a value it does not recognise
        // shows in light grey.
        Text(
            text = item.severity,
            modifier = Modifier.padding(top = 8.dp),
            color = getSeverityTextColor(item.severity),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )

        // Label and value share the row as 35% and 65% of the width, so values line up across the
        // Type and Base Score rows.
        Row (modifier = Modifier.padding(top = 10.dp)){

            Text(
                text = "Type",
                modifier = Modifier.weight(0.35f),
                fontSize = 15.sp
            )

            Text(
                text = item.vulType,
                modifier = Modifier.weight(0.65f),
                fontSize = 15.sp
            )

        }

        Row (modifier = Modifier.padding(top = 10.dp)){

            Text(
                text = "Base Score",
                modifier = Modifier.weight(0.35f),
                fontSize = 15.sp
            )

            Text(
                text = item.baseScore.toString(),
                modifier = Modifier.weight(0.65f),
                fontSize = 15.sp
            )

        }

        Spacer(modifier = Modifier.height(14.dp))
        Divider(color = colorResource(R.color.divider_color), thickness = 0.5.dp)

    }
}

@Composable
fun getSeverityTextColor(severity: String): Color {
    // Matches the exact, case-sensitive strings; for example "critical" in lower case falls to the
    // else branch and is drawn light grey.
    return when(severity) {
        "Critical" -> colorResource(id = R.color.critical_text_color)
        "Important" -> colorResource(id = R.color.important_text_color)
        "Low" -> colorResource(id = R.color.low_text_color)
        "Moderate" -> colorResource(id = R.color.moderate_text_color)
        else -> Color.LightGray
    }
}


/**
 * Device summary card whose first rows are always shown and whose remaining rows open and close
 * with the view more/less link. Each row is drawn only when its field is present. Clicking a
 * config version navigates to the change details for that version.
 */
@Composable
fun SummaryView(isManagedValue: (Boolean?) -> Unit,
                summaryData: DevSummaryData,
                navController: NavController,
                scrollToTop: () -> Unit) {
    // Expanded flag for the extra rows; it starts collapsed and is remembered across
    // recompositions.
    var state = remember { mutableStateOf<Boolean>(false) }
    val interactionSource = remember {
        MutableInteractionSource()
    }
   // Called on every composition, not only on change, so the caller receives the managed value
   // again each time this view recomposes, including null.
   isManagedValue(summaryData.managed)
    summaryData.let { data ->
        if (data.deviceName != null) {
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.device_details_fg))
                    .padding(start = 15.dp, top = 15.dp)
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                         text = data.deviceName,
                        modifier = Modifier.weight(1f),
                        fontSize = 15.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                    // The backup label and its colour both come from the same status, so text and
                    // colour always match.
                    if (data.backupStatus != null) {
                        val text = getBackupString(data.backupStatus)
                        val color = GetBackupColor(data.backupStatus)
                        Text(
                            text = text, modifier = Modifier.padding(end = 15.dp),
                            color = color,
                            fontSize = 14.sp
                        )
                    }
                }
                Spacer(Modifier.height(15.dp))
                if (data.ipAddress != null) {
                    KeyValueView("IP Address", data.ipAddress)
                    Divider(color = colorResource(id = R.color.divider_color), thickness = 0.5.dp)
                }
                // Only series is checked; model is joined as it stands, so a series "S1" with
                // model "M2" shows "S1 & M2".
                if (data.series != null) {
                    KeyValueView(
                        "Series & Model",
                        data.series + " & " + data.model
                    )
                    Divider(color = colorResource(id = R.color.divider_color), thickness = 0.5.dp)
                }
                if (data.osType != null) {
                    KeyValueView(
                        "OS Type & OS Version",
                        data.osType + " & " + data.osVersion,
                    )
                    Divider(color = colorResource(id = R.color.divider_color), thickness = 0.5.dp)
                }
                // Text and dot colour come from the same string through getConflictText and
                // getConflictStatusColor, so "true" shows "Conflict detected" with a
                // failure-coloured dot.
                if (data.startupConflict != null) {
                    KeyValueView(
                        "Startup-Running Conflict",
                        getConflictText(data.startupConflict),
                        getConflictStatusColor(data.startupConflict)
                    )
                    Divider(color = colorResource(id = R.color.divider_color), thickness = 0.5.dp)
                }
                // The rows in here stay out of the layout while collapsed and animate in when the
                // flag flips.
                AnimatedVisibility(visible = state.value) {
                    Column {
                        if (data.cred != null) {
                            KeyValueView("Credential Status", data.cred)
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.deviceTemplateName != null) {
                            KeyValueView("Device Template Name", data.deviceTemplateName)
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.associatedTags != null) {
                            KeyValueView("Associated Tag", data.associatedTags)
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.syslogChangeDetection != null) {
                            KeyValueView(
                                "Syslog Change Detection",
                                data.syslogChangeDetection,
                                getSyslofChangeDetectionColor(data.syslogChangeDetection)
                            )
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.baseLineRunningConflict != null) {

                            KeyValueView(
                                "Baseline-Running Conflict",
                                getConflictText(data.baseLineRunningConflict),
                                getConflictStatusColor(data.baseLineRunningConflict)
                            )
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        // The block needs a current version that is non-null and not "None"; the
                        // baseline row inside it is drawn whatever its own version is. Clicking
                        // either row navigates only when that row's versionId is non-null.
                        if (data.runningConfig.first.versionNo != null  && data.runningConfig.first.versionNo!="None"){
                            val versionClick =   "Current Version "+"("+data.runningConfig.first.versionNo+")" 
                            KeyValueView("Running Config", versionClick,
                                onClick = {
                                    data.runningConfig.first.versionId?.let {
                                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_RUNNING_CONFIG_DRILLDOWN)
                                        // System info is hidden before navigating, so the change
                                        // details screen does not open with that action visible.
                                        setSystemInfoVisible(false)
                                        // The route is the ChangeDetails route, then the Change
                                        // object serialised by Gson with versionId as its int id
                                        // and the IP (or an empty string), then "true", each
                                        // joined with "/".
                                        navController.navigate(Screen.ChangeDetails.route+"/"+Gson().toJson(Change(it.toInt(), data.ipAddress ?: "", "", "", "", "", "", false))+"/"+true)

                                    }
                                }

                            )
                           Spacer(Modifier.height(4.dp))
                            val baseLine ="Baseline Version "+"("+data.runningConfig.second.versionNo+")"
                            // Blank key with isKeyHidden: the row lines up under the one above as
                            // a second value for the same label.
                            KeyValueView("", baseLine,
                                isKeyHidden = true, onClick = {
                                    data.runningConfig.second.versionId?.let {
                                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_RUNNING_CONFIG_DRILLDOWN)
                                        setSystemInfoVisible(false)
                                        navController.navigate(Screen.ChangeDetails.route+"/"+Gson().toJson(Change(it.toInt(), data.ipAddress ?: "", "", "", "", "", "", false))+"/"+true)

                                    }
                                })
                            Spacer(Modifier.height(15.dp))
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )

                        }
                        // Same layout and navigation as the running config block, using the
                        // startup config versions and the startup drill-down event.
                        if (data.startupConfig.first.versionNo != null && data.startupConfig.first.versionNo!="None"){
                            val startClick =   "Current Version "+"("+data.startupConfig.first.versionNo+")" 
                            KeyValueView("Startup Config", startClick,
                                onClick = {
                                    data.startupConfig.first.versionId?.let {
                                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_STARTUP_CONFIG_DRILLDOWN)
                                                setSystemInfoVisible(false)
                                        navController.navigate(Screen.ChangeDetails.route+"/"+Gson().toJson(Change(it.toInt(), data.ipAddress ?: "", "", "", "", "", "", false))+"/"+true)

                                    }
                                }

                            )
                            Spacer(Modifier.height(4.dp))
                            val startBaseLine ="Baseline Version "+"("+data.startupConfig.second.versionNo+")"
                            KeyValueView("", startBaseLine,
                                isKeyHidden = true, onClick = {
                                    data.startupConfig.second.versionId?.let {
                                        setSystemInfoVisible(false)
                                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_STARTUP_CONFIG_DRILLDOWN)
                                        navController.navigate(Screen.ChangeDetails.route+"/"+Gson().toJson(Change(it.toInt(), data.ipAddress ?: "", "", "", "", "", "", false))+"/"+true)

                                    }
                                })

                            Spacer(Modifier.height(15.dp))
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )

                        }
                        // Three counts are shown under one label: critical, major and warning,
                        // each with its own dot colour. Only the first row shows the key.
                        if (data.policyCompliance != null) {

                            KeyValueView(
                                "Policy Compliance",
                                "Critical (" + data.policyCompliance.critical + ")",
                                color = colorResource(id = R.color.status_critical)
                            )
                            Spacer(Modifier.height(4.dp))
                            KeyValueView(
                                "",
                                "Major (" + data.policyCompliance.major + ")",
                                isKeyHidden = true,
                                color = colorResource(id = R.color.status_moderate)
                            )
                            Spacer(Modifier.height(15.dp))
                            KeyValueView(
                                "",
                                "Warning (" + data.policyCompliance.warning + ")",
                                isKeyHidden = true,
                                color = colorResource(id = R.color.none_status)
                            )
                            Spacer(Modifier.height(11.dp))
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }

                        // Shown only when both type and status are present: the type is the text
                        // and the status picks the dot colour.
                        if (data.lastOperationStatus != null && data.lastOperationType != null) {
                            KeyValueView(
                                "Last Operation",
                                data.lastOperationType,
                                getStatusColor(data.lastOperationStatus)
                            )
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                        if (data.lastSuccessfulOperationAt != null) {
                            KeyValueView(
                                "Last Successful Operation at",
                                data.lastSuccessfulOperationAt
                            )
                            Divider(
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp
                            )
                        }
                    }
                }
                Text(
                    text = if (state.value) "View Less Details" else "View More Details",
                    modifier = Modifier
                        .padding(vertical = 15.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Collapsing scrolls to the top, so the shrinking list does not
                            // leave the viewport below the summary; expanding logs the
                            // view-more event instead of scrolling.
                            toggleSummaryExpanded(state, scrollToTop)
                        },
                    color = colorResource(id = R.color.selected_text_color),
                    fontSize = 14.sp
                )
            }
        }
    }
}


// Flips the summary's expanded state: collapsing runs the callback, expanding logs the view-more event.
private fun toggleSummaryExpanded(isExpanded: MutableState<Boolean>, onCollapse: () -> Unit) {
    // The value is flipped first, so the check below reads the new state. Going from expanded to
    // collapsed calls onCollapse, and going from collapsed to expanded logs the event.
    isExpanded.value = !isExpanded.value
    if (!isExpanded.value) onCollapse()
    else NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_VIEW_MORE)
}

/**
 * Label/value row used by the summary and system info views. color adds a round dot before the
 * value rather than tinting the text. onClick makes the value clickable and draws it in the
 * selected text colour.
 */
@Composable
fun KeyValueView(
    key: String, value: String, color: Color? = null,
    keyWeight: Float = 0.5f, valueWeight: Float = 0.5f, isKeyHidden: Boolean = false,
    fontSize: TextUnit = 15.sp,
    modifier: Modifier = Modifier.padding(vertical = if (!isKeyHidden) 11.dp else 0.dp),
    onClick: (() -> Unit)? = null
) {
    val source = remember { MutableInteractionSource() }
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // A hidden key is replaced by a fixed 0.5 weight spacer, not keyWeight, so continuation
        // rows line up with rows that use the default 0.5 key weight.
        if (isKeyHidden) Spacer(modifier = Modifier
            .weight(0.5f)
            .padding(top = 15.dp))
        else Text(
            key, modifier = Modifier
                .weight(keyWeight)
                .padding(end = 10.dp),
            color = colorResource(R.color.lt_font_black_light),
            fontSize = fontSize
        )
        // Inside the value row the weights are relative: with a dot, 0.05 to 0.45 gives the dot
        // 10% and the text 90%; without a dot, the text takes the whole value area.
        Row(modifier = Modifier.weight(valueWeight), verticalAlignment = Alignment.CenterVertically) {
            color?.let {
                Box(modifier = Modifier.weight(0.05f), contentAlignment = Alignment.TopStart) {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(color, CircleShape)
                            .align(Alignment.CenterStart)
                    )
                }
            }
            // The click target is the value text only, with no ripple; the label stays inert.
            Text(
                value, fontSize = fontSize,
                modifier = if (onClick != null) Modifier
                    .weight(0.45f)
                    .clickable(interactionSource = source, indication = null, onClick = onClick)
                else Modifier.weight(0.45f),
                color = colorResource(id = if (onClick != null) R.color.selected_text_color else R.color.lt_font_black)
            )
        }
    }
}


// Startup/running conflict state: "true" = conflict, "false" = in sync, anything else = unknown.
@Composable
fun getConflictStatusColor(startupConflict: String): Color {
    // Compares exact strings, so "True" or an empty string falls to the neutral colour.
    return when {
        startupConflict == "true" -> colorResource(id = R.color.failure_status)
        startupConflict == "false" -> colorResource(id = R.color.success_status)
        else -> colorResource(id = R.color.none_status)
    }
}


@Composable
fun getSyslofChangeDetectionColor(syslogChangeDetection: String): Color {
    // Only the exact strings "Enabled" and "Disabled" map to success and failure; any other value,
    // including different casing, gets the neutral colour.
    return when {
        syslogChangeDetection == "Enabled" -> colorResource(id = R.color.success_status)
        syslogChangeDetection == "Disabled" -> colorResource(id = R.color.failure_status)
        else -> colorResource(id = R.color.none_status)
    }
}

/**
 * Not a composable, so it can run outside composition; it uses the same three cases as
 * getConflictStatusColor, and unknown values read "[NA]".
 */
fun getConflictText(startupConflict: String): String {
    return when {
        startupConflict == "true" -> "Conflict detected"
        startupConflict == "false" -> "In Sync"
        else -> "[NA]"
    }
}
