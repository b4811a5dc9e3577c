/*
 * Runs the server-and-login form as a chain of requests and observers. A click on Save or Login
 * checks its fields, calls startRequest to set pending, and then calls the view model. The
 * LiveData observers registered in observeViewModel handle each reply and clear pending once one
 * is handled. Results flow to LoginModuleUtil's shared fields and the host's callbacks, while the
 * two-factor screen replaces this fragment in the same container.
 */
package module.login.ui.login

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import module.login.R
import module.login.ui.connection.RetrofitClient
import module.login.ui.login.viewmodel.LoginViewModel
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil
import org.json.JSONArray

/**
 * Login form: protocol, server and port are validated first (Save); the server's authentication
 * choices then fill the spinner, and Login sends the user name and password. A two-factor reply
 * opens [LoginTFAFragment]; a successful one goes to the host's SuccessfulLoginInterface. With the
 * "demo" argument the demo server is logged in to at once.
 */
class LoginModuleFragment : Fragment() {

    companion object {
        /**
         * The flag is read back through isDemo, so the same instance can serve as the demo login
         * or the own-server form.
         */
        fun newInstance(demo: Boolean): LoginModuleFragment {
            val fragment = LoginModuleFragment()
            fragment.arguments = Bundle().apply { putBoolean("demo", demo) }
            return fragment
        }

        // Statuses of LoginViewModel.loginStatus that are no two-factor mode
        private val NON_TFA_STATUSES = setOf("Success", "Failure", "ErrorMessage", "other", "totpAppNotConfigured")
    }

    /**
     * The view model is scoped to this fragment, so every LiveData below belongs to this fragment
     * instance only.
     */
    private val viewModel: LoginViewModel by viewModels()

    // True while a save or login request waits for its reply; the view model's LiveData keep their
    // last value, so a value seen while nothing is pending is an old one.
    private var pending = false
    /**
     * The field lives on the fragment object, not on its view. When onCreateView runs again, for
     * example after a return from the back stack, the demo login is not sent a second time.
     */
    private var demoStarted = false

    private lateinit var protocol: RadioGroup
    private lateinit var serverName: EditText
    private lateinit var portNumber: EditText
    private lateinit var userName: EditText
    private lateinit var password: EditText
    private lateinit var authentication: Spinner
    private lateinit var credentialsLayout: View
    private lateinit var progress: ProgressBar
    private lateinit var errorText: TextView

