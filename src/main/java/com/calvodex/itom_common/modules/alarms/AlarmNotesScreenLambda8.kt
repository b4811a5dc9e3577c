/*
 * Builds the notes input area that sits below a divider. It passes two callbacks to the input
 * composable. Any notes action refetches the notes through the details view model. A scroll
 * request finds a note id in the current notes result and animates the list to that position. Both
 * callbacks are remembered, so recomposition reuses them while their keys stay unchanged.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.modules.alarms.components.NotesAction
import com.calvodex.itom_common.modules.alarms.components.NotesInputFieldWithNotesActionHandlerComposable
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.ui.theme.MESColors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AlarmNotesScreenLambda8(
    private val alarmsDetailsViewModel: AlarmDetailsViewModel,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val scope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val focusRequester: FocusRequester,
    private val notesState: MutableState<APIResultWrapper<List<AlarmDetailsModel.Note>>>,
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth()) {
            ListItemDivider()
            // Any notes action simply reloads the notes list
            val onNotesAction = remember(alarmsDetailsViewModel) {
                { _: NotesAction, _: String ->
                    alarmsDetailsViewModel.fetchNotes(true)
                }
            }
            // Scrolls the list to the note with the given id (no scroll when not found)
            val onScrollToNote = remember(scope, lazyListState) {
                { id: String ->
                    val data = (notesState.value as? APIResultWrapper.Success<List<AlarmDetailsModel.Note>>)?.data
                    // notesState.value is read when the callback runs, so it sees the latest
                    // result even though it is not a remember key. Only a Success result carries
                    // data; otherwise the request is ignored.
                    if (data != null) {
                        // The note's position in data is used directly as the list item index: an
                        // id found at position 3 scrolls to item 3.
                        val index = data.indexOfFirst { it.id == id }
                        // animateScrollToItem suspends, so it runs in a coroutine launched on the
                        // captured scope rather than in the callback itself.
                        if (index >= 0) scope.launch {
                            lazyListState.animateScrollToItem(index)
                        }
                    }
                    // This makes the lambda return Unit whichever branch runs.
                    Unit
                }
            }
            // The input field sits on the tint surface with 15 dp horizontal and 10 dp vertical
            // padding.
            NotesInputFieldWithNotesActionHandlerComposable(
                Modifier
                    .background(MESColors.tintSurface)
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                alarmsDetailsViewModel,
                alarmsRepositoryViewModel,
                onNotesAction,
                onScrollToNote,
                false,
                focusRequester
            )
        }
    }
}
