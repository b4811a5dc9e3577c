package com.calvodex.ncmlib.inventory.groups

import androidx.compose.material.Text
import android.app.Application
import androidx.compose.material.rememberScaffoldState
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus.BackupStatusScreen
import com.calvodex.ncmlib.inventory.groups.groupDetails.compliance.ComplianceStatusScreen
import com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning.StartupVsRunningConflictScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Groups screen and the three lists its counts open, each row opening device details, over the
 * stand-in server (groups Core: 301-303, Branch: 305-307, Security: 302, 304).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h2000dp")
class GroupsScreensTest {
    @get:Rule(order = 0) val server = StandInServerRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<AppCompatActivity>()

    private fun show() {
        currentlyExpandedGroup = -1
        prevScreen = Screen.Dashboard
        onSearch = ""
        compose.setContent {
            val nav = rememberNavController()
            val scaffold = rememberScaffoldState()
            NavHost(nav, Screen.Groups.route) {
                composable(Screen.Groups.route) { GroupsScreen(nav, viewModel(), scaffold) }
                composable("${Screen.BackupStatusScreen.route}/{groupId}/{selectedItem}/{groupName}") {
                    BackupStatusScreen(nav, it.arguments?.getString("groupId"), it.arguments?.getString("selectedItem"), scaffold)
                }
                composable("${Screen.ComplianceStatusScreen.route}/{groupId}/{selectedItem}/{groupName}") {
                    ComplianceStatusScreen(nav, it.arguments?.getString("selectedItem"), it.arguments?.getString("groupId"), scaffold)
                }
                composable(
                    "${Screen.StartupVsRunningConflictScreen.route}/{groupId}/{selectedItem}/{isStartup}/{groupName}",
                    listOf(navArgument("selectedItem") { type = NavType.IntType }, navArgument("isStartup") { type = NavType.BoolType })
                ) {
                    StartupVsRunningConflictScreen(it.arguments?.getString("groupId"), it.arguments?.getInt("selectedItem"), it.arguments!!.getBoolean("isStartup"), nav, scaffold)
                }
                composable("${Screen.DeviceDetails.route}/{id}/{isIP}") { Text("device ${it.arguments?.getString("id")}") }
            }
        }
        waitFor("Baseline vs Running Conflict")
    }

    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun gone(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    /** The count shown beside the nth cell labelled [label] of the expanded group. */
    private fun count(label: String, nth: Int = 0) =
        compose.onAllNodesWithText(label, useUnmergedTree = true)[nth].onParent().onChildAt(1)

    private fun openCell(label: String, nth: Int, row: String) {
        compose.onAllNodesWithText(label, useUnmergedTree = true)[nth].performClick()
        waitFor(row)
    }

    private fun opensDevice(row: String, id: Int) {
        compose.onAllNodesWithText(row, useUnmergedTree = true)[0].performClick()
        waitFor("device $id")
    }

    @Test
    fun listsGroupsExpandsTheFirstAndSearches() {
        show()
        waitFor("Branch"); waitFor("Security")
        count("Success").assertTextEquals("3")
        count("Failure").assertTextEquals("0")
        count("Compliant").assertTextEquals("2")
        count("Violation", 0).assertTextEquals("1")
        count("In Sync", 0).assertTextEquals("2")
        count("In Sync", 1).assertTextEquals("1")
        onSearch = "Bra"
        gone("Core")
        waitFor("Branch")
    }

    @Test
    fun backupStatusListsTheGroupsDevicesInThatState() {
        show()
        openCell("Success", 0, "edge-rtr-01")
        waitFor("core-sw-01"); waitFor("dist-sw-02"); waitFor("3 Success")
        opensDevice("edge-rtr-01", 302)
    }

    @Test
    fun complianceViolationListsTheViolatingDevice() {
        show()
        openCell("Violation", 0, "edge-rtr-01")
        waitFor("1 Violation")
        opensDevice("edge-rtr-01", 302)
    }

    @Test
    fun startupConflictsListTheConflictingDevice() {
        show()
        openCell("Violation", 1, "edge-rtr-01")
        waitFor("1 Violation")
        opensDevice("edge-rtr-01", 302)
    }
}
