package module.login

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import module.login.ui.login.interfaces.SuccessfulLoginInterface
import module.login.ui.main.LoginModuleWelcomeScreenFragment
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil
import ncmstub.NcmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginTest {
    private lateinit var server: NcmStubServer
    private lateinit var activity: FragmentActivity
    /**
     * Set only by the login callback; the tests read it to learn whether login succeeded.
     */
    private var loggedIn = false

    @Before
    fun setUp() {
        server = NcmStubServer.start(0)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Installed before the module's preferences are initialised on the next line.
        FakeAndroidKeyStore.install()
        LoginHelper.initSharedPreferences(context)
        LoginModuleUtil.productName = "ncm"
        LoginModuleUtil.callback = object : SuccessfulLoginInterface {
            override fun onSuccessFulLogin() { loggedIn = true }
            override fun onTFASuccess(tfamode: String) {}
        }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A generated id gives the fragment a container that no layout resource defines.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // commitNow attaches the fragment at once, so view() can find its views straight away.
        activity.supportFragmentManager.beginTransaction().replace(container.id, LoginModuleWelcomeScreenFragment()).commitNow()
    }

    @After
    fun tearDown() {
        server.stop()
        LoginModuleUtil.defaultDomain = "Local Authentication" // the form keeps the last choice
    }

    /**
     * The !! fails fast when the view is absent.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /**
     * Polls for up to 15 seconds of real time, with looper idles in between; the closing assert
     * makes a timeout fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun saveServer() {
        view<View>(R.id.loginConnectServer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        view<View>(R.id.loginHttp).performClick()
        view<EditText>(R.id.loginServerName).setText("127.0.0.1")
        view<EditText>(R.id.loginPortNumber).setText(server.port().toString())
        view<View>(R.id.loginSaveServer).performClick()
        waitFor { view<View>(R.id.loginCredentialsLayout).visibility == View.VISIBLE }
    }

    @Test
    fun wrongPasswordShowsServerMessageAndEmptyFieldIsRefused() {
        saveServer()
        view<EditText>(R.id.loginUserName).setText(NcmStubServer.USER)
        view<View>(R.id.loginButton).performClick()
        // Checked at once, with no wait, so the empty field is refused by the click itself.
        assertEquals(activity.getString(R.string.login_module_field_required), view<EditText>(R.id.loginPassword).error)
        view<EditText>(R.id.loginPassword).setText("wrong")
        view<View>(R.id.loginButton).performClick()
        // A wrong password is refused only after the server replies, so this waits.
        waitFor { view<View>(R.id.loginErrorText).visibility == View.VISIBLE }
        assertEquals("Invalid username or password", view<TextView>(R.id.loginErrorText).text.toString())
        assertTrue(!loggedIn)
    }

    @Test
    fun twoFactorLoginCompletesWithTheRightOtp() {
        saveServer()
        view<EditText>(R.id.loginUserName).setText(NcmStubServer.TFA_USER)
        view<EditText>(R.id.loginPassword).setText(NcmStubServer.TFA_PASSWORD)
        view<View>(R.id.loginButton).performClick()
        // findViewById returns null until the OTP field exists, so this checks for null instead of
        // using view().
        waitFor { activity.findViewById<View>(R.id.tfaOtp) != null }
        // No button is pressed afterwards: entering the OTP alone completes the login, as the wait
        // shows.
        view<EditText>(R.id.tfaOtp).setText(NcmStubServer.OTP)
        waitFor { loggedIn }
        assertEquals(NcmStubServer.TFA_KEY, LoginModuleUtil.apikey)
    }

    @Test
    fun adDomainOfferedByTheServerLogsInThroughIt() {
        saveServer()
        val auth = view<Spinner>(R.id.loginAuthentication)
        // The authentication choices arrive from the server after it is saved; three entries are
        // expected.
        waitFor { auth.adapter?.count == 3 }
        assertEquals(listOf("Local Authentication", NcmStubServer.AD_DOMAIN, "Radius Authentication"),
            (0 until 3).map { auth.adapter.getItem(it).toString() })
        // Index 1 is the server's AD domain, as the list above shows.
        auth.setSelection(1)
        view<EditText>(R.id.loginUserName).setText(NcmStubServer.AD_USER)
        view<EditText>(R.id.loginPassword).setText(NcmStubServer.AD_USER)
        view<View>(R.id.loginButton).performClick()
        waitFor { loggedIn }
        assertEquals(NcmStubServer.AD_USER, LoginModuleUtil.userName)
    }
}
