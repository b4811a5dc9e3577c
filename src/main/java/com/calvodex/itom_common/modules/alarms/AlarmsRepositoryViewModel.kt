/*
 * Keeps an in-memory cache of alarm list rows keyed by alarm id and runs user actions on alarms
 * against the alarm API. Each cached row holds Compose state fields, and updates change those
 * fields in place so visible rows recompose without the list being rebuilt. performAction stores
 * an action in currentAction and stops there until the action is approved. Once approved, it
 * launches a coroutine that dispatches on the action's type to addNote, alarmBasicActions or
 * pingOrTrace. Each of those reads the ids from currentAction and turns the JSON reply into an
 * APIResultWrapper, which is published through actionsState. A shared flow carries refresh signals
 * between panes.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.AlarmsModuleRoutes.AlarmsList
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel.AlarmProperties
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel.DataModel
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel.UIModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import com.calvodex.mes_utils.common.utils.api_utils.isJSONArray
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * As a ViewModel, its cache and action state survive configuration changes and live until the
 * owning scope clears it.
 */
class AlarmsRepositoryViewModel: ViewModel() {

    /**
     * Entries are never removed here; a deleted alarm stays cached with its deleted flag set to
     * true.
     */
    private val alarmsSuperSet = ConcurrentHashMap<String, UIModel>()
    internal var currentSelectedAlarmDetails = mutableStateOf<SelectedAlarmDetails?>(null)
    internal val currentSelectedSearchByOption = mutableStateOf(AlarmSearchByOptions.Source)
    var currentAlarmsListRouteData = mutableStateOf<AlarmsList?>(null)
    /**
     * With no replay, an emit suspends until every current collector has received it, and a signal
     * sent while nobody collects is lost.
     */
    private val refreshBeaconFlow = MutableSharedFlow<AlarmsMultiPanePages>()

    /**
     * Null means there is nothing to show. The value is Loading while a request runs and then
     * holds the Success or Error result.
     */
    val actionsState = mutableStateOf<APIResultWrapper<String>?>(null)
    val currentAction = mutableStateOf<AlarmActions>(AlarmActions.None)
    val alarmMultiSelectOption = mutableStateOf<AlarmActions?>(null)
    /**
     * Holds the most recently launched action coroutine so discardOldAction can cancel it.
     */
    private var actionJob: Job? = null

    /**
     * Launched in viewModelScope because emit suspends, which lets non-suspending UI code call
     * this.
     */
    fun broadcastRefreshBeaconPacket(from: AlarmsMultiPanePages) {
        viewModelScope.launch { refreshBeaconFlow.emit(from) }
    }

    /**
     * collect does not return while the flow is active, so the caller stays suspended here until
     * its coroutine is cancelled.
     */
    suspend fun addRefreshBeaconListener(callback: (AlarmsMultiPanePages) -> Unit) { refreshBeaconFlow.collect { callback(it) } }

    /**
     * Upserts a row. For an id already cached, only severity, elapsed time, technician and message
     * are refreshed; identity fields and who keep their first values. A new row starts with
     * deleted set to false.
     */
    fun updateItems(dataModel: DataModel) {
        if (alarmsSuperSet.containsKey(dataModel.id)) {
            alarmsSuperSet[dataModel.id]?.let {
                it.severity.value = dataModel.severity
                it.timeElapsed.value = dataModel.time_elapsed
                it.technician.value = dataModel.technician
                it.message.value = dataModel.message
            }
        }
        else alarmsSuperSet[dataModel.id] = UIModel(
            dataModel.id,
            dataModel.entity,
            dataModel.deviceName,
            dataModel.sourceRid,
            mutableIntStateOf(dataModel.severity),
            dataModel.categoryI18,
            dataModel.category,
            dataModel.eventType,
            dataModel.alarmcode,
            mutableStateOf(dataModel.time_elapsed),
            mutableStateOf(dataModel.technician),
            mutableStateOf(dataModel.who),
            mutableStateOf(dataModel.message),
            mutableStateOf(false),
        )
    }

