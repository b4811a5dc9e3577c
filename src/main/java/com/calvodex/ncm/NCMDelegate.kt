/*
 * Sets up the Android application process: it links the instance to shared helper singletons,
 * restores login state, server connection settings and theme from encrypted preferences, and
 * records whether the app is newly installed or updated. loadPreference reads stored values into
 * the static holders. updatePreferences writes values and puts back into those holders whatever
 * each write returns. Both end with updateUtilCredentials, which copies the connection details
 * into CredUtil only when an API key is present. logout resets the stored connection fields by
 * calling updatePreferences with its defaults and clears data held by other modules.
 */
package com.calvodex.ncm

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.mutableStateOf

import com.calvodex.commonsetting.fragments.PersonalizeFragment
import com.calvodex.commonsetting.utils.SettingUtil
import com.calvodex.ncm.Utils.GlobalFilterQueryHolder
import com.calvodex.ncm.Utils.ServerConfiguration
import com.calvodex.ncm.alarms.AlarmsCallback
import com.calvodex.ncmlib.NavigationLib.setModule
import com.calvodex.ncmlib.NavigationLib.setOnLogout
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.NCMCallbacks
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.PreferencesUtil
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents

import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil

import org.json.JSONException
import org.json.JSONObject

import utils.CredUtil

class NCMDelegate : Application() {

    /**
     * ncmDelegateInstance is assigned at the start of onCreate, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        //Make the instance persistent across the app.
        lateinit var ncmDelegateInstance: NCMDelegate
    }

    lateinit var context : Context
    private lateinit var preferences : PreferencesUtil
    lateinit var sharedPref: SharedPreferences // sharedPref is a reference to the sharedPref field inside the preferences object.
    lateinit var alarmsCallback: AlarmsCallback
    var shouldAlarmRefresh = false
    /**
     * Held in Compose state, so composables that read isLoggedIn recompose when the value changes.
     */
    private val isLoggedInState = mutableStateOf(false)
    var isLoggedIn: Boolean
        get() = isLoggedInState.value
        set(value) {
            isLoggedInState.value = value
        }
    var deletedAlarms = mutableListOf<String>()
    var isNCMEnabled = true
    var currentThemeState = "-1"
    var currentAlarmsListSearchOption = "sbs"
    val serverTimeout = 60L
    private var recentDevice = arrayListOf<DeviceForSharedPref>()
    private var recentSearchInDevices = arrayListOf<String>()
    var lastSelectedAlarmsTab = 0 // Used to store the last tab selected in alarms module.
    var curSelectedAlarmsTab = 0 // Used to store the current tab selected in alarms module.
    var isDemoSelected=true // Used to check if the demo server is selected or not.
    var userName=""

    // Reloads the stored preferences when any part of the server address is missing.
    val serverBaseURL: String
        get() {
            // The isEmpty test on the port runs before toInt, so an empty port short-circuits and
            // is never parsed; a port of "0" also forces a reload.
            if (NCMUtil.domainString.isEmpty() || NCMUtil.serverName.isEmpty() || NCMUtil.serverPort.isEmpty() || NCMUtil.serverPort.toInt() == 0) {
                loadPreference()
            }
            // The result is not checked after a reload, so still-empty parts are joined as they
            // are: scheme, then "://", server name, ":" and port.
            return NCMUtil.domainString + "://" + NCMUtil.serverName + ":" + NCMUtil.serverPort
        }

    override fun onCreate() {
        ncmDelegateInstance = this //Adding instance to the companion object.
        NCMUtil.application = ncmDelegateInstance
        // Callbacks are registered before super.onCreate. The loadPreferences callback uses
        // preferences, which is only assigned further down in onCreate, so it must not fire before
        // then.
        NCMUtil.callbacks = object : NCMCallbacks{
            override fun loadPreferences() {
                loadPreference()
            }

            // A null map logs only the event name; otherwise the map goes along as event
            // properties.
            override fun addEvent(event: String, map: HashMap<String, Any>?) {
                if(map == null)
                    AppticsEvents.addEvent(event)
                else
                    AppticsEvents.addEvent(event, map)
            }

        }
        NCMUtil.initSharedPreferences(applicationContext)
        setModule(false)
        super.onCreate()
        context = applicationContext
        preferences = PreferencesUtil(applicationContext, Constants.PREFERENCE_FILE_NAME)
        sharedPref = preferences.sharedPref
        LoginHelper.initSharedPreferences(applicationContext)
        LoginModuleUtil.productName="ncm"
        LoginModuleUtil.productHeader="NCM_ANDROID_2.5.5"
        CredUtil.context = baseContext
        CredUtil.property = listOf("en", "ja", "zh")
        CredUtil.application = this
        CredUtil.appname="Network Configuration Manager"
        CredUtil.title="Dashboard"
        CredUtil.type="NCM"

        SettingUtil.application = this
        SettingUtil.appname="Network Configuration Manager"
        SettingUtil.appVersion="2.5.5"
        SettingUtil.setZAnalytics(this)

        // Only the exact stored string "true" counts as logged in, and the "false" default covers
        // a first launch.
        isLoggedIn = preferences.readEncryptedValue(Constants.IS_LOGGEDIN, "false") == "true"
        loadPreference()
        // This runs after loadPreference, so changeTheme gets the stored theme, or "-1" when none
        // was saved.
        PersonalizeFragment.changeTheme(currentThemeState)
        isFreshInstallationOrUpdate()
    }

