package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll

/**
 * Composable lambda responsible for rendering the Alarm Notes content.
 *
 * This class groups all notes by their date string (`note.dateStr`) and displays
 * them inside a scrollable, lazy list, followed by a date header for each section.
 *
 * The UI uses [LazyColumnWithGoToTopFABAndCollapseOnScroll].
 *
 * @param pageBackgroundColor Background color for the screen and list items.
 * @param notesState Remembered API state wrapper containing the list of notes.
 * @param lazyListState The [LazyListState] controlling scroll behavior.
 * @param alarmsRepositoryViewModel ViewModel for alarm-related operations.
 * @param alarmsDetailsViewModel ViewModel managing alarm details and note states.
 */

internal class AlarmNotesScreenLambda(
    private val pageBackgroundColor: Color,
    private val notesState: MutableState<APIResultWrapper<List<AlarmDetailsModel.Note>>>,
    private val lazyListState: LazyListState,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val alarmsDetailsViewModel: AlarmDetailsViewModel,
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(
        modifier: Modifier,
    ) {

        // Any state other than Success, such as loading or error, yields an empty list, so the
        // column renders no notes or headers.
        val notes =
            (notesState.value as? APIResultWrapper.Success<List<AlarmDetailsModel.Note>>)?.data
                ?: emptyList()

        Column(
            modifier = modifier
                .background(pageBackgroundColor)
                .fillMaxSize()
        ) {

            // weight(1f) lets the list take all height left in the column.
            LazyColumnWithGoToTopFABAndCollapseOnScroll(
                modifier = Modifier.weight(1f),
                reverseLayout = false,
                animateScrollToTop = true,
                lazyListState = lazyListState,
                bottomPadding = 0.dp,
                isCollapsible = true,
                content = {
                    notes
                        .groupBy { it.dateStr }
                        .forEach { (dateStr, notesForDate) ->

                            items(
                                count = notesForDate.size,
                                key = { index -> notesForDate[index].id }
                            ) { index ->

                                NoteItemContent(
                                    note = notesForDate[index],
                                    pageBackgroundColor = pageBackgroundColor,
                                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                                    alarmsDetailsViewModel = alarmsDetailsViewModel
                                )
                            }

                            // The header is emitted after its group's notes, so each date label
                            // follows the notes it names. groupBy keeps dates in order of first
                            // appearance and notes in input order. Note ids serve as lazy keys, so
                            // they must be unique across all dates, not just within one; the
                            // header item has no key.
                            item() {

                                NoteDateHeader(
                                    pageBackgroundColor = pageBackgroundColor,
                                    date = dateStr
                                )
                            }
                        }
                },
            )
        }
    }
}
