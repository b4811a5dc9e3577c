/*
 * Connects the external login module to the app. Login() registers two callback objects on
 * LoginModuleUtil and stores the fragment manager in loginFragmentManager. When no API key is
 * held, Login() hosts the login module's welcome screen in a Compose-held FrameLayout through
 * NavigateToLogin. On a successful login, successfulLoginCallback turns the module's saved
 * response and server details into app preferences, initializes API, clears the login back stack
 * and marks the delegate logged in. The other callback object maps login-module events to
 * analytics events and normalizes error text before sending it. Login() must run before a login
 * succeeds, or the shared fragment manager is still null and the back-stack pop is skipped.
 */
package com.calvodex.ncm.Login

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.Utils.ServerConfiguration
import com.calvodex.ncm.settings.setLogoutClicked
import com.calvodex.ncmlib.NavigationLib.setShowBuildDialog
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.launch
import module.login.ui.login.interfaces.EventsMonitoring
import module.login.ui.login.interfaces.SuccessfulLoginInterface
import module.login.ui.main.LoginModuleWelcomeScreenFragment
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil
import org.json.JSONObject
import utils.CredUtil

// Fragment manager of the login screens, set by Login()
private var loginFragmentManager: FragmentManager? = null

/**
 * Receives the login module's success signal. Only setLogoutClicked(false) runs unconditionally;
 * everything else depends on LoginModuleUtil holding a non-empty apikey. The steps run in a fixed
 * order: track, read the response, pick server details, persist them, initialize API, pop the
 * login screens, and finally set the logged-in flag.
 */
private val successfulLoginCallback = object : SuccessfulLoginInterface {
    override fun onSuccessFulLogin() {
        /* This callback is used to write the login response into NCM App Preferences. */
        setLogoutClicked(false)
        // A null or empty apikey skips the whole block, so nothing is persisted and the user is
        // not marked logged in.
        if (LoginModuleUtil.apikey?.isNotEmpty() == true) {
            LoginEventsTracker(LoginModuleUtil.isDemoSelected)
            val nCMDelegate = NCMDelegate.ncmDelegateInstance
            // A missing stored value and a null result both fall back to "{}", so JSONObject gets
            // an empty object and every later has/optJSONObject lookup simply misses. A stored
            // value that is not valid JSON would make the JSONObject constructor throw.
            val loginResponseString = LoginHelper.readEncryptedValue(
                NCMDelegate.ncmDelegateInstance.context,
                "login_response", "{}"
            ) ?: "{}"
            val loginResponse = JSONObject(loginResponseString)
            val domainString: String?
            val serverName: String?
            val portNumber: String?
            val userName: String?

            if (LoginModuleUtil.isDemoSelected) {
                // Demo logins take all four values from the demo fields and never touch the build
                // dialog setting.
                domainString = LoginModuleUtil.demoDomain
                serverName = LoginModuleUtil.demoServername
                portNumber = LoginModuleUtil.demoPortNumber
                userName = LoginModuleUtil.demoUserName
            } else {
                domainString = LoginModuleUtil.domainString
                // The server name is lowercased for manual logins only, so a user entry of
                // "Host.Example" is stored as "host.example".
                serverName = LoginModuleUtil.serverName.lowercase()
                portNumber = LoginModuleUtil.port.toString()
                userName = LoginModuleUtil.userName
                // A null buildNo throws at !! and a non-numeric one throws in toInt; both are
                // swallowed, leaving the build dialog setting as it was. For example, "127000"
                // gives true and "127257" gives false.
                try {
                    // Server builds older than 127257 show the build dialog
                    setShowBuildDialog(LoginModuleUtil.buildNo?.toInt()!! < 127257)
                } catch (_: Exception) {
                }
            }
            // Falls back when the name is null, empty or the literal text "null". It first tries
            // the response's "userName" and then the name already in preferences. For example,
            // userName "null" with a response of {"userName":"admin"} yields "admin".
            val finalUserName = if (userName == null || userName == "null" || userName.isEmpty()) {
                if (loginResponse.has("userName")) {
                    loginResponse.optString("userName")
                } else {
                    nCMDelegate.prefReadUserName()
                }
            } else {
                userName
            }
            // Runs only when the response carries faultSeverityColors as a JSON object; otherwise
            // any colors set earlier stay in place.
            loginResponse.optJSONObject("faultSeverityColors")?.let {
                ServerConfiguration.severityColors = it
                CredUtil.severityColors = it

                // Persists the colors as their JSON text so they can be kept beyond this process.
                NCMDelegate.ncmDelegateInstance.prefWriteSeverityColors(ServerConfiguration.severityColors.toString())
            }

            // Missing module values get defaults here: an empty API key and time zone, build "0",
            // and the "dd MMM yyyy hh:mm a z" time format.
            nCMDelegate.updatePreferences(
                LoginModuleUtil.apikey ?: "",
                domainString,
                serverName,
                portNumber,
                finalUserName,
                LoginModuleUtil.buildNo ?: "0",
                LoginModuleUtil.timeZone ?: "",
                LoginModuleUtil.timeFormat ?: "dd MMM yyyy hh:mm a z",
                LoginModuleUtil.isDemoSelected
            )

            // The manual-login event is sent for non-demo logins only; demo success is recorded
            // through LoginEventsTracker above.
            if (!LoginModuleUtil.isDemoSelected)
                AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_MANUAL_LOGIN)

            API.initialize()

            // The login screens leave with the login; their back stack would pop into a container
            // that is gone.
            loginFragmentManager?.takeIf { !it.isStateSaved }
                ?.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            // Sets both the in-memory flag and the persisted preference.
            nCMDelegate.isLoggedIn = true
            nCMDelegate.writeIsLoggedInPref(true)

        }
    }

    override fun onTFASuccess(tfamode: String) {
    }
}


