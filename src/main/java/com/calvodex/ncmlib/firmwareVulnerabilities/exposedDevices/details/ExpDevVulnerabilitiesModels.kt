/*
 * Parses the vulnerabilities of one exposed device or firmware version and builds the screen
 * pieces that show them. scaffoldContent gives VulnerabilityListView a click handler that stores
 * the tapped item in shared state, asks DevFirmwareViewModel for that CVE's details and opens the
 * bottom sheet. vulnerabilityListContent maps each APIResultWrapper state to a loading view, an
 * error view with retry, or a list. The list is headed by the host name or by the vendor and
 * version, depending on isVersionDistribution.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.AppTopBar
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevDetailsNavItem
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** One vulnerability of a device or version; severity is the code "1".."4" (see getSeverity). */
data class ExpDevVulnerabilityItem(
    val id: String?,
    val cveId: String,
    val severity: String,
    val vulType: List<String>,
    val baseScore: String,
    val hostname: String?,
    val series: String?,
    val model: String,
    val exploit: Boolean
)

/** getFirmVulExposedDeviceVul / getFirmVulVersionSubTable: the list under "vulnerabilities". */
class ExpDevVulnerabilitiesModel(private val response: JSONObject) {
    /**
     * Empty when the response has no "error" object or that object has no message.
     */
    fun getMessage(): String = response.optJSONObject("error")?.optString("message") ?: ""

    fun getList(): List<ExpDevVulnerabilityItem> {
        // A missing "vulnerabilities" array gives an empty list, and entries that are not objects
        // are dropped.
        val rows = response.optJSONArray("vulnerabilities") ?: return emptyList()
        return (0 until rows.length()).mapNotNull { rows.optJSONObject(it) }.map { o ->
            val types = o.optJSONArray("vulType")
            // Absent keys become empty strings or false. When vulType is missing the range is
            // empty, so types!! is never reached.
            ExpDevVulnerabilityItem(
                o.optString("id"), o.optString("cveId"), o.optString("severity"),
                (0 until (types?.length() ?: 0)).map { types!!.optString(it) }, o.optString("baseScore"),
                o.optString("hostname"), o.optString("series"), o.optString("model"), o.optBoolean("exploit")
            )
        }
    }
}

/**
 * Returns the app top bar as a lambda for a Scaffold's topBar slot; the trailing block passed to
 * AppTopBar is empty.
 */
internal fun topBarContent(navController: NavController, scaffoldState: ScaffoldState, scope: CoroutineScope): @Composable () -> Unit =
    { AppTopBar(navController, scaffoldState, scope) {} }

/** The list; a tap loads the CVE details into the bottom sheet and opens it. */
@OptIn(ExperimentalMaterialApi::class)
internal fun scaffoldContent(
    expDevViewModel: ExpDevVulnerabilitiesViewModel,
    expDev: ExposedDevDetailsNavItem,
    navController: NavController,
    mutableInteractionSource: MutableInteractionSource,
    btmViewModel: DevFirmwareViewModel,
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    state: MutableState<ExpDevVulnerabilityItem?>
): @Composable (PaddingValues) -> Unit = {
    VulnerabilityListView(expDevViewModel, expDev, navController, mutableInteractionSource) { item, _ ->
        NCMUtil.callbacks.addEvent(ZAEvents.VULNERABILITIES.ZA_DETAILS_CLICEKD)
        // The tapped row is stored first, then the details fetch starts. The sheet is shown in a
        // coroutine because show() suspends until its animation ends.
        state.value = item
        btmViewModel.getCveDetails(item.cveId)
        coroutineScope.launch { bottomSheetState.show() }
    }
}

/** The loading, error or loaded state of the list: device rows for a device, host rows for a version. */
internal fun vulnerabilityListContent(
    viewModel: ExpDevVulnerabilitiesViewModel,
    mutableInteractionSource: MutableInteractionSource,
    expDev: ExposedDevDetailsNavItem,
    onClick: (ExpDevVulnerabilityItem, Int) -> Unit
): @Composable AnimatedContentScope.(APIResultWrapper<List<ExpDevVulnerabilityItem>>) -> Unit = { list ->
    when (list) {
        is APIResultWrapper.Loading -> LoadingView()
        is APIResultWrapper.Error -> ErrorView(list, true) { viewModel.refresh() }
        is APIResultWrapper.Success -> LazyColumn(Modifier.fillMaxSize()) {
            // The header for a version is the vendor and version joined and trimmed; for example,
            // a null vendor with version "1.2" gives "1.2". For a device it is the host name, or
            // empty text.
            item {
                Text(
                    if (expDev.isVersionDistribution) "${expDev.vendor ?: ""} ${expDev.version}".trim() else expDev.hostName ?: "",
                    Modifier.padding(15.dp), color = colorResource(R.color.lt_font_black), fontSize = 16.sp
                )
            }
            // The index passed to onClick is the row's position in list.data; the header item is
            // not counted.
            itemsIndexed(list.data) { index, item ->
                if (expDev.isVersionDistribution) VersionDetailsListItem(item) { onClick(item, index) }
                else DeviceVulListItem(item) { onClick(item, index) }
                Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
            }
        }
        else -> {}
    }
}
