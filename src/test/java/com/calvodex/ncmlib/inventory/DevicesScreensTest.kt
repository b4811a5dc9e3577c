/*
 * Tests the inventory screens in two ways. show hosts them in a NavHost built here inside the
 * rule's AppCompatActivity, while openDevices launches the full MainActivity on a stored session
 * and goes through the drawer. Both use the server held by the rule at order 0. reset clears the
 * NavigationLib and NCMUtil globals the screens read, because those outlive each test. Direct
 * API.service calls compare the server's state before and after an operation. waitFor, gone and
 * listShows poll for up to 30 s, moving the main looper's clock 50 ms per pass.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.material.rememberScaffoldState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.Navigation.NavIds
import com.calvodex.ncm.Navigation.selectedNavItem
import com.calvodex.ncm.storeSessionAndRestart
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.onFilterClicked
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceDetailsScreen
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.ConfigChangesScreen
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareVulnerabilityScreen
import com.calvodex.ncmlib.inventory.devices.filters.FiltersScreen
import com.calvodex.ncmlib.inventory.groups.StandInServerRule
import com.calvodex.ncmlib.inventory.unmanagedDevices.UnmanagedDeviceScreen
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import module.login.FakeAndroidKeyStore
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.time.Duration

/**
 * Device list, filters, operations, device details, change timeline and unmanaged devices over the
 * stand-in server (managed: core-sw-01 301 ... access-sw-03 306; unmanaged: lab-sw-04 307, wlc-01 308).
 */
