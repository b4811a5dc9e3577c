/*
 * Composes the device details screen from the toolbar, summary, firmware vulnerability and bottom
 * sheet pieces, handing them state holders. The snackbar text and visibility live in ObjectRef
 * holders whose MutableState the pieces write, so the snackbar recomposes. The bottom sheet kind
 * is one MutableState<BottomSheet>: opening a vulnerability sets it to FIRMWARE_VUL before showing
 * the sheet, and DetailsSheetScreenLoader draws whatever kind it holds. Operations go through the
 * shared device operation runner with this screen's resource id, and their results are shown
 * through the screen's snackbar.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Body of the device details screen: the shared toolbar around summary, actions, config changes
 * and firmware vulnerabilities.
 */
@Composable
internal fun DeviceDetailsContentScreen(
    scaffoldState: ScaffoldState,
    appBarState: MutableState<Boolean>,
    mContentScrollState: ScrollState,
    globalSnackBarState: SnackbarHostState,
    navController: NavController,
    summaryData: State<APIResultWrapper<DevSummaryData>>,
    sheetBottomBarState: ModalBottomSheetState,
    filrmwareVulData: State<APIResultWrapper<List<DevFirmWareVulnerability>>>,
    devFirmwareViewModel: DevFirmwareViewModel,
    deviceDetailsScreenViewModel: DeviceDetailsViewmodel,
    sheet: MutableState<BottomSheet>
) {
    // The holders are remembered, so children writing element.value keep the same state across
    // recompositions.
    val snackbarText = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
    val snackbarVisible = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(false) } }
    // Starts false until the summary sets it.
    val isManaged = remember { mutableStateOf(false) }
    // The extra holders, scroll state, coroutine scope and interaction source are each remembered,
    // so they persist for as long as this screen stays composed.
    DeviceDetailsToolbarScreen(
        navController, scaffoldState, remember { Ref.BooleanRef() }, mContentScrollState, globalSnackBarState,
        snackbarText, snackbarVisible, summaryData, remember { ScrollState(0) }, deviceDetailsScreenViewModel,
        rememberCoroutineScope(), remember { MutableInteractionSource() }, devFirmwareViewModel, sheetBottomBarState,
        isManaged, sheet, filrmwareVulData
    )
}

@Composable
internal fun DeviceDetailsSummaryContent(
    colState: ScrollState,
    viewModel: DeviceDetailsViewmodel,
    isHeaderExpanded: MutableState<Boolean>,
    navController: NavController,
    scope: CoroutineScope,
    interactionSource: MutableInteractionSource,
    vulnDetailsViewModel: DevFirmwareViewModel,
    bottomSheetState: ModalBottomSheetState,
    devIsSuccess: MutableState<Boolean>,
    isManaged: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    snackbarVisbilityState: Ref.ObjectRef<MutableState<Boolean>>,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    bottomSheetContent: MutableState<BottomSheet>,
    firmwareVulnData: State<APIResultWrapper<List<DevFirmWareVulnerability>>>
) {
    // The summary flow is collected as state, so each new summary recomposes the animated content
    // with that value.
    val summary = viewModel.summaryData.collectAsState()
    // The ObjectRefs are unwrapped here, so the content gets the MutableStates themselves and its
    // writes reach the toolbar's snackbar.
    DeviceDetailsAnimatedContent(
        colState, viewModel, isHeaderExpanded, navController, scope, interactionSource, vulnDetailsViewModel,
        bottomSheetState, devIsSuccess, isManaged, snackbarHostState, snackbarVisbilityState.element,
        snackbarTextState.element, bottomSheetContent, firmwareVulnData
    ).Content(summary.value)
}

/** What the firmware sheet of device details works with. */
internal class FirmwarePackageScreen(
    val viewModel: DevFirmwareViewModel,
    val modalBottomSheetState: ModalBottomSheetState,
    val rootScreen: NavController,
    val sheet: MutableState<BottomSheet>,
    val systemInfoData: State<SystemInfo?>
)

