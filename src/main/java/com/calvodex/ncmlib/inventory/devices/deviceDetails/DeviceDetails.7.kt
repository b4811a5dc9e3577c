package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.calvodex.ncmlib.R

// Startup/running conflict state: "true" = conflict, "false" = in sync, anything else = unknown.
@Composable
fun getConflictStatusColor(startupConflict: String): Color {
    // Matching is exact and case-sensitive, so "True" or " true" counts as unknown.
    return when {
        startupConflict == "true" -> colorResource(id = R.color.failure_status)
        startupConflict == "false" -> colorResource(id = R.color.success_status)
        else -> colorResource(id = R.color.none_status)
    }
}


/**
 * Only exact "Enabled" or "Disabled" get a status color; any other value gets the neutral color.
 */
@Composable
fun getSyslofChangeDetectionColor(syslogChangeDetection: String): Color {
    return when {
        syslogChangeDetection == "Enabled" -> colorResource(id = R.color.failure_status)
        syslogChangeDetection == "Disabled" -> colorResource(id = R.color.success_status)
        else -> colorResource(id = R.color.none_status)
    }
}

/**
 * Uses the same keys as getConflictStatusColor, so the label and its color stay paired.
 */
fun getConflictText(startupConflict: String): String {
    return when {
        startupConflict == "true" -> "Conflict detected"
        startupConflict == "false" -> "In Sync"
        else -> "[NA]"
    }
}
