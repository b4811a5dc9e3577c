/*
 * Parses the all-vulnerabilities list response into rows and supplies the row, header and footer
 * pieces that the list composable lays out. AllVulnerabilitiesListModel reads its JSON through
 * getters, so each access of list parses the array again. AllVulnerabilitiesRefreshContent only
 * forwards its states to AllVulnerabilitiesScreenBoxContent and applies the result to a plain
 * Modifier. A row tap puts any open search on hold in the shared navigation flags, logs an
 * analytics event and navigates with the item serialized into the route.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.isOnSearchHold
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.google.gson.Gson
import com.zoho.apptics.ncm.ZAEvents
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/** The tiles of the summary row over the vulnerability lists. */
enum class SummaryTop { ALL, CRITICAL, EXPLOITS, DISCOVERED }

/**
 * Totals for the summary row; the exposed devices header reads exploits when the EXPLOITS tile is
 * selected.
 */
data class VulnerabilityCounts(val total: Int, val critical: Int, val exploits: Int)

/** One row of getFirmVulnDetails; also the JSON route argument of the CVE details screen. */
data class AllVulnerabilityItem(
    val vulId: Int,
    val cveId: String,
    val severity: String,
    val vulType: List<String>,
    val baseScore: String,
    val deviceCount: String,
    val isPatchAvailable: Boolean
)

/** getFirmVulnDetails: "count" (the total, as text) and the page of "vulnerabilities". */
class AllVulnerabilitiesListModel(val response: JSONObject) {
    /**
     * Empty when the response has no "error" object; otherwise it is the error's message, which is
     * also empty when that object has no message.
     */
    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""

    /**
     * Kept as the server's text; "0" when the key is missing.
     */
    val count: String
        get() = response.optString("count", "0")

    val list: List<AllVulnerabilityItem>
        get() {
            // A missing or non-array "vulnerabilities" gives an empty list, and mapNotNull drops
            // entries that are not objects.
            val rows = response.optJSONArray("vulnerabilities") ?: return emptyList()
            return (0 until rows.length()).mapNotNull { rows.optJSONObject(it) }.map { o ->
                val types = o.optJSONArray("vulType")
                // Missing keys take the org.json defaults: 0 for vulId, empty strings for the text
                // fields and false for isPatchAvailable. When vulType is absent the range is 0
                // until 0, so types!! is never evaluated.
                AllVulnerabilityItem(
                    o.optInt("vulId"), o.optString("cveId"), o.optString("severity"),
                    (0 until (types?.length() ?: 0)).map { types!!.optString(it) },
                    o.optString("baseScore"), o.optString("deviceCount"), o.optBoolean("isPatchAvailable")
                )
            }
        }
}

/** The list body of AllVulnerabilitiesScreen inside its pull-to-refresh box. */
@Composable
internal fun AllVulnerabilitiesRefreshContent(
    refreshingState: Ref.BooleanRef,
    scrollState: ScrollState,
    viewModel: AllVulnerabilitiesViewModel,
    listState: LazyListState,
    navController: NavController,
    vulnerabilitiesList: State<APIResultWrapper<List<AllVulnerabilityItem>>>,
    topLevelSelection: State<List<SummaryTop>>,
    vulnerabilitiesCounts: State<APIResultWrapper<VulnerabilityCounts>>,
    discoveredVulnerabilitiesCounts: State<APIResultWrapper<Int>>,
    searchString: MutableState<String>
) = AllVulnerabilitiesScreenBoxContent(
    refreshingState, scrollState, viewModel, listState, navController, vulnerabilitiesList,
    topLevelSelection, vulnerabilitiesCounts, discoveredVulnerabilitiesCounts, searchString
)(Modifier)

/** A list row; a tap opens the CVE with its devices, keeping an open search for the way back. */
internal fun FirmwareItemRow(
    wrapper: APIResultWrapper.Success<List<AllVulnerabilityItem>>,
    navController: NavController
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = wrapper.data[index]
    AllVulnerabilitiesListItemView(item) {
        // An open search field is hidden but marked on hold rather than cleared; both are shared
        // navigation flags.
        if (showSearchField) {
            isOnSearchHold = true
            showSearchField = false
        }
        NCMUtil.callbacks.addEvent(ZAEvents.ALL_VULNERABILTIES.ZA_DETAILS_CLICKED)
        // The route carries the CVE id as a path segment and the whole item as Gson JSON. The JSON
        // is URI-encoded so its braces, quotes and any slash in the values cannot split the route.
        navController.navigate(Screen.VulnerabilitiesDevice.route + "/" + item.cveId + "/" + Uri.encode(Gson().toJson(item)))
    }
    Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
}

/** The number of results over a searched or filtered list. */
@Composable
internal fun LazyItemScope.SearchHeaderItem(viewModel: AllVulnerabilitiesViewModel, searchString: MutableState<String>) {
    // totalRecords is compared as text, so only exactly "1" gives the singular; "0" reads "0
    // Vulnerabilities".
    val noun = if (viewModel.totalRecords == "1") "Vulnerability" else "Vulnerabilities"
    Column {
        // " found" is appended only while search text is entered, for example "3 Vulnerabilities
        // found" versus "3 Vulnerabilities".
        Text(
            text = "${viewModel.totalRecords} $noun" + if (searchString.value.isNotEmpty()) " found" else "",
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 14.sp
        )
        Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
    }
}

/** A spinner under the list while a further page loads. */
@Composable
internal fun LazyItemScope.FooterItem(wrapper: APIResultWrapper.Success<List<AllVulnerabilityItem>>) {
    // Other success types compose nothing here, so the footer item takes no space.
    if (wrapper.successType == APIResultWrapper.SuccessType.PAGINATION) {
        Row(Modifier.fillMaxWidth().padding(vertical = 30.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.5.dp)
        }
    }
}
