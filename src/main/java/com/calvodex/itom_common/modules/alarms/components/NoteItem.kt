/*
 * Renders one alarm note row with an overflow menu, and runs the edit and delete flow for notes
 * through AlarmDetailsViewModel. NoteItem shows the note's text, author and time, and passes its
 * menu-open flag to NotesActionTrigger. Picking Edit or Delete there stores a NotesAction in the
 * view model's currentNotesAction. NotesActionsHandlerComposable reads that action: while it is
 * unapproved it shows a confirmation or input dialog, and approving calls
 * approveAndPerformCurrentNotesAction. It also reacts to each notesActionsState value by showing a
 * loader, showing an error dialog or reporting success, so the dialogs for a picked action appear
 * only where this handler is composed.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.AlarmDetailsViewModel
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.AlertMessageDialog
import com.calvodex.mes_utils.common.components.ExpandableTextView
import com.calvodex.mes_utils.common.components.InputDialog
import com.calvodex.mes_utils.common.components.OverlayInfiniteCircularLoader
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun NoteItem(note: AlarmDetailsModel.Note, alarmDetailsViewModel: AlarmDetailsViewModel) {
    // Per-row UI flag, kept across recompositions; it both opens the dropdown and tints the row,
    // so the two always change together.
    var showNotesActionOptions by remember {
        mutableStateOf(false)
    }
    // The light grey background appears only while this note's menu is open, which marks the row
    // the Edit or Delete will apply to.
    Column(
        modifier = Modifier
            .background(color = if (showNotesActionOptions) MESColors.tintLightGrey else Color.Transparent)
            .padding(MESDimen.contentPadding)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 7.5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ExpandableTextView(
                text = note.text,
                style = MESTypography.contentTextStyle,
                modifier = Modifier
                    .weight(1f)
            )
            // The trigger is shown only for notes with a non-empty id, because both actions send
            // the id to the view model; a note whose id is "" gets no menu.
            if (note.id.isNotEmpty()) {
                NotesActionTrigger(
                    noteItem = note,
                    alarmDetailsViewModel = alarmDetailsViewModel,
                    expanded = showNotesActionOptions,
                    changeActionVisibility = {
                        showNotesActionOptions = it
                    }
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "by",
                color = MESColors.textSecondary,
                style = MESTypography.subtitleTextStyle
            )
            // The author gets weight 0.5 and the time gets weight 1, so the width left after "by"
            // is split about 1:2 between them, and each is kept to one line.
            ExpandableTextView(
                text = note.addedBy,
                style = MESTypography.subtitleTextStyle,
                maxLines = 1,
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .weight(0.5f)
            )
            ExpandableTextView(
                text = note.time,
                style = MESTypography.subtitleTextStyle,
                color = MESColors.textSecondary,
                textAlign = TextAlign.End,
                maxLines = 1,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp)
            )
        }
    }
}

@Preview
@Composable
fun NoteItemPreview() {
    // The preview gets its view model from viewModel(), so it renders against a live
    // AlarmDetailsViewModel rather than a fake.
    val alarmDetailsViewModel: AlarmDetailsViewModel = viewModel()
    MaterialTheme(
    ) {
        // A surface container using the 'background' color from the theme
        Surface(color = MaterialTheme.colorScheme.surface) {
            NoteItem(
                AlarmDetailsModel.Note(
                    id = "9001",
                    text = "System power failure",
                    time = "22 Dec 2022 05:30:00 PM SGT",
                    addedBy = "Jordan"
                ),
                alarmDetailsViewModel = alarmDetailsViewModel
            )
        }
    }
}

@Composable
fun NotesActionTrigger(
    noteItem: AlarmDetailsModel.Note,
    alarmDetailsViewModel: AlarmDetailsViewModel,
    modifier: Modifier = Modifier,
    expanded: Boolean,
    changeActionVisibility: (Boolean) -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        // The icon can only open the menu; closing it is left to the dropdown's dismiss request
        // and to the item clicks, all through changeActionVisibility.
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = null,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false),
                    onClick = {
                        changeActionVisibility(true)
                    }
                )
                .size(18.dp),
            tint = MESColors.textTertiary
        )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { changeActionVisibility(false) },
            containerColor = MESColors.tintLightGrey,
            shadowElevation = 8.dp
        ) {
            // Closes the menu, then publishes an unapproved Edit holding the note's current text,
            // which the handler uses to prefill its input dialog.
            DropdownMenuItem(
                onClick = {
                    changeActionVisibility(false)
                    alarmDetailsViewModel.currentNotesAction.value =
                        NotesAction.Edit(noteItem.id, noteItem.text)
                },
                text = { Text("Edit", color = MESColors.textPrimary) },
                contentPadding = PaddingValues(horizontal = 15.dp, vertical = 10.dp)
            )
            // Delete carries only the id, since the handler only needs to confirm it before the
            // view model performs it.
            DropdownMenuItem(
                onClick = {
                    changeActionVisibility(false)
                    alarmDetailsViewModel.currentNotesAction.value =
                        NotesAction.Delete(noteItem.id)
                }, text = {
                    Text("Delete", color = MESColors.textPrimary)
                }
            )
        }
    }
}

@Composable
fun NotesActionsHandlerComposable(
    alarmDetailsViewModel: AlarmDetailsViewModel,
    onActionSuccess: ((appliedAction: NotesAction, successResponse: String) -> Unit)? = null
) {
    // The state flow is collected here, so every new API result recomposes this handler and can
    // restart the effect below.
    val notesActionsResult = alarmDetailsViewModel.notesActionsState
    val notesActionsState = notesActionsResult.collectAsState()
    // Keeps the view model's holder, not its value; each read of .value below sees whatever action
    // the menu or the dialogs last set.
    val currentNotesAction = remember {
        alarmDetailsViewModel.currentNotesAction
    }
    // Keyed on the result value, so the block runs again only when a new result arrives, and it
    // does nothing when no action is current; results that arrive with no pending action are
    // ignored.
    LaunchedEffect(key1 = notesActionsState.value) {
        currentNotesAction.value?.also { action ->
            when (val notesActionResult = notesActionsState.value) {
                is APIResultWrapper.Success -> {
                    // Success is handled only when onActionSuccess is given; without it, the
                    // success event is not logged and the action is not discarded, so it stays
                    // current.
                    onActionSuccess?.also {
                        onActionSuccess.invoke(action, notesActionResult.data)
                        ITOMCommonUtil.callback?.addEventToApptics(
                            ZAEvents.AlarmDetails.notesActionEvent(action, true)
                        )
                        // Clearing the action after success removes the pending state, so the
                        // Loading branch below stops showing the loader on later Loading values.
                        alarmDetailsViewModel.discardOldNotesAction()
                    }
                }
                is APIResultWrapper.Error -> {
                    // A failure event is logged only when the error is not NO_INTERNET and the
                    // user is not a demo user; a no-network failure logs nothing.
                    if (notesActionResult.errorType != APIResultWrapper.ErrorType.NO_INTERNET) {
                        if (!UserInfo.isDemo()) {
                            ITOMCommonUtil.callback?.addEventToApptics(
                                ZAEvents.AlarmDetails.notesActionEvent(
                                    action,
                                    false
                                )
                            )
                        }
                    }
                }
                else -> {
                    //DO NOTHING
                }
            }
        }
    }
    // The overlay loader is shown only while the result is Loading and an action is pending, for
    // example after Delete is confirmed; Loading with no current action draws nothing.
    when (val notesActionsResult = notesActionsState.value) {
        is APIResultWrapper.Loading -> {
            if (currentNotesAction.value != null) {
                OverlayInfiniteCircularLoader(
                    info = notesActionsResult.message ?: "Processing"
                )
            }
        }
        else -> {
            //DO NOTHING
        }
    }
    // Any Error result shows this dialog, whether or not an action is pending; NO_INTERNET uses
    // the network string as the title, and every other error uses the error's own message.
    when (val notesActionsResult = notesActionsState.value) {
        is APIResultWrapper.Error -> {
            // Pressing the positive option discards the pending action, so the same error is not
            // tied to an action the user already gave up on.
            AlertMessageDialog(
                dismissible = true,
                title = if (notesActionsResult.errorType == APIResultWrapper.ErrorType.NO_INTERNET) stringResource(
                    R.string.no_network_connectivity
                ) else {
                    notesActionsResult.message
                },
                positiveOption = {
                    alarmDetailsViewModel.discardOldNotesAction()
                }
            )
        }
        else -> {
            //DO NOTHING
        }
    }

    // Only an action that is not yet approved shows a dialog; once
    // approveAndPerformCurrentNotesAction runs, this block draws nothing and the result states
    // take over.
    currentNotesAction.value?.also {
        if (!it.approved) {
            when (it) {
                is NotesAction.Delete -> {
                    // Confirming performs the delete through the view model, and cancelling
                    // discards the action so no dialog reappears.
                    AlertMessageDialog(
                        dismissible = true,
                        title = stringResource(R.string.are_you_sure_to_delete_this_note),
                        positiveOption = {
                            alarmDetailsViewModel.approveAndPerformCurrentNotesAction()
                        },
                        negativeOption = {
                            alarmDetailsViewModel.discardOldNotesAction()
                        }
                    )
                }
                is NotesAction.Edit -> {
                    // The dialog starts from the note's current text, and matchingCriteria rejects
                    // blank input after trimming, so "   " shows the empty-note error.
                    InputDialog(
                        title = stringResource(R.string.edit_note),
                        existingText = it.note,
                        positiveButtonText = stringResource(R.string.update),
                        hint = stringResource(R.string.add_your_notes_here),
                        errorWhenEmptyText = stringResource(R.string.please_enter_note),
                        matchingCriteria = { text -> text.trim().isNotEmpty() },
                        positiveOption = { note ->
                            (currentNotesAction.value as NotesAction.Edit).note = note
                            alarmDetailsViewModel.approveAndPerformCurrentNotesAction()
                        },
                        negativeOption = {
                            alarmDetailsViewModel.discardOldNotesAction()
                        }
                    )
                }
            }
        }
    }

}
