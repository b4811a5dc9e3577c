/*
 * Shows the user's recent device searches under a header with a Clear link, and tapping an entry
 * runs that search again. Content is an extension on AnimatedVisibilityScope, so callers must
 * invoke it inside an animated-visibility block. The class shares state with its caller through
 * the MutableState holders it receives and writes the NavigationLib search globals. Picking an
 * entry copies the query into both, hides the keyboard, logs an analytics event, requests a
 * device-list fetch with the current filters, and finally clears focus.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.searchFocused
import com.calvodex.ncmlib.NavigationLib.searchText
import com.calvodex.ncmlib.NavigationLib.shouldClearSearchOnBack
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL
import com.zoho.apptics.ncm.ZAEvents

import kotlin.jvm.internal.Ref

/**
 * The focus manager arrives wrapped in Ref.ObjectRef, so the caller can set or replace its element
 * after construction; a null element makes the final clearFocus call a no-op.
 */
class RecentSearchesSection(
    private val recentSearches: MutableState<List<String>>,
    private val interactionSource: MutableInteractionSource,
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: DeviceViewModel,
    private val focusManager: Ref.ObjectRef<FocusManager>,
    private val searchString: MutableState<String>,
    private val selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(modifier = Modifier.padding(bottom = 50.dp)) {
            Row(
                modifier = Modifier.padding(
                    horizontal = 15.dp,
                    vertical = 10.dp
                )
            ) {
                Text(
                    text = "Recent Searches",
                    color = colorResource(id = R.color.lt_font_black_light),
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f)
                )
                // Both clickables pass the shared interactionSource with a null indication, so
                // taps show no ripple.
                Text(
                    text = "Clear",
                    color = colorResource(id = R.color.search_bar_selected),
                    fontSize = 14.sp,
                    modifier = Modifier.clickable(interactionSource, null) {
                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_CLEAR_RECENT_SEARCH)
                        // Assigning a new empty list to the state triggers recomposition, so the
                        // list below disappears at once; the persisted entries stored under the
                        // "device" key are cleared separately on the next line.
                        recentSearches.value = ArrayList()
                        NCMUtil.clearRecentSearches("device")
                    }
                )
            }
            Divider(
                color = colorResource(id = R.color.blue_divider_color),
                thickness = 1.dp
            )
            LazyColumn(modifier = Modifier.padding(start = 15.dp)) {
                // Items are built by index from recentSearches.value; with an empty list only the
                // header row and divider are drawn.
                items(recentSearches.value.size) { index ->
                    val item = recentSearches.value[index]
                    Text(
                        text = item,
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 16.sp,
                        modifier = Modifier
                            .clickable(interactionSource, null) {
                                // The query goes both to the local searchString state and to the
                                // global searchText, so the search bar and navigation-level logic
                                // see the same value.
                                searchString.value = item
                                searchText = item
                                searchFocused = false
                                shouldClearSearchOnBack = true
                                // searchText must already hold the item here, because onSearch is
                                // copied from it rather than from item.
                                onSearch = searchText
                                keyboardController?.hide()
                                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_SEARCHED_BY_LIST)
                                // The fetch uses the chosen item as the query and encodes the
                                // filters selected at tap time with generateFilterQueryURL, so
                                // rerunning a recent search keeps the active filters.
                                viewModel.fetchDeviceList(
                                    reset = true,
                                    searchQuery = item,
                                    currentAppliedFilter = generateFilterQueryURL(selectedFilters.value)
                                )
                                focusManager.element?.clearFocus()
                            }
                            .padding(horizontal = 0.dp, vertical = 12.5.dp)
                            .fillMaxWidth()
                    )
                }
            }
        }
    }
}
