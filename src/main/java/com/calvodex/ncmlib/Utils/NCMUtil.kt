package com.calvodex.ncmlib.Utils

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.NavigationLib.setSearchText
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import javax.net.ssl.SSLContext

/**
 * Singleton object containing all utility functions.
 */
object NCMUtil {
    var isDark = false
    @JvmName("isDarkValue") fun isDark() = isDark
    @JvmName("darkAssign") fun setDark(value: Boolean) { isDark = value }
    lateinit var application: Application

    /**
     * API key.
     */
    var apiKey: String = ""

    /**
     * Demo mode flag.
     */
    var isDemo: Boolean = true
    var demo: Boolean
        @JvmName("demoValue") get() = isDemo
        @JvmName("demoAssign") set(value) { isDemo = value }

    /**
     * String that represent a protocol.
     *
     * Format => http or https
     */
    var domainString: String = ""

    /**
     * String that represents the host.
     *
     * Format => Ip or link of the server
     */
    var serverName: String = ""

    /**
     * String that represents the port number.
     *
     * Format => Any valid port number
     */
    var serverPort: String = ""

    /**
     * String that represents the build number for the current app.
     */
    var buildNoStr: String = "0"

    /**
     * SSLContext for server connections, if set.
     */
    var SSLContext: SSLContext? = null
    val sslContext: SSLContext? get() = SSLContext

    /**
     * The application specific timeout.
     */
    val serverTimeout: Long = 60

    /**
     * Callback object.
     *
     * Must be Initialize.
     */
    lateinit var callbacks: NCMCallbacks

    /**
     * PreferenceUtils used to save recent devices.
     */
    private lateinit var preferences: PreferencesUtil

    /**
     * PreferenceUtils used to save past 10 search strings.
     */
    private lateinit var searchPreferences: PreferencesUtil

    /**
     * List to hold selected filters.
     */
    var selectedFilters: MutableList<Pair<String, Pair<String, String>>> = mutableListOf()

    /**
     * List of 5 most recent devices.
     */
    private var recentDevice: MutableList<DeviceForSharedPref> = mutableListOf()

    /**
     * List of past 10 search text.
     */
    private var recentSearchInDevices: MutableList<String> = mutableListOf()

    /**
     * VulnerabilitiesFilter class to hold Vulnerabilities data.
     */
    var vulnerabilitiesFilters: VulnerabilitiesFilters = VulnerabilitiesFilters(
        mutableStateOf(false), mutableStateOf(""), mutableStateOf("")
    )

    /**
     * VulnerabilitiesFilter class to hold Exposed Device data.
     */
    var exposedDeviceFilters: VulnerabilitiesFilters =
        VulnerabilitiesFilters(
            mutableStateOf(false), mutableStateOf(""),
            mutableStateOf(""), mutableStateOf(Pair("1", "All Device Groups"))
        )

    /**
     * VulnerabilitiesFilter class to hold Version Distribution data.
     */
    var versionDistributionFilters: VulnerabilitiesFilters = VulnerabilitiesFilters(
        mutableStateOf(false),
        mutableStateOf(""),
        mutableStateOf(""),
        mutableStateOf(Pair("1", "All Device Groups"))
    )

    /**
     * List of device groups.
     */
    var deviceGroups: MutableList<Pair<String, String>> = mutableListOf()


    /**
     * Keep current state of changes count.
     */
    var changesCount: String = "-1"

    /**
     * Function invoked by user to get the base string for server.
     *
     * @return [String] resolved url to server
     */
    val serverBaseURL: String @JvmName("serverBaseURLValue") get() = getServerBaseURL()
    fun getServerBaseURL(): String {
        // The check short-circuits, so toInt runs only on a non-empty port. A port of 0 counts as
        // unset and also triggers loadPreferences.
        if (domainString.isEmpty() || serverName.isEmpty() || serverPort.isEmpty() || serverPort.toInt() == 0)
            callbacks.loadPreferences()
        return "$domainString://${serverName}:${serverPort}"
    }

    /**
     * Initialize preferences and register drill down.
     *
     * @param applicationContext [Context] context of the application.
     */
    fun initSharedPreferences(applicationContext: Context) {
        // Both files must be created here before any recent-device or recent-search call.
        // Otherwise the lateinit access throws.
        preferences = PreferencesUtil(applicationContext, Constants.LIB_PREFERENCE_FILE_NAME)
        searchPreferences = PreferencesUtil(applicationContext, Constants.SEARCH_PREF_FILE_NAME)
        NCMDrillDownHandlers.registerDrillDown()
    }

