/*
 * Wraps one alarm-details JSON response and turns it into typed values: a flat property set, a
 * list of timeline events and a list of notes. Each getter on the outer class hands the same
 * stored JSONObject to a companion factory in a nested type. Missing keys fall back to empty
 * strings or 0 rather than failing. Notes differ in that each one parses its timestamp in its
 * constructor using the user's date-time format from UserInfo, so building notes can throw.
 */
package com.calvodex.itom_common.modules.alarms.models

import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.utils.api_utils.optStringOrNull
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class AlarmDetailsModel(
    private val response: JSONObject
) {
    data class AlarmProperties(
        val response: JSONObject,
        val alarmId: String,
        val eventType: String,
        val category: String,
        val alarmCode: String,
        val entity: String,
        val groupType: String,
        val actionType: String,
        val severity: Int,
        val severityString: String,
        val message: String,
        val ackStatus: String,
        val time: String,
        val probeDisplayName: String?,
        val sourceDisplayName: String,
        val sourceRid: String
    ) {
        companion object {
            /**
             * Some fields come from keys whose names differ from the property names: ackStatus
             * from "who", time from "strModTime", sourceDisplayName from "displayName" and
             * sourceRid from "source".
             */
            fun getAlarmProperties(response: JSONObject): AlarmProperties {
                with(response) {
                    return AlarmProperties(
                        response,
                        optString("id"),
                        optString("EVENTTYPE"),
                        optString("category"),
                        optString("ALARMCODE"),
                        optString("entity"),
                        optString("groupType"),
                        optString("actionType"),
                        optInt("statusNum"),
                        optString("stringseverity"),
                        optString("message"),
                        optString("who"),
                        optString("strModTime"),
                        optStringOrNull("probeDisplayName"),
                        optString("displayName"),
                        optString("source"),
                    )
                }
            }
        }
    }

    class Event(
        val severity: Int,
        val message: String,
        val time: String,
    ) {
        companion object {
            fun getEventsList(response: JSONObject): List<Event> {
                // A response without an "events" array gives an empty list instead of null.
                val events = response.optJSONArray("events") ?: JSONArray()
                return buildList {
                    for (index in 0 until events.length()) {
                        // getJSONObject throws if an element is not a JSON object, so one
                        // malformed entry aborts the whole list.
                        events.getJSONObject(index).run {
                            val severity = optInt("statusNum")
                            val text = optString("text")
                            val time = optString("time")
                            add(Event(severity, text, time))
                        }
                    }
                }
            }
        }
    }

    class Note(
        val id: String,
        val text: String,
        val dateTimeStr: String,
        val addedBy: String,
    ) {
        /**
         * Each Note holds its own SimpleDateFormat instances, since that class keeps mutable parse
         * state.
         */
        private val outputDateFormat = SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH)
        private val outputTimeFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)

        private val dateTimeObj: Date

        init {
            // Drop the time zone ("z" or "Z") parts from both the value and the user's format before parsing
            val opmDateTimeFormat = UserInfo.opmTimeFormat
            // Splits the format and the value on spaces and keeps each value token whose format
            // token at the same position is not "z"/"Z". For example, format "HH:mm z" with value
            // "14:30 IST" gives "14:30 ". Value tokens beyond the format's length are kept.
            val inputTimeFormat = buildString {
                val userTimeFormat = opmDateTimeFormat.split(" ")
                val userDateTimeStrFormat = dateTimeStr.split(" ")
                for (index in userDateTimeStrFormat.indices) {
                    val formatPart = userTimeFormat.getOrNull(index)?.lowercase()
                    if (formatPart != "z")
                        append("${userDateTimeStrFormat[index]} ")
                }
            }
            // Removes the same standalone "z" token from the pattern so that the pattern lines up
            // with the stripped value.
            val opmDateTimeFormatWithoutUsingZ =
                opmDateTimeFormat.replace(Regex("\\bz\\b", RegexOption.IGNORE_CASE), "").trim()
            // parse(String) accepts the trailing space left by the builder. If the value does not
            // match the pattern, it throws, and the Note is not created.
            dateTimeObj =
                SimpleDateFormat(opmDateTimeFormatWithoutUsingZ, Locale.ENGLISH).parse(
                    inputTimeFormat
                )!!
        }

        fun getDateStr(): String {
            return outputDateFormat.format(dateTimeObj)
        }

        fun getTimeStr(): String {
            return outputTimeFormat.format(dateTimeObj)
        }

        companion object {
            /**
             * Each element's timestamp is parsed as the Note is built, so one unparseable
             * "modTimeStr" makes the whole call throw.
             */
            fun parseNotesFromJSONArray(notesJsonArray: JSONArray): List<Note> =
                buildList {
                    for (index in 0 until notesJsonArray.length()) {
                        notesJsonArray.getJSONObject(index).run {
                            val id = optString("noteID")
                            val text = optString("notes")
                            val dateTime = optString("modTimeStr")
                            val addedBy = optString("who")
                            add(Note(id, text, dateTime, addedBy))
                        }
                    }
                }
        }
    }

    /**
     * Returns "" when the response has no "error" object.
     */
    fun getMessage(): String {
        return response.optJSONObject("error")?.optString("message") ?: ""
    }

    fun getAlarmProperties(): AlarmProperties =
        AlarmProperties.getAlarmProperties(response)

    /**
     * Treats a missing "notes" array as empty.
     */
    @Deprecated("Annotation API is introduced")
    fun getNotesList(): List<Note> =
        Note.parseNotesFromJSONArray(response.optJSONArray("notes") ?: JSONArray())

    fun getEventsList(): List<Event> =
        Event.getEventsList(response)
}
