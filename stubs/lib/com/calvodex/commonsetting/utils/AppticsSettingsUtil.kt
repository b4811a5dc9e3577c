// Stand-in for the settings library's analytics switches (com.calvodex.commonsetting), which can't
// be had: it keeps the privacy switches in memory and opens no feedback screen.
package com.calvodex.commonsetting.utils

import androidx.appcompat.app.AppCompatActivity

object AppticsSettingsUtil {
    var shakeForFeedbackEnabled = true
    var crashReportingEnabled = true
    var usageTrackingEnabled = true
    var feedbackOpenedFrom: AppCompatActivity? = null
        private set

    fun isShakeForFeedbackEnabled() = shakeForFeedbackEnabled
    fun isCrashReportingEnabled() = crashReportingEnabled
    fun isUsageTrackingEnabled() = usageTrackingEnabled

    fun openFeedback(activity: AppCompatActivity) {
        feedbackOpenedFrom = activity
    }
}
