/*
 * Turns an alarm severity number into a colour. It prefers the hex string from the server
 * configuration and otherwise uses a fixed table for severities 1 to 5.
 */
@file:JvmName("AlarmsRecyclerViewAdapterKt")

package com.calvodex.ncm.alarms

import android.content.Context
import android.graphics.Color
import com.calvodex.ncm.Utils.ServerConfiguration

/**
 * The severity is turned into a string key before lookup. Color.parseColor throws if the
 * configured string is not a valid colour.
 */
fun severity2Color(health: Int, context: Context): Int {
    return Color.parseColor(getSeverityColor(health.toString()))
}

fun getSeverityColor(severity: String): String {
    val severityColors = ServerConfiguration.severityColors
    if (severityColors.has(severity)) {
        return severityColors.getString(severity)
    } else {
        // use default colors
        when (severity) {
            "1" -> return "#FC5C58"
            "2" -> return "#FBAF55"
            "3" -> return "#E7E05D"
            "4" -> return "#AD48AD"
            "5" -> return "#40BC7B"
        }
    }
    // Any severity outside 1–5 that has no server entry gets this fallback.
    return "#7F7F7F"
}