    private fun isFreshInstallationOrUpdate(){
        // The marker defaults to -1 when never written, which logs a fresh install. A stored 15 is
        // below 20, so an update is logged. The value is then always set to 20, so a later launch
        // with 20 logs nothing.
        val freshOrUpdate = preferences.readEncryptedValue(Constants.FRESH_INSTALLATION_OR_UPDATE, "-1").toInt()
        if(freshOrUpdate == -1){
            AppticsEvents.addEvent(ZAEvents.Installation.freshInstalled)
        }else if(freshOrUpdate < 20){
            AppticsEvents.addEvent(ZAEvents.Installation.update)
        }
        preferences.writeEncryptedValue(Constants.FRESH_INSTALLATION_OR_UPDATE, 20.toString())
    }

    /*
    * Updating all the required global variable with values stored in base preference.
    * */
    private fun loadPreference(){
        NCMUtil.apiKey = preferences.readEncryptedValue(Constants.PREF_APIKEY, "")
        currentThemeState = preferences.readEncryptedValue(Constants.PREF_THEME, "-1")
        NCMUtil.domainString = preferences.readEncryptedValue(Constants.PREF_DOMAIN_STRING, "")
        NCMUtil.serverName = preferences.readEncryptedValue(Constants.PREF_SERVER_NAME, "")
        NCMUtil.serverPort = preferences.readEncryptedValue(Constants.PREF_SERVER_PORT, "")
        isDemoSelected = preferences.readEncryptedValue(Constants.IS_DEMO_SELECTED, "true") == "true"
        NCMUtil.demo = isDemoSelected
        userName = preferences.readEncryptedValue(Constants.PREF_USER_NAME, "")
        NCMUtil.buildNoStr = preferences.readEncryptedValue(Constants.PREF_BUILD, "0") // default build num would be 0.
        ServerConfiguration.buildNumberStr = preferences.readEncryptedValue(Constants.PREF_BUILD, "0")
        ServerConfiguration.timeZone = preferences.readEncryptedValue(Constants.PREF_TIME_ZONE, "")
        val severityColors = preferences.readEncryptedValue(Constants.PREF_SEVERITY_COLORS, "{}")
        // Malformed stored JSON falls back to empty objects for both holders, so they are never
        // left unset by a parse error.
        try {
            ServerConfiguration.severityColors = JSONObject(severityColors ?: "{}")
            CredUtil.severityColors = JSONObject(severityColors ?: "{}")
        } catch (e: JSONException) {
            ServerConfiguration.severityColors = JSONObject("{}")
            CredUtil.severityColors = JSONObject("{}")
        }
        ServerConfiguration.timeFormat =
            preferences.readEncryptedValue(Constants.PREF_TIME_FORMAT, Constants.STANDARD_TIME_FORMAT)
        ServerConfiguration.productType = preferences.readEncryptedValue(Constants.PREF_PRODUCT_TYPE, "FIREWALL")
        // This runs last so CredUtil receives the values just loaded.
        updateUtilCredentials()
    }

    /*
    * Used to update preferences with given value.
    * */
    fun updatePreferences(
        apiKey: String = "",
        domainString: String = "",
        serverName: String = "",
        serverPort: String = "",
        userName : String = "",
        buildNumber: String = "",
        timeZone: String = "",
        timeFormat: String = "",
        isDemo: Boolean = true
    ) {
        // Every parameter defaults to empty (isDemo to true), so a call with no arguments
        // overwrites the stored key, server, user and time settings. Severity colors and product
        // type are not touched here.
        NCMUtil.apiKey = preferences.writeEncryptedValue(Constants.PREF_APIKEY, apiKey)
        NCMUtil.domainString = preferences.writeEncryptedValue(Constants.PREF_DOMAIN_STRING, domainString)
        NCMUtil.serverName = preferences.writeEncryptedValue(Constants.PREF_SERVER_NAME, serverName)
        NCMUtil.serverPort = preferences.writeEncryptedValue(
            Constants.PREF_SERVER_PORT,
            serverPort
        )
        isDemoSelected = preferences.writeEncryptedValue(Constants.IS_DEMO_SELECTED, isDemo.toString())=="true"
        NCMUtil.demo = isDemoSelected
        this.userName = preferences.writeEncryptedValue(Constants.PREF_USER_NAME, userName)
        // An empty buildNumber gives NCMUtil "0" in memory, but the empty string itself is what
        // gets written under PREF_BUILD.
        NCMUtil.buildNoStr = if(buildNumber != "") buildNumber else "0"
        ServerConfiguration.buildNumberStr = preferences.writeEncryptedValue(Constants.PREF_BUILD, buildNumber)
        ServerConfiguration.timeZone = preferences.writeEncryptedValue(Constants.PREF_TIME_ZONE, timeZone)
        ServerConfiguration.timeFormat = preferences.writeEncryptedValue(Constants.PREF_TIME_FORMAT, timeFormat)
        updateUtilCredentials()
    }


