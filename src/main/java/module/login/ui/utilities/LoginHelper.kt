/*
 * Holds the login module's shared helpers in one singleton: three encrypted preference stores,
 * builders for URL-encoded form bodies, network and theme checks, and small UI helpers.
 * initSharedPreferences must run first, because it assigns the lateinit stores that every read,
 * write and clear method uses. On first run it also moves older unencrypted preference files into
 * those stores. The request builders choose field names by LoginModuleUtil.getProductName(), and
 * the network checks read the active network's transports from ConnectivityManager.
 */
package module.login.ui.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import com.calvodex.mes_utils.common.utils.preferences.PreferencesUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import module.login.R

object LoginHelper {

    /**
     * Builds the three encrypted stores, then runs a one-time migration guarded by a plain string
     * flag in a separate unencrypted file. A missing flag reads as "false", so the migration runs
     * on the first call.
     */
    fun initSharedPreferences(applicationContext: Context) {
        loginConfigurationPreference = PreferencesUtil(applicationContext, "login_configuration_preference")
        loginCurrentServerPreference = PreferencesUtil(applicationContext, "login_current_server_preference")
        loginServerListPreference = PreferencesUtil(applicationContext, "login_server_list_preference")

        val loginPreference = applicationContext.getSharedPreferences("login_other_data_preference", Context.MODE_PRIVATE)
        // Move the old unencrypted preferences into the encrypted stores once
        if (loginPreference.getString("IS_LOGIN_ENCRYPTION_MIGRATED", "false") == "false") {
            // Each old file is read before the clears below and then rewritten key by key into its
            // matching store: privacy data goes to configuration, utils data to current server,
            // and the server list to the server-list store.
            val opUserPrivacyData = PreferencesUtil.fetchSharedPreferencesDataUnEncrypted(applicationContext, "oputil_privacy") { it }

            val opUtilsData = PreferencesUtil.fetchSharedPreferencesDataUnEncrypted(applicationContext, "oputils_preferences") { it }

            val opLocalServerList = PreferencesUtil.fetchSharedPreferencesDataUnEncrypted(applicationContext, "server_list_Shared_Prefs") { it }

            val opUserPrivacyPreferences = applicationContext.getSharedPreferences("oputil_privacy", Context.MODE_PRIVATE)
            opUserPrivacyPreferences.edit().clear().apply()

            val opUtilsPreferences = applicationContext.getSharedPreferences("oputils_preferences", Context.MODE_PRIVATE)
            opUtilsPreferences.edit().clear().apply()

            val opLocalServerListPreferences = applicationContext.getSharedPreferences("server_list_Shared_Prefs", Context.MODE_PRIVATE)
            opLocalServerListPreferences.edit().clear().apply()

            for (data in opUserPrivacyData) {
                loginConfigurationPreference.writeEncryptedValue(data.key, data.value)
            }
            for (opData in opUtilsData) {
                loginCurrentServerPreference.writeEncryptedValue(opData.key, opData.value)
            }
            for (opListData in opLocalServerList) {
                loginServerListPreference.writeEncryptedValue(opListData.key, opListData.value)
            }

            // The flag is set only after all the writes, so later calls skip the migration.
            loginPreference.edit().putString("IS_LOGIN_ENCRYPTION_MIGRATED", "true").apply()
        }
    }

        /**
         * Any product name not listed keeps the default user agent.
         */
        fun getUserAgent(): String {
            var userAgent = "OpManagerMobileAppAndroid"
            when (LoginModuleUtil.getProductName()) {
                "opu" -> userAgent = "OpUtilsMobileAppAndroid"
                "nfa" -> userAgent = "NFAMobileAppAndroid"
                "fwa" -> userAgent = "FWAMobileAppAndroid"
                "ncm" -> userAgent = "NCMMobileAppAndroid"
                "apm" -> userAgent = "APMMobileAppAndroid"

            }
            return userAgent
        }