    /**
     * Returns the cached rows in the order of ids and silently skips ids that are not cached yet.
     */
    fun fetchItems(ids: List<String>) = ids.mapNotNull { alarmsSuperSet[it] }

    /**
     * Ids that are not cached count as not deleted.
     */
    fun deletedAlarmsCount(ids: List<String>) = ids.count { alarmsSuperSet[it]?.deleted?.value == true }

    /**
     * The default argument is read at call time, which lets approveAndPerformCurrentAction re-run
     * the stored action. An action with no ids returns before currentAction is replaced. An
     * unapproved action is stored but not sent.
     */
    fun performAction(action: AlarmActions = currentAction.value) {
        if (action.ids.isEmpty()) return
        currentAction.value = action
        if (currentAction.value is AlarmActions.None || !currentAction.value!!.approved) return
        // Set synchronously before the launch so the UI shows progress at once.
        actionsState.value = APIResultWrapper.Loading()
        actionJob = viewModelScope.launch {
            actionsState.value = APIResultWrapper.makeAPICall(ITOMCommonUtil.application, delay = 600) {
                // The branch functions read currentAction.value themselves rather than receiving
                // the action as a parameter.
                when (currentAction.value) {
                    is AlarmActions.AddNotes -> addNote()
                    is AlarmActions.Delete,
                    is AlarmActions.Clear,
                    is AlarmActions.Acknowledge,
                    is AlarmActions.UnAcknowledge -> alarmBasicActions()
                    is AlarmActions.Ping,
                    is AlarmActions.Traceroute -> pingOrTrace()

                    // Needed only to make the when exhaustive; the early return above keeps None
                    // from reaching this point.
                    AlarmActions.None -> APIResultWrapper.Loading()
                }
            }
        }
    }

    /**
     * Cancels any running request and clears both the action and its result, so the next
     * performAction starts fresh.
     */
    fun discardOldAction() {
        actionJob?.cancel()
        currentAction.value = AlarmActions.None
        actionsState.value = null
    }

    /**
     * Marks the stored action approved, then re-enters performAction, which now passes the
     * approval check.
     */
    fun approveAndPerformCurrentAction() {
        currentAction.value!!.approved = true
        performAction()
    }

    /**
     * Pushes acknowledgement status and severity from the details page back into the cached row;
     * does nothing if the alarm is not cached.
     */
    fun updateRepoFromAlarmDetailsPage(alarmProperties: AlarmProperties) {
        alarmsSuperSet[alarmProperties.alarmId]?.let {
            it.who.value = alarmProperties.ackStatus
            it.severity.value = alarmProperties.severity
        }
    }

    internal suspend fun addNote(): APIResultWrapper<String> {
        // Returns a generic exception error when the current action is not AddNotes or has no note
        // text.
        if (currentAction.value !is AlarmActions.AddNotes || (currentAction.value as AlarmActions.AddNotes).note == null) return APIResultWrapper.Error(
            APIResultWrapper.ErrorType.EXCEPTION,
            ITOMCommonUtil.application.getString(R.string.unknown_exception)
        )
        val ids = currentAction.value!!.ids
        // Ids are comma-joined, and "Multi" is sent only for more than one id. For example,
        // ["a","b"] is sent as "a,b" with "Multi", while ["a"] is sent as "a" with null.
        val response = ITOMCommonUtil.apiService.addNotes(
            (currentAction.value as AlarmActions.AddNotes).note!!,
            ids.joinToString(","),
            if (ids.size > 1) "Multi" else null
        )
        val json = JSONObject(response)
        val error = APIResultWrapper.fetchErrorMessageFromResponse(json)
        return if (error.isEmpty()) {
            // The message falls back in three steps: notesStatus, then result.message, then the
            // localized success text.
            var message = json.optString("notesStatus")
            if (message.isEmpty()) message = json.optJSONObject("result")?.optString("message", "") ?: ""
            message = message.ifEmpty { ITOMCommonUtil.application.getString(R.string.notes_added_successfully) }
            APIResultWrapper.Success(message)
        }
        else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
    }

