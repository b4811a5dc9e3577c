/*
 * Shares an alarm as plain text through the system share chooser, combining its message, source,
 * severity, category and time with a web link built from the server base URL and the encoded alarm
 * ID.
 */
package com.calvodex.itom_common.modules.alarms

import android.content.Context
import android.content.Intent

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.common.UserInfo

import java.net.URL
import java.net.URLEncoder

fun shareAlarm(context: Context,alarmDetailsModel: AlarmDetailsModel.AlarmProperties,alarmId:String){
    // Any exception, such as a malformed URL or no activity to handle the intent, is caught and
    // ignored, so the function returns with no feedback.
    try {
        // URLEncoder applies form encoding, so an ID such as "a b" appears as "a+b" in the link.
        val alarmURL = URL(
            UserInfo.serverBaseURL +
                    "/apiclient/ember/index.jsp#/Alarms/Alarm/Details/" +
                    URLEncoder.encode(alarmId, "utf-8")
        )
        // trimMargin strips each line up to its leading "|", and the blank lines separate message,
        // details and link.
        val oMsg = """
                    |${alarmDetailsModel.message}
                    |
                    |${context.getString(R.string.source)} : ${alarmDetailsModel.sourceDisplayName}
                    |${context.getString(R.string.alarm_severity)} : ${alarmDetailsModel.severityString}
                    |${context.getString(R.string.monitor_devices_category)} : ${alarmDetailsModel.category}
                    |${context.getString(R.string.alarm_time)} : ${alarmDetailsModel.time}
                    |
                    |$alarmURL
                """.trimMargin()
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, oMsg.trimIndent())
        sharingIntent.putExtra(
            Intent.EXTRA_SUBJECT, context.getString(
                R.string.check_out_this_alarm_on_app,
                context.getString(R.string.app_name)
            )
        )
        sharingIntent.type = "text/plain"
        context.startActivity(Intent.createChooser(sharingIntent, null))
    } catch (e: Exception) {
    }
}
