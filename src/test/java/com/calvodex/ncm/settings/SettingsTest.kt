/*
 * Exercises the Settings screens and two drawer entries of a logged-in app against an
 * NcmStubServer. Each test launches MainActivity and most reach Settings through openSettings,
 * which also checks the server row. Rows are tapped by text prefix with tap, and results are
 * checked through AppCompatDelegate, AppticsEvents, started intents or the app's login state.
 * storedSession writes a fresh session and server before each test. stop resets the default night
 * mode because that setting is process-wide and would otherwise carry into later tests.
 */
package com.calvodex.ncm.settings

import com.calvodex.ncm.storeSessionAndRestart
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.Navigation.NavIds
import com.calvodex.ncm.Navigation.selectedNavItem
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents
import module.login.FakeAndroidKeyStore
import ncmstub.NcmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings, its theme choice and the server details, from a stored session against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * lateinit because the server is started in storedSession, not at construction.
     */
    private lateinit var server: NcmStubServer
    /**
     * A getter, so every use fetches the application from ApplicationProvider afresh.
     */
    private val app get() = ApplicationProvider.getApplicationContext<NCMDelegate>()

    @Before
    fun storedSession() {
        server = NcmStubServer.start(0)
        storeSessionAndRestart(app, server.port())
        selectedNavItem = NavIds.DASHBOARD // the drawer's selection outlives the activity
    }

    @After
    fun stop() {
        server.stop()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Compose idling settles composition, and looper idling runs work posted to the main thread by
     * the View-based screens.
     */
    private fun idle() { compose.waitForIdle(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Depth-first search that returns the first TextView whose text starts with prefix, searching
     * inside a child group before its later siblings. It returns null when nothing matches.
     */
    private fun ViewGroup.textView(prefix: String): TextView? {
        for (i in 0 until childCount) {
            val v: View = getChildAt(i)
            if (v is TextView && v.text.startsWith(prefix)) return v
            if (v is ViewGroup) v.textView(prefix)?.let { return it }
        }
        return null
    }

    /**
     * The !! makes a row that is not found fail the test with a NullPointerException.
     */
    private fun ActivityScenario<MainActivity>.tap(prefix: String) = onActivity {
        (it.window.decorView as ViewGroup).textView(prefix)!!.performClick()
    }

    private fun openSettings(scenario: ActivityScenario<MainActivity>) {
        // Others is tapped only when no Settings node exists yet, so an already open Others group
        // is not toggled shut.
        if (compose.onAllNodesWithText("Settings").fetchSemanticsNodes().isEmpty())
            compose.onNodeWithText("Others").performScrollTo().performClick()
        idle()
        compose.onNodeWithText("Settings").performScrollTo().performClick()
        idle()
        idle()
        scenario.onActivity {
            val row = (it.window.decorView as ViewGroup).textView("Server details")!!
            assertEquals("Server details\nhttp://127.0.0.1:${server.port()}", row.text.toString())
        }
    }

    @Test
    fun darkThemeChoiceIsAppliedAndRestoredAfterARestart() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettings(scenario)
            scenario.tap("Personalize")
            idle()
            scenario.tap("Dark")
            idle()
        }
        // Checked after the scenario closes. The mode is then reset, and onCreate is run again, so
        // the second assert passes only if start-up restores the saved choice.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    private fun waitForText(text: String) {
        val end = System.currentTimeMillis() + 15_000
        while (compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < end) {
            // Moving the clock 100 ms per pass lets delayed work run while the details arrive from
            // the server.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); compose.waitForIdle(); Thread.sleep(20)
        }
        compose.onNodeWithText(text).assertExists()
    }

    @Test
    fun serverDetailsShowTheServersLicenceAndBuild() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettings(scenario)
            scenario.tap("Server details")
            // NcmStubServer.BUILD is the build the stored session also records by default.
            waitForText(NcmStubServer.BUILD.toString())
            compose.onNodeWithText("Professional").assertExists()
            compose.onNodeWithText("Registered").assertExists()
        }
    }

    @Test
    fun aboutUsAndLibrariesOpenFromSettings() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettings(scenario)
            scenario.tap("About us")
            idle()
            scenario.onActivity {
                assertEquals("Network Configuration Manager\nVersion 2.5.5",
                    (it.window.decorView as ViewGroup).textView("Network Configuration Manager")!!.text.toString())
                // Back returns to Settings, where the Libraries row can be tapped.
                it.onBackPressedDispatcher.onBackPressed()
            }
            idle()
            scenario.tap("Libraries")
            idle()
            scenario.onActivity { assertNotNull((it.window.decorView as ViewGroup).textView("Android Jetpack")) }
        }
    }

    @Test
    fun privacySwitchesReachTheAppsListener() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettings(scenario)
            scenario.tap("Privacy")
            idle()
            // Each tap flips the switch, and the last recorded event's first element names it. The
            // first tap must record crashReport_Off, so the switch starts on; the second must
            // record crashReport_On.
            scenario.tap("Send crash reports")
            assertEquals(ZAEvents.Apptics.crashReport_Off, AppticsEvents.events.last().first)
            scenario.tap("Send crash reports")
            assertEquals(ZAEvents.Apptics.crashReport_On, AppticsEvents.events.last().first)
        }
    }

    @Test
    fun rateUsInTheDrawerOpensTheStoreListing() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Others").performScrollTo().performClick()
            idle()
            compose.onNodeWithText("RateUs").performScrollTo().performClick()
            idle()
            // The intent is read from the application's shadow.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("market://details?id=${app.packageName}", intent.dataString)
        }
    }

    @Test
    fun logoutFromSettingsReturnsToTheLoginScreen() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettings(scenario)
            scenario.tap("Logout")
            idle()
            // The confirmation button reads "Log out", which differs from the "Logout" row tapped
            // above.
            compose.onNodeWithText("Log out").performClick()
            idle()
            assertFalse(app.isLoggedIn)
            // Logging out must bring back the login module's connect-server view inside the same
            // activity.
            scenario.onActivity { assertNotNull(it.findViewById<View>(module.login.R.id.loginConnectServer)) }
        }
    }
}
