// Stand-in for the settings library's listener interface (com.calvodex.commonsetting), which can't
// be had: the callbacks its settings screens raise, as the app implements them.
package com.calvodex.commonsetting.interfaces

import com.calvodex.commonsetting.utils.SettingUtil

interface Listeners {
    fun linkedinClickedEvent(linkedInBannerState: SettingUtil.FollowOnLinkedIn)
    fun timeoutIntervalClicked(timeoutvalue: String)
    fun personalizeClicked()
    fun logoutClicked()
    fun aboutUsClicked()
    fun notificationSettingsClicked()
    fun librariesClicked()
    fun applockClicked()
    fun analyticsClicked()
    fun serverDetailPageClicked()
    fun onThemeChanged(themeState: String)
    fun logoutForApplock()
}
