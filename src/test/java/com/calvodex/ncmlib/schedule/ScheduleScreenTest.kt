package com.calvodex.ncmlib.schedule

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.Navigation.NavIds
import com.calvodex.ncm.Navigation.selectedNavItem
import com.calvodex.ncm.storeSessionAndRestart
import com.calvodex.ncmlib.NavigationLib.onSearch
import module.login.FakeAndroidKeyStore
import ncmstub.NcmStubServer
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Schedule list, audit tab and row operations from a stored session: drawer → Schedule, over the
 * stand-in server (four schedules, three of them enabled with three audit entries each).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ScheduleScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun keyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val server = NcmStubServer.start(0)

    @After fun stop() = server.stop()

    /** compose.waitUntil moves the compose clock, on which a row operation's API delay runs. */
    private fun waitFor(text: String) = compose.waitUntil(text, 15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Starts the app, picks Schedule in the drawer and runs [steps] once the list is shown. */
    private fun fromTheDrawer(steps: () -> Unit) {
        storeSessionAndRestart(ApplicationProvider.getApplicationContext(), server.port())
        selectedNavItem = NavIds.DASHBOARD // the drawer's selection outlives the activity
        onSearch = ""
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Schedule")
            compose.onNodeWithText("Schedule").performScrollTo().performClick()
            waitFor("Compliance check")
            steps()
        }
    }

    @Test
    fun listsSchedulesAndAuditsAndExecutingOneAddsAnAudit() = fromTheDrawer {
        waitFor("Daily backup - Core"); waitFor("NTP configlet"); waitFor("4 Schedules")
        // The audits load once as the screen opens; a reply later than the refetch after "Execute Now" would undo it.
        compose.onNodeWithText("Schedule Audit").performClick()
        waitFor("9 Audits"); waitFor("Failed")
        compose.onNodeWithText("All Schedules").performClick()
        waitFor("Daily backup - Core")
        compose.onAllNodesWithContentDescription("Options")[0].performClick()
        compose.onNodeWithText("Execute Now").performClick()
        waitFor("Schedule(s) Daily backup - Core executed")
        compose.onNodeWithText("Schedule Audit").performClick()
        waitFor("10 Audits")
    }

    @Test
    fun switchingAScheduleOffAndOnAgainFollowsTheServer() = fromTheDrawer {
        val first = { compose.onAllNodes(isToggleable())[0] }
        first().assertIsOn().performClick()
        compose.waitUntil("switched off", 15_000) { runCatching { first().assertIsOff() }.isSuccess }
        first().performClick()
        compose.waitUntil("switched on", 15_000) { runCatching { first().assertIsOn() }.isSuccess }
    }

    @Test
    fun deletingAScheduleRemovesItOnTheServerAndFromTheList() = fromTheDrawer {
        compose.onAllNodesWithContentDescription("Options")[0].performClick()
        compose.onNodeWithText("Delete").performClick()
        waitFor("3 Schedules")
        compose.onAllNodesWithText("Daily backup - Core").assertCountEquals(0)
    }
}
