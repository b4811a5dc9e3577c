/*
 * Holds the Compose state behind an alarm details screen: the alarm's properties, its events, its
 * notes, note edit/delete actions and firewall alert details. Each fetch runs in viewModelScope,
 * wraps its network call in APIResultWrapper.makeAPICall and publishes the wrapped result to a
 * mutableStateOf that the UI observes. The fetch paths that keep a Job cancel the previous one
 * first and publish only while still active, so a slower earlier response cannot overwrite a newer
 * one. The properties fetch also stores alarmId and notes, which the notes and alert fetches later
 * read, so it is expected to run first.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.itom_common.modules.alarms.components.NotesAction
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel.AlarmProperties
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel.Event
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel.Note
import com.calvodex.itom_common.modules.alarms.models.FWAAlertDetails
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class AlarmDetailsViewModel : ViewModel() {
    //RequiredVariablesForFetchingDetails
    var alarmId = ""
    /**
     * Job of the latest properties fetch, cancelled when a new one starts.
     */
    private var activeJob: Job? = null
    /**
     * Job of the latest notes fetch, kept apart from activeJob so the two kinds of fetch do not
     * cancel each other.
     */
    private var activeNotesJob: Job? = null

    //Alarm_Details_State

    val alarmDetailsState = mutableStateOf<APIResultWrapper<AlarmProperties>>(APIResultWrapper.Loading())

    /**
     * Filled as a side effect of the properties fetch; the older-build branch of fetchNotes reads
     * it.
     */
    var notes = listOf<Note>()

    //Notes_State

    val notesState = mutableStateOf<APIResultWrapper<List<Note>>>(APIResultWrapper.Loading())


    /**
     * Written only by the properties fetch: NO_DATA for an empty events list, otherwise Success.
     */
    val eventsState = mutableStateOf<APIResultWrapper<List<Event>>>(APIResultWrapper.Loading())

    /**
     * The note action waiting for approval; null when none is pending.
     */
    val currentNotesAction = mutableStateOf<NotesAction?>(null)

    /**
     * Result of the last note action; null means nothing is in flight or waiting to be shown.
     */
    val notesActionsState = mutableStateOf<APIResultWrapper<String>?>(null)

    var alarmTab: AlarmTabs? = null

    /**
     * With silent set, the current state stays on screen instead of switching to Loading, and
     * makeAPICall gets mightChangeSessionID = false.
     */
    fun fetchAlarmProperties(
        alarmId: String?,
        entityId: String?,
        silent: Boolean = false,
        alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    ) {
        if (!silent) {
            alarmDetailsState.value = APIResultWrapper.Loading()
        }

        activeJob?.cancel()
        activeJob = viewModelScope.launch {
            fetchAlarmPropertiesSuspend(alarmId, entityId, silent, alarmsRepositoryViewModel, this)
        }
    }

    // The result is only published while the given scope is still active
    private suspend fun fetchAlarmPropertiesSuspend(
        alarmId: String?,
        entityId: String?,
        silent: Boolean = false,
        alarmsRepositoryViewModel: AlarmsRepositoryViewModel? = null,
        coroutineScope: CoroutineScope,
    ) {
        val alarmPropertiesListDTOr = APIResultWrapper.makeAPICall(
            application = ITOMCommonUtil.application,
            mightChangeSessionID = silent.not()
        ) {
            val response = ITOMCommonUtil.apiService.fetchAlarmProperties(
                alarmId,
                entityId
            )
            val responseModel = AlarmDetailsModel(JSONObject(response))
            val message = responseModel.message
            // An empty message means the response is usable; otherwise the server message becomes
            // an API_ERROR.
            if (message.isEmpty()) {
                val alarmPropertiesNotes = responseModel.alarmProperties
                // Replaces alarmId with the id from the server; fetchNotes and
                // fetchFWAAlertDetails send this value.
                this@AlarmDetailsViewModel.alarmId =
                    alarmPropertiesNotes.alarmId //Required for notes implementation
                notes = responseModel.notesList

                val eventsList = responseModel.eventsList

                eventsState.value =
                    if (eventsList.isEmpty()) {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA, "No data available")
                    } else {
                        APIResultWrapper.Success(eventsList)
                    }

                // The repository is passed only from fetchAlarmProperties; the call from
                // fetchNotes leaves it null, so this update is skipped there.
                alarmsRepositoryViewModel?.updateRepoFromAlarmDetailsPage(alarmPropertiesNotes)

                APIResultWrapper.Success(
                    alarmPropertiesNotes
                )
            } else {
                APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
            }
        }
        if (coroutineScope.isActive) {
            alarmDetailsState.value = alarmPropertiesListDTOr
        }
    }

    fun fetchNotes(silent: Boolean = false, entityId: String? = null) {
        if (!silent) {
            notesState.value = APIResultWrapper.Loading()
        }

        activeNotesJob?.cancel()
        activeNotesJob = viewModelScope.launch {
            // Builds at or above this value read notes from the annotations endpoint; lower builds
            // take them from the properties response.
            if (UserInfo.buildNumber >= 126115L) {
                val notesListDTOr = APIResultWrapper.makeAPICall(
                    ITOMCommonUtil.application,
                    mightChangeSessionID = silent.not()
                ) {
                    // An empty alarmId is sent as null, so the request relies on entityId alone.
                    val response: String = ITOMCommonUtil.apiService.fetchAnnotations(
                        alarmId.takeIf { alarmId.isNotEmpty() },
                        entityId
                    )
                    // nextValue returns either a JSONObject or a JSONArray; an object is treated
                    // as a possible error envelope.
                    val parsedResponse = JSONTokener(response).nextValue()
                    if (parsedResponse is JSONObject) {
                        val message = APIResultWrapper.fetchErrorMessageFromResponse(parsedResponse)
                        // This exact server message is reported as NO_DATA rather than an API
                        // error.
                        if (message == "Unable to get annotation details.") {
                            return@makeAPICall APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.NO_DATA,
                                "No notes"
                            )
                        }
                        if (message.isNotEmpty()) {
                            return@makeAPICall APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                message
                            )
                        }
                    }
                    // A JSON object with no error message falls through to an empty array, so it
                    // yields Success with an empty list; a "[]" response also gives
                    // Success(emptyList()), not NO_DATA.
                    APIResultWrapper.Success(
                        Note.parseNotesFromJSONArray(parsedResponse as? JSONArray ?: JSONArray())
                    )
                }
                if (isActive) {
                    notesState.value = notesListDTOr
                }
            } else {
                // Older builds: notes are taken from the alarm properties response
                fetchAlarmPropertiesSuspend(
                    alarmId.takeIf { alarmId.isNotEmpty() },
                    entityId,
                    coroutineScope = this
                )
                if (notes.isEmpty()) {
                    notesState.value = APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.NO_DATA,
                        "No notes"
                    )
                } else {
                    notesState.value = APIResultWrapper.Success(notes)
                }
            }
        }
    }

    /**
     * Not cancellable and not tracked by a Job, so the last action to finish decides
     * notesActionsState.
     */
    private fun performActionOnNotes(
        action: NotesAction
    ) {
        notesActionsState.value =
            APIResultWrapper.Loading(
                message = if (action is NotesAction.Edit) "Updating note" else "Deleting Note"
            )
        viewModelScope.launch {
            val notesActionsDTOr = APIResultWrapper.makeAPICall(
                ITOMCommonUtil.application
            ) {
                // Edit sends the note text and id; any other action deletes by id.
                val response = if (action is NotesAction.Edit) ITOMCommonUtil.apiService.editAlarmNote(
                    action.note,
                    action.id
                ) else ITOMCommonUtil.apiService.deleteAlarmNote(action.id)
                val jsonObject = JSONObject(response)
                val message = APIResultWrapper.fetchErrorMessageFromResponse(jsonObject)
                if (message.isNotEmpty()) {
                    APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                } else {
                    // The success text comes from result.message and is empty when either key is
                    // missing.
                    val messageFromServer =
                        jsonObject.optJSONObject("result")?.optString("message") ?: ""
                    APIResultWrapper.Success(messageFromServer)
                }
            }
            notesActionsState.value = notesActionsDTOr
        }
    }

    /**
     * Passing false keeps the pending action but clears its result, for example so the same action
     * can be shown again.
     */
    fun discardOldNotesAction(
        discardNote: Boolean = true
    ) {
        if (discardNote) {
            currentNotesAction.value = null
        }
        notesActionsState.value = null
    }

    /**
     * Does nothing when no action is pending; the action is marked approved before the request is
     * sent.
     */
    fun approveAndPerformCurrentNotesAction() {
        currentNotesAction.value?.let { action ->
            action.setApproved(true)
            performActionOnNotes(action)
        }
    }

    private var alertDetailsJob: Job? = null

    val fwaAlertDetailsState =
        mutableStateOf<APIResultWrapper<FWAAlertDetails>>(APIResultWrapper.Loading())

    fun fetchFWAAlertDetails(eventType: String) {
        fwaAlertDetailsState.value = APIResultWrapper.Loading()
        // Maps an event type to the label the alert endpoint takes; any other type sends an empty
        // string.
        val alertType = when (eventType) {
            "FWA_Normal" -> "Normal Alert"
            "FWA_Anomaly" -> "Anomaly Alert"
            "FWA_Bandwidth" -> "Bandwidth Alert"
            else -> ""
        }
        alertDetailsJob?.cancel()
        alertDetailsJob = viewModelScope.launch {
            val alertDetailsDTOr = APIResultWrapper.makeAPICall(
                ITOMCommonUtil.application
            ) {
                // The same alarmId is passed as both of the first two arguments.
                val response = ITOMCommonUtil.apiService.fetchAlertDetails(
                    alarmId,
                    alarmId,
                    alertType
                )
                val jsonObject = JSONObject(response)
                val message = APIResultWrapper.fetchErrorMessageFromResponse(jsonObject)
                if (message.isNotEmpty()) {
                    APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                } else {
                    val alertDetailsDTO = FWAAlertDetails.parseAlertDetailsResponse(jsonObject)
                    // The label sent in the request is stored on the parsed result.
                    alertDetailsDTO.setAlertType(alertType)
                    APIResultWrapper.Success(alertDetailsDTO)
                }
            }
            if (isActive) {
                fwaAlertDetailsState.value = alertDetailsDTOr
            }
        }
    }

    companion object {
        /**
         * True only for the three event types that fetchFWAAlertDetails maps to a label, e.g.
         * "FWA_Normal" gives true and "FWA_Other" gives false.
         */
        fun renderFirewallDetails(eventType: String): Boolean {
            val validFirewallEventTypes = listOf(
                "FWA_Anomaly", "FWA_Normal", "FWA_Bandwidth"
            )
            return validFirewallEventTypes.contains(eventType)
        }
    }
}