/**
 * Despite its name, this object receives success events as well as failures. Most overrides record
 * one analytics event. opmLicense may record none, and autoLogin records none. serverSavedFailure
 * and loginFailure attach an "Error" parameter with a normalized message.
 */
private val failureLoginCallback = object : EventsMonitoring {
    override fun onTroubleshoot() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.troubleShoot)
    }

    override fun onDemoTried() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.demo)

    }

    override fun onDemoSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_DEMO_SUCCESSFUL)

    }

    override fun onDemoFailure() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_DEMO_FAILURE)

    }

    override fun onSelfSignedAllowed() {
        AppticsEvents.addEvent(ZAEvents.SelfSigned.allowed)

    }

    override fun onSSLExpiryAllowed() {
        AppticsEvents.addEvent(ZAEvents.SSL.expiryAllowed)

    }

    override fun onTFAFailed() {
        AppticsEvents.addEvent(ZAEvents.TFA.TFA_Failed)

    }

    override fun onTFAOpened(tfamode: String) {
        val eventParams = hashMapOf<String, Any>()
        // The TFA mode is sent as a parameter keyed by the event name itself.
        eventParams[ZAEvents.TFA.TFA_Page_Opened] = tfamode
        AppticsEvents.addEvent(ZAEvents.TFA.TFA_Page_Opened, eventParams)
    }

    override fun configureTOTP() {
        AppticsEvents.addEvent(ZAEvents.TFA.TFA_Configure_In_Web)
    }

    override fun connectVPN() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_CHECKVPN_CLICKED)

    }

    override fun emailUsClicked() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.email_us_clicked)
    }

    override fun httpsSecurityAlertClosed() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.https_security_recommendation_closed)
    }

    override fun httpsSecurityAlertShown() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.https_security_recommendation_shown)
    }

    override fun visitWebsiteClicked() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.visit_website_clicked)
    }

    override fun accountLockedinTFA() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_ACCOUNT_LOCKED_ERROR)
    }

    override fun sessionExpiredTFA() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_SESSION_EXPIRED_ERROR)
    }

    // The SAML events use literal event names instead of ZAEvents constants.
    override fun SAMLAuthDetailsReceived() {
        AppticsEvents.addEvent("ZA_LOGIN_SAML_AUTH_DETAILS_RECEIVED-LOGIN")

    }


    override fun SAMLAuthFailureResponse() {
        AppticsEvents.addEvent("ZA_LOGIN_SAML_AUTH_FAILURE_RESPONSE-LOGIN")

    }

    override fun SAMLAuthFailureUnknown() {
        AppticsEvents.addEvent("ZA_LOGIN_SAML_AUTH_FAILURE_UNKNOWN-LOGIN")

    }

    override fun SAMLAuthTokenReceived() {
        AppticsEvents.addEvent("ZA_LOGIN_SAML_AUTH_TOKEN_RECEIVED-LOGIN")

    }

    override fun SAMLAuthTokenSentViaAPI() {
        AppticsEvents.addEvent("ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API-LOGIN")
    }

    override fun SAML_OtherAuthDisabled() {
        AppticsEvents.addEvent("ZA_LOGIN_SAML_OTHER_AUTH_DISABLED-LOGIN")

    }

    override fun passWordEncryptionFailureNoSuchAlgorithm() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_NOSUCHALGORITHM)
    }

    override fun passWordEncryptionFailureUnknown() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_UNKNOWN)
    }

    override fun passWordEncryptionInvalidKey() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_INVALIDKEY)
    }

    override fun passWordEncryptionKeyReceived() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_PUBLIC_KEY_RECEIVED)
    }

    override fun passWordEncryptionSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_SUCCESSFUL)
    }

    override fun accountLockedinLogin() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_ACCOUNT_LOCKED_ALERT)

    }

    override fun invalidOTPinTFA() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_INVALID_OTP_ERROR)

    }

    override fun updateAppTFA() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_UPDATE_APP_ERROR)

    }

    override fun serverSaved() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAVE_BUTTON_CLICKED)

    }

    override fun serverSavedSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAVE_BUTTON_SUCCUESSFUL)

    }

    // The branches are tried in order and the first match wins, so a message containing both
    // "Invalid host" and "Failed to connect" becomes "Invalid HostName". Text that matches no
    // branch is sent unchanged.
    override fun serverSavedFailure(saveerrorMessage: String) {
        var loginErrorMessage: String? = saveerrorMessage
        val eventParams = hashMapOf<String, Any>()
        if(loginErrorMessage?.contains("Invalid host") == true){
            loginErrorMessage = "Invalid HostName"
        }else if(loginErrorMessage?.contains("INVALID_PORT") == true || loginErrorMessage?.contains("Invalid URL") == true){
            loginErrorMessage = "Invalid PORT NUMBER"
        }else if(
            loginErrorMessage?.contains("failed to connect to") == true ||
            loginErrorMessage?.contains("Failed to connect") == true ||
            LoginUtil.hasIpAddress(saveerrorMessage) == true ||
            loginErrorMessage?.contains("Failed to connect to") == true)
        {
                loginErrorMessage = "Failed to connect to Server"
        }else if(
            loginErrorMessage?.contains("No address associated with hostname") == true ||
            loginErrorMessage?.contains("Unable to resolve host") == true
        ){
            loginErrorMessage = "Unable to resolve host : No address associated with hostname"
        }else if(loginErrorMessage?.contains("mobileNativeLogin?operationName=getDomainList") == true){
            loginErrorMessage = "Please check whether protocol is http/https"
        }else
            if (loginErrorMessage?.contains("http://") == true ||
                loginErrorMessage?.contains("https://") == true ||
                loginErrorMessage?.contains("not verified") == true) {
                loginErrorMessage = ""
            }
        eventParams["Error"] = loginErrorMessage.toString()
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAVE_BUTTON_FAILURE, eventParams)

    }
    override fun loginClicked() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_LOGIN_BUTTON_CLICKED)
    }

    override fun loginErrorNoVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_LOGIN_FAILURE_NO_VPN)

    }

    override fun loginErrorWithVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_LOGIN_FAILURE_WITH_VPN)

    }

    override fun loginSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_LOGIN_BUTTON_SUCCUESSFUL)

    }

    override fun loginFailure(loginerrormsg: String) {
        var loginErrorMessage: String? = loginerrormsg
        val eventParams = hashMapOf<String, Any>()
        // Keeps only the text before the first "[", so "Login failed [401]" becomes "Login failed
        // ". Because this check comes first, a bracketed message is never mapped by the later
        // branches, even if it contains "Failed to connect".
        if (loginErrorMessage?.contains("[") == true) {
            loginErrorMessage = loginErrorMessage.split("[")[0]
        }else if(loginErrorMessage?.contains("failed to connect to") == true ||
            loginErrorMessage?.contains("Failed to connect") == true){
            loginErrorMessage = "Failed to connect to Server"
        }else if(loginErrorMessage?.contains("No address associated with hostname") == true ||
            loginErrorMessage?.contains("Unable to resolve host") == true
            ){
            loginErrorMessage = "Unable to resolve host : No address associated with hostname"
        }
        else if (loginErrorMessage?.contains("http://") == true ||
            loginErrorMessage?.contains("https://") == true ||
            loginErrorMessage?.contains("not verified") == true) {
            loginErrorMessage = ""
        }
        eventParams["Error"] = loginErrorMessage.toString()
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_LOGIN_BUTTON_FAILURE, eventParams)

    }

    override fun loginPingSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PING_SUCCESSFUL)

    }


    override fun loginPingfailure() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PING_FAILURE)
    }


    override fun loginSuccessNoVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_LOGIN_SUCCESS_NO_VPN)

    }

    override fun loginSuccessWithVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_LOGIN_SUCCESS_WITH_VPN)

    }

    // Only these three edition codes produce an event; any other value records nothing.
    override fun opmLicense(licenseedition: String) {
        when (licenseedition) {
            "FWADE" -> {
                AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_FIREWALL_LICENSE_DISTRIBUTED_EDITION)
            }

            "FIREWALL" -> {
                AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_FIREWALL_LICENSE_STANDALONE)
            }

            "FWASTD" -> {
                AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_FIREWALL_LICENSE_STANDARD_EDITION)
            }
        }

    }

    override fun saveErrorNoVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_SAVE_FAILURE_NO_VPN)

    }

    override fun saveErrorWithVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_SAVE_FAILURE_WITH_VPN)

    }

    override fun saveSuccessNoVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_SAVE_SUCCESS_NO_VPN)

    }

    override fun saveSuccessWithVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_SAVE_SUCCESS_WITH_VPN)

    }

    override fun autoLogin() {
    }
}


