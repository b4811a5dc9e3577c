/*
 * Builds the one-line summary shown above the version distribution list, followed by a divider,
 * inside a lazy list item. The text comes from the search string, the top-level selection and the
 * vulnerability counts result, all read as Compose state, together with the view model's record
 * total and the shared version distribution filters. An exploits selection wins over every other
 * case, then changed filters or an active search, then an all-vulnerabilities selection.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilityCounts

/**
 * Keeps no state of its own; Content reads the passed holders' values, so changes to search,
 * selection or counts recompose the header.
 */
internal class VersionDistributionHeader(
    private val viewModel: VersionDistributionViewModel,
    private val searchString: MutableState<String>,
    private val topLevelSelection: State<List<SummaryTop>>,
    private val vulnerabilitiesCounts: State<APIResultWrapper<VulnerabilityCounts>>
) {
    @Composable
    fun LazyItemScope.Content() {
        val deviceKeyword = "Version"
        // totalRecords is compared as a string, so only exactly "1" gives the singular: "1" gives
        // "Version", "12" gives "Versions".
        val impactedDevicesText = if (viewModel.totalRecords == "1") "Version" else "Versions"

        // Used only when the exploits case below does not apply; without changed filters, a
        // search, or a loaded all-vulnerabilities count, the text is just the bare noun with no
        // number.
        val footerText =
            if (NCMUtil.versionDistributionFilters.isFilterChanged() || (searchString.value.isNotEmpty() && searchString.value != "")
            ) {
                val tempString = "${viewModel.totalRecords} $impactedDevicesText"
                // An empty search reaches here only when the filters changed: 12 records gives "12
                // Versions", and with a search it gives "12 Versions found".
                if (searchString.value.isEmpty() || searchString.value == "") tempString else "$tempString found"
            } else {
                // The counts must be Success before the cast below; while loading or on error the
                // text falls back to the bare noun.
                if (topLevelSelection.value
                        .contains(SummaryTop.ALL) && vulnerabilitiesCounts.value is APIResultWrapper.Success
                ) {
                    val impactedDevices = if (viewModel.totalRecords == "1") "Version" else "Versions"
                    "${(vulnerabilitiesCounts.value as APIResultWrapper.Success<VulnerabilityCounts>).data.total} Vulnerabilities on ${viewModel.totalRecords} $impactedDevices"
                } else impactedDevicesText
            }

        // Checked regardless of filters and search, so once counts load an exploits selection
        // replaces footerText: 3 exploits on "5" gives "3 Exploits on 5 Versions".
        val resultString = if (topLevelSelection.value
                .contains(SummaryTop.EXPLOITS) && vulnerabilitiesCounts.value is APIResultWrapper.Success
        ) {
            val impactedDevices = if (viewModel.totalRecords == "1") deviceKeyword else "Versions"
            "${(vulnerabilitiesCounts.value as APIResultWrapper.Success<VulnerabilityCounts>).data.exploits} Exploits on ${viewModel.totalRecords} $impactedDevices"
        } else footerText

        Column() {
            Text(
                text = resultString,
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 14.sp
            )
            Divider(
                color = colorResource(id = R.color.blue_divider_color),
                thickness = 1.dp
            )
        }
    }
}
