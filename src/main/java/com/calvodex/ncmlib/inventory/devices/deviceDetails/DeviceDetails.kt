package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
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
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.anyOngoingOperations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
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