    /**
     * Fetch recently visited devices from preferences.
     *
     * @return [MutableList] of [DeviceForSharedPref] or an empty list
     */
    fun getRecentDevices(): MutableList<DeviceForSharedPref> {
        // Storage is read only while the in-memory list is empty. An empty stored list is
        // therefore read again on every call.
        if (recentDevice.isEmpty()) {
            recentDevice = preferences.readEncryptedDeviceList(Constants.PREF_RECENT_DEVICE).toMutableList()
            if (recentDevice.isEmpty()) recentDevice = mutableListOf()
        }
        return recentDevice
    }

    /**
     * Fetch past 10 search string from preferences.
     *
     * @return [MutableList] of [String] or an empty list
     */
    fun getRecentSearches(key: String): MutableList<String> {
        if (key == "device") {
            if (recentSearchInDevices.isEmpty()) {
                // The key matches the one used for recent devices, but it lives in the separate
                // "SEARCH" file, so the two never collide.
                recentSearchInDevices =
                    searchPreferences.readEncryptedList(Constants.PREF_RECENT_SEARCH_DEVICE, hashSetOf()).toMutableList()
                if (recentSearchInDevices.isEmpty()) recentSearchInDevices = mutableListOf()
            }
            return recentSearchInDevices
        }
        // Any key other than "device" gets a fresh list that is never stored.
        return mutableListOf<String>()
    }

    /**
     * Push a [DeviceForSharedPref] to recentDevice list and update in preferences.
     * Handle duplicate.
     *
     * @param device [DeviceForSharedPref] to add
     */
    fun addRecentDevice(device: DeviceForSharedPref) {
        val data = mutableListOf<DeviceForSharedPref>()
        data.addAll(recentDevice)
        // The new device goes first, so de-duplication keeps it and drops its older copy. For
        // example, ids [3,7,9] plus 7 become [7,3,9].
        data.add(0, device)
        val noDuplicates = removeDuplicatesFromList(data)
        val noDuplicatesData = noDuplicates.toMutableList()
        // Before the add there are at most 5 entries, so at most 6 afterwards. Removing index 5
        // drops the oldest and keeps the cap at 5.
        if (noDuplicatesData.size > 5) noDuplicatesData.removeAt(5)
        recentDevice = preferences.writeEncryptedDeviceList(Constants.PREF_RECENT_DEVICE, removeDuplicatesFromList(noDuplicatesData))
    }

    /**
     * Push a [String] to recentSearchInDevices list and updates in preferences.
     * Handle duplicates.
     *
     * @param key [String] type of list("device")
     * @param searchString [String] value to add in list
     */
    fun addRecentSearch(key: String, searchString: String) {
        if (key == "device") {
            val data = mutableListOf<String>()
            data.add(0, searchString)
            data.addAll(recentSearchInDevices)
            // The cap is applied before writeEncryptedList removes duplicates. A repeated search
            // can therefore leave fewer than 10 entries.
            if (data.size > 10) data.removeAt(10)
            recentSearchInDevices = searchPreferences.writeEncryptedList(Constants.PREF_RECENT_SEARCH_DEVICE, data)
                .toMutableList()
        }
    }

    /**
     * Remove a element from the recentDevice list.
     *
     * @param deviceid [Int] id of a device to remove
     */
    fun removeRecentDevice(deviceid: Int) {
        val list = mutableListOf<DeviceForSharedPref>()
        list.addAll(recentDevice)
        // This removes every entry with that id, not only the first one.
        val rdevices = list.filter { !(it.id == (deviceid)) }
        recentDevice = preferences.writeEncryptedDeviceList(Constants.PREF_RECENT_DEVICE, removeDuplicatesFromList(rdevices))
    }

    /**
     * Clear all data in recentSearchInDevices and preferences.
     */
    fun clearRecentSearches(key: String) {
        if (key == "device") {
            recentSearchInDevices =
                searchPreferences.writeEncryptedList(Constants.PREF_RECENT_SEARCH_DEVICE, listOf()).toMutableList()
        }
    }

    /**
     * Clear all data in recentDevice and preferences.
     */
    fun clearRecentDevices() {
        recentDevice = preferences.writeEncryptedDeviceList(Constants.PREF_RECENT_DEVICE, mutableListOf())
    }

    /**
     * Remove device with same id.
     *
     * @param list [List] of [DeviceForSharedPref]
     * @return [List] of [DeviceForSharedPref]
     */
    fun removeDuplicatesFromList(list: List<DeviceForSharedPref>): List<DeviceForSharedPref> {
        // Filtering keeps the first item for each id and preserves the list order.
        val uniqueIds = HashSet<Int>()
        return list.filter { item ->
            uniqueIds.add(item.id)  // Adds the id to the set, returns true if the id wasn't already in the set
        }
    }

    /**
     * Reset all value.
     */
    fun clearData() {
        // This resets the shared search state first, then clears both stored lists and the
        // in-memory filters.
        setSearchText("")
        setSearchEnable(false)
        clearRecentSearches("device")
        clearRecentDevices()
        selectedFilters = mutableListOf()
    }
}