@RunWith(RobolectricTestRunner::class)
class DevicesScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * Order 0 makes the server rule the outer one, so the server is up before the compose rule
     * starts its activity and is stopped after it.
     */
    @get:Rule(order = 0) val server = StandInServerRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<AppCompatActivity>()

    @Before
    fun reset() {
        prevScreen = Screen.Dashboard
        currentScreen = Screen.Dashboard
        onSearch = ""
        showSearchField = false
        // A fresh list, so filters chosen in an earlier test are not applied.
        NCMUtil.selectedFilters = mutableListOf()
        // Run against the application context before any screen composes.
        NCMUtil.initSharedPreferences(ApplicationProvider.getApplicationContext())
    }

    /** The app's graph for these routes; each body records its screen as the route contents do. */
    private fun show(start: String) = compose.setContent {
        val nav = rememberNavController()
        val scaffold = rememberScaffoldState()
        NavHost(nav, start) {
            composable(Screen.Devices.route) {
                prevScreen = currentScreen; currentScreen = Screen.Devices
                DevicesScreen(nav, PaddingValues(), viewModel(), scaffold)
            }
            composable("${Screen.Filters.route}/{isDevice}", listOf(navArgument("isDevice") { type = NavType.BoolType })) {
                prevScreen = currentScreen; currentScreen = Screen.Filters
                FiltersScreen(nav, true, viewModel(), scaffold)
            }
            composable("${Screen.DeviceDetails.route}/{id}/{isIP}", listOf(navArgument("isIP") { type = NavType.BoolType })) {
                prevScreen = currentScreen; currentScreen = Screen.DeviceDetails
                DeviceDetailsScreen(nav, PaddingValues(), it.arguments?.getString("id"), it.arguments?.getBoolean("isIP"), scaffold)
            }
            composable("${Screen.ConfigChanges.route}/{deviceId}") {
                // ConfigChangesScreen takes a NavHostController, so the controller is cast to that
                // type.
                ConfigChangesScreen(nav as NavHostController, it.arguments!!.getString("deviceId")!!, scaffold)
            }
            composable("${Screen.DevFirmwareVul.route}/{firmwareData}") {
                DevFirmwareVulnerabilityScreen(nav, it.arguments?.getString("firmwareData"), scaffold)
            }
            composable(Screen.UnmanagedDevices.route) { UnmanagedDeviceScreen(nav, viewModel(), scaffold) }
        }
    }

    /** Also lets the main looper's clock run, for the app's delayed main-thread work. */
    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // substring = true lets waitFor("Update IP address") also match a longer result message.
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun gone(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Unlike waitFor, gone matches whole texts only.
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    private fun click(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true)[0].run {
        // performScrollTo throws on a node outside a scrollable container. runCatching lets the
        // click go ahead anyway.
        runCatching { performScrollTo() }
        performClick()
    }

    /**
     * Set only by openDevices. Tests that use show leave it null, so closeApp does nothing for
     * them.
     */
    private var app: ActivityScenario<MainActivity>? = null

    @After
    fun closeApp() { app?.close() }

    /** Starts the app on a stored session and picks Inventory → Devices in the drawer. */
    private fun openDevices() {
        storeSessionAndRestart(ApplicationProvider.getApplicationContext(), server.server.port())
        selectedNavItem = NavIds.DASHBOARD // the drawer's selection outlives the activity
        app = ActivityScenario.launch(MainActivity::class.java)
        waitFor("Inventory")
        // Inventory is tapped only when no Devices node exists, so a group that is already open is
        // not closed.
        if (compose.onAllNodesWithText("Devices").fetchSemanticsNodes().isEmpty()) click("Inventory")
        click("Devices")
        waitFor("access-sw-03")
    }

    /** Runs an operation from the first row's menu. */
    private fun operation(name: String) {
        compose.onAllNodesWithContentDescription("more options")[0].performClick()
        // onLast picks the menu entry, the last node with that text, rather than an earlier node
        // with the same label.
        compose.onAllNodesWithText(name, useUnmergedTree = true).onLast().performClick()
    }

    private fun versions(id: Int) = runBlocking {
        // Counts a device's configuration versions from the records field of the first page of its
        // change list, with no filters.
        JSONObject(API.service.getDevChanges(page = 1, filters = "", deviceId = id.toString())).getString("records").toInt()
    }

    @Test
    fun listsManagedDevicesAndASearchNarrowsThem() {
        show(Screen.Devices.route)
        waitFor("access-sw-03"); waitFor("branch-rtr-02")
        // Assigning onSearch runs the search without typing into the search field.
        onSearch = "rtr"
        gone("access-sw-03")
        waitFor("edge-rtr-01")
    }

    @Test
    fun aFilterNarrowsTheList() {
        show(Screen.Devices.route)
        waitFor("access-sw-03")
        onFilterClicked = true
        waitFor("Cisco IOS Router")
        click("Cisco IOS Router")
        click("APPLY")
        gone("access-sw-03")
        waitFor("edge-rtr-01")
    }

    /** Waits until the list shows [shown] and not [hidden]. */
    private fun listShows(shown: String, hidden: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.onAllNodesWithText(shown, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() &&
            compose.onAllNodesWithText(hidden, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun afterResetTheItemsCheckedAreAppliedByApplyAndByTheBackDialog() {
        openDevices()
        compose.onNodeWithContentDescription("Filter").performClick()
        waitFor("Cisco IOS Router")
        click("Cisco IOS Router")
        // RESET clears the category checked just before it, so only the second category is
        // applied: access-sw-03 stays and branch-rtr-02 goes.
        click("RESET")
        click("HP ProCurve Switch")
        click("APPLY")
        listShows("access-sw-03", "branch-rtr-02")

        compose.onNodeWithContentDescription("Filter").performClick()
        waitFor("RESET")
        click("RESET")
        click("Vendor")
        click("Cisco")
        // Going back with unapplied changes asks "Apply the changed filters?". onLast then picks
        // the dialog's APPLY over the sheet's own button.
        app!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Apply the changed filters?")
        compose.onAllNodesWithText("APPLY", useUnmergedTree = true).onLast().performClick()
        listShows("branch-rtr-02", "access-sw-03")
    }

    @Test
    fun backupFromTheRowMenuShowsTheResultAndAddsAVersion() {
        // 306 is access-sw-03, the first row, whose menu is used below. Reading the count first
        // allows the +1 check.
        val before = versions(306)
        show(Screen.Devices.route)
        waitFor("access-sw-03")
        compose.onAllNodesWithContentDescription("more options")[0].performClick()
        compose.onAllNodesWithText("Backup", useUnmergedTree = true).onLast().performClick()
        waitFor("Backup completed for 1 device(s)")
        assertEquals(before + 1, versions(306))
    }

    @Test
    fun deviceDetailsShowTheSummaryAndOpenTheChangeTimeline() {
        show("${Screen.DeviceDetails.route}/302/false")
        waitFor("edge-rtr-01"); waitFor("192.0.2.12"); waitFor("ISR 4000 & ISR4331")
        // Opens the change timeline from the summary of device 302, edge-rtr-01.
        click("Config Changes")
        waitFor("admin")
        // Each timeline entry's header and details take the width beside the line.
        compose.onAllNodesWithText(", by ", substring = true, useUnmergedTree = true)[0].assertIsDisplayed()
        compose.onAllNodesWithText("Config Type", useUnmergedTree = true)[0].assertIsDisplayed()
    }

    @Test
    fun anUnknownAddressShowsDeviceNotFound() {
        // The id segment holds an address, and isIP is true, so the lookup goes by address.
        show("${Screen.DeviceDetails.route}/203.0.113.99/true")
        waitFor("Device not found")
    }

    @Test
    fun manageMovesAnUnmanagedDeviceToTheDeviceList() {
        show(Screen.UnmanagedDevices.route)
        waitFor("lab-sw-04")
        // ignoreCase matches the button whatever case its label is shown in.
        compose.onAllNodesWithText("MANAGE", ignoreCase = true, useUnmergedTree = true)[0].performClick()
        gone("lab-sw-04")
        val devices = runBlocking { API.service.listAllDevices(jqgrid_id = "Devices", advancedFilters = "", page = 1, filters = "") }
        // The server's own device list must now include lab-sw-04.
        assert("lab-sw-04" in devices)
    }

    @Test
    fun updateIpAddressFromDeviceDetailsTakesTheAddressDnsGives() {
        show("${Screen.DeviceDetails.route}/305/false")
        waitFor("198.51.100.21")
        click("Update IP Address")
        waitFor("Update IP address completed for 1 device(s)")
        val summary = runBlocking { API.service.getDevSummary(id = "305") }
        assert("198.51.100.31" in summary)
    }

    @Test
    fun firmwareVulnerabilitiesOfADeviceAndACvesDetails() {
        show("${Screen.DeviceDetails.route}/302/false")
        waitFor("CVE-2024-90012")
        click("View More")
        // View More must vanish once the full list is shown.
        gone("View More")
        click("CVE-2024-90011")
        waitFor("Web UI privilege escalation lets a remote user create an administrator account")
        waitFor("https://advisories.example/cisco/CVE-2024-90011")
    }

    @Test
    fun aRecentSearchTappedRunsItAgain() {
        openDevices()
        compose.onNodeWithContentDescription("Search").performClick()
        // hasSetTextAction finds the search text field, whatever its label.
        compose.onNode(hasSetTextAction()).run { performTextInput("rtr"); performImeAction() }
        gone("access-sw-03"); waitFor("edge-rtr-01")
        // Closing the search restores the full list. Reopening it shows "rtr" under Recent
        // Searches, and tapping that entry runs the search again.
        compose.onNodeWithContentDescription("Close search").performClick()
        waitFor("access-sw-03")
        compose.onNodeWithContentDescription("Search").performClick()
        waitFor("Recent Searches")
        click("rtr")
        gone("access-sw-03"); waitFor("edge-rtr-01")
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun systemInformationFromTheTopBarShowsTheDevicesValues() {
        // The expected values come straight from the server's summary for device 302.
        val info = JSONObject(runBlocking { API.service.getDevSummary(id = "302") }).getJSONObject("devDetails")
        openDevices()
        click("edge-rtr-01")
        waitFor("Config Changes")
        // With 2000dp of height, the location being not displayed before the tap comes from the
        // panel being closed, not from scrolling.
        compose.onAllNodesWithText(info.getString("SystemLocation"), useUnmergedTree = true)[0].assertIsNotDisplayed()
        compose.onNodeWithContentDescription("System Information").performClick()
        for (key in listOf("SystemLocation", "AssocSNMPProfile", "COLUMNVALUE1")) compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // runCatching turns a failed assertIsDisplayed into false, so the wait keeps polling
            // each key until it shows.
            runCatching { compose.onAllNodesWithText(info.getString(key), useUnmergedTree = true)[0].assertIsDisplayed() }.isSuccess
        }
    }

    @Test
    fun anOperationStartedWhileTheLastResultShowsEndsWithItsOwnResult() {
        openDevices()
        operation("Backup")
        waitFor("Backup completed for 1 device(s)"); waitFor("access-sw-03")
        // The backup result must still be showing when the second operation starts.
        compose.onNodeWithText("Backup completed for 1 device(s)").assertExists()
        operation("Update IP Address")
        waitFor("Update IP address")
        // The progress text disappearing while the update's own result shows means the second
        // operation ended with its own message.
        gone("Updating IP Address...")
    }

    @Test
    fun updateHostnameRunsFromTheSheetsButton() {
        openDevices()
        operation("Update Hostname")
        // The update hostname operation opens a sheet, and its APPLY button starts the run.
        click("APPLY")
        waitFor("Update host name")
    }
}
