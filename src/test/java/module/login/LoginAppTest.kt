package module.login

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncmlib.Utils.NCMUtil
import ncmstub.NcmStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Logging in from the app's start against the stand-in server, then logging out. */
@RunWith(RobolectricTestRunner::class)
class LoginAppTest {
    companion object {
        @BeforeClass @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun loginReachesTheDrawerAndStoresTheSessionAndLogoutReturnsToLogin() {
        val server = NcmStubServer.start(0)
        try {
            val app = ApplicationProvider.getApplicationContext<NCMDelegate>()
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.waitForIdle()
                lateinit var activity: MainActivity
                scenario.onActivity { activity = it }
                fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
                view<View>(R.id.loginConnectServer).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                view<View>(R.id.loginHttp).performClick()
                view<EditText>(R.id.loginServerName).setText("127.0.0.1")
                view<EditText>(R.id.loginPortNumber).setText(server.port().toString())
                view<View>(R.id.loginSaveServer).performClick()
                waitFor { view<View>(R.id.loginCredentialsLayout).visibility == View.VISIBLE }
                view<EditText>(R.id.loginUserName).setText(NcmStubServer.USER)
                view<EditText>(R.id.loginPassword).setText(NcmStubServer.PASSWORD)
                view<View>(R.id.loginButton).performClick()
                waitFor { app.isLoggedIn }
                compose.waitForIdle()
                compose.onAllNodesWithText("Dashboard").onFirst().assertExists()
                assertEquals(NcmStubServer.ADMIN_KEY, NCMUtil.apiKey)
                assertEquals("127.0.0.1", NCMUtil.serverName)

                app.logout()
                compose.waitForIdle()
                assertFalse(app.isLoggedIn)
                assertEquals("", NCMUtil.apiKey)
                assertNotNull(activity.findViewById<View>(R.id.loginConnectServer))
            }
        } finally {
            server.stop()
        }
    }
}