    /**
     * With no arguments, or with the key absent, this is false and the form acts as an own-server
     * login.
     */
    private val isDemo get() = arguments?.getBoolean("demo") == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.login_module_fragment, container, false)
        protocol = ViewCompat.requireViewById(view, R.id.loginProtocol)
        serverName = ViewCompat.requireViewById(view, R.id.loginServerName)
        portNumber = ViewCompat.requireViewById(view, R.id.loginPortNumber)
        userName = ViewCompat.requireViewById(view, R.id.loginUserName)
        password = ViewCompat.requireViewById(view, R.id.loginPassword)
        authentication = ViewCompat.requireViewById(view, R.id.loginAuthentication)
        credentialsLayout = ViewCompat.requireViewById(view, R.id.loginCredentialsLayout)
        progress = ViewCompat.requireViewById(view, R.id.loginProgress)
        errorText = ViewCompat.requireViewById(view, R.id.loginErrorText)
        ViewCompat.requireViewById<Button>(view, R.id.loginSaveServer).setOnClickListener { saveServer() }
        ViewCompat.requireViewById<Button>(view, R.id.loginButton).setOnClickListener { login() }

        // Set before the getCurrent* calls below and in openTwoFactorAuthentication, because those
        // calls return the demo server whenever this flag is true.
        LoginModuleUtil.isDemoSelected = isDemo
        if (isDemo) {
            ViewCompat.requireViewById<View>(view, R.id.loginServerLayout).visibility = View.GONE
        } else {
            val ctx = requireContext()
            serverName.setText(LoginModuleUtil.getCurrentServerName(ctx))
            // With nothing saved, getCurrentPortNo falls back to String.valueOf(port). Port 0 then
            // gives "0", which is shown as an empty field instead.
            portNumber.setText(LoginModuleUtil.getCurrentPortNo(ctx).takeIf { it != "0" } ?: "")
            // Any stored value other than exactly "http" checks the https button.
            protocol.check(if (LoginModuleUtil.getCurrentDomain(ctx) == "http") R.id.loginHttp else R.id.loginHttps)
        }
        observeViewModel()
        if (isDemo && !demoStarted) {
            demoStarted = true
            loginToDemo()
        }
        return view
    }

    private fun observeViewModel() {
        val eventcallback = LoginModuleUtil.eventcallback
        // Each new list replaces the spinner's adapter. If the list is [Local, dom1, Radius] and
        // defaultDomain is "Radius Authentication", index 2 is selected; a name not in the list
        // leaves the spinner's own selection.
        viewModel.domainList.observe(viewLifecycleOwner) { domains ->
            authentication.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, domains)
            val selected = domains.indexOf(LoginModuleUtil.defaultDomain)
            if (selected >= 0) authentication.setSelection(selected)
        }
        // Any true value shows the credentials, even an old one. The server is only saved, and
        // events only sent, while a save is pending.
        viewModel.isServerCredentialsValid.observe(viewLifecycleOwner) { valid ->
            if (valid != true) return@observe
            credentialsLayout.visibility = View.VISIBLE
            if (!pending) return@observe
            pending = false
            progress.visibility = View.GONE
            // Saves the values the fields hold when the reply arrives. saveServer has already
            // limited the port to 1..65535, so toInt gets a number.
            LoginModuleUtil.saveCurrentServer(requireContext(), selectedProtocol(), serverName.text.toString().trim(), portNumber.text.toString().trim().toInt())
            eventcallback?.serverSavedSuccessful()
            if (onVpn()) eventcallback?.saveSuccessWithVPN() else eventcallback?.saveSuccessNoVPN()
        }
        // This observer is not gated by pending, so each value the LiveData delivers is reported.
        viewModel.pingResult.observe(viewLifecycleOwner) { reached ->
            if (reached) eventcallback?.loginPingSuccessful() else eventcallback?.loginPingfailure()
        }
        viewModel.loginStatus.observe(viewLifecycleOwner) { status ->
            if (!pending) return@observe
            // "Failure", "ErrorMessage", "other" and the three error strings match no branch. In
            // those cases pending stays true and nothing changes here.
            when {
                status == "Success" -> {
                    pending = false
                    onLoginSuccess()
                }
                status == "totpAppNotConfigured" -> {
                    pending = false
                    eventcallback?.configureTOTP()
                    showError(getString(R.string.login_module_totp_not_configured))
                }
                // Any other status is taken as the two-factor mode and passed on to
                // LoginTFAFragment. The three resource strings are compared ignoring case.
                status !in NON_TFA_STATUSES && !status.equals(getString(R.string.product_mismatch_error), true)
                        && !status.equals(getString(R.string.fwade_not_supported_error), true)
                        && !status.equals(getString(R.string.fwastd_not_supported_error), true) -> {
                    pending = false
                    openTwoFactorAuthentication(status)
                }
            }
        }
        viewModel.exceptionfromError.observe(viewLifecycleOwner) { message ->
            if (!pending) return@observe
            pending = false
            // A null message falls back to a fixed text, so showError always gets a string.
            val error = message ?: "something went wrong"
            // saveclicked was set by startRequest, which tells whether the failed request was a
            // Save or a Login.
            if (viewModel.saveclicked) {
                eventcallback?.serverSavedFailure(error)
                if (onVpn()) eventcallback?.saveErrorWithVPN() else eventcallback?.saveErrorNoVPN()
                // Only an https save whose message contains one of the certificate exception names
                // asks for consent. The return skips showError, so the progress bar is hidden here
                // instead.
                if (selectedProtocol() == "https" && isCertificateError(error)) {
                    progress.visibility = View.GONE
                    askCertificateConsent(error)
                    return@observe
                }
            } else {
                // The prefix match is case-sensitive, so "accountLocked: …" fires the event but
                // "AccountLocked" does not.
                if (error.startsWith("accountLocked")) eventcallback?.accountLockedinLogin()
                if (isDemo) eventcallback?.onDemoFailure() else eventcallback?.loginFailure(error)
                if (onVpn()) eventcallback?.loginErrorWithVPN() else eventcallback?.loginErrorNoVPN()
            }
            showError(error)
        }
    }

    private fun saveServer() {
        LoginHelper.hideKeyboard(activity)
        val server = serverName.text.toString().trim()
        val port = portNumber.text.toString().trim()
        var valid = true
        if (server.isEmpty()) {
            serverName.error = getString(R.string.login_module_field_required)
            valid = false
        }
        // A blank or non-numeric port becomes 0 and fails the range check. For example, "abc" and
        // "70000" both get the invalid-port message, while "" gets the required-field message.
        if ((port.toIntOrNull() ?: 0) !in 1..65535) {
            portNumber.error = getString(if (port.isEmpty()) R.string.login_module_field_required else R.string.login_module_invalid_port)
            valid = false
        }
        // Both fields are checked before returning, so both errors can show at once. The network
        // check comes last.
        if (!valid || !checkOnline()) return
        LoginModuleUtil.eventcallback?.serverSaved()
        // Marks the stored session as not the demo one before the own server is validated.
        LoginHelper.writesharedpreferenceForLogin(requireContext(), "isDemoConnected", "false")
        credentialsLayout.visibility = View.GONE
        startRequest(save = true)
        viewModel.validateServerCredentials(server, port, selectedProtocol(), requireContext(), true, "true")
    }

    private fun login() {
        LoginHelper.hideKeyboard(activity)
        val user = userName.text.toString().trim()
        // The user name is trimmed but the password is sent exactly as typed.
        val pass = password.text.toString()
        if (user.isEmpty()) userName.error = getString(R.string.login_module_field_required)
        if (pass.isEmpty()) password.error = getString(R.string.login_module_field_required)
        if (user.isEmpty() || pass.isEmpty() || !checkOnline()) return
        LoginModuleUtil.eventcallback?.loginClicked()
        LoginModuleUtil.userName = user
        // With no domain list loaded yet, selectedItem is null and Local Authentication is used.
        LoginModuleUtil.defaultDomain = authentication.selectedItem?.toString() ?: "Local Authentication"
        startRequest(save = false)
        viewModel.validateLoginCredentials(requireContext(), user, pass, LoginModuleUtil.defaultDomain)
    }

    private fun loginToDemo() {
        LoginModuleUtil.eventcallback?.onDemoTried()
        LoginHelper.writesharedpreferenceForLogin(requireContext(), "isDemoConnected", "true")
        // Stored so onLoginSuccess can write it as "login_username".
        LoginModuleUtil.userName = LoginModuleUtil.demoUserName
        LoginModuleUtil.defaultDomain = "Local Authentication"
        startRequest(save = false)
        viewModel.validateLoginCredentials(requireContext(), LoginModuleUtil.demoUserName, LoginModuleUtil.demoPassword, LoginModuleUtil.defaultDomain)
    }

    /**
     * This must run before each view model call. Without pending set first, the observers would
     * drop the reply as an old value.
     */
    private fun startRequest(save: Boolean) {
        viewModel.saveclicked = save
        viewModel.loginclicked = !save
        pending = true
        errorText.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    /**
     * Shows a toast and returns false when the device is offline, and the caller stops there.
     */
    private fun checkOnline(): Boolean {
        if (LoginHelper.isDeviceOnline(activity)) return true
        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
        return false
    }

    private fun showError(message: String) {
        progress.visibility = View.GONE
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }

    private fun onVpn() = LoginHelper.isVPNconnected(activity)

    /**
     * Any checked id other than the http button, including none (-1), means https.
     */
    private fun selectedProtocol() = if (protocol.checkedRadioButtonId == R.id.loginHttp) "http" else "https"

    /**
     * A plain substring test on the message text, so the exception names may appear anywhere in
     * it.
     */
    private fun isCertificateError(error: String) =
        listOf("CertPathValidatorException", "Chain validation", "CertificateExpiredException", "SSLPeerUnverifiedException").any { error.contains(it) }

    /** Asks whether to trust the server's certificate; an answer of Allow is kept in "ssl_list". */
    private fun askCertificateConsent(error: String) {
        val server = serverName.text.toString().trim()
        val port = portNumber.text.toString().trim()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.login_module_certificate_title)
            .setMessage(getString(R.string.login_module_certificate_message, server))
            .setPositiveButton(R.string.login_module_allow) { _, _ ->
                val ctx = requireContext()
                // An unreadable stored value starts a new list instead of failing. With nothing
                // stored, "[]" gives an empty list.
                val sslList = try {
                    JSONArray(LoginHelper.readEncryptedValueForLogin(ctx, "ssl_list", "[]"))
                } catch (e: Exception) {
                    JSONArray()
                }
                // Appends a three-element entry of server key, "true", and the presented
                // certificate. Each Allow adds another entry, even for a server already in the
                // list.
                sslList.put(JSONArray().put("https:\\$server:$port").put("true").put(RetrofitClient.presentedCertificate(server, port)))
                LoginHelper.writesharedpreferenceForLogin(ctx, "ssl_list", sslList.toString())
                if (error.contains("CertificateExpiredException")) LoginModuleUtil.eventcallback?.onSSLExpiryAllowed()
                else LoginModuleUtil.eventcallback?.onSelfSignedAllowed()
                // Repeats the whole Save, including field and network checks, now with the stored
                // entry in place.
                saveServer()
            }
            .setNegativeButton(R.string.login_module_cancel) { _, _ -> showError(error) }
            .show()
    }

    private fun openTwoFactorAuthentication(tfaMode: String) {
        val ctx = requireContext()
        progress.visibility = View.GONE
        LoginModuleUtil.eventcallback?.onTFAOpened(tfaMode)
        // Reads "" when no key has been stored, and that empty string is passed on as it is.
        val authKey = LoginHelper.readEncryptedValueForLogin(ctx, "two_factor_auth_key", "")
        val tfaFragment = LoginTFAFragment.newInstance(
            LoginModuleUtil.getCurrentDomain(ctx), LoginModuleUtil.getCurrentServerName(ctx),
            LoginModuleUtil.getCurrentPortNo(ctx), authKey, tfaMode
        )
        // Uses the id of this view's parent as the container. The view must sit directly in a
        // container that has an id, or the cast or replace fails.
        parentFragmentManager.beginTransaction()
            .replace((requireView().parent as View).id, tfaFragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The login name is stored and the events are sent before the host's callback, which comes
     * last after logoutClicked is cleared.
     */
    private fun onLoginSuccess() {
        LoginHelper.writesharedpreferenceForLogin(requireContext(), "login_username", LoginModuleUtil.userName)
        if (isDemo) LoginModuleUtil.eventcallback?.onDemoSuccessful() else LoginModuleUtil.eventcallback?.loginSuccessful()
        if (onVpn()) LoginModuleUtil.eventcallback?.loginSuccessWithVPN() else LoginModuleUtil.eventcallback?.loginSuccessNoVPN()
        LoginModuleUtil.logoutClicked = false
        LoginModuleUtil.callback?.onSuccessFulLogin()
    }
}