/**
 * Runs on every recomposition. It reassigns the shared fragment manager and both callbacks each
 * time, so the success callback pops the back stack of the most recently passed manager.
 */
@Composable
fun Login(supportFragmentManager: FragmentManager) {
    loginFragmentManager = supportFragmentManager
    LoginModuleUtil.callback = successfulLoginCallback
    LoginModuleUtil.eventcallback = failureLoginCallback
    val nCMDelegate = NCMDelegate.ncmDelegateInstance


    // This checks NCMUtil.apiKey, not LoginModuleUtil.apikey. A stored key marks the user logged
    // in without showing any login screen.
    if (NCMUtil.apiKey.isNotEmpty()) {
        nCMDelegate.isLoggedIn = true
    } else {
        // Without a key, logoutClicked is raised before the welcome screen is hosted.
        LoginModuleUtil.logoutClicked = true
        NavigateToLogin(supportFragmentManager, LoginModuleWelcomeScreenFragment())

    }

}

/**
 * Records at most one event, either active-device or demo success, and nothing when apikey is null
 * or empty.
 */
fun LoginEventsTracker(isDemoSelected: Boolean) {
    if (!isDemoSelected && LoginModuleUtil.apikey?.isNotEmpty() == true) {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_ACTIVE_DEVICES)
    }
    if (isDemoSelected && LoginModuleUtil.apikey?.isNotEmpty() == true) {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_DEMO_SUCCESSFUL)
    }
}

