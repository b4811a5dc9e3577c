package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.Navigation.ChangeDetailsConfigsDestination
import com.calvodex.ncm.Navigation.NavIds
import com.calvodex.ncm.Navigation.selectedNavItem
import com.calvodex.ncm.storeSessionAndRestart
import com.calvodex.ncm.Navigation.changeDetailsViewModel
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsScreen
import com.calvodex.ncmlib.inventory.changes.compare.CompareDevicesConfig
import com.calvodex.ncmlib.inventory.changes.compare.CompareViewModel
import com.calvodex.ncmlib.inventory.changes.config.AllConfigViewModel
import com.calvodex.ncmlib.inventory.changes.config.ConfigDiffBody
import com.calvodex.ncmlib.inventory.changes.config.ConfigDiffViewModelFactory
import com.calvodex.ncmlib.inventory.changes.config.ConfigNavData
import com.calvodex.ncmlib.inventory.changes.config.LoadConfigOnce
import com.calvodex.ncmlib.inventory.groups.StandInServerRule
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import module.login.FakeAndroidKeyStore
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Changes list and authorize, change details, a change's diffs with its previous and baseline
 * versions from the drawer, and the compare of two devices, over the stand-in server; on a tall
 * screen, so that the diff actions and the Compare button lie inside the window.
 */
