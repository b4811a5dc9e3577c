package module.login

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.PreferencesUtil
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import module.login.ui.connection.RetrofitClient
import module.login.ui.utilities.LoginModuleUtil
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Logging in from the app's start against the stand-in server, then logging out; over HTTPS after allowing its certificate. */
@RunWith(RobolectricTestRunner::class)
class LoginAppTest {
    companion object {
        @BeforeClass @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Polls for up to 15 seconds of real time, idling the main looper between checks so results
     * from background requests get delivered. The closing assert turns a timeout into a test
     * failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Flattens the view tree depth-first into its TextViews, so text shown by classic views can be
     * searched.
     */
    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    /** On Wi-Fi, logs in as admin from the app's start on [server] over [protocol]; [consent] answers a certificate question. */
    private fun logIn(scenario: ActivityScenario<MainActivity>, server: NcmStubServer, protocol: Int = R.id.loginHttp, consent: () -> Unit = {}): MainActivity {
        val app = ApplicationProvider.getApplicationContext<NCMDelegate>()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives the active network Wi-Fi transport, so the app sees a Wi-Fi connection.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Lets the launched activity settle before its views are looked up.
        compose.waitForIdle()
        lateinit var activity: MainActivity
        // onActivity hands the activity over on the main thread; the reference is kept for direct
        // view lookups afterwards.
        scenario.onActivity { activity = it }
        // The !! makes a missing view fail at once, at the lookup.
        fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
        view<View>(R.id.loginConnectServer).performClick()
        // Idles the looper so the server form is showing before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle()
        view<View>(protocol).performClick()
        view<EditText>(R.id.loginServerName).setText("127.0.0.1")
        view<EditText>(R.id.loginPortNumber).setText(server.port().toString())
        view<View>(R.id.loginSaveServer).performClick()
        // Runs before the wait, because over HTTPS the credentials form appears only after the
        // certificate prompt has been answered.
        consent()
        waitFor { view<View>(R.id.loginCredentialsLayout).visibility == View.VISIBLE }
        view<EditText>(R.id.loginUserName).setText(NcmStubServer.USER)
        view<EditText>(R.id.loginPassword).setText(NcmStubServer.PASSWORD)
        view<View>(R.id.loginButton).performClick()
        // The application's isLoggedIn flag is the signal that the login finished.
        waitFor { app.isLoggedIn }
        return activity
    }

    @Test
    fun loginReachesTheDrawerAndStoresTheSessionAndLogoutReturnsToLogin() {
        val server = NcmStubServer.start(0)
        try {
            val app = ApplicationProvider.getApplicationContext<NCMDelegate>()
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val activity = logIn(scenario, server)
                compose.waitForIdle()
                compose.onAllNodesWithText("Dashboard").onFirst().assertExists()
                assertEquals(NcmStubServer.ADMIN_KEY, NCMUtil.apiKey)
                assertEquals("127.0.0.1", NCMUtil.serverName)

                // After logout, the checks below expect the session flag off, the API key cleared
                // and the login screen back in the same activity.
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

    @Test
    fun tryDemoLogsInToTheDemoServerAndStoresADemoSession() {
        val server = NcmStubServer.start(0)
        // The demo settings are global, so they are saved here and put back in the finally block
        // for later tests.
        val demo = listOf(LoginModuleUtil.demoDomain, LoginModuleUtil.demoServername, LoginModuleUtil.demoPortNumber)
        LoginModuleUtil.demoDomain = "http"
        LoginModuleUtil.demoServername = "127.0.0.1"
        LoginModuleUtil.demoPortNumber = server.port().toString()
        try {
            val app = ApplicationProvider.getApplicationContext<NCMDelegate>()
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.waitForIdle()
                lateinit var activity: MainActivity
                scenario.onActivity { activity = it }
                activity.findViewById<View>(R.id.loginTryDemo)!!.performClick()
                waitFor { app.isLoggedIn }
                assertEquals(NcmStubServer.DEMO_KEY, NCMUtil.apiKey)
                assertTrue(app.isDemoSelected)
                assertEquals("true", PreferencesUtil(app, "NCM_Pref").readEncryptedValue("is_demo", "false"))
                waitFor { compose.waitForIdle(); texts(activity.window.decorView).any { it.text.contains("Success: 4") } }
                compose.onAllNodesWithText("Dashboard").onFirst().assertExists()
            }
        } finally {
            LoginModuleUtil.demoDomain = demo[0]
            LoginModuleUtil.demoServername = demo[1]
            LoginModuleUtil.demoPortNumber = demo[2]
            server.stop()
        }
    }

    @Test
    fun afterAllowingASelfSignedCertificateTheDashboardAndDevicesShowTheServersData() {
        fun selfSigned(): SSLContext {
            val store = File(Files.createTempDirectory("tls").toFile(), "stub.p12")
            val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
                "-keyalg", "RSA", "-alias", "stub", "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.path, "-storepass", "changeit").inheritIO().start()
            // keytool must exit with 0, or there is no store to load.
            assertEquals(0, keytool.waitFor())
            val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "changeit".toCharArray()) } }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "changeit".toCharArray()) }
            return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        }
        // Waits for the certificate alert and presses its positive button, which allows the
        // certificate.
        val allow: () -> Unit = {
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Declared var because the server is replaced later, on the same port.
        var server = NcmStubServer.startTls(0, selfSigned())
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val activity = logIn(scenario, server, R.id.loginHttps, allow)
                // The allowed certificate is now recorded for this host and port.
                assertTrue(RetrofitClient.isCertificateAccepted("127.0.0.1", server.port().toString()))
                waitFor { compose.waitForIdle(); texts(activity.window.decorView).any { it.text.contains("Success: 4") } }
                compose.onAllNodesWithText("Inventory").onFirst().performScrollTo().performClick()
                compose.onAllNodesWithText("Devices").onFirst().performScrollTo().performClick()
                waitFor { compose.onAllNodesWithText("access-sw-03", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

                // Another certificate on the same server and port is not the one allowed: the user is asked again.
                ApplicationProvider.getApplicationContext<NCMDelegate>().logout()
                server.stop()
                // Takes the port number from the stopped server, so only the certificate differs.
                server = NcmStubServer.startTls(server.port(), selfSigned())
                logIn(scenario, server, R.id.loginHttps, allow)
            }
        } finally {
            // Stops whichever server is current, which is the replacement if one was started.
            server.stop()
        }
    }
}
