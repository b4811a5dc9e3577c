/*
 * Launches MainActivity under Robolectric in two states. In the first, no session is stored, and
 * the test checks that the login module's connect-server view exists and that no drawer item does.
 * In the second, storeSessionAndRestart writes a session pointing at a local NcmStubServer, and
 * the test checks the drawer items, the server address and that the start-up fetch fills
 * ServerConfiguration and NCMUtil.changesCount. The compose rule is empty because ActivityScenario
 * owns the activity. The rule only finds and waits on the Compose content that activity sets.
 */
package com.calvodex.ncm

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.Utils.ServerConfiguration
import com.calvodex.ncmlib.Utils.NCMUtil
import module.login.FakeAndroidKeyStore
import ncmstub.NcmStubServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: NCMDelegate and MainActivity, logged out and with a stored session. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        // NCMDelegate opens its encrypted preferences before any @Before runs.
        @BeforeClass @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun loggedOutShowsTheLoginModuleAndNoDrawer() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForIdle()
            scenario.onActivity {
                assertNotNull(it.findViewById<View>(module.login.R.id.loginConnectServer))
            }
            compose.onNodeWithText("Dashboard").assertDoesNotExist()
        }
    }

    @Test
    fun storedSessionShowsTheDrawerAndFetchesTheServerConfiguration() {
        val server = NcmStubServer.start(0)
        try {
            val app = ApplicationProvider.getApplicationContext<NCMDelegate>()
            // Builds below 128537 have no schedules, so the drawer leaves that item out.
            storeSessionAndRestart(app, server.port(), build = 128536)
            ActivityScenario.launch(MainActivity::class.java).use {
                // onFirst accepts a label matched by more than one node, where onNodeWithText
                // would fail on the duplicate.
                for (item in listOf("Dashboard", "Inventory", "Firmware Vulnerabilities", "Config Diff View", "Alarms", "Others"))
                    compose.onAllNodesWithText(item).onFirst().assertExists()
                compose.onNodeWithText("Schedule").assertDoesNotExist()
                compose.onNodeWithText("http://127.0.0.1:${server.port()}").assertExists()
                // changesCount stays "-1" until the fetch's result is delivered. The loop idles
                // the main looper every 20 ms for up to 10 s. It never fails on its own, so the
                // asserts below are what catch a timeout.
                val end = System.currentTimeMillis() + 10_000
                while (NCMUtil.changesCount == "-1" && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                assertTrue(ServerConfiguration.hasData)
                assertTrue(NCMUtil.changesCount != "-1")
            }
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running into
            // the next test.
            server.stop()
        }
    }
}
