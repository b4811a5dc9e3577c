// Stand-in for the Apptics SDK settings (com.zoho.apptics.common), which can't be had: it keeps the
// status-bar appearance that the app asks for its settings screens, and shows nothing itself.
package com.zoho.apptics.common

object AppticsSettings {
    var lightStatusBar = true
        private set

    fun setStatusBarAppearance(isLight: Boolean) {
        lightStatusBar = isLight
    }
}
