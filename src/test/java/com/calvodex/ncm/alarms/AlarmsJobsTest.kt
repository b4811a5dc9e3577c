/*
 * Drives the alarm screens of a logged-in app against an NcmStubServer and compares what they show
 * with what the same server returns from its JSON API. Every test goes through openTabs, which
 * launches MainActivity, taps Alarms in the drawer and waits until both
 * AlarmCategoryViewpagerFragment tabs report ApiResult.SUCCESS. row, details and the assertions
 * then read those tabs' view models and views. waitUntil is the one polling loop they all share:
 * it advances the main looper's clock, lets Compose settle and fails with its label after 20 s.
 */
package com.calvodex.ncm.alarms

import com.calvodex.ncm.storeSessionAndRestart
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.Navigation.NavIds
import com.calvodex.ncm.Navigation.Screen
import com.calvodex.ncm.Navigation.selectedNavItem
import com.calvodex.ncm.R
import com.calvodex.ncmlib.NavigationLib.currentScreen
import java.net.URL
import java.time.Duration
import module.login.FakeAndroidKeyStore
import ncmstub.NcmStubServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Alarm list, actions and details from a stored session: drawer → Alarms → row → details → device. */
@RunWith(RobolectricTestRunner::class)
class AlarmsJobsTest {
    companion object {
        /** Robolectric has no AndroidKeyStore, which the app's preferences need when it starts. */
        @BeforeClass @JvmStatic fun keyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule val compose = createEmptyComposeRule()
    /**
     * JUnit makes a new instance per test, so each test gets its own server from this initialiser,
     * and stop ends it.
     */
    private val server = NcmStubServer.start(0)
    /**
     * Assigned in openTabs; stop checks isInitialized so a failure before the launch does not
     * throw a second error there.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity

    @Before fun storedSession() {
        val app = ApplicationProvider.getApplicationContext<NCMDelegate>()
        storeSessionAndRestart(app, server.port())
        selectedNavItem = NavIds.DASHBOARD // the drawer's selection outlives the activity
    }

    @After fun stop() {
        if (::scenario.isInitialized) scenario.close()
        server.stop()
    }

    /** Also lets the main looper's clock run, for the app's delayed main-thread work. */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            // check throws IllegalStateException with the label, so a stuck wait fails the test
            // instead of hanging.
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            // idleFor moves the paused looper's clock 100 ms per pass, so postDelayed work becomes
            // due. A plain idle would run only tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    /**
     * The key is appended with '&', so path must already carry a query string. That is why the
     * unfiltered list is fetched as "/api/json/alarm/listAlarms?x=1", which becomes
     * "...?x=1&apiKey=" plus the admin key.
     */
    private fun server(path: String) =
        JSONObject(URL("http://127.0.0.1:${server.port()}$path&apiKey=${NcmStubServer.ADMIN_KEY}").readText())

    /**
     * The view model's data is a pair of status and rows. While it is still null, an empty list
     * comes back instead of an exception.
     */
    private fun rows(tab: AlarmCategoryViewpagerFragment) = tab.alarmsViewModel.data.value?.second.orEmpty()

    /** Starts the app and picks Alarms in the drawer; returns the Active and All tabs once loaded. */
    private fun openTabs(): List<AlarmCategoryViewpagerFragment> {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        waitUntil("drawer shown") { compose.onAllNodesWithText("Alarms").fetchSemanticsNodes().isNotEmpty() }
        // performScrollTo brings the drawer item into the visible area before the click, since a
        // node outside it may not receive the tap.
        compose.onAllNodesWithText("Alarms").onFirst().performScrollTo().performClick()
        lateinit var tabs: List<AlarmCategoryViewpagerFragment>
        waitUntil("both tabs loaded") {
            // The tabs are collected again on every poll because they exist only after the
            // AlarmsFragment is added and its pager creates them. Sorting on alarmAlertType ==
            // null puts the typed tab first (false sorts before true), giving the Active, All
            // order that callers destructure.
            tabs = activity.supportFragmentManager.fragments.filterIsInstance<AlarmsFragment>().filter { it.isAdded }
                .flatMap { it.childFragmentManager.fragments }.filterIsInstance<AlarmCategoryViewpagerFragment>()
                .sortedBy { it.alarmAlertType == null }
            // A tab that is still loading or has failed keeps the wait going.
            tabs.size == 2 && tabs.all { it.alarmsViewModel.data.value?.first == ApiResult.SUCCESS }
        }
        return tabs
    }

    private fun row(tab: AlarmCategoryViewpagerFragment, alarmId: String): View {
        val list = tab.requireView().requireViewById<RecyclerView>(R.id.recycler_view_list)
        // If alarmId is not among the loaded rows, indexOfFirst gives -1, and the wait below times
        // out.
        val position = rows(tab).indexOfFirst { it.id == alarmId }
        // Scrolling makes the RecyclerView bind the row, but the holder appears only after a
        // layout pass, hence the wait.
        list.scrollToPosition(position)
        waitUntil("row shown") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test fun activeTabListsActiveAlarmsAllTabListsAllAndSearchNarrows() {
        val (active, all) = openTabs()
        // records arrives as a string, hence toInt. The Active tab must match the server's
        // ActiveAlarms count, and the All tab the unfiltered count.
        assertEquals(server("/api/json/alarm/listAlarms?alertType=ActiveAlarms").getString("records").toInt(), rows(active).size)
        assertEquals(server("/api/json/alarm/listAlarms?x=1").getString("records").toInt(), rows(all).size)
        // Severity-5 rows must be present in All and absent from Active, which shows the two tabs
        // hold different sets.
        assertTrue(rows(active).none { it.severity == 5 } && rows(all).any { it.severity == 5 })
        // The adapter must show every row the view model loaded.
        assertEquals(rows(active).size, active.requireView().requireViewById<RecyclerView>(R.id.recycler_view_list).adapter!!.itemCount)

        val device = rows(all).first().deviceName
        active.requireView().requireViewById<EditText>(R.id.searchTextInputEditText).apply {
            // The search is fired through onEditorAction with IME_ACTION_SEARCH, as the keyboard's
            // search key would fire it, using the first device name from the All tab.
            setText(device); onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // Requiring both SUCCESS and every row matching keeps the wait from passing on the stale,
        // unfiltered list.
        waitUntil("search applied") { active.alarmsViewModel.data.value?.first == ApiResult.SUCCESS && rows(active).all { it.deviceName == device } }
        // The list being non-empty and smaller than All shows the search narrowed the list rather
        // than emptying it.
        assertTrue(rows(active).isNotEmpty() && rows(active).size < rows(all).size)
    }

    @Test fun acknowledgingAndPingingFromTheListReachTheServer() {
        val active = openTabs()[0]
        // first throws NoSuchElementException if every active alarm is already acknowledged.
        val alarm = rows(active).first { !it.isAcknowledged }
        row(active, alarm.id).requireViewById<View>(R.id.ic_acknowledgement).performClick()
        waitUntil("row acknowledged") { rows(active).first { it.id == alarm.id }.isAcknowledged }
        // The stored session logs in with the admin key, so the server must record "admin" as the
        // user who acknowledged.
        assertEquals("admin", server("/api/json/alarm/alarmProperties?alarmId=${alarm.id}").getString("who"))

        row(active, alarm.id).requireViewById<View>(R.id.more_options).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu item is fired through the shadow's click listener instead of a tap on a shown
        // menu.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.context_menu_ping))
        waitUntil("ping answered") {
            // The safe calls plus "== true" treat a missing dialog or message view as not yet, not
            // as a failure.
            ShadowAlertDialog.getLatestAlertDialog()?.findViewById<TextView>(R.id.message)?.text?.startsWith("Pinging ${alarm.deviceName} ") == true
        }
    }

    @Test fun aPingThatCannotReachTheServerClosesItsDialog() {
        val active = openTabs()[0]
        val alarm = rows(active).first()
        // With the server stopped, the ping request cannot succeed. Only the dialog's final state
        // is checked.
        server.stop()
        row(active, alarm.id).requireViewById<View>(R.id.more_options).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.context_menu_ping))
        // isShowing == false is not met while no dialog exists yet, so the dialog must first
        // appear and then be dismissed.
        waitUntil("ping dialog closed") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == false }
    }

