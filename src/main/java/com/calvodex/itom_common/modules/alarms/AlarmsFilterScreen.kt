/*
 * Shows the alarm filter page over a deep copy of the view model's filter state, so edits stay
 * local until they are applied. Apply compares the copy with the live state. Only when they differ
 * does it set the list to Loading, store the copy as the filter, call onFilterApplied and log an
 * analytics event. In every case it then closes the filter.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.filter.filter_page.CommonFilterPage
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel

@Composable
fun AlarmsFilterScreen(
    alarmsViewModel: AlarmsListViewModel,
    onFilterApplied: () -> Unit,
    closeFilter: () -> Unit,
    showTitle: Boolean
) {

    // remember keeps the working copy across recompositions, and the deep copy keeps selections
    // from changing the live filter before Apply.
    val filterListModelCopy = remember { mutableStateOf(alarmsViewModel.filterState.value.createDeepCopy()) }

    fun isChanged() = !alarmsViewModel.filterState.value.areContentsSame(filterListModelCopy.value)

    val title = if (showTitle) stringResource(R.string.alarms_filter) else null

    val applyClick: () -> Unit = {
        if (isChanged()) {
            // Setting Loading before the new filter is stored means the list shows loading instead
            // of results for the old filter.
            alarmsViewModel.alarmsListState.value = APIResultWrapper.Loading()
            alarmsViewModel.filterState.value = filterListModelCopy.value
            onFilterApplied.invoke()

            val eventVariablesMap = HashMap<String, String>()
            // Only the period and severity params go into the event. For example, params period=1,
            // severity=2, category=x give a two-entry map, and an empty map is sent as null.
            for ((key, value) in filterListModelCopy.value.asMapOfURLParams()) {
                if (key in listOf("period", "severity")) {
                    eventVariablesMap[key] = value
                }
            }
            ITOMCommonUtil.callback?.addEventToApptics(
                eventName = ZAEvents.Alarms.filterApplied,
                hashMap = if (eventVariablesMap.isNotEmpty()) eventVariablesMap else null
            )
        }
        closeFilter.invoke()
    }

    val resetClick: () -> Unit = {
        // Reset filters
        filterListModelCopy.value = filterListModelCopy.value.resetSelection().createDeepCopy()
    }

    CommonFilterPage(
        filterPageTitle = title,
        filterListModel = filterListModelCopy.value,
        applyClick = applyClick,
        resetClick = resetClick,
        isChanged = ::isChanged,
        closeFilter = closeFilter
    )
}
