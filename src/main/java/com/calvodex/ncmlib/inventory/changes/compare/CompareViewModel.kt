/*
 * Drives a screen that compares two device configurations: it loads a device list, then a version
 * or draft list for each side, then the diff between the two chosen configurations, with every
 * request going through API.service. getCompareDevicesData fetches on the IO dispatcher and hands
 * the raw JSON to getDevicesIP on the main thread, the two version loaders do the same through
 * getDevicesVersion into vl1 (compare side) and vl2 (current side), and getConfigData feeds
 * parseConfigData into configData. Compose state such as currentIp, compareVersion and the loading
 * flags is shared with the screen, while currentState reports the outcome of the latest request.
 * The literal strings "Running", "Startup" and "Draft" decide which JSON array and which field
 * each version path reads.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.calvodex.ncmlib.inventory.changes.config.ConfigData
import com.calvodex.ncmlib.inventory.changes.config.RowData
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CompareViewModel : ViewModel() {

    /**
     * Device list for both pickers. getDevicesIP clears and refills this same ArrayList in place,
     * so the list it returns and dl.value are one object.
     */
    var dl =
        MutableStateFlow<ArrayList<CompareDevices>>(arrayListOf())
    /**
     * Entries for the compare side. getCompareVersionDataCompare replaces the list each time a
     * non-empty response arrives.
     */
    var vl1 =
        MutableStateFlow<ArrayList<CompareVersions>>(arrayListOf())
    /**
     * Entries for the current side, written by getCompareVersionDataCurrent in the same way.
     */
    var vl2 =
        MutableStateFlow<ArrayList<CompareVersions>>(arrayListOf())
    /**
     * Diff result. getConfigData empties it before each request and then stores the list
     * parseConfigData returns, which holds at most one ConfigData.
     */
    var configData: MutableStateFlow<List<ConfigData>> =
        MutableStateFlow<List<ConfigData>>(listOf())

    /**
     * These exact strings are compared literally by the version loaders and by getDevicesVersion.
     * Index 0, Running, is the default type for both sides.
     */
    val radioOptions = arrayListOf("Running", "Startup", "Draft")
    /**
     * Written only by isInternetConnectionAvailable, and only when an active network with
     * capabilities exists. The early returns for no network leave it as it was.
     */
    private val isInternetAvailable = MutableStateFlow(true)
    var alertDialog = mutableStateOf(false)
    /**
     * Selected device names and versions for each side. The loaders fill them only when the value
     * passed in is empty, so a selection supplied by the caller is kept.
     */
    var compareIp by mutableStateOf("")
    var compareVersion by mutableStateOf("")
    var compareType by mutableStateOf(radioOptions[0])
    var currentIp by mutableStateOf("")
    var currentVersion by mutableStateOf("")
    var currentType by mutableStateOf(radioOptions[0])
    /**
     * Loading flags read by the screen. Version1 tracks the compare side and Version2 the current
     * side.
     */
    var isLoadingDevices by mutableStateOf<Boolean>(false)
    var isLoadingVersion1 by mutableStateOf<Boolean>(false)
    var isLoadingVersion2 by mutableStateOf<Boolean>(false)
    var isConfigLoading by mutableStateOf<Boolean>(false)
    var selectedField by mutableStateOf("")
    /**
     * Holds the text of the last failure. e.message.toString() turns a null message into the
     * string "null".
     */
    var errorMessage by mutableStateOf("")

    var device1IPListState by mutableStateOf(LazyListState())
    var device1VersionListState by mutableStateOf(LazyListState())
    var device2IPListState by mutableStateOf(LazyListState())
    var device2VersionListState by mutableStateOf(LazyListState())

    /**
     * getDevicesIP resets the two device flags after a successful parse. In this class the two
     * version flags change only through the setters below.
     */
    var compareDeviceError by mutableStateOf<Boolean>(false)
    var currentDeviceError by mutableStateOf<Boolean>(false)
    var compareVersionError by mutableStateOf<Boolean>(false)
    var currentVersionError by mutableStateOf<Boolean>(false)

    var compareLoadedOnce by mutableStateOf(false)

    // Accessor forms the compare screen calls.
    @JvmName("configLoading") fun isConfigLoading() = isConfigLoading
    @JvmName("loadingDevices") fun isLoadingDevices() = isLoadingDevices
    @JvmName("loadingVersion1") fun isLoadingVersion1() = isLoadingVersion1
    @JvmName("loadingVersion2") fun isLoadingVersion2() = isLoadingVersion2
    /**
     * The same clash arises on the setter side: a var named compareType already compiles to
     * setCompareType(String), so each of these functions gets a different JVM name.
     */
    @JvmName("updateCompareType") fun setCompareType(value: String) { compareType = value }
    @JvmName("updateCurrentType") fun setCurrentType(value: String) { currentType = value }
    @JvmName("updateSelectedField") fun setSelectedField(value: String) { selectedField = value }
    @JvmName("updateCompareDeviceError") fun setCompareDeviceError(value: Boolean) { compareDeviceError = value }
    @JvmName("updateCurrentDeviceError") fun setCurrentDeviceError(value: Boolean) { currentDeviceError = value }
    @JvmName("updateCompareVersionError") fun setCompareVersionError(value: Boolean) { compareVersionError = value }
    @JvmName("updateCurrentVersionError") fun setCurrentVersionError(value: Boolean) { currentVersionError = value }

    /**
     * Outcome of the latest request as held in currentState. TOO_MANY_REQUESTS is chosen only when
     * the error message matches one exact text.
     */
    enum class ApiResult {
        LOADING,
        NO_INTERNET,
        ERROR,
        TOO_MANY_REQUESTS,
        SUCCESS
    }

    /**
     * Starts at LOADING, and getCompareDevicesData and getDevicesIP set it back to LOADING. The
     * version and diff loaders change it only on failure, so a successful load of those leaves
     * whatever value it had before.
     */
    var currentState =
        MutableStateFlow(ApiResult.LOADING)

    /**
     * Reports whether the active network claims internet capability. It returns false when there
     * is no active network or no capabilities for it. NET_CAPABILITY_INTERNET means the network is
     * meant to reach the internet, not that a request will succeed. The loaders call this on the
     * IO dispatcher, while getConfigData calls it on the calling thread.
     */
    fun isInternetConnectionAvailable(
        context: Context
    ): Boolean {

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return false

        // also stores the answer in isInternetAvailable before it is returned.
        return capabilities
            .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .also { isInternetAvailable.value = it }
    }

    /**
     * All three requests go through this client, and each is called inside a viewModelScope
     * coroutine on Dispatchers.IO.
     */
    val service: ApiTemplate = API.service

    /**
     * Loads the device list and picks default devices. It sets LOADING, waits 0.3 s on IO and then
     * checks connectivity; with no network it waits a further 300 ms and reports NO_INTERNET.
     * SUCCESS and the callback happen only when the parsed list is non-empty and currentState is
     * still LOADING. An empty response string leaves the state at LOADING.
     */
    fun getCompareDevicesData(
        context: Context,
        currentDeviceIp: String,
        compareDeviceIp: String,
        fromChange: Boolean,
        callback: DevicesDataCallback? = null
    ) {

        currentState.value = ApiResult.LOADING

        viewModelScope.launch(Dispatchers.IO) {

            delay(0.3.toDuration(DurationUnit.SECONDS))

            if (!isInternetConnectionAvailable(context)) {
                delay(300)
                currentState.value = ApiResult.NO_INTERNET
                return@launch
            }

            try {
                val getData =
                    service.getDeviceList()
                withContext(Dispatchers.Main) {
                    if (getData.isNotEmpty()) {
                        // This runs on the main thread, so viewModelScope's immediate main
                        // dispatcher runs the launch inside getDevicesIP at once. The returned
                        // list is therefore already filled when this line finishes.
                        val getDeviceList = getDevicesIP(
                            getData,
                            fromChange = fromChange
                        )
                        dl.value = getDeviceList

                        // currentState is checked because getDevicesIP sets it to
                        // TOO_MANY_REQUESTS or ERROR when the JSON holds an error object. On those
                        // paths the defaults, the callback and SUCCESS are all skipped.
                        if (dl.value.isNotEmpty() && currentState.value == ApiResult.LOADING) {
                            // Example: an empty currentDeviceIp with fromChange true gives the
                            // placeholder Select Device. With fromChange false it gives the first
                            // device's name, which is also the default for compareIp.
                            currentIp = currentDeviceIp
                                .ifEmpty {
                                    if (fromChange) "Select Device" else
                                        dl.value[0].resourceName
                                }
                            compareIp = compareDeviceIp
                                .ifEmpty {
                                    dl.value[0].resourceName
                                }
                            callback?.onDataFetched(getDeviceList)
                            currentState.value = ApiResult.SUCCESS
                        }
                    }
                }
            } catch (e: Exception) {
                // This catch runs on the IO thread that made the request, unlike the success path,
                // which runs on the main thread.
                errorMessage = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
    }

    /**
     * Loads the version or draft list for the compare side into vl1 and picks a default
     * compareVersion. fileType is sent to the API and also chooses the array that
     * getDevicesVersion reads, while compareType chooses the field used for the default. With no
     * network it reports NO_INTERNET and leaves the loading flag alone.
     */
    fun getCompareVersionDataCompare(
        context: Context,
        resourceId: String,
        fileType: String,
        compareDeviceVersion: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {

            if (!isInternetConnectionAvailable(context)) {
                currentState.value = ApiResult.NO_INTERNET
                return@launch
            }

            try {
                // Set from the IO thread before the request. It returns to false on the main
                // thread after parsing, or in the catch on failure. An empty response leaves vl1
                // unchanged but still clears the flag.
                isLoadingVersion1 = true
                val getData =
                    service.getConfigList(
                        resourceId = resourceId,
                        fileType = fileType
                    )

                withContext(Dispatchers.Main) {
                    if (getData.isNotEmpty()) {
                        val getDeviceVersion = getDevicesVersion(
                            getData,
                            fileType,
                            isCompare = true
                        )
                        // If getDevicesVersion found an error object, it returns an empty list and
                        // has already set compareVersion to Select Version. That value then stays,
                        // because the block below is skipped.
                        vl1.value = getDeviceVersion
                        if (vl1.value.isNotEmpty()) {
                            // Prefer the second entry so the compared version differs from the latest one
                            compareVersion = compareDeviceVersion
                                .ifEmpty {
                                    // Example: vl1 = [v3, v2, v1] with compareType Running gives
                                    // v2's versionNo. A one-entry list, such as the No Versions
                                    // Available placeholder, gives that single entry. With Draft
                                    // the draftName field is used instead.
                                    if (compareType == "Running" || compareType == "Startup")
                                        (if (vl1.value.size > 1)
                                            vl1.value[1] else vl1.value[0]).versionNo
                                    else
                                        (if (vl1.value.size > 1)
                                            vl1.value[1] else vl1.value[0]).draftName
                                }
                        }
                    }
                    isLoadingVersion1 = false
                }
            } catch (e: Exception) {
                isLoadingVersion1 = false
                errorMessage = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
    }

    /**
     * Mirrors getCompareVersionDataCompare for the current side, writing vl2, currentVersion and
     * isLoadingVersion2. Here currentType picks the field, and the default is the first entry
     * rather than the second.
     */
    fun getCompareVersionDataCurrent(
        context: Context,
        resourceId: String,
        fileType: String,
        currentDeviceVersion: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {

            if (!isInternetConnectionAvailable(context)) {
                currentState.value = ApiResult.NO_INTERNET
                return@launch
            }
            try {
                isLoadingVersion2 = true
                val getData =
                    service.getConfigList(
                        resourceId = resourceId,
                        fileType = fileType
                    )

                withContext(Dispatchers.Main) {
                    if (getData.isNotEmpty()) {
                        val getDeviceVersion = getDevicesVersion(
                            getData,
                            fileType,
                            isCompare = false
                        )
                        vl2.value = getDeviceVersion
                        if (vl2.value.isNotEmpty()) {
                            // Example: vl2 = [v3, v2, v1] with currentType Startup gives v3's
                            // versionNo. A non-empty currentDeviceVersion is kept as it is.
                            currentVersion = currentDeviceVersion
                                .ifEmpty {
                                    if (currentType == "Running" || currentType == "Startup")
                                        vl2.value[0].versionNo
                                    else
                                        vl2.value[0].draftName
                                }
                        }
                    }
                    isLoadingVersion2 = false
                }
            } catch (e: Exception) {
                isLoadingVersion2 = false
                errorMessage = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
    }

    /**
     * Parses the device list response and refills the list currently held in dl. It
     * also resets the current version and the device error flags.
     */
    internal fun getDevicesIP(dataString: String, fromChange: Boolean): ArrayList<CompareDevices> {

        // Set to LOADING first, so that once this returns getCompareDevicesData can tell whether
        // the parse below replaced it with an error state.
        currentState.value = ApiResult.LOADING

        // Nothing in this block suspends, so when it is launched from the main thread it runs to
        // the end before the return below.
        viewModelScope.launch {
            try {
                val jsonObject = JSONObject(dataString)
                if (jsonObject.has("error")) {
                    val data = jsonObject.getJSONObject("error")
                    // Only this exact message maps to TOO_MANY_REQUESTS; any other message is kept
                    // in errorMessage with ERROR. In both error cases dl is left untouched.
                    if (data.optString("message") == "Too many requests. Please wait for a while to proceed.")
                        currentState.value = ApiResult.TOO_MANY_REQUESTS
                    else {
                        errorMessage = data.optString("message")
                        currentState.value = ApiResult.ERROR
                    }
                } else {
                    // fromChange true puts the Select Version placeholder on the current side;
                    // otherwise the current version is cleared.
                    currentVersion = if (fromChange) "Select Version" else ""
                    errorMessage = ""
                    currentDeviceError = false
                    compareDeviceError = false
                    // If RESOURCES is missing, the list is left empty. Missing names or IDs come
                    // through as "" from optString.
                    val buildKeyArray = jsonObject.optJSONArray("RESOURCES")
                    // Emptied first, so a reload does not add the devices a second time.
                    dl.value.clear()
                    buildKeyArray?.let {
                        for (i in 0 until it.length()) {
                            // optJSONObject returns null for an element that is not an object, and
                            // the optString call on it then throws. The catch turns that into
                            // ERROR and keeps the devices added so far.
                            val item = it.optJSONObject(i)
                            val resourceName = item.optString("RESOURCENAME")
                            val resourceId = item.optString("RESOURCEID")
                            dl.value.add(
                                CompareDevices(
                                    resourceId = resourceId,
                                    resourceName = resourceName
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                errorMessage = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
        // Returns the same instance the launched block refills.
        return dl.value
    }

    /**
     * Turns a config-list response into CompareVersions entries and updates one side's version
     * text, chosen by isCompare. Running and Startup read CONFIGS into the version fields; Draft
     * reads DRAFTS into the draft fields; any other selection yields an empty list. An array that
     * is present but empty yields one placeholder entry, while a missing array yields an empty
     * list.
     */
    internal fun getDevicesVersion(
        dataString: String,
        radioButtonSelection: String,
        isCompare: Boolean
    ): ArrayList<CompareVersions> {
        val data = ArrayList<CompareVersions>()
        try {
            // Parsed before the launch, so malformed JSON is caught by the outer try, which sets
            // ERROR and returns the empty list.
            val jsonObject = JSONObject(dataString)

            // This block fills data, the list the caller receives. From the main thread it runs in
            // place before the return.
            viewModelScope.launch {
                if (jsonObject.has("error")) {
                    val getData = jsonObject.getJSONObject("error")
                    if (getData.optString("message") == "Too many requests. Please wait for a while to proceed.")
                        currentState.value = ApiResult.TOO_MANY_REQUESTS
                    else {
                        errorMessage = getData.optString("message")
                        currentState.value = ApiResult.ERROR
                        // In this error case the side's version shows Select Version and data
                        // stays empty.
                        if (isCompare)
                            compareVersion = "Select Version"
                        else
                            currentVersion = "Select Version"

                    }
                } else {
                    // Cleared before parsing. If the resulting list is empty, the caller skips its
                    // own assignment and this value stays empty.
                    if (isCompare)
                        compareVersion = ""
                    else
                        currentVersion = ""
                    errorMessage = ""
                    if (radioButtonSelection == "Running" || radioButtonSelection == "Startup") {
                        try {
                            val configArray = jsonObject.optJSONArray("CONFIGS")
                            // Example: CONFIGS = [] gives one placeholder entry, a missing CONFIGS
                            // gives none, and three objects give three entries in response order.
                            // The callers rely on that order when they pick index 0 or 1.
                            if (configArray != null && configArray.length() == 0) {
                                data.add(
                                    CompareVersions(
                                        versionNo = "No Versions Available",
                                        changedBy = "",
                                        timestamp = "",
                                        annotation = "",
                                        versionId = "",
                                        is_baseline = "",
                                        draftId = "",
                                        draftName = ""
                                    )
                                )
                            } else {
                                configArray?.let { x ->
                                    for (i in 0 until x.length()) {
                                        // As in getDevicesIP, an element that is not an object
                                        // makes the next optString throw. The inner catch records
                                        // ERROR and keeps the entries added so far.
                                        val item = x.optJSONObject(i)
                                        val versionID = item.optString("VERSION_ID")
                                        val annotation = item.optString("ANNOTATION")
                                        val timeStamp = item.optString("TIMESTAMP")
                                        val baseLine = item.optString("IS_BASELINE")
                                        val versionNo = item.optString("VERSION_NO")
                                        val changedBy = item.optString("CHANGED_BY")
                                        data.add(
                                            CompareVersions(
                                                versionNo = versionNo,
                                                changedBy = changedBy,
                                                is_baseline = baseLine,
                                                timestamp = timeStamp,
                                                annotation = annotation,
                                                draftName = "",
                                                versionId = versionID,
                                                draftId = ""
                                            )
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            errorMessage = e.message.toString()
                            currentState.value = ApiResult.ERROR
                        }
                    } else if (radioButtonSelection == "Draft") {
                        try {
                            // This follows the same rules as the CONFIGS branch, reading DRAFT_ID
                            // and DRAFT_NAME and leaving the version fields empty.
                            val draftArray = jsonObject.optJSONArray("DRAFTS")
                            if (draftArray != null && draftArray.length() == 0) {
                                data.add(
                                    CompareVersions(
                                        versionNo = "",
                                        changedBy = "",
                                        timestamp = "",
                                        annotation = "",
                                        versionId = "",
                                        is_baseline = "",
                                        draftId = "",
                                        draftName = "No Versions Available"
                                    )
                                )
                            } else {
                                draftArray?.let { x ->
                                    for (i in 0 until x.length()) {
                                        val item = x.optJSONObject(i)
                                        val draftID = item.optString("DRAFT_ID")
                                        val annotation = item.optString("ANNOTATION")
                                        val timeStamp = item.optString("TIMESTAMP")
                                        val baseLine = item.optString("IS_BASELINE")
                                        val draftName = item.optString("DRAFT_NAME")
                                        val changedBy = item.optString("CHANGED_BY")
                                        data.add(
                                            CompareVersions(
                                                versionNo = "",
                                                changedBy = changedBy,
                                                is_baseline = baseLine,
                                                timestamp = timeStamp,
                                                annotation = annotation,
                                                versionId = "",
                                                draftId = draftID,
                                                draftName = draftName
                                            )
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            errorMessage = e.message.toString()
                            currentState.value = ApiResult.ERROR
                        }
                    }
                }
            }
            return data
        } catch (e: Exception) {
            errorMessage = e.message.toString()
            currentState.value = ApiResult.ERROR
        }
        return data
    }

    /**
     * Loads the diff between two chosen configurations. Connectivity is checked at once on the
     * calling thread; without it, only NO_INTERNET is set and the callback never runs. Otherwise
     * the request waits 0.5 s and sends null ids and types as empty strings. The parsed list is
     * stored and passed to the callback on the main thread, and a failure sets ERROR without
     * calling the callback.
     */
    fun getConfigData(
        context: Context,
        left_config_id: String?,
        left_config_type: String?,
        right_config_id: String?,
        right_config_type: String?,
        callback: ConfigDataCallback
    ) {
        if (isInternetConnectionAvailable(context)) {
            isConfigLoading = true
            configData.value = emptyList()
            viewModelScope.launch(Dispatchers.IO) {
                delay(0.5.toDuration(DurationUnit.SECONDS))
                try {
                    val getData =
                        service.getConfigData(
                            left_config_type = left_config_type ?: "",
                            left_config_id = left_config_id ?: "",
                            right_config_type = right_config_type ?: "",
                            right_config_id = right_config_id ?: ""
                        )
                    withContext(Dispatchers.Main) {
                        // parseConfigData runs here on the main thread. Malformed JSON throws from
                        // its JSONObject constructor and ends up in the catch below.
                        configData.value = parseConfigData(getData)
                        callback.onDataFetched(configData.value)
                        isConfigLoading = false
                    }
                } catch (e: Exception) {
                    isConfigLoading = false
                    errorMessage = e.message.toString()
                    currentState.value = ApiResult.ERROR
                }
            }
        } else {
            currentState.value = ApiResult.NO_INTERNET
        }
    }

    /**
     * Builds the diff result from the response, reading the header fields first. If
     * diffLimitExceeds is true, it adds one ConfigData carrying diffLimitMsg plus the names,
     * versions and file types, with null row lists. If the key is present but false, the list
     * stays empty. Without the key, the four row arrays are read and one full ConfigData is added.
     * The ConfigData arguments are positional, so their order must match its constructor.
     */
    internal fun parseConfigData(dataString: String): ArrayList<ConfigData> {
        val data = ArrayList<ConfigData>()
        val jsonObject = JSONObject(dataString)
        var allLeft = ArrayList<RowData>()
        var allRight = ArrayList<RowData>()
        var diffLeft = ArrayList<RowData>()
        var diffRight = ArrayList<RowData>()

        val diffLimitMsg = jsonObject.optString("diffLimitMsg")
        val left_resource_name = jsonObject.optString("LEFT_RESOURCE_NAME")
        val left_version_no = jsonObject.optString("LEFT_VERSION_NO")
        val left_file_type = jsonObject.optString("LEFT_FILE_TYPE")
        val right_resource_name = jsonObject.optString("RIGHT_RESOURCE_NAME")
        val right_version_no = jsonObject.optString("RIGHT_VERSION_NO")
        val right_file_type = jsonObject.optString("RIGHT_FILE_TYPE")
        val showDiff = jsonObject.optString("showDiff")
        // Nothing in this block suspends, so when getConfigData calls it on the main thread it
        // runs before data is returned below.
        viewModelScope.launch {
            try {
                if (jsonObject.has("diffLimitExceeds")) {
                    if (jsonObject.optBoolean("diffLimitExceeds")) {
                        data.add(
                            ConfigData(
                                null,
                                true,
                                diffLimitMsg,
                                left_resource_name,
                                left_version_no,
                                left_file_type,
                                right_resource_name,
                                right_version_no,
                                right_file_type,
                                null,
                                null,
                                null,
                                null,
                                "",
                                "",
                                "",
                                false,
                                false,
                                false
                            )
                        )
                    }
                } else {
                    val allLeftArray = jsonObject.optJSONArray("allLeft")
                    val allRightArray = jsonObject.optJSONArray("allRight")
                    val diffLeftArray = jsonObject.optJSONArray("diffLeft")
                    val diffRightArray = jsonObject.optJSONArray("diffRight")
                    val addedCount = jsonObject.optString("addedCount")
                    val modifiedCount = jsonObject.optString("modifiedCount")
                    // The counts are kept as strings, exactly as read. The third one is read from
                    // the key deltedCount.
                    val deletedCount = jsonObject.optString("deltedCount")


                    // All four arrays are read the same way, and optInt makes rowCount fall back
                    // to 0. getJSONObject throws on an element that is not an object. The catch
                    // then sets ERROR before anything has been added to data, so the result is
                    // empty.
                    allLeftArray?.let {
                        for (i in 0 until it.length()) {
                            val item = it.getJSONObject(i)
                            val rowData = item.optString("rowData")
                            val rowCount = item.optInt("rowCount")
                            val styleClass = item.optString("styleClass")
                            val rowId = item.optString("rowId")
                            allLeft.add(
                                RowData(
                                    rowData = rowData,
                                    rowCount = rowCount,
                                    styleClass = styleClass,
                                    rowId = rowId
                                )
                            )
                        }
                    }
                    allRightArray?.let {
                        for (i in 0 until it.length()) {
                            val item = it.getJSONObject(i)
                            val rowData = item.optString("rowData")
                            val rowCount = item.optInt("rowCount")
                            val styleClass = item.optString("styleClass")
                            val rowId = item.optString("rowId")
                            allRight.add(
                                RowData(
                                    rowData = rowData,
                                    rowCount = rowCount,
                                    styleClass = styleClass,
                                    rowId = rowId
                                )
                            )
                        }
                    }
                    diffLeftArray?.let {
                        for (i in 0 until it.length()) {
                            val item = it.getJSONObject(i)
                            val rowData = item.optString("rowData")
                            val rowCount = item.optInt("rowCount")
                            val styleClass = item.optString("styleClass")
                            val rowId = item.optString("rowId")
                            diffLeft.add(
                                RowData(
                                    rowData = rowData,
                                    rowCount = rowCount,
                                    styleClass = styleClass,
                                    rowId = rowId
                                )
                            )
                        }
                    }
                    diffRightArray?.let {
                        for (i in 0 until it.length()) {
                            val item = it.getJSONObject(i)
                            val rowData = item.optString("rowData")
                            val rowCount = item.optInt("rowCount")
                            val styleClass = item.optString("styleClass")
                            val rowId = item.optString("rowId")
                            diffRight.add(
                                RowData(
                                    rowData = rowData,
                                    rowCount = rowCount,
                                    styleClass = styleClass,
                                    rowId = rowId
                                )
                            )
                        }
                    }

                    // This is added only after all four arrays have been read. A missing array
                    // becomes an empty row list rather than null.
                    data.add(
                        ConfigData(
                            showDiff,
                            null,
                            null,
                            left_resource_name,
                            left_version_no,
                            left_file_type,
                            right_resource_name,
                            right_version_no,
                            right_file_type,
                            allLeft,
                            allRight,
                            diffLeft,
                            diffRight,
                            addedCount,
                            modifiedCount,
                            deletedCount,
                            true,
                            true,
                            true
                        )
                    )
                }
            } catch (e: Exception) {
                errorMessage = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
        return data
    }
}
