/*
 * Loads one alarm's properties and notes from the remote API, parses the JSON replies into model
 * objects and publishes each one through LiveData paired with an ApiResult status. It also runs
 * actions on the alarm, such as delete, clear, acknowledge, unacknowledge and add note, and
 * returns their outcome directly. The methods share state: a successful property load sets alarmId
 * and fills data, and alarmOperation reads both. For that reason alarmOperation should run only
 * after fetchAlarmProperties has succeeded. A successful non-delete action starts a fresh property
 * load.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.net.ConnectivityManager
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel as CommonAlarmDetailsModel
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.R
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.customviews.SwiperFragmentViewModel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import com.calvodex.ncmlib.Utils.isNetworkAvailable

class AlarmDetailsViewModel : SwiperFragmentViewModel() {
    /**
     * Holds the message from the last property load: the server's error.message or the exception's
     * custom message. An empty string means that load found no error.
     */
    var exceptionMessage: String = ""
    /**
     * Set from the response's "id" after a successful property load, and used by delete, clear and
     * add note; reading it before that throws, which alarmOperation catches and returns as ERROR.
     */
    lateinit var alarmId: String
    /**
     * Stays null until the first successful load; after that it is a label derived from EVENTTYPE.
     */
    var alertType: String? = null

    /**
     * Each value pairs a status with properties; the properties are non-null only alongside
     * SUCCESS.
     */
    val data = MutableLiveData<Pair<ApiResult, AlarmDetailsModel.AlarmProperties?>>()
    /**
     * On ERROR the list holds one note that carries only the server's message.
     */
    val notes = MutableLiveData<Pair<ApiResult, List<AlarmDetailsModel.Note>>>()
    /**
     * Starts true so the screen shows loading before the first fetch finishes.
     */
    val loading = MutableLiveData<Boolean>(true)

    /**
     * alarmOperation passes simulateLoadingEffect = false to refresh the data silently, without
     * toggling loading.
     */
    fun fetchAlarmProperties(alarmId: String, simulateLoadingEffect: Boolean = true) {
        if (simulateLoadingEffect) loading.value = true
        viewModelScope.launch {
            try {
                val cm = NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // When offline it publishes NO_INTERNET and makes no request.
                if (!cm.isNetworkAvailable()) {
                    data.value = Pair(ApiResult.NO_INTERNET, null)
                } else {
                    val apiResponse = API.getService().fetchAlarmProperties(alarmId = alarmId)
                    val jsonObject = JSONObject(apiResponse)
                    val errorJSONObject = jsonObject.optJSONObject("error")
                    // A reply counts as failed only if it has an "error" object with a non-empty
                    // message; a missing object or message gives "" and counts as success.
                    exceptionMessage = errorJSONObject?.optString("message") ?: ""
                    if (exceptionMessage == "") {
                        val eventType = jsonObject.optString("EVENTTYPE")
                        // For example "NFA_Anomaly" gives "Anomaly Alert"; any other value,
                        // including a missing key (which optString reads as ""), gives "".
                        alertType = when (eventType) {
                            "NFA_Bandwidth" -> "Bandwidth Alert"
                            "NFA_Anomaly" -> "Anomaly Alert"
                            "NFA_Normal" -> "Normal Alert"
                            else -> ""
                        }
                        val source = jsonObject.optString("source")
                        // Missing fields become "" through optString or 0 through optInt; a "who"
                        // of "Unacknowledge" is shown as "UnAssigned".
                        val alarmProperties = AlarmDetailsModel.AlarmProperties(
                            CommonAlarmDetailsModel.AlarmProperties.getAlarmProperties(jsonObject),
                            jsonObject.optInt("statusNum"),
                            jsonObject.optString("stringseverity"),
                            jsonObject.optString("message"),
                            jsonObject.optString("category"),
                            jsonObject.optString("who").let { if (it == "Unacknowledge") "UnAssigned" else it },
                            jsonObject.optString("strModTime"),
                            jsonObject.optString("displayName"),
                            source,
                            jsonObject.optString("entity"),
                            eventType = jsonObject.optString("EVENTTYPE")
                        )
                        // A missing events array is treated as empty; an element that is not an
                        // object makes getJSONObject throw, and the catch turns that into ERROR.
                        val events = jsonObject.optJSONArray("events") ?: JSONArray()
                        alarmProperties.events = mutableListOf<AlarmDetailsModel.Event>().apply {
                            for (i in 0 until events.length()) {
                                val eventJSONObject = events.getJSONObject(i)
                                val event = AlarmDetailsModel.Event(
                                    eventJSONObject.optInt("statusNum"),
                                    eventJSONObject.optString("text"),
                                    eventJSONObject.optString("time")
                                )
                                add(event)
                            }
                        }
                        // Takes the id from the response rather than the argument, and only on
                        // success.
                        this@AlarmDetailsViewModel.alarmId = jsonObject.optString("id")
                        data.value = Pair(ApiResult.SUCCESS, alarmProperties)
                    } else {
                        data.value = Pair(ApiResult.ERROR, null)
                    }
                }
            } catch (e: Exception) {
                // Network and JSON parsing failures both end up here as ERROR.
                exceptionMessage = e.getCustomExceptionMessage()
                data.value = Pair(ApiResult.ERROR, null)
            }
            // The catch does not rethrow, so loading is cleared after both the success and the
            // failure paths.
            if (simulateLoadingEffect) loading.value = false
        }
    }

    /**
     * Does not touch loading; takes the id as a parameter instead of reading alarmId.
     */
    fun fetchNotes(id: String) {
        viewModelScope.launch {
            // This local list shadows the notes LiveData, so the field is reached through the
            // this@ qualifier.
            val notes = mutableListOf<AlarmDetailsModel.Note>()
            try {
                val cm = NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!cm.isNetworkAvailable()) {
                    // Offline leaves notes already shown in place; it only ends a first load.
                    if (this@AlarmDetailsViewModel.notes.value?.first != ApiResult.SUCCESS)
                        this@AlarmDetailsViewModel.notes.value = Pair(ApiResult.NO_INTERNET, notes)
                } else {
                    val apiResponse = API.getService().fetchAnnotations(alarmId = id)
                    // nextValue lets the reply be an object (an error) or an array (the notes);
                    // any other value publishes nothing.
                    val jsonTokener = JSONTokener(apiResponse).nextValue()
                    when (jsonTokener) {
                        is JSONObject -> {
                            // An object without "message" publishes nothing.
                            if (jsonTokener.has("message")) {
                                val message = jsonTokener.optString("message")
                                // Wraps the error text as a note with empty id, time and owner so
                                // it can be shown in the same list.
                                val note = AlarmDetailsModel.Note("", message, "", "")
                                notes.add(note)
                                this@AlarmDetailsViewModel.notes.value = Pair(ApiResult.ERROR, notes)
                            }
                        }
                        is JSONArray -> {
                            for (i in 0 until jsonTokener.length()) {
                                val jsonObject = jsonTokener.getJSONObject(i)
                                val noteId = jsonObject.optString("noteID")
                                val message = jsonObject.optString("notes")
                                val time = jsonObject.optString("modTimeStr")
                                val owner = jsonObject.optString("who")
                                val note = AlarmDetailsModel.Note(noteId, message, time, owner)
                                notes.add(note)
                            }
                            // An empty array still publishes SUCCESS with an empty list.
                            this@AlarmDetailsViewModel.notes.value = Pair(ApiResult.SUCCESS, notes)
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures leave the notes unchanged
            }

        }
    }

    /**
     * Returns the status and a message for the caller to show instead of posting them to LiveData;
     * it must be called from a coroutine.
     */
    suspend fun alarmOperation(action: String, note: String? = null): Pair<ApiResult, String> {
        return try {
            val cm = NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (!cm.isNetworkAvailable()) {
                Pair(ApiResult.NO_INTERNET, NCMDelegate.ncmDelegateInstance.getString(R.string.no_network_connectivity))
            } else {
                // The action picks the request; acknowledge and unacknowledge go by the alarm's
                // entity, and any other action adds the note.
                val entity = data.value?.second?.entity ?: ""
                val apiResponse = when (action) {
                    "delete" -> API.getService().deleteAlarm(alarmId = alarmId)
                    "clear" -> API.getService().clearAlarm(alarmId = alarmId)
                    "acknowledge" -> API.getService().acknowledgeAlarm(entity = entity)
                    "unacknowledge" -> API.getService().unAcknowledgeAlarm(entity = entity)
                    else -> API.getService().addNote(alarmId = alarmId, notes = note ?: "")
                }
                val jsonObject = JSONObject(apiResponse)
                val errorJSONObject = jsonObject.optJSONObject("error")
                // Uses the same error rule as fetchAlarmProperties: an empty message means
                // success.
                val errorMessage = errorJSONObject?.optString("message") ?: ""
                if (errorMessage.isEmpty()) {
                    val successMessage = if (action != "delete") {
                        // This call only launches a coroutine, so the refresh finishes after this
                        // result has already been returned.
                        fetchAlarmProperties(alarmId, simulateLoadingEffect = false)
                        // optString with a null fallback returns null when the key is missing, so
                        // the message is "notesStatus", then result.message, then "".
                        jsonObject.optString("notesStatus", null)
                            ?: jsonObject.optJSONObject("result")?.optString("message", null)
                            ?: ""
                    } else {
                        // Records the deleted id on the delegate and skips the refresh, because
                        // the alarm no longer exists.
                        NCMDelegate.ncmDelegateInstance.deletedAlarms.add(alarmId)
                        jsonObject.optString("ackMessage")
                    }
                    Pair(ApiResult.SUCCESS, successMessage)
                } else {
                    Pair(ApiResult.ERROR, errorMessage)
                }
            }
        } catch (exception: Exception) {
            // Covers connectivity, request and parsing failures, and an alarmId that has not been
            // set yet.
            Pair(ApiResult.ERROR, exception.getCustomExceptionMessage())
        }
    }

}
