package com.calvodex.itom_common.modules.alarms

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.components.AlarmActionsHandlerComposable
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESPage
import com.calvodex.mes_utils.common.utils.rememberViewModelStoreOwner
import com.calvodex.mes_utils.ui.theme.MESColors
import kotlinx.coroutines.launch

/**
 * NOTES SCREEN
 *
 * Composable for the Alarm Notes page: a top bar, the list of notes wrapped in [MESPage]
 * and a bottom bar for adding notes.
 *
 * ## Automatic scroll logic
 * A [LaunchedEffect] watches [notesState]. When the first note's `id`
 * changes (i.e., a new note was added) the list scrolls back to the first note.
 *
 * ## Refresh listener
 * Subscribes to [AlarmsRepositoryViewModel.addRefreshBeaconListener] and
 * re-fetches notes whenever a beacon for another page fires.
 *
 * ## Panel mode
 * When embedded in two-panel mode, `isBackEnabled` is `false`
 * so the hardware back button is *not* intercepted by our [BackHandler].
 */
@Composable
fun AlarmNotesScreen(
    alarmId: String?,
    entityId: String?,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    isCompact: Boolean,
    isBackEnabled: Boolean,
    closeNotesPage: () -> Unit,
) {
    val owner = rememberViewModelStoreOwner()

    /**
     * Notes view model for this screen.
     * Scoped to [owner].
     */
    val alarmsDetailsViewModel: AlarmDetailsViewModel = viewModel(owner)

    /**
     * Sets the alarm id (when given) and fetches the notes for [entityId]
     * once for each notes view model.
     */
    LaunchedEffect(alarmsDetailsViewModel) {
        if (alarmId != null)
            alarmsDetailsViewModel.setAlarmId(alarmId)
        alarmsDetailsViewModel.fetchNotes(entityId = entityId)
    }

    /**
     * The full wrapper so [MESPage] can render the correct UI state variant. We also drill into
     * it below to extract the list for auto-scroll detection.
     */
    val notesState: APIResultWrapper<List<AlarmDetailsModel.Note>> by remember { alarmsDetailsViewModel.notesState }

    /** Focus requester shared with the bottom bar. */
    val requester = remember { FocusRequester() }

    val scope = rememberCoroutineScope()

    /** Shared list state so auto-scroll can target a specific item position. */
    val lazyListState = rememberLazyListState()

    /** When embedded in a pane, suppress our back handler so the hosting pane can handle back. */
    BackHandler(
        enabled = isBackEnabled,
        onBack = { closeNotesPage() }
    )

    /**
     * Tracks the `id` of the first note from the previous composition.
     * Used by [LaunchedEffect] below to detect when a new note has been added.
     */
    val firstNoteId = remember { mutableStateOf("") }

    // Runs on every new notes state. It compares the first note's id with the one from the
    // previous run and scrolls to the top only when that id changes.
    LaunchedEffect(notesState) {
        // Every state other than Success counts as an empty list. Loading or an error therefore
        // resets the tracked id to "", and the next successful load scrolls again.
        val currentSuccesStateData = (notesState as? APIResultWrapper.Success)?.data
        val notesList = currentSuccesStateData ?: emptyList()

        // An empty list, or a note with a null id, maps to "". Going from one empty list to
        // another never triggers a scroll.
        val newFirstNoteId = notesList.firstOrNull()?.id ?: ""
        if (firstNoteId.value != newFirstNoteId)
            // The scroll runs in the composable's own scope, not in the effect. That way a quick
            // following state change, which restarts this effect, does not cancel a scroll already
            // in progress.
            scope.launch { scrollToFirstNote(lazyListState = lazyListState) }

        // Updated after the comparison so the next state is checked against this one. The initial
        // "" means the first non-empty load always scrolls.
        firstNoteId.value = newFirstNoteId
    }

    /**
     * Listens for refresh beacons from [alarmsRepositoryViewModel].
     * When a beacon for any page other than the notes page fires, the notes are
     * re-fetched using that page's silent refresh flag.
     */
    LaunchedEffect(Unit) {
        alarmsRepositoryViewModel.addRefreshBeaconListener { beaconPage ->
            if (beaconPage != AlarmsMultiPanePages.Notes)
                alarmsDetailsViewModel.fetchNotes(silentRefresh = beaconPage.silentRefresh)
        }
    }

    /**
     * Onsuccess wrapper for the Alarm Actions API call.
     *
     * Logs the action event and, when the action is [AlarmActions.AddNotes],
     * also triggers a silent notes refresh.
     */
    val onActionSuccess = { action: AlarmActions, _: APIResultWrapper.Success ->
        ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.alarmActionEvent(action = action, isSuccess = true))
        if (action is AlarmActions.AddNotes)
            alarmsDetailsViewModel.fetchNotes(silentRefresh = true)
    }

    // Failed actions do not refresh the notes. Errors from a missing connection, or from demo
    // users, are not sent to Apptics.
    val onActionError = { action: AlarmActions, response: APIResultWrapper.Error ->
        if((response.errorType != APIResultWrapper.ErrorType.NO_INTERNET) && !UserInfo.isDemo())
            ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.alarmActionEvent(action = action, isSuccess = false))
    }

    /**
     * Handles the alarm actions of this page and reports their results to the callbacks above.
     */
    AlarmActionsHandlerComposable(
        alarmsViewModel = alarmsRepositoryViewModel,
        onSuccess = onActionSuccess,
        onError = onActionError,
        moduleSpecificIsEnabled = false,
        alarmsInternalLinkAction = AlarmsMultiPanePages.Notes
    )

    // Zero content insets stop the Scaffold from adding system-bar padding. The content is padded
    // only by the top and bottom bars.
    Scaffold(
        topBar = {
            AlarmNotesTopBar(
                isCompact = isCompact,
                isBackEnabled = isBackEnabled,
                onBackClicked = closeNotesPage,
                notesState = notesState,
                alarmsDetailsViewModel = alarmsDetailsViewModel
            )
        },
        bottomBar = {
            AlarmNotesBottomBar(
                alarmsViewModel = alarmsDetailsViewModel,
                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                scope = scope,
                lazyListState = lazyListState,
                requester = requester,
                notesState = notesState
            )
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { paddingValues ->

        val tintGrey = MESColors.tintGrey

        // Retry calls fetchNotes with its default arguments, unlike the silent refreshes used
        // after beacons and added notes.
        MESPage(
            apiResultWrapper = notesState,
            onRefreshClicked = { _ -> alarmsDetailsViewModel.fetchNotes() },
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            backgroundColor = tintGrey,
            onAPIKeyExpired = { ITOMCommonUtil.callback?.onAPIKeyExpired() },
        ) {
            /**
             * Lazy list of the notes.
             */
            AlarmNotesContent(
                tintGrey = tintGrey,
                notesState = notesState,
                lazyListState = lazyListState,
                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                alarmsDetailsViewModel = alarmsDetailsViewModel
            )
        }
    }
}
