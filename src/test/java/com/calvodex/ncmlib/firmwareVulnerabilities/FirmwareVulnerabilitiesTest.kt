package com.calvodex.ncmlib.firmwareVulnerabilities

import androidx.compose.material.rememberScaffoldState
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.calvodex.ncmlib.NavigationLib.AllVulnerabilitiesDestination
import com.calvodex.ncmlib.NavigationLib.ExpDevVulnerabilitiesDestination
import com.calvodex.ncmlib.NavigationLib.ExposedDevicesDestination
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.VulnerabilitiesDeviceDestination
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.onFilterClicked
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilitiesFiltersScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution.VersionDistributionScreen
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.material.ExperimentalMaterialApi
import androidx.core.view.children
import com.calvodex.ncm.Navigation.WebViewDestination
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncmlib.Utils.NCMCallbacks
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import ncmstub.NcmStubServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The vulnerability screens joined as AppNavGraph joins them, over the stand-in server (6 CVEs:
 * 2 critical, 2 with exploits; Cisco 16.9.5 on edge-rtr-01 and branch-rtr-02).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FirmwareVulnerabilitiesTest {
    /** The stand-in server on 127.0.0.1, NCMUtil and API pointed at it as admin, on Wi-Fi. */
    @get:Rule(order = 0) val server = object : ExternalResource() {
        lateinit var s: NcmStubServer
        override fun before() {
            s = NcmStubServer.start(0)
            NCMUtil.application = ApplicationProvider.getApplicationContext()
            val cm = NCMUtil.application.getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            })
            NCMUtil.callbacks = object : NCMCallbacks {
                override fun addEvent(eventKey: String, eventValues: HashMap<String, Any>?) {}
                override fun loadPreferences() {}
            }
            NCMUtil.domainString = "http"
            NCMUtil.serverName = "127.0.0.1"
            NCMUtil.serverPort = s.port().toString()
            NCMUtil.apiKey = NcmStubServer.ADMIN_KEY
            NCMUtil.buildNoStr = NcmStubServer.BUILD.toString()
            API.initialize()
        }
        override fun after() = s.stop()
    }
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private lateinit var activity: AppCompatActivity

    private fun show(start: String) {
        prevScreen = Screen.Dashboard
        currentScreen = Screen.Dashboard
        onSearch = ""
        // The top bar needs an AppCompatActivity, as MainActivity is.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        activity.setContent {
            val nav = rememberNavController()
            val sc = rememberScaffoldState()
            NavHost(nav, start) {
                composable(Screen.AllVulnerabilities.route) { with(AllVulnerabilitiesDestination(nav, sc)) { invoke(it) } }
                composable("${Screen.VulnerabilitiesDevice.route}/{cveId}/{vulnerability}") { with(VulnerabilitiesDeviceDestination(nav, sc)) { invoke(it) } }
                composable("${Screen.VulFilterScreen.route}/{type}") {
                    prevScreen = currentScreen
                    currentScreen = Screen.VulFilterScreen
                    VulnerabilitiesFiltersScreen(nav, it.arguments?.getString("type"), sc)
                }
                composable(Screen.ExposedDevices.route) { with(ExposedDevicesDestination(nav, sc)) { invoke(it) } }
                composable(Screen.VersionDistribution.route) {
                    prevScreen = currentScreen
                    currentScreen = Screen.VersionDistribution
                    VersionDistributionScreen(nav, viewModel(), sc)
                }
                composable("${Screen.ExpDevVulnerabilities.route}/{arg}") { with(ExpDevVulnerabilitiesDestination(nav, sc)) { invoke(it) } }
                composable("${Screen.WebViewScreen.route}/{url}/{cve}") @OptIn(ExperimentalMaterialApi::class) { WebViewDestination(nav, sc)(this, it) }
            }
        }
    }

    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun gone(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    private fun tile(label: String) = compose.onAllNodesWithText(label, useUnmergedTree = true)[0].onParent().onChildAt(0)

    @Test
    fun allVulnerabilitiesShowCountsListAndACveWithItsDevicesAndReferencePage() {
        show(Screen.AllVulnerabilities.route)
        waitFor("CVE-2024-90011")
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
        compose.waitUntil(15_000) { activity.window.decorView.webView()?.let { shadowOf(it).lastLoadedUrl } == link }
        gone("Reference URL")
    }

    @Test
    fun severityFilterNarrowsTheList() {
        show(Screen.AllVulnerabilities.route)
        waitFor("CVE-2024-90011")
        onFilterClicked = true
        waitFor("Exploit Available")
        compose.onAllNodesWithText("Critical", useUnmergedTree = true)[0].performClick()
        compose.onAllNodesWithText("APPLY", useUnmergedTree = true)[0].performClick()
        waitFor("2 Vulnerabilities")
        waitFor("CVE-2024-90011")
    }

    @Test
    fun exposedDevicesShowCountsAndOpenADevicesVulnerabilities() {
        show(Screen.ExposedDevices.route)
        waitFor("core-sw-01")
        tile("Vulnerable").assertTextEquals("4")
        compose.onAllNodesWithText("core-sw-01", useUnmergedTree = true)[0].performClick()
        waitFor("CVE-2024-90016")
    }

    @Test
    fun versionDistributionShowsTheServersNumbersAndAVersionOpensItsVulnerabilities() {
        show(Screen.VersionDistribution.route)
        waitFor("16.9.5")
        tile("Vulnerabilities").assertTextEquals("6")
        tile("Affected Devices").assertTextEquals("6")
        compose.onAllNodesWithText("16.9.5", useUnmergedTree = true)[0].performClick()
        waitFor("CVE-2024-90012")
        waitFor("CVE-2024-90011")
        compose.onAllNodesWithText("CVE-2024-90016", useUnmergedTree = true).assertCountEquals(0)
    }
}
