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
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.authorizeEnabled
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.subTitle
import com.calvodex.ncmlib.NavigationLib.systeminfoClicked
import com.calvodex.ncmlib.NavigationLib.systemInfoVisible
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.anyOngoingOperations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.launch

/**
 * Shared across screens; it is reset to null whenever the bottom sheet on this screen becomes
 * hidden.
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

    // Runs once when this screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        drillDown=true
        systemInfoVisible = true
    }
    // These two are set on every recomposition, so this screen overrides any values another screen
    // left behind.
    authorizeEnabled=-1
    subTitle=""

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

    // Lifecycle handling above is still registered when id is null; only the content below is
    // skipped.
    if(id == null) return

    // viewModel() returns an existing instance for this owner if present, so the factory, and the
    // id it captures, are used only on first creation. A null isIp is treated as false.
    val viewModel = viewModel<DeviceDetailsViewmodel>(factory = object : ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DeviceDetailsViewmodel(
                id,
                isIp ?: false
            ) as T
        }
    })
    val devFirmwareViewModel = viewModel<DevFirmwareViewModel>()

    // The when has only an else branch, so the sheet always starts on SYSTEM_INFO.
    val sheet = remember {
        mutableStateOf(when{
            else -> BottomSheet.SYSTEM_INFO
        })
    }

    // With skipHalfExpanded, show() opens the sheet fully instead of stopping half way.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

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
    val globalSnackBarState = remember { SnackbarHostState() }
    var actionResponse = remember { mutableStateOf("") }
    var statusCode = remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()

    val modalBottomSheetState = sheetState

    // Close the sheet on back press while it is visible
    if (modalBottomSheetState.isVisible) {
        // Registered only while the sheet is visible, so back press otherwise falls through to
        // normal navigation.
        BackHandler {
            scope.launch { modalBottomSheetState.hide() }
        }
    }

    LaunchedEffect(Unit){
        searchEnable = false
        filterEnabled = false
        anyOngoingOperations = false
    }

    // Open the system info sheet when it is requested from the app bar
    LaunchedEffect(systeminfoClicked){
        if(systeminfoClicked){
            NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_SYSTEM_INFO_CLICKED)
            sheet.value = BottomSheet.SYSTEM_INFO
            scope.launch {
                modalBottomSheetState.show()
            }
            // Reset after handling so the effect restarts on the next request; otherwise the key
            // would stay true and later clicks would not reopen the sheet.
            systeminfoClicked = false
        }
    }

    // Keyed on the boolean, so it reruns on every show and hide, and also on first composition,
    // when the sheet starts hidden.
    LaunchedEffect(!modalBottomSheetState.isVisible) {
        if (!modalBottomSheetState.isVisible) {
            selectedVulnerability = null
            // Drops firmware detail data so the next opening does not show a previous selection.
            devFirmwareViewModel.clearCacheDetailsData()
        }
    }

    // Remember the BottomSheet visible status
    LaunchedEffect(modalBottomSheetState.isVisible){
        // Mirrors visibility into a global flag so code outside this composable can read it.
        bottomSheetOpen = modalBottomSheetState.isVisible
    }

    LaunchedEffect(closeBottomSheet){
        if(closeBottomSheet){
            // hide() suspends until the sheet is hidden, then the flag is cleared so a later
            // request changes the key again.
            modalBottomSheetState.hide()
            closeBottomSheet=false
        }
    }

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
