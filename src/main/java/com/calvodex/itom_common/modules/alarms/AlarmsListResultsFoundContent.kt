/*
 * Shows how many alarms were found, and tells the text component whether a search or filter
 * narrowed the list.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESResultsFoundText

internal class AlarmsListResultsFoundContent(
    private val apiResult: APIResultWrapper<AlarmsListModel>,
    private val deletedAlarmsIfAny: Int,
    private val alarmsListViewModel: AlarmsListViewModel,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // Any non-null query counts as a search, even an empty one.
        MESResultsFoundText(
            isSearchOrFilterApplied = alarmsListViewModel.alarmsSearchQuery != null || !alarmsListViewModel.filterState.value.isEmpty(),
            resultsFound = (apiResult as APIResultWrapper.Success).data.total - deletedAlarmsIfAny,
            resultTypeString = R.string.alarms
        )
    }
}
