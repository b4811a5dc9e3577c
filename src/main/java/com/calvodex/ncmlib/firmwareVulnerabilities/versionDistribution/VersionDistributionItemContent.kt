/*
 * Renders one row of the version distribution list with a thick divider, and a click on the row
 * opens the exposed-device vulnerabilities screen for that row's vendor and version. Content takes
 * the row by index from the successful list result and passes openDetails as the click handler.
 * openDetails resets the shared search field flags, logs an analytics event and navigates with the
 * current version distribution filters serialized as JSON into the route.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevDetailsNavItem
import com.calvodex.ncmlib.R
import com.zoho.apptics.ncm.ZAEvents

internal class VersionDistributionItemContent(
    private val versionDistList: APIResultWrapper<List<VersionDistributionItem>>,
    private val navController: NavController
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Assumes rows are built only once the list result is Success and the index is within
        // data; any other state fails the cast, and an out-of-range index throws.
        val item = (versionDistList as APIResultWrapper.Success).data[index]
        VersionDistributionItemView(item = item, navController = navController) {
            openDetails(navController, item)
        }
        Divider(
            color = colorResource(id = R.color.blue_divider_color),
            thickness = 2.dp
        )
    }

    private fun openDetails(navController: NavController, item: VersionDistributionItem) {
        if (showSearchField) {
            // close the open search field before leaving the screen
            onSearchHold = true
            showSearchField = false
        }
        NCMUtil.callbacks.addEvent(ZAEvents.VERSION_DISTRIBUTION.ZA_DETAILS_CLICKED)
        // The nav item is appended as a raw JSON path segment, so the destination must parse the
        // same fields; only the first element of the device group pair is sent, and both null
        // arguments leave those fields unset.
        navController.navigate(
            Screen.ExpDevVulnerabilities.route + "/" + Gson().toJson(
                ExposedDevDetailsNavItem(
                    null,
                    NCMUtil.versionDistributionFilters.severity.value,
                    NCMUtil.versionDistributionFilters.exploits.value,
                    NCMUtil.versionDistributionFilters.deviceGroup.value.first,
                    null,
                    item.vendor,
                    item.version,
                    true
                )
            )
        )
    }
}
