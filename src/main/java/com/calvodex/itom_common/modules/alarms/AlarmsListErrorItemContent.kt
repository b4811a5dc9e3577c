/*
 * Renders an error row in the alarms list from the error case of the API result. It offers two
 * recovery paths: an expired-key callback, and a retry that passes the same view models, tab and
 * search-by state to fetchAlarms.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection

internal class AlarmsListErrorItemContent(
    private val apiResult: APIResultWrapper<AlarmsListModel>,
    private val alarmsListViewModel: AlarmsListViewModel,
    private val alarmTab: AlarmTabs,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val currentSelectedSearchByOptionDelegate: MutableState<AlarmSearchByOptions>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        MESErrorSection(
            error = apiResult as APIResultWrapper.Error,
            modifier = with(itemScope) {
                Modifier
                    .fillParentMaxHeight()
                    .fillMaxWidth()
            },
            noAPIKey = remember {
                {
                    ITOMCommonUtil.callback?.onAPIKeyExpired()
                }
            },retryCallback = { fetchAlarms(
                alarmsListViewModel,
                alarmTab,
                alarmsRepositoryViewModel,
                currentSelectedSearchByOptionDelegate
                
            ) })
    }
}
