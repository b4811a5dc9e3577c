/*
 * Adds a full-width pagination indicator as a list item, but only while the success result is of
 * the PAGINATION type.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESPaginationIndicator

internal class AlarmsListPaginationContent(
    private val apiResult: APIResultWrapper<AlarmsListModel>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // The cast means this item must only be added once the result is a Success; any other
        // success type renders nothing.
        if ((apiResult as APIResultWrapper.Success).successType == APIResultWrapper.SuccessType.PAGINATION) {
            MESPaginationIndicator(
                Modifier.fillMaxWidth()
            )
        }
    }
}
