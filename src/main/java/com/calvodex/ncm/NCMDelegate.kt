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

    companion object {
        //Make the instance persistent across the app.
        lateinit var ncmDelegateInstance: NCMDelegate
    }

    lateinit var context : Context
    private lateinit var preferences : PreferencesUtil
    lateinit var sharedPref: SharedPreferences // sharedPref is a reference to the sharedPref field inside the preferences object.
    lateinit var alarmsCallback: AlarmsCallback
    var shouldAlarmRefresh = false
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
            if (NCMUtil.domainString.isEmpty() || NCMUtil.serverName.isEmpty() || NCMUtil.serverPort.isEmpty() || NCMUtil.serverPort.toInt() == 0) {
                loadPreference()
            }
            return NCMUtil.domainString + "://" + NCMUtil.serverName + ":" + NCMUtil.serverPort
        }

    override fun onCreate() {
        // The instance and the callbacks are set before anything else in this method, so every
        // later step here can already reach them.
        ncmDelegateInstance = this //Adding instance to the companion object.
        NCMUtil.application = ncmDelegateInstance
        NCMUtil.callbacks = object : NCMCallbacks{
            override fun loadPreferences() {
                loadPreference()
            }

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
        // Every read further down, including the login flag and loadPreference, goes through this
        // object, so it must be created first.
        preferences = PreferencesUtil(applicationContext, "NCM_Pref")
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

        // The flag is stored as text. Only the exact string "true" counts as logged in, and any
        // other value reads as false.
        isLoggedIn = preferences.readEncryptedValue("is_loggedIn", "false") == "true"
        // This must run before changeTheme, because it replaces the default "-1" with the stored
        // theme.
        loadPreference()
        PersonalizeFragment.changeTheme(currentThemeState)
        isFreshInstallationOrUpdate()
    }

    private fun isFreshInstallationOrUpdate(){
        // "-1" means the key has never been written, which is logged as a fresh install. Any
        // stored value below 20 is logged as an update. Because 20 is written back each time,
        // later launches log nothing.
        val freshOrUpdate = preferences.readEncryptedValue("FRESH_OR_UPDATE", "-1").toInt()
        if(freshOrUpdate == -1){
            AppticsEvents.addEvent(ZAEvents.Installation.freshInstalled)
        }else if(freshOrUpdate < 20){
            AppticsEvents.addEvent(ZAEvents.Installation.update)
        }
        preferences.writeEncryptedValue("FRESH_OR_UPDATE", 20.toString())
    }

    /*
    * Updating all the required global variable with values stored in base preference.
    * */
    private fun loadPreference(){
        NCMUtil.apiKey = preferences.readEncryptedValue("key", "")
        currentThemeState = preferences.readEncryptedValue("APP_THEME", "-1")
        NCMUtil.domainString = preferences.readEncryptedValue("Domain_String", "")
        NCMUtil.serverName = preferences.readEncryptedValue("server", "")
        NCMUtil.serverPort = preferences.readEncryptedValue("port", "")
        isDemoSelected = preferences.readEncryptedValue("is_demo", "true") == "true"
        NCMUtil.demo = isDemoSelected
        userName = preferences.readEncryptedValue("usename", "")
        // Both holders read the same "build" key, with "0" as the default.
        NCMUtil.buildNoStr = preferences.readEncryptedValue("build", "0") // default build num would be 0.
        ServerConfiguration.buildNumberStr = preferences.readEncryptedValue("build", "0")
        ServerConfiguration.timeZone = preferences.readEncryptedValue("time_zone", "")
        val severityColors = preferences.readEncryptedValue("severity_colors", "{}")
        try {
            // Malformed stored JSON falls back to an empty object, so both holders always end up
            // with the same colours.
            ServerConfiguration.severityColors = JSONObject(severityColors ?: "{}")
            CredUtil.severityColors = JSONObject(severityColors ?: "{}")
        } catch (e: JSONException) {
            ServerConfiguration.severityColors = JSONObject("{}")
            CredUtil.severityColors = JSONObject("{}")
        }
        ServerConfiguration.timeFormat =
            preferences.readEncryptedValue("time_format", "dd MMM yyyy hh:mm a z")
        ServerConfiguration.productType = preferences.readEncryptedValue("product_type", "FIREWALL")
        // This runs last because it copies the values loaded just above.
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
        // Each global keeps the value returned by its write, so memory follows what was stored.
        NCMUtil.apiKey = preferences.writeEncryptedValue("key", apiKey)
        NCMUtil.domainString = preferences.writeEncryptedValue("Domain_String", domainString)
        NCMUtil.serverName = preferences.writeEncryptedValue("server", serverName)
        NCMUtil.serverPort = preferences.writeEncryptedValue(
            "port",
            serverPort
        )
        // The flag goes through its string form, so only "true" gives true.
        isDemoSelected = preferences.writeEncryptedValue("is_demo", isDemo.toString())=="true"
        NCMUtil.demo = isDemoSelected
        this.userName = preferences.writeEncryptedValue("usename", userName)
        // An empty build number still leaves "0" in NCMUtil, while the empty string is what gets
        // stored.
        NCMUtil.buildNoStr = if(buildNumber != "") buildNumber else "0"
        ServerConfiguration.buildNumberStr = preferences.writeEncryptedValue("build", buildNumber)
        ServerConfiguration.timeZone = preferences.writeEncryptedValue("time_zone", timeZone)
        ServerConfiguration.timeFormat = preferences.writeEncryptedValue("time_format", timeFormat)
        updateUtilCredentials()
    }


    fun prefWriteUserPrivacyConsent(value : String) {
        preferences.writeEncryptedValue("userConsent",value)
    }

    fun prefWriteBuildNumber(value: String) {
        ServerConfiguration.buildNumberStr = preferences.writeEncryptedValue("build", value)
    }
    fun prefWriteTimeZone(value: String) {
        CredUtil.timeZone = preferences.writeEncryptedValue("time_zone", value)
    }
    fun prefWriteSeverityColors(value: String) : String? {
        return preferences.writeEncryptedValue("severity_colors", value)
    }
    fun prefWriteProductType(value: String) {
        preferences.writeEncryptedValue("product_type", value)
    }
    fun prefWriteTimeFormat(value: String) {
        CredUtil.timeFormat = preferences.writeEncryptedValue("time_format", value)
    }
    fun prefReadUserName() : String {
        return preferences.readEncryptedValue("usename","")
    }

    private fun updateUtilCredentials(){
        // With a blank key nothing is copied, so CredUtil keeps its earlier values. When a key is
        // present, the port must parse as an integer.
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
        // Calling with all defaults blanks the key, server, port, user name and time fields, and
        // sets demo back to true.
        updatePreferences()
        // The stored colours and both in-memory holders are reset to an empty object.
        ServerConfiguration.severityColors = JSONObject(ncmDelegateInstance.prefWriteSeverityColors("{}"))
        CredUtil.severityColors = JSONObject("{}")
        LoginModuleUtil.logoutClicked = true
        SettingUtil.clearAppLockData()
        NCMUtil.clearData()
        setOnLogout(true)
        AppticsEvents.addEvent(ZAEvents.Logout.app_Logout)
        // The login flag is written last, after everything else is cleared, so isLoggedIn ends up
        // false.
        isLoggedIn=preferences.writeEncryptedValue("is_loggedIn", "false")== "true"
    }

    fun writeThemePref(themeState: String) {
        preferences.writeEncryptedValue("APP_THEME", themeState)
    }

    // Stores the current login state.
    fun writeIsLoggedInPref(isLogedIn: Boolean) {
        preferences.writeEncryptedValue("is_loggedIn", if(isLogedIn) "true" else "false")
    }

    // To remove duplicate values (by id) from a list and return as such.
    fun removeDuplicatesFromList(list : List<DeviceForSharedPref>) : List<DeviceForSharedPref>{
        // Items are compared by id only. The first occurrence wins and the order is kept, so ids
        // [a, b, a, c] give [a, b, c].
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
