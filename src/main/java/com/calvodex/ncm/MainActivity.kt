/*
 * Hosts the app's Compose screen and connects the shared settings library to the app's navigation
 * flags and analytics. On creation it initializes the API for a logged-in session, fetches server
 * configuration and inventory tabs in the background, and installs listener objects on the
 * SettingUtil singleton, so settings taps become navigation flags, analytics events or theme and
 * logout actions. It then records login analytics, sets up app lock and composes Navigation,
 * overlaying Login while no user is logged in. Rotating to landscape requests the drawer close,
 * and destroy clears the content and cancels the lifecycle scope.
 */
package com.calvodex.ncm

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.google.android.material.switchmaterial.SwitchMaterial
import com.calvodex.commonsetting.fragments.PersonalizeFragment
import com.calvodex.commonsetting.interfaces.Listeners
import com.calvodex.commonsetting.interfaces.PrivacyListener
import com.calvodex.commonsetting.utils.AppticsSettingsUtil
import com.calvodex.commonsetting.utils.SettingUtil
import com.calvodex.ncm.Login.Login
import com.calvodex.ncm.Login.LoginEventsTracker
import com.calvodex.ncm.Login.autoLoginTacker
import com.calvodex.ncm.Navigation.Navigation
import com.calvodex.ncm.Utils.ServerConfiguration
import com.calvodex.ncm.settings.setLogoutClicked
import com.calvodex.ncm.ui.theme.MENCMTheme
import com.calvodex.ncmlib.NavigationLib.setAboutUsClicked
import com.calvodex.ncmlib.NavigationLib.setAnalyticsClicked
import com.calvodex.ncmlib.NavigationLib.setLibrariesClicked
import com.calvodex.ncmlib.NavigationLib.setPersonalizeClicked
import com.calvodex.ncmlib.NavigationLib.setServerDetailpageClicked
import com.calvodex.ncmlib.NavigationLib.setShouldCloseDrawer
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.inventory.listInventoryTabs
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * This is the activity's lifecycleScope, so work launched through it is tied to this
     * activity's lifecycle.
     */
    private val coroutineScope = lifecycleScope

    /**
     * Holds the SettingUtil object itself, not a copy, so the listeners assigned below are shared
     * state on that object.
     */
    val settingUtil: SettingUtil = SettingUtil
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        if (NCMDelegate.ncmDelegateInstance.isLoggedIn) {
            API.initialize()
        }
        // Checked separately from the login flag, so the fetch also runs when the service was
        // initialized before this activity started.
        if (API.isServiceInitialized()) {
            // Both calls run in one coroutine, so inventory tabs are listed only after the server
            // configuration fetch returns.
            coroutineScope.launch {
                ServerConfiguration.fetchServerConfiguration()
                listInventoryTabs()
            }
        }

        // Inside apply, setApplock, listeners and privacyListener refer to members of SettingUtil.
        settingUtil.apply {
            setApplock()
            listeners = object : Listeners {
                override fun linkedinClickedEvent(linkedInBannerState: SettingUtil.FollowOnLinkedIn) {
                    AppticsEvents.addEvent(ZAEvents.LinkedIn.linked_In_Url_Clicked)
                }

                override fun timeoutIntervalClicked(timeoutvalue: String) {}
                // These handlers only raise a flag to true through the imported setters rather
                // than navigating themselves.
                override fun personalizeClicked() {
                    setPersonalizeClicked(true)
                }

                override fun logoutClicked() {
                    setLogoutClicked(true)
                }

                override fun aboutUsClicked() {
                    setAboutUsClicked(true)
                }

                override fun notificationSettingsClicked() {
                    TODO("Not yet implemented")
                }

                override fun librariesClicked() {
                    setLibrariesClicked(true)
                }

                override fun applockClicked() {
                    settingUtil.startAppLockActivity(this@MainActivity)
                }

                override fun analyticsClicked() {
                    setAnalyticsClicked(true)
                }

                override fun serverDetailPageClicked() {
                    AppticsEvents.addEvent(ZAEvents.Settings.ZA_SERVER_DETAILS)
                    setServerDetailpageClicked(true)
                }

                // The delegate's state is written before PersonalizeFragment.changeTheme reads it
                // back, so the applied theme matches the one logged under Theme_State and saved by
                // writeThemePref.
                override fun onThemeChanged(themeState: String) {
                    val data = HashMap<String, String>()
                    data.put("Theme_State", themeState)
                    AppticsEvents.addEvent(ZAEvents.Settings.ZA_THEME_CHANGED, data)
                    NCMDelegate.ncmDelegateInstance.currentThemeState = themeState
                    PersonalizeFragment.changeTheme(NCMDelegate.ncmDelegateInstance.currentThemeState)
                    NCMDelegate.ncmDelegateInstance.writeThemePref(themeState)
                }

                override fun logoutForApplock() {
                    NCMDelegate.ncmDelegateInstance.logout()
                    // Restart the activity in a fresh task after logging out
                    val intent = Intent(this@MainActivity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            }

            privacyListener = object : PrivacyListener {
                // Each privacy handler logs an On or Off event from the Apptics setting as read at
                // call time, for example crashReport_On when crash reporting reports enabled.
                override fun shakeToReportClicked() {
                    if (AppticsSettingsUtil.isShakeForFeedbackEnabled()) {
                        AppticsEvents.addEvent(ZAEvents.Apptics.shakeToFeedback_On)
                    } else {
                        AppticsEvents.addEvent(ZAEvents.Apptics.shakeToFeedback_Off)
                    }
                }

                override fun screenshotClicked(is_screenshot_allow: SwitchMaterial) {
                }

                override fun crashReportClicked() {
                    if (AppticsSettingsUtil.isCrashReportingEnabled()) {
                        AppticsEvents.addEvent(ZAEvents.Apptics.crashReport_On)
                    } else {
                        AppticsEvents.addEvent(ZAEvents.Apptics.crashReport_Off)
                    }
                }

                override fun shareReportClicked() {
                    if (AppticsSettingsUtil.isUsageTrackingEnabled()) {
                        AppticsEvents.addEvent(ZAEvents.Apptics.usageStats_On)
                    } else {
                        AppticsEvents.addEvent(ZAEvents.Apptics.usageStats_Off)
                    }
                }
            }
        }
        // Login tracking runs only when the session is already logged in at creation, passing
        // whether demo mode is selected.
        if (NCMDelegate.ncmDelegateInstance.isLoggedIn) {
            autoLoginTacker()
            LoginEventsTracker(NCMDelegate.ncmDelegateInstance.isDemoSelected)
        }
        // App lock is initialized with the application and the launcher icon after the listeners
        // above are in place.
        settingUtil.initAppLockInstance(application, R.mipmap.ic_launcher_new)
        settingUtil.isPersonaliseViewEnabled = true
        setContent {
            MENCMTheme {
                val controller = rememberNavController()
                // Runs on each composition of this block, so the dark flag follows the current
                // system setting.
                NCMUtil.setDark(isSystemInDarkTheme())
                Navigation(supportFragmentManager, this, controller)
                // Login is composed on top of Navigation rather than replacing it, and only while
                // the delegate reports no logged-in user.
                if (!NCMDelegate.ncmDelegateInstance.isLoggedIn) {
                    Login(supportFragmentManager = supportFragmentManager)
                }
            }
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only a change to landscape sets the close-drawer flag; other orientations leave it
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setShouldCloseDrawer(true)
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // Replacing the content with an empty composable before cancelling the scope removes the
        // composed screens first.
        setContent {}
        coroutineScope.cancel()
        super.onDestroy()
    }
}
