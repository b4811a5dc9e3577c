package com.calvodex.ncmlib.schedule

import android.app.Application
import androidx.compose.material.rememberScaffoldState
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.inventory.groups.StandInServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Schedule list, audit tab and row operations over the stand-in server (four schedules, three of
 * them enabled with three audit entries each).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h2000dp")
class ScheduleScreenTest {
    @get:Rule(order = 0) val server = StandInServerRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<AppCompatActivity>()

    private fun show() {
        onSearch = ""
        compose.setContent { ScheduleScreen(SchedulesViewmodel(), rememberNavController(), rememberScaffoldState()) }
        waitFor("Compliance check")
    }

    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun listsSchedulesAndTheAuditTab() {
        show()
        waitFor("Daily backup - Core"); waitFor("NTP configlet"); waitFor("4 Schedules")
        compose.onNodeWithText("Schedule Audit").performClick()
        waitFor("9 Audits"); waitFor("Failed")
    }

    @Test
    fun disablingAScheduleTurnsItOffOnTheServer() {
        show()
        val first = compose.onAllNodes(isToggleable())[0]
        first.assertIsOn()
        first.performClick()
        compose.waitUntil(15_000) { runCatching { compose.onAllNodes(isToggleable())[0].assertIsOff() }.isSuccess }
    }

    @Test
    fun executingAScheduleAddsAnAuditEntry() {
        show()
        compose.onAllNodesWithContentDescription("Options")[0].performClick()
        compose.onNodeWithText("Execute Now").performClick()
        waitFor("Schedule(s) Daily backup - Core executed")
        compose.onNodeWithText("Schedule Audit").performClick()
        waitFor("10 Audits")
    }

    @Test
    fun deletingAScheduleRemovesItOnTheServerAndFromTheList() {
        show()
        compose.onAllNodesWithContentDescription("Options")[0].performClick()
        compose.onNodeWithText("Delete").performClick()
        waitFor("3 Schedules")
        compose.onAllNodesWithText("Daily backup - Core").assertCountEquals(0)
    }
}