    /**
     * Only initSharedPreferences assigns these, so reading one before it has run throws
     * UninitializedPropertyAccessException. The ...ForLogin methods use the configuration store,
     * and the other read, write and clear methods use the current-server store.
     */
    lateinit var loginConfigurationPreference: PreferencesUtil
     lateinit var loginCurrentServerPreference: PreferencesUtil
     lateinit var loginServerListPreference: PreferencesUtil
    /**
     * Long-press and selection are turned off. The callback's onCreateActionMode returns false,
     * which cancels any selection action mode before its copy or paste menu appears.
     */
    fun disableCopyPaste(textView: TextView) {
        textView.isLongClickable = false
        textView.setTextIsSelectable(false)
        // Refuse every selection action mode so nothing can be copied or pasted
        textView.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
            }
        }
    }

    /**
     * For apm the domain resource is used as it stands. Other products get "getDomainList" put
     * into the format placeholder of url_domain.
     */
    fun getDomainInputData(context: Context): String {
        var domainUrl: String? = null
        if (LoginModuleUtil.getProductName() == "apm") {
            domainUrl = String.format(context.resources.getString(R.string.url_apm_domain))
        } else {
            domainUrl = String.format(context.resources.getString(R.string.url_domain), "getDomainList")
        }
        return domainUrl
    }

    /**
     * For apm, any authString other than "local authentication" (case-insensitive) is put before
     * the user name with a backslash: authString "CORP", username "bob" and password "p&q" give
     * j_username=CORP%5Cbob&j_password=p%26q. Other products use userName and password, then add
     * AD fields with the default domain if isDomainLogin is set, or else the Radius rule if
     * isRadiusAuth is set. Domain login wins when both are true.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getLoginRequest(username: String, password: String, isDomainLogin: Boolean, isRadiusAuth: Boolean, authString: String, context: Context): String {
        var request = ""
        if(LoginModuleUtil.getProductName().equals("apm",true)){
            if (!authString.equals("local authentication",true)){
                request = "j_username=" + URLEncoder.encode("$authString\\$username", "UTF-8") + "&j_password=" + URLEncoder.encode(password, "UTF-8")
            } else {
                request = "j_username=" + URLEncoder.encode(username, "UTF-8") + "&j_password=" + URLEncoder.encode(password, "UTF-8")
            }
        } else {
            request = "userName=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
            if (isDomainLogin) {
                request += ("&authType=" + URLEncoder.encode("adUserLogin", "UTF-8") + "&domainName=" + URLEncoder.encode(LoginModuleUtil.getDefaultDomain(), "UTF-8") + "&AUTHRULE_NAME=" + URLEncoder.encode("ADAuthenticator", "UTF-8"))
            } else if (isRadiusAuth) {
                request += "&AUTHRULE_NAME=" + URLEncoder.encode("RadiusAuthenticator", "UTF-8")
            }
        }
        return request
    }

    private fun encodeString(param: String): String? {
        try {
            return URLEncoder.encode(param, "UTF-8")
        } catch (ex: UnsupportedEncodingException) {
            return null
        }
    }

    /**
     * Throws if activity is null or the active network has no capabilities. Returns true only for
     * cellular, Wi-Fi or VPN transports, so a network with other transports only counts as
     * offline.
     */
    fun isDeviceOnline(activity: FragmentActivity?): Boolean {
        val conMgr = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = conMgr.getActiveNetwork()
        return if (netInfo != null) {
            val capabilities = conMgr.getNetworkCapabilities(netInfo)
            capabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } else false
    }

    /**
     * Unlike isDeviceOnline, no active network and missing capabilities both return false instead
     * of throwing. A null activity still throws.
     */
    fun isVPNconnected(activity: FragmentActivity?): Boolean {
        val conMgr = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = conMgr.getActiveNetwork()
        return if (netInfo != null) {
            val capabilities = conMgr.getNetworkCapabilities(netInfo)
            if (capabilities != null) {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            } else false
        } else false
    }

    /**
     * A null value is stored as an empty string and any other value through toString, so 5 becomes
     * "5". A null key throws.
     */
    fun writeSharedPreferences(context: Context, PREFERENCES_INFO: String?, value: Any?) {
        loginCurrentServerPreference.writeEncryptedValue(PREFERENCES_INFO!!, (value ?: "").toString())
    }

    /**
     * Fails with an explicit message if initSharedPreferences has not run. A null default becomes
     * an empty string.
     */
    fun readEncryptedValue(context: Context, PREFERENCES_INFO: String?, default: String?): String {
        if (!::loginCurrentServerPreference.isInitialized) {
            throw Exception("Please call \"LoginHelper.INSTANCE.initSharedPreferences(applicationContext)\" before AppDelegate class OnCreate()")
        }
        return loginCurrentServerPreference.readEncryptedValue(PREFERENCES_INFO!!, default ?: "")
    }

    /**
     * Reads the configuration store, which writesharedpreferenceForLogin writes.
     */
    fun readEncryptedValueForLogin(context: Context, PREFERENCES_INFO: String?, default: String?): String {
        if (!::loginConfigurationPreference.isInitialized) {
            throw Exception("Please call \"LoginHelper.INSTANCE.initSharedPreferences(applicationContext)\" before AppDelegate class OnCreate()")
        }
        return loginConfigurationPreference.readEncryptedValue(PREFERENCES_INFO!!, default ?: "")
    }

    fun writesharedpreferenceForLogin(context: Context, PREFERENCES_INFO: String?, value: Any?) {
        loginConfigurationPreference.writeEncryptedValue(PREFERENCES_INFO!!, (value ?: "").toString())
    }

    /**
     * Removes every key from the current-server store in one batched edit. The configuration and
     * server-list stores keep their data.
     */
    fun clearAllSavedValues(activity: FragmentActivity) {
        val serverPreferences= loginCurrentServerPreference.preferences
        val editEncryptedValues = serverPreferences.edit()
        val allItems = serverPreferences.all
        for (key in allItems.keys) {
            editEncryptedValues.remove(key)
        }
        editEncryptedValues.apply()
    }

    /**
     * authKey "k1" and otp "123456" give authKey=k1&2factor_password=123456.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getTFALoginRequest(authKey: String, otp: String, context: Context): String {
        return "authKey=" + URLEncoder.encode(authKey, "UTF-8") + "&2factor_password=" + URLEncoder.encode(otp, "UTF-8")
    }

    /**
     * The resend body carries only the encoded authKey.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getTFALoginResendRequest(authKey: String, otp: String, context: Context): String {
        return "authKey=" + URLEncoder.encode(authKey, "UTF-8")
    }

    /**
     * Returns the night-mode bits of uiMode, not a boolean, so callers compare it with
     * Configuration.UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
     */
    fun isDarkTheme(activity: Activity): Int {
        return activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    // Call this method hides the keyboard
    fun hideKeyboard(activity: FragmentActivity?) {

        // Check if no view has focus:
        try {
            // A null activity throws here, and the catch swallows it, so the call does nothing.
            val inputManager = activity!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocusedView = activity.currentFocus
            // check current focus is null or not
            if(currentFocusedView != null) {
                inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Opens the link in a Custom Tab with the theme toolbar colour. If that throws, it starts
     * DynamicWebViewActivity with the link in the "URL_str" extra, and a failure there is ignored.
     */
    fun OpenLinkInBrowser(context: Context, Url: String?) {
        try {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder().setToolbarColor(context.getColor(R.color.theme_action_bar)).build()
                )
                .build()
            customTabsIntent.launchUrl(context, Uri.parse(Url))
        } catch (ex: Exception) {
            try {
                val intent = Intent(context, DynamicWebViewActivity::class.java)
                intent.putExtra("URL_str", Url)
                context.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }
}
