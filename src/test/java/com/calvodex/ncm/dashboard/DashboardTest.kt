/*
 * Launches MainActivity on a stored session against an NcmStubServer and checks the dashboard by
 * scanning every TextView under the window's decor view. It then taps the Configuration Changes
 * widget and checks that its details replace the dashboard. texts flattens the view tree,
 * waitUntil polls with looper and Compose idling for up to 15 s before asserting, and waitForText
 * combines the two to return the first TextView containing the text.
 */
package com.calvodex.ncm.dashboard

import com.calvodex.ncm.storeSessionAndRestart
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.NCMDelegate
import module.login.FakeAndroidKeyStore
import ncmstub.NcmStubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start destination, logged in against the stand-in server: dashboards, widgets, widget details. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    companion object {
        @BeforeClass @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A new instance is made for each test, so each test gets its own server, stopped in stop.
     */
    private val server = NcmStubServer.start(0)

    @After
    fun stop() = server.stop()

    /**
     * Walks depth-first and keeps only the leaves that are TextViews. A ViewGroup contributes only
     * its children.
     */
    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        }
        // The loop ends on success or on timeout. Re-evaluating the condition here turns a timeout
        // into a failed assertion.
        assertTrue(condition())
    }

    private fun waitForText(root: () -> View, text: String): TextView {
        waitUntil { texts(root()).any { it.text.contains(text) } }
        // root is re-read on each use because the decor view's contents change as screens load.
        return texts(root()).first { it.text.contains(text) }
    }

    @Test
    fun showsTheDashboardsAndWidgetValuesAndOpensAWidgetsDetails() {
        val app = ApplicationProvider.getApplicationContext<NCMDelegate>()
        storeSessionAndRestart(app, server.port())
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            // A lambda, so each poll reads the decor view of the activity captured above at the
            // time of the poll.
            val root = { activity.window.decorView }
            waitForText(root, "Network Configuration Manager")
            waitForText(root, "Security")
            waitForText(root, "Success: 4\nFailure: 1\nNot Backed up: 1")
            // The changes widget's data comes in two requests: the counts, then the changes they link to.
            waitForText(root, "Authorized: 7\nUnauthorized: 2")
            (waitForText(root, "Configuration Changes").parent as View).performClick()
            waitForText(root, "core-sw-01")
            waitForText(root, "Authorized: 7")
            // Leaving the dashboard must remove its backup widget text, which shows the details
            // screen replaced the dashboard.
            waitUntil { texts(root()).none { it.text.contains("Success: 4") } }
        }
    }
}
