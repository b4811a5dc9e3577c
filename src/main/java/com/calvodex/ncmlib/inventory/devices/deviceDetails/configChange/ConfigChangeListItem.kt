/*
 * Renders one config change row inside a lazy list by drawing the item at the given index as a
 * timeline entry. Tapping the row closes any open search field, logs an analytics event and
 * navigates to the change details screen. The change is passed to that screen as JSON embedded in
 * the route path.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.Change
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components.ConfigChangesTimelineItem
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel
import com.zoho.apptics.ncm.ZAEvents

data class ConfigChangeListItem(
    private val changes: List<ConfigChangesModel.ConfigChangeItemModel>,
    private val navController: NavController
) {

    @Composable
    fun LazyItemScope.Item(index: Int) {

        // Indexing throws if index is outside 0 until changes.size, so callers must pass indices
        // taken from this same list.
        val singleElement = changes[index]
        // Remembered so the same source survives recomposition; passing null as the indication
        // below means no press ripple is drawn.
        val interactionSource = remember { MutableInteractionSource() }
        // Hides an open search field before navigating to the change details screen
        val onClick = { if (showSearchField) {
            onSearchHold = true
            showSearchField = false
        }
            NCMUtil.callbacks.addEvent(ZAEvents.CONFIG_CHANGES.ZA_CHANGE_DETAILS_CLICKED)
            navController.navigate(Screen.ChangeDetails.route + "/" + Gson().toJson(
                Change(singleElement.id,"","","","","","",false)
            ) + "/true")}
        ConfigChangesTimelineItem(Modifier
            .padding(end = 15.dp, bottom = 15.dp)
            .clickable(interactionSource, null, onClick = onClick), singleElement)

    }
}
