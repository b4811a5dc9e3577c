/*
 * Holds the screen state for comparing two configurations side by side, fetches their differences,
 * and turns them into rows for portrait or landscape layouts. getConfigData checks connectivity,
 * calls API.service off the main thread, and passes the response string to parseConfigData. It
 * then publishes the single resulting ConfigData through configData and currentState. The UI
 * passes that object's row lists to filterData, which rebuilds portraitRowLeft and
 * portraitRowRight, or landscapeData, based on the orientation, the diff-only or all-lines choice,
 * and the added, modified and deleted toggles. Most flags are Compose mutable states, so
 * composables that read them see every write.
 */
package com.calvodex.ncmlib.inventory.changes.config

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.ncmlib.api.API
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

class AllConfigViewModel(
    val addedBoolean: Boolean?,
    val modifiedBoolean: Boolean?,
    val deletedBoolean: Boolean?
) : ViewModel() {

    /***** All config related states are declared in this region *****/
    var toolbarVisibility = mutableStateOf(true)
    var alertDialog = mutableStateOf(false)
    /**
     * Chooses filterData's mode. The diff-only test runs first, so if both flags were true,
     * diff-only wins in the matching orientation when its lists are non-null.
     */
    var diffOnlyClicked = mutableStateOf(true)
    var allLinesClicked = mutableStateOf(false)
    val shouldShowFilter = mutableStateOf(true)

    /**
     * Decides which output filterData's diff-only path fills: the two portrait lists when true,
     * landscapeData when false.
     */
    var devicePortraitMode = mutableStateOf(true)
    /**
     * These two lists run in parallel. Every branch of filterData appends to both together, so
     * index k in the left list and index k in the right list describe the same compared row.
     */
    var portraitRowLeft: MutableList<ConfigListItemPortrait> = mutableListOf()
    var portraitRowRight: MutableList<ConfigListItemPortrait> = mutableListOf()
    /**
     * Holds one item per kept row, and each item carries both sides. filterData fills it instead
     * of the two portrait lists.
     */
    var landscapeData: MutableList<ConfigListItemLandscape> = mutableListOf()

    var selectedRowCount = mutableStateOf("")

    /**
     * A null constructor value falls back to true. For example, flags (null, false, null) start
     * with added and deleted shown and modified hidden.
     */
    var added = mutableStateOf(addedBoolean ?: true)
    var modified = mutableStateOf(modifiedBoolean ?: true)
    var deleted = mutableStateOf(deletedBoolean ?: true)

    /**
     * A private Compose state sits behind a plain Boolean property, so callers use an ordinary var
     * while composables that read it still recompose. The toolbar, loading and error properties
     * below use the same pattern.
     */
    private val configLoadedOnceState = mutableStateOf(false)
    var configLoadedOnce: Boolean
        get() = configLoadedOnceState.value
        set(value) {
            configLoadedOnceState.value = value
        }

    private val appToolbarState = mutableStateOf(0)
    var appToolbar: Int
        get() = appToolbarState.value
        set(value) {
            appToolbarState.value = value
        }

    private val deviceToolbarState = mutableStateOf(0)
    var deviceToolbar: Int
        get() = deviceToolbarState.value
        set(value) {
            deviceToolbarState.value = value
        }

    val landscapeHeightMap = mutableMapOf<String, Dp>()
    var landscapeHeightValue = 0.dp


    /***** Service used for the API calls made from this view model *****/
    val service = API.service

    /***** Variables related the API is loading are initialised here *****/
    private val isConfigLoadingState = mutableStateOf(false)
    /**
     * getConfigData sets this true just before an online request and false on success or failure.
     * The offline path leaves it untouched.
     */
    var isConfigLoading: Boolean
        get() = isConfigLoadingState.value
        set(value) {
            isConfigLoadingState.value = value
        }

    /**
     * After a load this holds at most one ConfigData, because parseConfigData never adds more than
     * one. It is emptied at the start of each online request.
     */
    var configData = MutableStateFlow<List<ConfigData>>(ArrayList())

    /***** Variables related to error handling are initialised here *****/
    private val errorMessageState = mutableStateOf("")
    /**
     * Written only on failure, with either the exception's message text or the fixed offline text.
     * Nothing in this class clears it after a later success.
     */
    var errorMessage: String
        get() = errorMessageState.value
        set(value) {
            errorMessageState.value = value
        }

    /**
     * Variable to hold the Internet Availability boolean value
     */
    private val isInternetAvailable = MutableStateFlow(true)

    /***** Util functions are declared in this region *****/

    /**
     * Function to check whether the Internet connectivity is available or not
     */

    fun isInternetConnectionAvailable(context: Context): Boolean {
        // Returns false early, leaving isInternetAvailable unchanged, when there is no active
        // network or its capabilities cannot be read. Otherwise it stores and returns whether the
        // network reports NET_CAPABILITY_INTERNET. That flag means the network claims internet
        // access, not that the access has been validated.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
            ?: return false

        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return false

        isInternetAvailable.value =
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        return isInternetAvailable.value
    }

    /***** Enum class for state handling of API calls *****/
    enum class ApiResult {
        /**
         * These are the three outcomes exposed to the UI through currentState.
         */
        LOADING, SUCCESS, ERROR
    }

    /**
     * Starts at LOADING. getConfigData writes only SUCCESS or ERROR, so within this class nothing
     * sets it back to LOADING for a later request.
     */
    var currentState = MutableStateFlow(ApiResult.LOADING)

    /***** All network calls related to this view model are managed here *****/

    /**
     * Function to get the config data changes between two configs
     */
    fun getConfigData(
        context: Context,
        left_config_id: String,
        left_config_type: String,
        right_config_id: String,
        right_config_type: String
    ) {
        // Connectivity is checked before any request. When offline, no call is made and the error
        // is reported after a short pause.
        if (isInternetConnectionAvailable(context)) {
            isConfigLoading = true
            // Cleared before launching so that observers of configData stop showing the previous
            // comparison while the new one loads.
            configData.value = emptyList()

            // The network call and parsing start on the IO dispatcher. Publishing the parsed
            // result switches to Main first.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // The response is a String that parseConfigData reads as a JSON object.
                    val data = service.getConfigData(
                        left_config_type = left_config_type,
                        left_config_id = left_config_id,
                        right_config_type = right_config_type,
                        right_config_id = right_config_id
                    )

                    withContext(Dispatchers.Main) {
                        // parseConfigData can throw here when the body is not a JSON object,
                        // because its JSONObject construction sits outside its own try. That
                        // exception reaches the catch below and ends in ERROR.
                        configData.value = parseConfigData(data)

                        isConfigLoading = false
                        currentState.value = ApiResult.SUCCESS
                    }

                } catch (e: Exception) {
                    // e.message may be null. Kotlin's toString on a null String? then yields the
                    // text "null".
                    errorMessage = e.message.toString()
                    isConfigLoading = false
                    currentState.value = ApiResult.ERROR
                }
            }
        } else {
            // Triggering the error state and setting the error message
            viewModelScope.launch {
                // A 600 ms pause comes before the offline error is reported. isConfigLoading keeps
                // whatever value it had.
                delay(600)
                errorMessage = "No Network Connectivity"
                currentState.value = ApiResult.ERROR
            }
        }
    }

    /**
     * Converts the response into a list of zero or one ConfigData, with three outcomes. If
     * diffLimitExceeds is present and true, the list holds one summary entry with no rows. If it
     * is present but false, the list is empty. If it is absent, the list holds one entry with all
     * four row lists. optString turns any missing string key into an empty string.
     */
    fun parseConfigData(dataString: String): ArrayList<ConfigData> {
        val configDataList = arrayListOf<ConfigData>()

        // This sits outside the try, so a body that is not a JSON object throws JSONException to
        // the caller instead of returning an empty list.
        val jsonObject = JSONObject(dataString)

        // Filled only when diffLimitExceeds is absent. filterData later uses these same lists for
        // both portrait and landscape output.
        val portraitDiffLeftList = arrayListOf<RowData>()
        val portraitDiffRightList = arrayListOf<RowData>()
        val portraitAllLeftList = arrayListOf<RowData>()
        val portraitAllRightList = arrayListOf<RowData>()

        val diffText = jsonObject.optString("diffLimitMsg")

        val leftConfigName = jsonObject.optString("LEFT_RESOURCE_NAME")
        val leftConfigVersion = jsonObject.optString("LEFT_VERSION_NO")
        val leftConfigType = jsonObject.optString("LEFT_FILE_TYPE")

        val rightConfigName = jsonObject.optString("RIGHT_RESOURCE_NAME")
        val rightConfigVersion = jsonObject.optString("RIGHT_VERSION_NO")
        val rightConfigType = jsonObject.optString("RIGHT_FILE_TYPE")

        // Read as a string and passed through unchanged into the normal entry. The limit entry
        // gets null in that slot instead.
        val showDiffAvailable = jsonObject.optString("showDiff")

        // Any exception inside is swallowed and the list is returned as built so far, for example
        // when an array element is not an object. The single add comes after all four loops, so a
        // failure in any loop returns an empty list.
        try {
            if (jsonObject.has("diffLimitExceeds")) {
                // org.json's optBoolean treats the boolean true or the string "true" as true and
                // anything else as false. So "diffLimitExceeds": "true" also produces the summary
                // entry.
                if (jsonObject.optBoolean("diffLimitExceeds")) {
                    // This is a positional constructor. Compared with the normal branch, it passes
                    // null where that branch passes showDiff, true and diffText where that branch
                    // passes nulls, null for all four row lists, empty strings for the three
                    // counts, and false for the three trailing flags.
                    configDataList.add(
                        ConfigData(
                            null,
                            true,
                            diffText,
                            leftConfigName,
                            leftConfigVersion,
                            leftConfigType,
                            rightConfigName,
                            rightConfigVersion,
                            rightConfigType,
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
                    return configDataList
                } else {
                    // The key is present but false, so the list comes back empty, with neither a
                    // summary nor rows.
                    return configDataList
                }
            } else {
                // optJSONArray gives null for a missing or non-array key. In that case the
                // matching row list simply stays empty.
                val allLeftArray = jsonObject.optJSONArray("allLeft")
                val allRightArray = jsonObject.optJSONArray("allRight")
                val diffLeftArray = jsonObject.optJSONArray("diffLeft")
                val diffRightArray = jsonObject.optJSONArray("diffRight")

                // The counts are read as strings, so a missing count becomes an empty string
                // rather than zero.
                val addedCount = jsonObject.optString("addedCount")
                val modifiedCount = jsonObject.optString("modifiedCount")
                val deletedCount = jsonObject.optString("deltedCount")


                // LINES FOR PORTRAIT MODE (allLeftList)

                if (allLeftArray != null) {
                    // Each element becomes RowData(rowData, rowCount, styleClass, rowId). When a
                    // field is absent, rowCount becomes 0 and the strings become empty. The other
                    // three arrays use the same mapping.
                    for (i in 0 until allLeftArray.length()) {
                        val obj = allLeftArray.getJSONObject(i)

                        val rowData = obj.optString("rowData")
                        val rowCount = obj.optInt("rowCount")
                        val styleClass = obj.optString("styleClass")
                        val rowId = obj.optString("rowId")

                        portraitAllLeftList.add(RowData(rowData, rowCount, styleClass, rowId))
                    }
                }

                // filterData reads this list by the same index as allLeft. The two arrays are
                // therefore expected to have equal length, or allRight to be the longer one.
                if (allRightArray != null) {
                    for (i in 0 until allRightArray.length()) {
                        val obj = allRightArray.getJSONObject(i)

                        val rowData = obj.optString("rowData")
                        val rowCount = obj.optInt("rowCount")
                        val styleClass = obj.optString("styleClass")
                        val rowId = obj.optString("rowId")

                        portraitAllRightList.add(RowData(rowData, rowCount, styleClass, rowId))
                    }
                }

                // LINES FOR PORTRAIT MODE (diffLeftList, diffRightList)

                if (diffLeftArray != null) {
                    // The diff rows' styleClass values are what filterData matches exactly:
                    // diffNormalLine, diffNewLine, diffModifiedLine and diffDeletedLine.
                    for (i in 0 until diffLeftArray.length()) {
                        val obj = diffLeftArray.getJSONObject(i)

                        val rowData = obj.optString("rowData")
                        val rowCount = obj.optInt("rowCount")
                        val styleClass = obj.optString("styleClass")
                        val rowId = obj.optString("rowId")

                        portraitDiffLeftList.add(RowData(rowData, rowCount, styleClass, rowId))
                    }
                }

                if (diffRightArray != null) {
                    for (i in 0 until diffRightArray.length()) {
                        val obj = diffRightArray.getJSONObject(i)

                        val rowData = obj.optString("rowData")
                        val rowCount = obj.optInt("rowCount")
                        val styleClass = obj.optString("styleClass")
                        val rowId = obj.optString("rowId")

                        portraitDiffRightList.add(RowData(rowData, rowCount, styleClass, rowId))
                    }
                }

                // In this branch the three trailing values are true and the counts are filled. The
                // limit branch sets those same slots to false and to empty strings.
                configDataList.add(
                    ConfigData(
                        showDiffAvailable,
                        null,
                        null,
                        leftConfigName,
                        leftConfigVersion,
                        leftConfigType,
                        rightConfigName,
                        rightConfigVersion,
                        rightConfigType,
                        portraitAllLeftList,
                        portraitAllRightList,
                        portraitDiffLeftList,
                        portraitDiffRightList,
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
        }

        // Reached after the normal branch, or after an exception was caught inside the try.
        return configDataList
    }

    /**
     * This function is used to filter the added, modified, deleted lines in the configurations.
     */
    fun filterData(
        diffLeft: List<RowData>?,
        diffRight: List<RowData>?,
        portraitLoading: MutableState<Boolean>,
        allLeft: List<RowData>?,
        allRight: List<RowData>?,
        landscapeLoading: MutableState<Boolean>
    ) {
        // FILTERING FOR PORTRAIT MODE
        // DIFF ONLY --> PORTRAIT MODE
        if (devicePortraitMode.value && diffOnlyClicked.value && diffLeft != null && diffRight != null) {
            // Portrait diff-only rebuild. The outputs are cleared first so that rows from a
            // previous filter do not remain. diffRight is indexed by diffLeft's indices, so a
            // shorter diffRight throws IndexOutOfBoundsException. When no portrait branch matches,
            // the portrait lists keep their earlier contents.
            portraitLoading.value = true
            portraitRowLeft.clear()
            portraitRowRight.clear()
            // Each row is tested against every group separately. Example: left diffNormalLine with
            // right diffNewLine fails the normal test, which needs both sides. With added on, the
            // added test appends it once; with added off, it is dropped.
            for (i in diffLeft.indices) {
                // NORMAL
                if (diffLeft[i].styleClass == "diffNormalLine" && diffRight[i].styleClass == "diffNormalLine") {
                    if (devicePortraitMode.value) {
                        portraitRowLeft.add(
                            ConfigListItemPortrait(
                                rowCount = diffLeft[i].rowCount,
                                data = diffLeft[i].rowData,
                                styleClass = diffLeft[i].styleClass
                            )
                        )
                        portraitRowRight.add(
                            ConfigListItemPortrait(
                                rowCount = diffRight[i].rowCount,
                                data = diffRight[i].rowData,
                                styleClass = diffRight[i].styleClass
                            )
                        )
                    }
                }

                // ADDED LINES
                if (added.value) {
                    // Added lines are recognised on either side. A row marked new only on the
                    // right still contributes both sides' cells, keeping the two lists aligned.
                    if (diffLeft[i].styleClass == "diffNewLine") {
                        portraitRowLeft.add(
                            ConfigListItemPortrait(
                                rowCount = diffLeft[i].rowCount,
                                data = diffLeft[i].rowData,
                                styleClass = diffLeft[i].styleClass
                            )
                        )
                        portraitRowRight.add(
                            ConfigListItemPortrait(
                                rowCount = diffRight[i].rowCount,
                                data = diffRight[i].rowData,
                                styleClass = diffRight[i].styleClass
                            )
                        )
                    }

                    if (diffRight[i].styleClass == "diffNewLine") {
                        portraitRowLeft.add(
                            ConfigListItemPortrait(
                                rowCount = diffLeft[i].rowCount,
                                data = diffLeft[i].rowData,
                                styleClass = diffLeft[i].styleClass
                            )
                        )
                        portraitRowRight.add(
                            ConfigListItemPortrait(
                                rowCount = diffRight[i].rowCount,
                                data = diffRight[i].rowData,
                                styleClass = diffRight[i].styleClass
                            )
                        )
                    }
                }

                // MODIFIED LINES
                if (modified.value) {
                    // Modified rows need both sides marked, whereas added and deleted rows accept
                    // a mark on either side.
                    if (diffLeft[i].styleClass == "diffModifiedLine"
                        && diffRight[i].styleClass == "diffModifiedLine"
                    ) {
                        portraitRowLeft.add(
                            ConfigListItemPortrait(
                                rowCount = diffLeft[i].rowCount,
                                data = diffLeft[i].rowData,
                                styleClass = diffLeft[i].styleClass
                            )
                        )
                        portraitRowRight.add(
                            ConfigListItemPortrait(
                                rowCount = diffRight[i].rowCount,
                                data = diffRight[i].rowData,
                                styleClass = diffRight[i].styleClass
                            )
                        )
                    }
                }

                // DELETED LINES
                if (deleted.value) {
                    // Deleted rows follow the same either-side rule as added rows and append to
                    // both lists together.
                    if (diffLeft[i].styleClass == "diffDeletedLine") {
                        portraitRowLeft.add(
                            ConfigListItemPortrait(
                                rowCount = diffLeft[i].rowCount,
                                data = diffLeft[i].rowData,
                                styleClass = diffLeft[i].styleClass
                            )
                        )
                        portraitRowRight.add(
                            ConfigListItemPortrait(
                                rowCount = diffRight[i].rowCount,
                                data = diffRight[i].rowData,
                                styleClass = diffRight[i].styleClass
                            )
                        )
                    }

                    if (diffRight[i].styleClass == "diffDeletedLine") {
                        portraitRowLeft.add(
                            ConfigListItemPortrait(
                                rowCount = diffLeft[i].rowCount,
                                data = diffLeft[i].rowData,
                                styleClass = diffLeft[i].styleClass
                            )
                        )
                        portraitRowRight.add(
                            ConfigListItemPortrait(
                                rowCount = diffRight[i].rowCount,
                                data = diffRight[i].rowData,
                                styleClass = diffRight[i].styleClass
                            )
                        )
                    }
                }
            }
            // Both loading writes happen within this one call, one before the rebuild and one
            // after it.
            portraitLoading.value = false
        } else if (allLinesClicked.value && allLeft != null && allRight != null) {
            // ALL LINES --> PORTRAIT MODE
            portraitLoading.value = true
            // This all-lines branch does not check devicePortraitMode. Whenever the diff-only
            // portrait test fails and allLinesClicked is true with both lists present, the
            // portrait lists are rebuilt in either orientation, copying every row with no category
            // filter.
            portraitRowLeft.clear()
            portraitRowRight.clear()
            // allRight is indexed by allLeft's indices, so allRight must be at least as long as
            // allLeft.
            for (i in allLeft.indices) {
                portraitRowLeft.add(
                    ConfigListItemPortrait(
                        rowCount = allLeft[i].rowCount,
                        data = allLeft[i].rowData,
                        styleClass = allLeft[i].styleClass
                    )
                )

                portraitRowRight.add(
                    ConfigListItemPortrait(
                        rowCount = allRight[i].rowCount,
                        data = allRight[i].rowData,
                        styleClass = allRight[i].styleClass
                    )
                )
            }

            portraitLoading.value = false
        }

        // FILTERING FOR LANDSCAPE MODE
        // DIFF ONLY --> LANDSCAPE MODE
        if (!devicePortraitMode.value && diffOnlyClicked.value && diffLeft != null && diffRight != null) {
            // Landscape diff-only rebuild. It selects rows exactly as the portrait path does, but
            // each kept row becomes a single item holding both sides.
            landscapeLoading.value = true
            landscapeData.clear()

            for (i in diffLeft.indices) {
                // NORMAL
                if (diffLeft[i].styleClass == "diffNormalLine" &&
                    diffRight[i].styleClass == "diffNormalLine"
                ) {
                    // rowCount always comes from the left row, even when the right row carries a
                    // different number.
                    landscapeData.add(
                        ConfigListItemLandscape(
                            leftSideData = diffLeft[i].rowData,
                            leftStyleClass = diffLeft[i].styleClass,
                            rowCount = diffLeft[i].rowCount,
                            rightSideData = diffRight[i].rowData,
                            rightStyleClass = diffRight[i].styleClass
                        )
                    )
                }

                // ADDED
                if (added.value) {
                    // A row marked new on either side is kept. Its mark on the other side does not
                    // matter for this test.
                    if (diffLeft[i].styleClass == "diffNewLine") {
                        landscapeData.add(
                            ConfigListItemLandscape(
                                leftSideData = diffLeft[i].rowData,
                                leftStyleClass = diffLeft[i].styleClass,
                                rowCount = diffLeft[i].rowCount,
                                rightSideData = diffRight[i].rowData,
                                rightStyleClass = diffRight[i].styleClass
                            )
                        )
                    }

                    if (diffRight[i].styleClass == "diffNewLine") {
                        landscapeData.add(
                            ConfigListItemLandscape(
                                leftSideData = diffLeft[i].rowData,
                                leftStyleClass = diffLeft[i].styleClass,
                                rowCount = diffLeft[i].rowCount,
                                rightSideData = diffRight[i].rowData,
                                rightStyleClass = diffRight[i].styleClass
                            )
                        )
                    }
                }

                // MODIFIED
                if (modified.value) {
                    // Both sides must carry the modified mark, matching the portrait rule.
                    if (diffLeft[i].styleClass == "diffModifiedLine"
                        && diffRight[i].styleClass == "diffModifiedLine"
                    ) {
                        landscapeData.add(
                            ConfigListItemLandscape(
                                leftSideData = diffLeft[i].rowData,
                                leftStyleClass = diffLeft[i].styleClass,
                                rowCount = diffLeft[i].rowCount,
                                rightSideData = diffRight[i].rowData,
                                rightStyleClass = diffRight[i].styleClass
                            )
                        )
                    }
                }

                // DELETED
                if (deleted.value) {
                    // A deleted mark on either side keeps the row, as in portrait.
                    if (diffLeft[i].styleClass == "diffDeletedLine") {
                        landscapeData.add(
                            ConfigListItemLandscape(
                                leftSideData = diffLeft[i].rowData,
                                leftStyleClass = diffLeft[i].styleClass,
                                rowCount = diffLeft[i].rowCount,
                                rightSideData = diffRight[i].rowData,
                                rightStyleClass = diffRight[i].styleClass
                            )
                        )
                    }

                    if (diffRight[i].styleClass == "diffDeletedLine") {
                        landscapeData.add(
                            ConfigListItemLandscape(
                                leftSideData = diffLeft[i].rowData,
                                leftStyleClass = diffLeft[i].styleClass,
                                rowCount = diffLeft[i].rowCount,
                                rightSideData = diffRight[i].rowData,
                                rightStyleClass = diffRight[i].styleClass
                            )
                        )
                    }
                }
            }
            // Cleared only after landscapeData is fully rebuilt.
            landscapeLoading.value = false
        } else if (allLinesClicked.value && allLeft != null && allRight != null) {
            // ALL LINES --> LANDSCAPE MODE
            landscapeLoading.value = true
            // Like the portrait all-lines branch, this ignores orientation. In portrait mode with
            // diff-only off and allLinesClicked on, one call rebuilds both the portrait lists and
            // landscapeData.
            landscapeData.clear()

            for (i in allLeft.indices) {
                // One item is built for each allLeft index and paired with allRight at the same
                // index. The left rowCount is used.
                landscapeData.add(
                    ConfigListItemLandscape(
                        leftSideData = allLeft[i].rowData,
                        leftStyleClass = allLeft[i].styleClass,
                        rowCount = allLeft[i].rowCount,
                        rightSideData = allRight[i].rowData,
                        rightStyleClass = allRight[i].styleClass
                    )
                )
            }
            // The landscape loading state returns to false once every row has been copied.
            landscapeLoading.value = false
        }
    }
}
