/*
 * Turns an alarm severity number into an Android color int. It prefers a server-supplied hex
 * string from UserInfo.colors and falls back to built-in defaults per severity.
 */
package com.calvodex.itom_common.utils.common

import android.graphics.Color

fun getAlarmsColors(severity:Int):Int {
    val alarmSeverityType = ItomAlarmsSeverity.fromSeverity(severity)
    // Blank backend strings count as absent, so the built-in default applies.
    val gotBackendColor = UserInfo.colors?.get(alarmSeverityType)?.takeIf { it.isNotEmpty() }

    val colorCode = gotBackendColor?: when(alarmSeverityType){
         ItomAlarmsSeverity.Critical -> "#FB5A57"
        ItomAlarmsSeverity.Trouble -> "#FAAD5A"
        ItomAlarmsSeverity.Attention -> "#E8DE65"
        ItomAlarmsSeverity.ServiceDown -> "#AC4CAB"
        ItomAlarmsSeverity.Clear -> "#45BD7F"
        ItomAlarmsSeverity.Info -> "#3996DD"
        ItomAlarmsSeverity.Unknown -> "#7D7D7D"
    }
    // A malformed backend string makes parseColor throw, and the gray default is returned instead.
    return try {
        Color.parseColor(colorCode)
    } catch (e:Exception) {
        Color.parseColor("#7D7D7D")
    }
}