    internal suspend fun alarmBasicActions(): APIResultWrapper<String> {
        val ids = currentAction.value!!.ids
        val response = currentAction.value!!.ids.size.let {
            val multiSelect = if (it > 1) "Multi" else null
            val idsAsString = ids.joinToString(",")
            // Only the four basic action types reach this function through performAction.
            when (currentAction.value) {
                is AlarmActions.Clear -> ITOMCommonUtil.apiService.clearAlarm(idsAsString, multiSelect)
                is AlarmActions.Delete -> ITOMCommonUtil.apiService.deleteAlarm(idsAsString, multiSelect)
                is AlarmActions.Acknowledge -> ITOMCommonUtil.apiService.acknowledgeAlarm(idsAsString, multiSelect)
                is AlarmActions.UnAcknowledge -> ITOMCommonUtil.apiService.unAcknowledgeAlarm(idsAsString, multiSelect)
                else -> throw Exception("Unknown action")
            }
        }
        val json = JSONObject(response)
        val error = APIResultWrapper.fetchErrorMessageFromResponse(json)
        return if (error.isEmpty()) {
            val msg = json.optString("ackMessage")
            // On a successful delete, marks the cached rows as deleted so deletedAlarmsCount and
            // the list can reflect it.
            if (currentAction.value is AlarmActions.Delete) ids.forEach { alarmsSuperSet[it]?.deleted?.value = true }
            val apiWrapper = APIResultWrapper.Success(msg)
            val alarmProperties = json.optJSONObject("AlarmProperty")?.optJSONObject("Details")
            // The AlarmProperty.Details object is passed along as a JSON string in additionalTags
            // under the key AlarmProperty.
            if (alarmProperties != null) apiWrapper.additionalTags = mapOf("AlarmProperty" to alarmProperties.toString())
            apiWrapper
        }
        else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
    }

    internal suspend fun pingOrTrace(): APIResultWrapper<String> {
        val ids = currentAction.value!!.ids
        // Uses the string "true" here, unlike the "Multi" flag of the other actions; the trace
        // call takes no such flag.
        val isMulti = if (ids.size > 1) "true" else null
        val idsAsString = ids.joinToString(",")
        val response = if (currentAction.value is AlarmActions.Ping) ITOMCommonUtil.apiService.getPingResponse(idsAsString, isMulti) else ITOMCommonUtil.apiService.getTraceResponse(idsAsString)

        // An error message is looked for only in an object reply; a JSON array reply is treated as
        // success.
        val error = if (!response.isJSONArray()) APIResultWrapper.fetchErrorMessageFromResponse(JSONObject(response)) else ""
        return if (error.isEmpty()) {
            val finalizedResponse = JSONArray()
            // With one id, the reply is an object whose PingResponse or TraceResponse.Details is
            // wrapped in a one-element array, and the id itself serves as deviceName.
            if (isMulti == null) { // Single Response
                val key = if (currentAction.value is AlarmActions.Ping) "PingResponse" else "TraceResponse"
                val json = JSONObject(response)
                finalizedResponse.put(
                    JSONObject().apply {
                        put("deviceName", ids[0])
                        put("data", json.optJSONObject(key)?.optString("Details"))
                    }
                )
            }
            else { // Multi Response
                // With several ids, each array element supplies its own deviceName, and its data
                // comes from the lower-case pingResponse or traceResponse key.
                JSONArray(response).apply {
                    val key = if (currentAction.value is AlarmActions.Ping) ("pingResponse") else ("traceResponse")
                    forEachJsonObject { finalizedResponse.put(JSONObject().apply {
                        put("deviceName", it.optString("deviceName"))
                        put("data", it.optString(key))
                    }) }
                }
            }
            // An empty result becomes a no-data error. Otherwise Success carries the array as a
            // string, such as [{"deviceName":"a","data":"..."}].
            if (finalizedResponse.length() == 0) APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, ITOMCommonUtil.application.getString(
                R.string.no_data))
            else APIResultWrapper.Success(finalizedResponse.toString())
        } else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
    }

}
