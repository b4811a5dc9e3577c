/*
 * Launches MainActivity with a stored session against an NcmStubServer, opens Inventory → Groups
 * from the drawer, and checks each group's counts and the device lists that those counts open. The
 * activity comes from ActivityScenario rather than from the rule, so an empty compose rule is used
 * only to find nodes and to wait. One polling loop underlies waitFor, gone, tap and back: it
 * advances the Robolectric main looper, waits for Compose to go idle and fails after 15 seconds.
 * The scenario and the server are closed after each test.
 */
package com.calvodex.ncmlib.inventory.groups

import android.os.Looper
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.Navigation.NavIds
import com.calvodex.ncm.Navigation.selectedNavItem
import com.calvodex.ncm.storeSessionAndRestart
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.onSearch
import java.time.Duration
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
 * Groups screen and the three lists its counts open, from a stored session: drawer → Inventory →
 * Groups, over the stand-in server (groups Core: 301-303, Branch: 305-307, Security: 302, 304).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class GroupsScreensTest {
    companion object {
        /**
         * Installs the fake key store once, before any test in the class.
         */
        @BeforeClass @JvmStatic fun keyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * An empty rule has no activity of its own; it finds the content of the activity launched in
     * openGroups.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Port 0 lets the server pick a free port, read back through port(). JUnit builds a new
     * instance for each test, so each test gets its own server.
     */
    private val server = NcmStubServer.start(0)
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After fun stop() {
        // The scenario stays uninitialized if a test fails before the launch, and the check keeps
        // the closing step from throwing.
        if (::scenario.isInitialized) scenario.close()
        server.stop()
    }

    private fun openGroups() {
        storeSessionAndRestart(ApplicationProvider.getApplicationContext(), server.port())
        selectedNavItem = NavIds.DASHBOARD // the drawer's selection outlives the activity
        // onSearch is a shared global that another test sets, so it is cleared before the launch.
        onSearch = ""
        scenario = ActivityScenario.launch(MainActivity::class.java)
        tap("Inventory"); tap("Groups")
        waitFor("Baseline vs Running Conflict")
    }

    /** Also lets the main looper's clock run, for the app's delayed main-thread work. */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        // The condition is checked before each wait, so a condition that already holds returns at
        // once. A timeout throws IllegalStateException naming the awaited text.
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    /**
     * Matches whole text in the unmerged tree.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = waitUntil(text) { shown(text) }
    private fun gone(text: String) = waitUntil("$text gone") { !shown(text) }

    private fun tap(text: String, nth: Int = 0) {
        waitFor(text)
        // Throws when fewer than nth + 1 nodes carry the text.
        compose.onAllNodesWithText(text, useUnmergedTree = true)[nth].performScrollTo().performClick()
    }

    /** The count shown beside the nth cell labelled [label] of the expanded group. */
    private fun count(label: String, nth: Int = 0) =
        compose.onAllNodesWithText(label, useUnmergedTree = true)[nth].onParent().onChildAt(1)

    /** Goes back from the list whose header reads [header]. */
    private fun back(header: String) {
        // Uses the activity's dispatcher, the same path a system back press takes.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        gone(header)
    }

    @Test
    fun listsGroupsExpandsTheFirstAndSearches() {
        openGroups()
        waitFor("Branch"); waitFor("Security")
        // Core is expanded first: its three devices 301-303 all back up, so Success is 3 and
        // Failure is 0.
        count("Success").assertTextEquals("3")
        count("Failure").assertTextEquals("0")
        count("Compliant").assertTextEquals("2")
        // Index 0 and index 1 pick the first and second cells that carry the same label.
        count("Violation", 0).assertTextEquals("1")
        count("In Sync", 0).assertTextEquals("2")
        count("In Sync", 1).assertTextEquals("1")
        // Setting the shared onSearch filters the list by substring: "Bra" keeps Branch and drops
        // Core.
        onSearch = "Bra"
        gone("Core")
        waitFor("Branch")
    }

    /** Branch's managed devices: branch-rtr-02 never backed up, access-sw-03 failed its backup and is compliant. */
    @Test
    fun branchCountsOpenTheirListsAndARowItsDevice() {
        openGroups()
        tap("Branch")
        // Index 0 reads 1 only once Branch is the expanded group and Core is collapsed.
        waitUntil("Branch expanded alone") { runCatching { count("Failure").assertTextEquals("1") }.isSuccess }
        tap("Failure")
        // The list header pairs the count with the label, as in "1 Failure".
        waitFor("1 Failure"); waitFor("access-sw-03")
        back("1 Failure")
        tap("Compliant")
        waitFor("1 Compliant"); waitFor("access-sw-03")
        back("1 Compliant")
        // Index 1 picks the second cell labelled Not Available.
        tap("Not Available", 1)
        waitFor("1 Not Available"); waitFor("branch-rtr-02")
        tap("branch-rtr-02")
        // Tapping a row makes the shared current screen the device details route.
        waitUntil("device details") { currentScreen.route == Screen.DeviceDetails.route }
    }
}