/**
 * Records auto-login analytics from NCMUtil.apiKey and the delegate's isDemoSelected, not from
 * LoginModuleUtil. An empty key records nothing.
 */
fun autoLoginTacker() {
    val nCMDelegate = NCMDelegate.ncmDelegateInstance
    if (NCMUtil.apiKey.isNotEmpty()) {
        if (nCMDelegate.isDemoSelected) {
            AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_AUTO_DEMO)
        } else {
            AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_AUTO_LOGIN)
        }
    }
}


/**
 * Hosts a fragment inside Compose by giving it a FrameLayout container with a generated view id.
 */
@Composable
fun NavigateToLogin(
    supportFragmentManager: FragmentManager,
    loginScreen: LoginModuleWelcomeScreenFragment
) {
    // rememberSaveable keeps the generated id across recreation. The container then keeps the same
    // id that the fragment manager uses to restore the fragment into it.
    val containerId = rememberSaveable { mutableStateOf(ViewCompat.generateViewId()) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // The factory runs once per AndroidView instance, so the FrameLayout and its id are set only
    // when the view is created.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            FrameLayout(context).apply {
                id = containerId.value
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    )
    // Keyed on the lifecycle owner, so a new owner restarts the effect.
    LaunchedEffect(lifecycleOwner) {
        // The block re-runs each time the owner reaches RESUMED. Committing only while resumed
        // avoids committing after instance state has been saved, which commit() rejects.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Without this guard, every resume would replace the container with the same fragment
            // again.
            if (!loginScreen.isAdded) {
                supportFragmentManager.beginTransaction().apply {
                    replace(containerId.value, loginScreen)
                    // commit() is asynchronous, so the fragment is attached on a later main-thread
                    // pass, not immediately.
                    commit()
                }
            }
        }
    }
}
