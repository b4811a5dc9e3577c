// Stand-in for the settings library's privacy listener (com.calvodex.commonsetting), which can't be
// had: the callbacks of its privacy switches, as the app implements them.
package com.calvodex.commonsetting.interfaces

import com.google.android.material.switchmaterial.SwitchMaterial

interface PrivacyListener {
    fun shakeToReportClicked()
    fun screenshotClicked(is_screenshot_allow: SwitchMaterial)
    fun crashReportClicked()
    fun shareReportClicked()
}
