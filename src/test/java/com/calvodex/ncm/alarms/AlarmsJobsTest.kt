package com.calvodex.ncm.alarms

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.Navigation.Screen
import com.calvodex.ncm.R
import com.calvodex.ncm.alarms.utils.AlarmsInstance
import com.calvodex.ncm.alarms.utils.NavigateBackFromFilter
import com.calvodex.ncmlib.inventory.groups.StandInServerRule
import java.net.URL
import module.login.FakeAndroidKeyStore
import ncmstub.NcmStubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** Alarm list, actions and details through the fragments, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AlarmsJobsTest {
    @get:Rule val stub = StandInServerRule()
    private lateinit var activity: AppCompatActivity

    companion object {
        /** Robolectric has no AndroidKeyStore, which the app's preferences need when it starts. */
        @BeforeClass @JvmStatic fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Before fun setUp() {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun <F : Fragment> show(f: F): F = f.also {
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow()
    }

    private fun server(path: String) =
        JSONObject(URL("http://127.0.0.1:${stub.server.port()}$path&apiKey=${NcmStubServer.ADMIN_KEY}").readText())

    private fun rows(tab: AlarmCategoryViewpagerFragment) = tab.alarmsViewModel.data.value?.second.orEmpty()

    private fun openTabs(): List<AlarmCategoryViewpagerFragment> {
        val alarms = show(AlarmsFragment())
        lateinit var tabs: List<AlarmCategoryViewpagerFragment>
        waitUntil("both tabs loaded") {
            tabs = alarms.childFragmentManager.fragments.filterIsInstance<AlarmCategoryViewpagerFragment>()
                .sortedBy { it.alarmAlertType == null }
            tabs.size == 2 && tabs.all { it.alarmsViewModel.data.value?.first == ApiResult.SUCCESS }
        }
        return tabs
    }

    @Test fun activeTabListsActiveAlarmsAllTabListsAllAndSearchNarrows() {
        val (active, all) = openTabs()
        assertEquals(server("/api/json/alarm/listAlarms?alertType=ActiveAlarms").getString("records").toInt(), rows(active).size)
        assertEquals(server("/api/json/alarm/listAlarms?x=1").getString("records").toInt(), rows(all).size)
        assertTrue(rows(active).none { it.severity == 5 } && rows(all).any { it.severity == 5 })
        assertEquals(rows(active).size, active.requireView().requireViewById<RecyclerView>(R.id.recycler_view_list).adapter!!.itemCount)

        val device = rows(all).first().deviceName
        active.requireView().requireViewById<EditText>(R.id.searchTextInputEditText).apply {
            setText(device); onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        waitUntil("search applied") { active.alarmsViewModel.data.value?.first == ApiResult.SUCCESS && rows(active).all { it.deviceName == device } }
        assertTrue(rows(active).isNotEmpty() && rows(active).size < rows(all).size)
    }

    @Test fun acknowledgingFromTheListChangesTheServerAndTheRow() {
        val active = openTabs()[0]
        val alarm = rows(active).first { !it.isAcknowledged }
        val list = active.requireView().requireViewById<RecyclerView>(R.id.recycler_view_list)
        val position = rows(active).indexOf(alarm)
        waitUntil("row shown") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<View>(R.id.ic_acknowledgement).performClick()
        waitUntil("row acknowledged") { rows(active).first { it.id == alarm.id }.isAcknowledged }
        assertEquals("admin", server("/api/json/alarm/alarmProperties?alarmId=${alarm.id}").getString("who"))
    }

    private fun details(alarmId: String, nav: NavHostController? = null): NewAlarmDetailsFragment {
        val f = show(NewAlarmDetailsFragment().apply { nav?.let { setNavController(it) }; arguments = Bundle().apply { putString("alarmId", alarmId); putString("deviceName", "x") } })
        waitUntil("details loaded") { f.detailsViewModel.data.value?.first == ApiResult.SUCCESS && f.detailsViewModel.notes.value != null }
        return f
    }

    @Test fun detailsShowPropertiesAndAddedNotesButRefuseAnEmptyNoteAndTheDeviceLinkOpensTheDevice() {
        val expected = server("/api/json/alarm/alarmProperties?alarmId=1002")
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "details") { composable("details") {}; composable("${Screen.DeviceDetails.route}/{id}/{isIP}") {} }
        }
        val f = details("1002", nav)
        assertEquals(expected.getString("message"), f.requireView().requireViewById<TextView>(R.id.message).text.toString())
        assertEquals(expected.getString("displayName"), f.requireView().requireViewById<TextView>(R.id.source).text.toString())

        f.requireView().requireViewById<View>(R.id.btn_add_note).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.requireViewById<View>(R.id.addBtn).performClick()
        assertEquals(activity.getString(R.string.add_some_notes), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.requireViewById<EditText>(R.id.et_notes).setText("Rebooted the switch")
        dialog.requireViewById<View>(R.id.addBtn).performClick()
        val notes = f.requireView().requireViewById<LinearLayout>(R.id.notes_list)
        waitUntil("note shown") { notes.childCount == 1 }
        assertEquals("Rebooted the switch", notes.getChildAt(0).requireViewById<TextView>(R.id.message).text.toString())

        f.requireView().requireViewById<View>(R.id.source).performClick()
        assertEquals(expected.getString("source"), nav.currentBackStackEntry!!.arguments!!.getString("id"))
    }

    @Test fun deletingAnAlarmFromDetailsRemovesItAndLeavesTheDetails() {
        var closed = false
        AlarmsInstance.navigateBackFromDetails = object : NavigateBackFromFilter { override fun popBack() { closed = true } }
        val f = details("1003")
        f.requireView().requireViewById<View>(R.id.btn_delete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("alarm deleted") { server("/api/json/alarm/listAlarms?x=1").getJSONArray("rows").let { r -> (0 until r.length()).none { r.getJSONObject(it).getString("alarmId") == "1003" } } }
        waitUntil("details closed") { closed }
        assertTrue("1003" in NCMDelegate.ncmDelegateInstance.deletedAlarms)
    }
}
