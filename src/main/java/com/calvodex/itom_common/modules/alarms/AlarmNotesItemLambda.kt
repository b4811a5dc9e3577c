/*
 * Renders one alarm note as a rounded chat bubble in a lazy list. The note list and both view
 * models are captured at construction. Each invoke picks a note by list index and hands it to
 * NoteChatItem together with both view models.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.modules.alarms.components.NoteChatItem
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.mes_utils.ui.theme.MESColors

private class AlarmNotesItemLambda(
    private val notes: List<AlarmDetailsModel.Note>,
    private val pageBackgroundColor: Color,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val alarmsDetailsViewModel: AlarmDetailsViewModel,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie inside notes. For example, index 5 on a list of 5 notes throws
        // IndexOutOfBoundsException, so the list's item count has to match notes.size.
        val item = notes[index]
        // Modifier order builds the bubble. The page colour spans the full width, and the 5 dp
        // padding leaves a page-coloured margin. The 14 dp rounded tint surface is then drawn
        // inside it, with 10 dp of inner padding around the content.
        NoteChatItem(
            modifier = Modifier
                .fillMaxWidth()
                .background(pageBackgroundColor)
                .padding(5.dp)
                .background(MESColors.tintSurface, RoundedCornerShape(14.dp))
                .padding(10.dp),
            note = item,
            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
            alarmsDetailsViewModel = alarmsDetailsViewModel
        )
    }
}