@Config(qualifiers = "w400dp-h1000dp")
@RunWith(RobolectricTestRunner::class)
class ChangesScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * Order 0 makes the server the outer rule: it is up before the compose rule's activity starts
     * and is torn down after it.
     */
    @get:Rule(order = 0) val server = StandInServerRule()
    /**
     * The setContent tests render into this rule's AppCompatActivity. The drawer tests launch
     * MainActivity separately and use the same rule's finders and waits on its content.
     */
    @get:Rule(order = 1) val compose = createAndroidComposeRule<AppCompatActivity>()

    /** The diff and compare screens also ask for a network with internet capability. */
    @Before
    fun internet() {
        // The !! fails the setup if the service is missing.
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Code that reads the capabilities of the active network gets Wi-Fi with internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Lets the main looper's clock run, for the app's delayed main-thread work. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Polls for up to 20 seconds. Each check first idles the looper for 50 ms, then matches the
     * text as a substring in the unmerged tree, so text inside a merged row is still found.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        idle()
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** The server's changes, read through the app's own call and model. */
    private fun changes() = runBlocking {
        // Empty filters and page 1 fetch the first page. Callers index [0], which throws when the
        // server has no changes.
        ChangesModel(JSONObject(API.service.listChanges(advancedFilters = "", page = 1, filters = ""))).changesList
    }

    /**
     * Matches whole text only, so counting "Authorized" leaves out "Unauthorized".
     */
    private fun countOf(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size

    /** The route body of config_device in AppNavGraph. */
    private fun NavGraphBuilder.configDevice(nav: NavController) =
        composable("${Screen.ConfigDevice.route}/{navData}/{fromChange}") {
            // The navData argument is a JSON ConfigNavData. fromChange falls back to "false" when
            // the route has no value for it.
            val argObj = Gson().fromJson(it.arguments?.getString("navData"), ConfigNavData::class.java)
            val fromChange = it.arguments?.getString("fromChange") ?: "false"
            val context = LocalContext.current
            val vm: AllConfigViewModel = viewModel(factory = ConfigDiffViewModelFactory(argObj))
            LoadConfigOnce(vm, fromChange, context, argObj)
            // With fromChange "true" the body follows the view model's load state; otherwise the
            // state is fixed at SUCCESS, so the body renders from configData without waiting on
            // that state.
            ConfigDiffBody(PaddingValues(),
                if (fromChange == "true") vm.currentState.collectAsState() else remember { mutableStateOf(AllConfigViewModel.ApiResult.SUCCESS) },
                vm, remember { mutableStateOf(false) }, nav, fromChange, vm.configData.collectAsState(), argObj, context)
        }

    /** Starts the app with a stored session and picks Inventory → Changes in the drawer. */
    private fun changesFromTheDrawer(block: (ActivityScenario<MainActivity>) -> Unit) {
        // Points the stored session at this test's server port.
        storeSessionAndRestart(ApplicationProvider.getApplicationContext(), server.server.port())
        internet()
        selectedNavItem = NavIds.DASHBOARD // the drawer's selection outlives the activity
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Inventory")
            // Each drawer item is scrolled into view before the tap.
            compose.onNodeWithText("Inventory").performScrollTo().performClick()
            compose.onNodeWithText("Changes").performScrollTo().performClick()
            // The block runs inside use, so the scenario is closed after it, even when an
            // assertion fails.
            block(scenario)
        }
    }

    @Test
    fun listShowsServerChangesAndAuthorizeWithMessageFlipsOne() {
        // The first change the server returns is expected to be the first row, and its capture
        // time is used as the sign that the list has loaded.
        val first = changes()[0]
        // prevScreen and onSearch are shared top-level values that outlive a test, so they are set
        // before the screen is composed; an empty onSearch leaves the list unfiltered.
        prevScreen = Screen.Dashboard
        onSearch = ""
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, Screen.Changes.route) {
                composable(Screen.Changes.route) { ChangesScreen(nav, PaddingValues(), viewModel(), rememberScaffoldState()) }
                // A bare text stands in for the details route, so the changes route can navigate
                // to it.
                composable("${Screen.ChangeDetails.route}/{change}/{isFromDevDetails}") { Text("details") }
            }
        }
        waitFor(first.capturedOn)
        compose.onAllNodesWithText(first.hostName, useUnmergedTree = true).onFirst().assertIsDisplayed()
        // These counts, taken before authorizing, are the base for the check at the end.
        val authorized = countOf("Authorized")
        val unauthorized = countOf("Unauthorized")

        // The first node with an empty description is taken as the row action that opens the
        // authorize sheet.
        compose.onAllNodesWithContentDescription("").onFirst().performClick()
        // The sheet's title follows the change's current state.
        val title = if (first.isAuthorized) "Unauthorize Changes" else "Authorize Changes"
        waitFor(title)
        // The send icon: the clickable without a description beside the message field.
        val send = hasClickAction() and hasAnySibling(hasSetTextAction()) and
                // keyNotDefined also leaves out nodes whose description is empty, because an empty
                // description is still a defined key.
                SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        // An empty message sends nothing and leaves the sheet open.
        compose.onAllNodes(send, useUnmergedTree = true).onFirst().performClick()
        // Gives any send a second of the test clock before checking that the sheet is still open.
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText(title).assertIsDisplayed()
        // The server is read again to show that nothing was sent.
        assertEquals(first.isAuthorized, changes()[0].isAuthorized)

        compose.onNode(hasSetTextAction()).performTextInput("Reviewed")
        compose.onAllNodes(send, useUnmergedTree = true).onFirst().performClick()
        // The change is looked up by id, so the check holds even if the server's order changes.
        compose.waitUntil(20_000) { idle(); changes().first { it.id == first.id }.isAuthorized != first.isAuthorized }
        // The list is fetched again: one row moves between the two states.
        val step = if (first.isAuthorized) -1 else 1
        // Example: if the first change was authorized with 4 Authorized and 6 Unauthorized labels,
        // step is -1 and the wait needs 3 and 7.
        compose.waitUntil(20_000) { idle(); countOf("Authorized") == authorized + step && countOf("Unauthorized") == unauthorized - step }
    }

    @Test
    fun backClosesTheAuthorizeSheetAndStaysOnTheChanges() {
        val first = changes()[0]
        changesFromTheDrawer { scenario ->
            waitFor(first.capturedOn)
            compose.onAllNodesWithContentDescription("").onFirst().performClick()
            val title = if (first.isAuthorized) "Unauthorize Changes" else "Authorize Changes"
            waitFor(title)
            compose.onNodeWithText(title).assertIsDisplayed()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // The sheet counts as closed when its title is gone or is no longer displayed;
            // runCatching turns the failed assertion into false.
            compose.waitUntil(20_000) { idle(); countOf(title) == 0 || runCatching { compose.onNodeWithText(title).assertIsNotDisplayed() }.isSuccess }
            // The back press leaves the user on the changes list.
            compose.onAllNodesWithText(first.hostName, useUnmergedTree = true).onFirst().assertIsDisplayed()
        }
    }

    @Test
    fun fromTheDrawerAChangesDiffWithPreviousAndBaselineShowItsChangedLines() {
        // edge-rtr-01 has baseline version 1; version 3 adds the logging host to version 2.
        val change = changes().first { it.hostName == "edge-rtr-01" && it.version == "3" }
        changesFromTheDrawer { scenario ->
            val row = hasClickAction() and hasText(change.hostName) and hasText(change.version)
            compose.waitUntil(20_000) { idle(); compose.onAllNodes(row).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(row).performClick()
            waitFor("Previous")
            compose.onNodeWithText("Previous").performClick()
            // The added line shows up, and the ntp line is absent because it did not change
            // between versions 2 and 3.
            waitFor("logging host 192.0.2.50")
            assertEquals(0, countOf("ntp server 192.0.2.4"))

            // Back returns to the change's details to pick the baseline diff.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor("Baseline")
            compose.onNodeWithText("Baseline").performClick()
            // Version 1 has ntp server .4; version 3 changes it to .5 and adds vlan 20 and the logging host.
            waitFor("ntp server 192.0.2.4")
            waitFor("vlan 20")
            waitFor("logging host 192.0.2.50")

            // The filter's All tab brings in the lines that did not change.
            assertEquals(0, countOf("hostname edge-rtr-01"))
            // The first "Filter Icon" node opens the filter sheet, and its Apply button shows once
            // the sheet is open.
            compose.onAllNodesWithContentDescription("Filter Icon").onFirst().performClick()
            waitFor("Apply")
            compose.onNodeWithText("All").performClick()
            compose.onNodeWithText("Apply").performClick()
            waitFor("hostname edge-rtr-01")
        }
    }

    @Test
    fun aChangesConfigsOpenFromItsDetailsWithTheConfigFile() {
        // The change is serialized as the details route would receive it.
        val change = changes().first { it.version == "2" }
        val json = Gson().toJson(change)
        // The controller is captured from the composition so the test can navigate from outside
        // it.
        lateinit var nav: NavController
        compose.setContent {
            nav = rememberNavController()
            val scaffold = rememberScaffoldState()
            // The two routes as AppNavGraph registers them; details keeps its view model for the configs.
            NavHost(nav, "details") {
                composable("details") { ChangeDetailsScreen(nav, json, false, scaffold) { changeDetailsViewModel = it } }
                composable("${Screen.ChangeDetailsConfigs.route}/{change}") { ChangeDetailsConfigsDestination(nav)(this, it) }
            }
        }
        // "Previous" appearing means the details screen has loaded.
        waitFor("Previous")
        // The JSON is URI-encoded so that its slashes and other reserved characters stay inside
        // one path segment of the route.
        compose.runOnUiThread { nav.navigate("${Screen.ChangeDetailsConfigs.route}/${android.net.Uri.encode(json)}") }
        waitFor("Version - 2")
        waitFor("hostname ${change.hostName}")
        waitFor("vlan 20")
    }

    @Test
    fun comparingTwoDevicesShowsTheirDifferingLines() {
        // getJSONObject throws unless the server lists at least two devices.
        val devices = runBlocking { JSONObject(API.service.getDeviceList()).getJSONArray("RESOURCES") }
        val first = devices.getJSONObject(0).getString("RESOURCENAME")
        val second = devices.getJSONObject(1).getString("RESOURCENAME")
        // The view model is made outside the composition so that the test can read its fields.
        val vm = CompareViewModel()
        compose.setContent {
            val nav = rememberNavController()
            val scaffold = rememberScaffoldState()
            NavHost(nav, Screen.CompareDevice.route) {
                composable(Screen.CompareDevice.route) {
                    // With every preselection null and fromChange false, the screen starts from
                    // its own defaults.
                    CompareDevicesConfig(nav, LocalContext.current, vm, scaffold, compareFileType = null,
                        compareResourceName = null, compareVersionNo = null, currentFileType = null,
                        currentResourceName = null, currentVersionNo = null, fromChange = false)
                }
                // Registers the config route, so the Compare button's navigation has a
                // destination.
                configDevice(nav)
            }
        }
        waitFor(first)
        // Both device fields first show the first device, so its name must appear at least twice.
        compose.waitUntil(20_000) { idle(); countOf(first) >= 2 }
        // The lower device field, then the second device in the sheet.
        compose.onAllNodesWithText(first)[1].performClick()
        waitFor(second)
        compose.onAllNodesWithText(second).onFirst().performClick()
        // Waits until the view model holds the second device and has finished loading its version,
        // so Compare uses that device's loaded version.
        compose.waitUntil(20_000) { idle(); vm.currentIp == second && !vm.isLoadingVersion2 && vm.currentVersion.isNotEmpty() }
        compose.onNodeWithText("Compare").performClick()
        // The diff shows each device's hostname line.
        waitFor("hostname $second")
        waitFor("hostname $first")
    }
}