    /** Taps the alarm's row in the Active tab and waits for its details. */
    private fun details(alarmId: String): NewAlarmDetailsFragment {
        // Each call launches the app again through openTabs, so one test can use details only
        // once. The alarm must be in the Active tab.
        row(openTabs()[0], alarmId).performClick()
        lateinit var f: NewAlarmDetailsFragment
        waitUntil("details loaded") {
            // The fragment counts as ready only when its view is attached, its details are SUCCESS
            // and its notes, kept in their own LiveData, are non-null.
            activity.supportFragmentManager.fragments.filterIsInstance<NewAlarmDetailsFragment>().firstOrNull()?.also { f = it }
                ?.let { it.view?.isAttachedToWindow == true && it.detailsViewModel.data.value?.first == ApiResult.SUCCESS && it.detailsViewModel.notes.value != null } == true
        }
        return f
    }

    @Test fun detailsShowPropertiesAndAddedNotesButRefuseAnEmptyNoteAndTheDeviceLinkOpensTheDevice() {
        val expected = server("/api/json/alarm/alarmProperties?alarmId=1002")
        val f = details("1002")
        assertEquals(expected.getString("message"), f.requireView().requireViewById<TextView>(R.id.message).text.toString())
        assertEquals(expected.getString("displayName"), f.requireView().requireViewById<TextView>(R.id.source).text.toString())

        f.requireView().requireViewById<View>(R.id.btn_add_note).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Clicking Add with no text must show the add_some_notes toast and leave the dialog open.
        dialog.requireViewById<View>(R.id.addBtn).performClick()
        assertEquals(activity.getString(R.string.add_some_notes), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.requireViewById<EditText>(R.id.et_notes).setText("Rebooted the switch")
        dialog.requireViewById<View>(R.id.addBtn).performClick()
        val notes = f.requireView().requireViewById<LinearLayout>(R.id.notes_list)
        // Exactly one child proves the earlier empty attempt added no note.
        waitUntil("note shown") { notes.childCount == 1 }
        assertEquals("Rebooted the switch", notes.getChildAt(0).requireViewById<TextView>(R.id.message).text.toString())

        // The source field leads to the device. Arrival is confirmed both by currentScreen and by
        // a node containing the display name, which may be only part of a longer text.
        f.requireView().requireViewById<View>(R.id.source).performClick()
        waitUntil("device details shown") {
            currentScreen == Screen.DeviceDetails &&
                compose.onAllNodesWithText(expected.getString("displayName"), substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test fun sharingAnAlarmSendsItsMessageFirst() {
        val expected = server("/api/json/alarm/alarmProperties?alarmId=1002")
        details("1002")
        shadowOf(activity).clickMenuItem(R.id.share_option_menu)
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser carries the share intent in EXTRA_INTENT. Its text must begin with the
        // message label, " : " and the alarm's message. Passing text as the assertion message
        // prints it on failure.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith(activity.getString(R.string.message) + " : " + expected.getString("message")))
    }

    @Test fun deletingAnAlarmFromDetailsRemovesItAndLeavesTheDetails() {
        val f = details("1003")
        f.requireView().requireViewById<View>(R.id.btn_delete).performClick()
        // Confirms the delete dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Polls the server's unfiltered list until no row carries alarmId 1003.
        waitUntil("alarm deleted") { server("/api/json/alarm/listAlarms?x=1").getJSONArray("rows").let { r -> (0 until r.length()).none { r.getJSONObject(it).getString("alarmId") == "1003" } } }
        // The details view detaching shows the details fragment was left after the delete.
        waitUntil("details closed") { !f.requireView().isAttachedToWindow }
        // The application instance must also hold the deleted id in deletedAlarms.
        assertTrue("1003" in NCMDelegate.ncmDelegateInstance.deletedAlarms)
    }
}
