/*
 * Builds the header shown above the alarm notes list and picks its layout from the two
 * compact-mode flags. When both flags are set it shows a full toolbar; otherwise it shows an
 * inline row with a header and a divider. Both layouts read notesState to show the note count and
 * show a refresh button only in the Success state. Pressing refresh asks the view model to fetch
 * the notes again.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.components.AlarmDetailsHeader
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar

@Composable
private fun AlarmNotesScreenContent(
    isListPageInCompactMode: Boolean,
    isDetailsPageInCompactMode: Boolean,
    closeNotesPage: () -> Unit,
    notesState: MutableState<APIResultWrapper<List<AlarmDetailsModel.Note>>>,
    alarmsDetailsViewModel: AlarmDetailsViewModel,
) {
    // With both list and details compact, the notes page stands alone, so it gets a full toolbar
    // whose back icon closes it.
    if (isListPageInCompactMode && isDetailsPageInCompactMode) {
        MESToolbar(
            false,
            title = stringResource(R.string.notes) + (notesState.value as? APIResultWrapper.Success)?.data?.let { " (${it.size})" }.orEmpty(),
            actionsRowScope = {
                if (notesState.value is APIResultWrapper.Success) {
                    IconButton(onClick = { alarmsDetailsViewModel.fetchNotes() }) {
                        Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                    }
                }
            },
            onClickNavigationIcon = closeNotesPage,
            navigationIcon = MESToolbar.backIcon,
        )
    } else {
        // Used when at least one page is not compact, so the notes appear inline beside other
        // content.
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The back button appears only when the list is expanded and the details are
                // compact. When both are expanded, this row has no close control.
                if (!isListPageInCompactMode && isDetailsPageInCompactMode) {
                    IconButton(onClick = closeNotesPage) {
                        Icon(imageVector = MESToolbar.backIcon, contentDescription = null)
                    }
                }
                // weight(1f) lets the header take the free width and pushes refresh to the end.
                // The count falls back to 0 unless the state is Success.
                AlarmDetailsHeader(
                    modifier = Modifier
                        .padding(horizontal = 5.dp, vertical = 8.dp)
                        .weight(1f),
                    icon = R.drawable.ic_alarm_notes,
                    title = stringResource(R.string.notes),
                    count = (notesState.value as? APIResultWrapper.Success)?.data?.size ?: 0,
                )
                // Refresh is hidden until a load succeeds.
                if (notesState.value is APIResultWrapper.Success) {
                    IconButton(onClick = { alarmsDetailsViewModel.fetchNotes() }) {
                        Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                    }
                }
            }
            ListItemDivider()
        }
    }
}
