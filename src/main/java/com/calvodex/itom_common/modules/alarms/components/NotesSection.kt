/*
 * Adds an alarm's notes block to a lazy list as four items in order: a header, a body, a note
 * input field and a bottom spacer. The header shows the note count and a "View All" link, and the
 * body shows a loader, an error or the first note. All of these are driven by the notesState the
 * caller passes in. The two view models supply the pending edit or add text that disables the
 * link. Retry and the input field's fetch request both call alarmDetailsViewModel.fetchNotes, so
 * new results reach this block only when the caller passes a new notesState.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.AlarmDetailsViewModel
import com.calvodex.itom_common.modules.alarms.AlarmsRepositoryViewModel
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

fun LazyListScope.notesSection(
    alarmDetailsViewModel: AlarmDetailsViewModel,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    notesState: APIResultWrapper<List<AlarmDetailsModel.Note>>,
    focusRequester: FocusRequester,
    onViewAllClicked: () -> Unit
) {
    item {
        // Modifier order matters here: grey fills the full width first, the padding insets it, and
        // the rounded surface is painted inside. This makes the header the top of a card on a grey
        // strip. The body items repeat the grey-then-surface pattern without rounding, so the card
        // continues below.
        Row(
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintGrey)
                .padding(horizontal = 5.dp)
                .padding(top = 5.dp)
                .background(
                    color = MESColors.tintSurface,
                    shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
                .padding(horizontal = 10.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The count comes only from a Success state; Loading, Error or any other state shows
            // 0.
            AlarmDetailsHeader(
                modifier = Modifier.weight(1f),
                icon = R.drawable.ic_alarm_notes,
                heading = stringResource(R.string.notes),
                count = (notesState as? APIResultWrapper.Success<List<AlarmDetailsModel.Note>>)?.data?.size ?: 0
            )
            // With no remember keys, this derived state keeps reading the view model instances
            // from first composition. It recomputes whenever either view model's action state
            // changes. A true value means the link is disabled.
            val isEmpty = remember {
                derivedStateOf {
                    // While a non-blank note is being edited, the "View All" button is disabled
                    if (alarmDetailsViewModel.currentNotesAction.value is NotesAction.Edit) {
                        // The action value is read again after the is-check, so the safe cast
                        // falls back to true and keeps the link disabled if the cast fails.
                        val notes = (alarmDetailsViewModel.currentNotesAction.value as? NotesAction.Edit) ?: return@derivedStateOf true
                        // A null note also returns true and disables the link. Only blank text
                        // falls through: "   " trims to empty, so the add check below runs next.
                        val note = notes.note ?: return@derivedStateOf true
                        if (note.trim().isNotEmpty()) return@derivedStateOf true
                    }

                    // While a non-blank note is being added, the "View All" button is disabled
                    if (alarmsRepositoryViewModel.currentAction.value is AlarmActions.AddNotes) {
                        val notes =
                            (alarmsRepositoryViewModel.currentAction.value as? AlarmActions.AddNotes) ?: return@derivedStateOf true
                        val note = notes.note ?: return@derivedStateOf true
                        if (note.trim().isNotEmpty()) return@derivedStateOf true
                    }

                    // Reached when neither an edit nor an add holds non-blank text, so the link is
                    // enabled.
                    false
                }
            }
            // The link appears only for two or more notes, because the body shows just one. For
            // example, one note shows no link and three notes show it.
            if (notesState is APIResultWrapper.Success && notesState.data.size > 1) {
                // When disabled, thenIf attaches no click handler and the text is drawn in the
                // disabled colour.
                Text(
                    modifier = Modifier.thenIf(
                        !isEmpty.value,
                        Modifier.silentClickable(onClick = onViewAllClicked)
                    ),
                    text = stringResource(R.string.view_all),
                    color = if (isEmpty.value) {
                        MESColors.textDisabled
                    } else {
                        MESColors.themeButton1
                    },
                    fontSize = 14.sp,
                    fontFamily = MESTypography.fontFamilyRobotoRegular
                )
            }
        }
    }

    item {
        // Exactly one body state renders; any other state leaves this item empty.
        if (notesState is APIResultWrapper.Loading) {
            MESProgressIndicator(
                modifier = Modifier
                    .fillParentMaxWidth()
                    .background(MESColors.tintGrey)
                    .padding(horizontal = 5.dp)
                    .background(MESColors.tintSurface)
                    .padding(10.dp)
            )
        } else if (notesState is APIResultWrapper.Error && notesState.errorType != APIResultWrapper.ErrorType.NO_DATA) {
            // Reached only for errors other than NO_DATA. A NO_DATA error leaves the body empty,
            // like an empty Success list.
            MESErrorSection(
                result = notesState,
                containerModifier = Modifier
                    .fillParentMaxWidth()
                    .background(MESColors.tintGrey)
                    .padding(horizontal = 5.dp)
                    .background(MESColors.tintSurface)
                    .padding(10.dp),
                retryButtonNeeded = notesState.retryButtonNeeded,
                onAuthTokenExpired = remember {
                    {
                        // If no callback is set, the safe call makes token expiry do nothing here.
                        ITOMCommonUtil.callback?.onAPIKeyExpired()
                    }
                },
                onRetryButtonClicked = remember(alarmDetailsViewModel) {
                    { _ -> alarmDetailsViewModel.fetchNotes() }
                }
            )
        } else if (notesState is APIResultWrapper.Success) {
            // Only the first element is shown; an empty list renders nothing, leaving only the
            // header count and the input field.
            val notes = notesState.data.firstOrNull()
            if (notes != null) {
                NoteChatItem(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .background(MESColors.tintGrey)
                        .padding(horizontal = 5.dp)
                        .background(MESColors.tintSurface)
                        .padding(horizontal = 10.dp),
                    isViewMode = true,
                    item = notes,
                    alarmsViewModel = alarmsRepositoryViewModel,
                    viewModel = alarmDetailsViewModel
                )
            }
        }
    }

    item {
        // The fetch request ignores both of its arguments and always refetches with editMode set
        // to true.
        NotesInputFieldWithNotesActionHandlerComposable(
            modifier = Modifier
                .background(Color.Transparent)
                .padding(horizontal = 5.dp)
                .background(MESColors.tintSurface)
                .padding(top = 10.dp)
                .padding(5.dp),
            alarmDetailsViewModel,
            alarmsRepositoryViewModel,
            onNotesFetchRequest = remember(alarmDetailsViewModel) {
                { _, _ ->
                    alarmDetailsViewModel.fetchNotes(editMode = true)
                }
            },
            isViewMode = true,
            focusRequester = focusRequester
        )
    }
    // Adds fixed bottom spacing after the input field, which is the last item of the block.
    item {
        Spacer(modifier = Modifier.height(10.dp))
    }
}