    fun prefWriteUserPrivacyConsent(value : String) {
        preferences.writeEncryptedValue(Constants.PREF_PRIVACY_DIALOG_STATUS,value)
    }

    /**
     * This updates only ServerConfiguration; NCMUtil.buildNoStr and CredUtil.buildNo keep their
     * old values until the next loadPreference or updatePreferences.
     */
    fun prefWriteBuildNumber(value: String) {
        ServerConfiguration.buildNumberStr = preferences.writeEncryptedValue(Constants.PREF_BUILD, value)
    }
    /**
     * Only CredUtil.timeZone changes; ServerConfiguration.timeZone picks up the new value on the
     * next loadPreference.
     */
    fun prefWriteTimeZone(value: String) {
        CredUtil.timeZone = preferences.writeEncryptedValue(Constants.PREF_TIME_ZONE, value)
    }
    /**
     * The written value is returned so the caller can parse it, as logout does.
     */
    fun prefWriteSeverityColors(value: String) : String? {
        return preferences.writeEncryptedValue(Constants.PREF_SEVERITY_COLORS, value)
    }
    /**
     * Only persisted here; ServerConfiguration.productType reads it on the next loadPreference.
     */
    fun prefWriteProductType(value: String) {
        preferences.writeEncryptedValue(Constants.PREF_PRODUCT_TYPE, value)
    }
    fun prefWriteTimeFormat(value: String) {
        CredUtil.timeFormat = preferences.writeEncryptedValue(Constants.PREF_TIME_FORMAT, value)
    }
    /**
     * This reads from storage, not from the userName field, so it reflects the last write even
     * before a reload.
     */
    fun prefReadUserName() : String {
        return preferences.readEncryptedValue(Constants.PREF_USER_NAME,"")
    }

    private fun updateUtilCredentials(){
        // With a blank API key nothing is copied and CredUtil keeps its previous values. With a
        // key, the port must be numeric, so a stored "8443" becomes 8443.
        if(NCMUtil.apiKey.isNotBlank()) {
            CredUtil.domainString = NCMUtil.domainString
            CredUtil.serverName = NCMUtil.serverName
            CredUtil.port = NCMUtil.serverPort.toInt()
            CredUtil.userName = userName
            CredUtil.apikey = NCMUtil.apiKey
            CredUtil.buildNo = NCMUtil.buildNoStr
            CredUtil.timeZone = ServerConfiguration.timeZone
            CredUtil.timeFormat=ServerConfiguration.timeFormat
            CredUtil.userAgent = "NCMMobileAppAndroid"
        }
    }

    fun logout() {
        GlobalFilterQueryHolder.clearAllStoredData()
        // The default arguments clear the API key, so the updateUtilCredentials call inside skips
        // copying to CredUtil, and the demo flag goes back to true.
        updatePreferences()
        // "{}" is written to storage and the returned string is parsed, giving an empty color map.
        ServerConfiguration.severityColors = JSONObject(ncmDelegateInstance.prefWriteSeverityColors("{}"))
        CredUtil.severityColors = JSONObject("{}")
        LoginModuleUtil.logoutClicked = true
        SettingUtil.clearAppLockData()
        NCMUtil.clearData()
        setOnLogout(true)
        AppticsEvents.addEvent(ZAEvents.Logout.app_Logout)
        // This is the last step: the stored flag becomes "false", and the Compose-backed
        // isLoggedIn state updates from the returned value.
        isLoggedIn=preferences.writeEncryptedValue(Constants.IS_LOGGEDIN, "false")== "true"
    }

    fun writeThemePref(themeState: String) {
        // Only persisted; currentThemeState stays unchanged until loadPreference runs again.
        preferences.writeEncryptedValue(Constants.PREF_THEME, themeState)
    }

    // Stores the current login state.
    fun writeIsLoggedInPref(isLogedIn: Boolean) {
        // The Compose-backed isLoggedIn property is not changed here, so callers must set it
        // themselves.
        preferences.writeEncryptedValue(Constants.IS_LOGGEDIN, if(isLogedIn) "true" else "false")
    }

    // To remove duplicate values (by id) from a list and return as such.
    fun removeDuplicatesFromList(list : List<DeviceForSharedPref>) : List<DeviceForSharedPref>{
        // The first item for each id is kept and input order is preserved. For example, ids a, b,
        // a give a, b. Because the set accepts null, all items with a null id after the first are
        // dropped.
        val seen = HashSet<Any?>()
        val result = ArrayList<DeviceForSharedPref>()

        for (item in list) {
            // Check if the item with the same ID is already in the set
            if (seen.add(item.id)) {
                // If not already present, add it to the result list
                result.add(item)
            }
        }
        return result
    }
}
