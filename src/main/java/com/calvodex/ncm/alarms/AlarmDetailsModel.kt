/*
 * Plain data holders for alarm details: alarm properties wrapping a common alarm record, notes,
 * events, and a mutable bag of alert details.
 */
package com.calvodex.ncm.alarms

class AlarmDetailsModel {

    /**
     * The common module's AlarmProperties shares this class's simple name, so its fully qualified
     * name is required to tell the two apart.
     */
    data class AlarmProperties(
        val itomCommonAlarmProperties: com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel.AlarmProperties,
        val severity: Int,
        val severityString: String,
        val message: String,
        val category: String,
        val ackStatus: String,
        val time: String,
        val displayName: String,
        val sourceRid: String,
        val entity: String,
        var events: List<Event> = emptyList(),
        val eventType: String
    )

    data class Note(
        val id: String,
        val text: String,
        val time: String,
        val addedBy: String
    )

    data class Event(
        val severity: Int,
        val message: String,
        val time: String
    )

    /**
     * Every field is mutable and starts false or empty, so a new instance shows no data until a
     * caller sets the fields.
     */
    class AlertDetails {
        var isDataAvailable: Boolean = false
        var errorMessage: String = ""
        var profileName: String = ""
        var criticality: String = ""
        var dateAndTime: String = ""
        var notificationStatus: String = ""
        var alertMessage: String = ""
        var selectedDevices: String = ""
        var criteria: String = ""
        var matchingCriteria: String = ""
        /**
         * The default is an empty read-only map, so callers replace it rather than add entries.
         */
        var latestRecordDetails: Map<String, String> = mapOf()
        var reportType: String = ""
        var threshold: String = ""
        var thresholdValue: String = ""
        var queryInterval: String = ""
    }
}
