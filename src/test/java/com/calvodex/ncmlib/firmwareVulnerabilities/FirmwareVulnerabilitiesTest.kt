/*
 * Walks the firmware vulnerability screens of a logged-in app against an NcmStubServer. Each test
 * starts from the drawer through fromTheDrawer and checks counts, lists, a filter and linked
 * pages. The qualifier gives the screen 2000dp of height so longer content fits. tap, waitFor and
 * gone match unmerged semantics nodes, so text inside merged rows is found, and each waits up to
 * 15 s through compose.waitUntil, which throws on timeout.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.Navigation.NavIds
import com.calvodex.ncm.Navigation.selectedNavItem
import com.calvodex.ncm.storeSessionAndRestart
import com.calvodex.ncmlib.NavigationLib.onFilterClicked
import com.calvodex.ncmlib.NavigationLib.onSearch
import module.login.FakeAndroidKeyStore
import ncmstub.NcmStubServer
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The vulnerability screens from a stored session: drawer → Firmware Vulnerabilities, over the stand-in
 * server (6 CVEs: 2 critical, 2 with exploits; Cisco 16.9.5 on edge-rtr-01 and branch-rtr-02).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class FirmwareVulnerabilitiesTest {
    companion object {
        @BeforeClass @JvmStatic fun keyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule val compose = createEmptyComposeRule()
    /**
     * One server per test instance, stopped in stop.
     */
    private val server = NcmStubServer.start(0)
    /**
     * Assigned in fromTheDrawer so the link test can search the window for its WebView.
     */
    private lateinit var activity: AppCompatActivity

    @After fun stop() = server.stop()

    /** Starts the app, picks Firmware Vulnerabilities → [item] in the drawer and runs [steps]. */
    private fun fromTheDrawer(item: String, steps: () -> Unit) {
        storeSessionAndRestart(ApplicationProvider.getApplicationContext(), server.port())
        selectedNavItem = NavIds.DASHBOARD // the drawer's selection outlives the activity
        // onSearch is a shared global. Clearing it keeps an earlier test's search from filtering
        // this list.
        onSearch = ""
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity = it }
            tap("Firmware Vulnerabilities"); tap(item)
            steps()
        }
    }

    private fun tap(text: String) {
        waitFor(text)
        // Several nodes can carry the same label, so the first is scrolled into view and clicked.
        compose.onAllNodesWithText(text, useUnmergedTree = true)[0].performScrollTo().performClick()
    }

    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun gone(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    /**
     * Depth-first search for the first WebView under this view; null when there is none.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    /**
     * Reads the first child of the label's parent. For example, tile("Critical") yields the node
     * whose text must be "2".
     */
    private fun tile(label: String) = compose.onAllNodesWithText(label, useUnmergedTree = true)[0].onParent().onChildAt(0)

    @Test
    fun allVulnerabilitiesShowCountsListAndACveWithItsDevicesAndReferencePage() = fromTheDrawer("All Vulnerabilities") {
        waitFor("CVE-2024-90011")
        // 6, 2 and 2 are the total, critical and exploit counts listed in the class comment.
        tile("All").assertTextEquals("6")
        tile("Critical").assertTextEquals("2")
        tile("Exploits").assertTextEquals("2")
        compose.onAllNodesWithText("CVE-2024-90011", useUnmergedTree = true)[0].performClick()
        waitFor("Devices")
        compose.onAllNodesWithText("Devices", useUnmergedTree = true)[0].performClick()
        waitFor("core-sw-01")
        waitFor("Confirmed")
        compose.onAllNodesWithText("Details", useUnmergedTree = true)[0].performClick()
        val link = "https://advisories.example/cisco/CVE-2024-90011"
        waitFor(link)
        compose.onAllNodesWithText(link, useUnmergedTree = true)[0].performScrollTo().performClick()
        // Passes once a WebView exists and its shadow's last loaded URL equals the advisory link.
        compose.waitUntil(15_000) { activity.window.decorView.webView()?.let { shadowOf(it).lastLoadedUrl } == link }
        // The "Reference URL" text must then leave the tree.
        gone("Reference URL")
    }

    @Test
    fun severityFilterNarrowsTheList() = fromTheDrawer("All Vulnerabilities") {
        waitFor("CVE-2024-90011")
        // The filter sheet is opened by setting the shared onFilterClicked flag, not by tapping a
        // button.
        onFilterClicked = true
        waitFor("Exploit Available")
        compose.onAllNodesWithText("Critical", useUnmergedTree = true)[0].performClick()
        compose.onAllNodesWithText("APPLY", useUnmergedTree = true)[0].performClick()
        // Critical alone leaves the two critical CVEs from the class comment.
        waitFor("2 Vulnerabilities")
        waitFor("CVE-2024-90011")
    }

    @Test
    fun exposedDevicesShowCountsAndOpenADevicesVulnerabilities() = fromTheDrawer("Exposed Devices") {
        waitFor("core-sw-01")
        tile("Vulnerable").assertTextEquals("4")
        compose.onAllNodesWithText("core-sw-01", useUnmergedTree = true)[0].performClick()
        waitFor("CVE-2024-90016")
    }

    @Test
    fun versionDistributionShowsTheServersNumbersAndAVersionOpensItsVulnerabilities() = fromTheDrawer("Version Distribution") {
        waitFor("16.9.5")
        tile("Vulnerabilities").assertTextEquals("6")
        tile("Affected Devices").assertTextEquals("6")
        compose.onAllNodesWithText("16.9.5", useUnmergedTree = true)[0].performClick()
        waitFor("CVE-2024-90012")
        waitFor("CVE-2024-90011")
        // CVE-2024-90016, shown for core-sw-01 in the exposed devices test, must be absent,
        // because core-sw-01 is not on 16.9.5.
        compose.onAllNodesWithText("CVE-2024-90016", useUnmergedTree = true).assertCountEquals(0)
    }
}