/** The bottom sheet of device details; which sheet it shows follows [sheet]. */
@Composable
internal fun DetailsSheetScreenLoader(
    viewModel: DeviceDetailsViewmodel,
    modalBottomSheetState: ModalBottomSheetState,
    scaffoldState: SnackbarHostState,
    actiontitle: MutableState<String>,
    statusCodeUpdate: MutableState<Boolean>,
    sheet: MutableState<BottomSheet>,
    selectedItem: FirmwarePackageScreen
) {
    /**
     * The Column gives the sheet content a ColumnScope, which is passed to the returned content as
     * this.
     */
    Column {
        // New ObjectRefs are made on each recomposition, but they wrap the caller's own states, so
        // writes through element still reach the caller.
        DeviceDetailsBottomSheetContent(
            viewModel, modalBottomSheetState, scaffoldState,
            Ref.ObjectRef<MutableState<String>>().apply { element = actiontitle },
            Ref.ObjectRef<MutableState<Boolean>>().apply { element = statusCodeUpdate },
            selectedItem.viewModel, selectedItem.rootScreen, sheet, selectedItem.systemInfoData
        )(this)
    }
}

/** Shows the running message of an operation until the result replaces it. */
internal suspend fun showSnackbar(snackbarHostState: SnackbarHostState, snackbarTextState: MutableState<String>) =
    showLoadingSnackbar(snackbarHostState, Ref.ObjectRef<MutableState<String>>().apply { element = snackbarTextState })

/** Runs an operation on the device of the details screen and shows its result. */
internal fun performOperation(
    viewModel: DeviceDetailsViewmodel,
    operation: Operations,
    snackbarHostState: SnackbarHostState,
    snackbarVisibilityState: MutableState<Boolean>,
    scope: CoroutineScope
) = com.calvodex.ncmlib.inventory.performOperation(
    viewModel.resourceID.toInt(), operation, { snackbarVisibilityState.value = false }, null, scope
) { msg, success -> scope.launch { showResultSnackbar(snackbarHostState, success, viewModel, msg) } }

/** Opens the details sheet of one firmware vulnerability and loads its CVE details. */
internal suspend fun openVulnerabilityDetails(
    vulnerability: DevFirmWareVulnerability,
    vulnDetailsViewModel: DevFirmwareViewModel,
    bottomSheetState: ModalBottomSheetState,
    bottomSheetContent: MutableState<BottomSheet>
) {
    // The selection and the CVE request are set before the sheet kind changes, so the
    // vulnerability sheet reads this vulnerability.
    selectedVulnerability = vulnerability
    vulnDetailsViewModel.getCveDetails(vulnerability.cveId)
    // The sheet kind is switched before show suspends, so the sheet opens with the right content.
    bottomSheetContent.value = BottomSheet.FIRMWARE_VUL
    showBottomSheet(bottomSheetState)
}

@Composable
fun DotsLoadingIndicator(modifier: Modifier) = LoadingView(modifier)

@Composable
fun ShimmerLoaderForVulnerability(show: Boolean) {
    // With show false nothing is emitted; otherwise a 120dp-tall loading view is drawn.
    if (show) LoadingView(Modifier.height(120.dp))
}

/** A failed or empty firmware vulnerability result, with a retry. */
@Composable
internal fun FirmwareVNullView(state: APIResultWrapper<List<DevFirmWareVulnerability>>, viewModel: DeviceDetailsViewmodel) {
    // Only an Error result draws anything; any other state, including a Success, emits nothing.
    // Retry reloads using viewModel.id.
    if (state is APIResultWrapper.Error)
        ErrorView(state, true, Modifier.padding(vertical = 20.dp)) { viewModel.getFirmwareVulDetails(viewModel.id) }
}

/** One CVE card of the firmware vulnerability row: its id and base score. */
@Composable
fun FirmwareVulCveCard(cveId: String, score: Float, onClick: () -> Unit) {
    // Modifier order matters here: the first padding is an outer margin, the background fills the
    // fixed 150dp width, and the inner padding sits inside it. The null indication means a tap
    // shows no ripple.
    Column(
        Modifier
            .padding(5.dp)
            .width(150.dp)
            .background(colorResource(R.color.app_background), RoundedCornerShape(8.dp))
            .clickable(remember { MutableInteractionSource() }, null, onClick = onClick)
            .padding(10.dp)
    ) {
        Text(cveId, color = colorResource(R.color.lt_font_black), fontSize = 14.sp)
        // A score of 7 or more is drawn in an opaque red, e.g. 7.0 is red and 6.9 grey; the text
        // reads like "Base Score 7.5".
        Text(
            "Base Score $score", Modifier.padding(top = 8.dp), fontSize = 13.sp,
            color = if (score >= 7f) Color(0xFFD32F2F) else colorResource(R.color.lt_font_black_light)
        )
    }
}
