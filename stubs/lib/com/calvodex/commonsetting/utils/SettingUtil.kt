// Stand-in for the settings library's entry point (com.calvodex.commonsetting), which can't be had:
// it holds what the app hands it (app data, listeners, app-lock icon) and draws no screen and no
// app lock of its own.
package com.calvodex.commonsetting.utils

import android.app.Activity
import android.app.Application
import com.calvodex.commonsetting.interfaces.Listeners
import com.calvodex.commonsetting.interfaces.PrivacyListener

object SettingUtil {
    enum class FollowOnLinkedIn { CLICKED }

    var application: Application? = null
    var appname = ""
    var appVersion = ""
    var listeners: Listeners? = null
    var privacyListener: PrivacyListener? = null
    var isPersonaliseViewEnabled = false
    var analyticsApplication: Application? = null
        private set
    var appLockIcon = 0
        private set
    var appLockSet = false
        private set

    fun setZAnalytics(application: Application) {
        analyticsApplication = application
    }

    fun setApplock() {
        appLockSet = true
    }

    fun initAppLockInstance(application: Application, icon: Int) {
        this.application = application
        appLockIcon = icon
    }

    fun startAppLockActivity(activity: Activity) {}

    fun clearAppLockData() {
        appLockSet = false
    }
}
