/*
 * Turns alarm API responses into app models and filter-page state. parse walks the "rows" array,
 * builds one DataModel per row, hands each to the caller's repository callback and keeps only the
 * ids and the total record count. parseAlarmFilterData splits the caller's saved selection into
 * value lists. It then asks getAlarmsFilterItem for one filter at a time: period, severity,
 * acknowledgement when the product allows it, category, and any leftover selected keys.
 * getAlarmsFilterItem builds each dropdown or multi-selection view and re-applies the saved
 * selection to its options. UIModel holds per-alarm fields as Compose MutableState so that screens
 * recompose when those values change.
 */
package com.calvodex.itom_common.modules.alarms.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.calvodex.itom_common.R
import com.calvodex.itom_common.utils.common.ItomProductType
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterOption
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterTypes
import com.calvodex.mes_utils.common.components.filter.filter_page.models.MultiSelectionRenderingMode
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonArray
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONObject

/**
 * Holds only alarm ids in response order plus the server's total, so full records must be looked
 * up through whatever the parse callback stored them in.
 */
class AlarmsListModel(var alarms: List<String>, val total: Int) {

    companion object {
        /**
         * The callback runs once per row, in array order, before that row's id is added, so by the
         * time the list is returned the callback has seen every model whose id it holds.
         */
        fun parse(response: JSONObject, updateRepository: (DataModel) -> Unit): AlarmsListModel {
            val alarms = arrayListOf<String>()
            // The count arrives as a string and defaults to "0" when missing; a value that is not
            // a whole number makes toInt throw, so parse fails as a whole.
            val total = response.optString("records", "0").toInt()

            val alarmDetails = response.optJSONArray("rows")

            alarmDetails.forEachJsonObject { alarmDetailJsonObj ->
                val alarmId = alarmDetailJsonObj.optString("alarmId")
                val entity = alarmDetailJsonObj.optString("entity")
                val statusNum = alarmDetailJsonObj.optInt("statusNum")
                val displayName = alarmDetailJsonObj.optString("displayName")
                val deviceName = alarmDetailJsonObj.optString("deviceName")
                val prettyTime = alarmDetailJsonObj.optString("prettyTime")
                val category = alarmDetailJsonObj.optString("category")
                val who = alarmDetailJsonObj.optString("who")
                val categoryString = alarmDetailJsonObj.optString("categoryString")
                val eventType = alarmDetailJsonObj.optString("eventtype")
                val alarmcode = alarmDetailJsonObj.optString("alarmcode")
                val technician = alarmDetailJsonObj.optString("technician")
                val message = alarmDetailJsonObj.optString("message")
                // Field names are remapped here: displayName becomes deviceName, the response's
                // deviceName becomes sourceRid, category becomes categoryI18 and categoryString
                // becomes category.
                val model = DataModel(
                    id = alarmId,
                    entity = entity,
                    deviceName = displayName,
                    sourceRid = deviceName,
                    severity = statusNum,
                    time_elapsed = prettyTime,
                    categoryI18 = category,
                    who = who,
                    category = categoryString,
                    eventType = eventType,
                    alarmcode = alarmcode,
                    technician = technician,
                    message = message
                )
                updateRepository(model)
                alarms.add(model.id)
            }
            return AlarmsListModel(alarms, total)
        }

        /**
         * Rebuilds the filter page from the counts response and the caller's current selection,
         * where each selection value is a comma-separated string of keys.
         */
        fun parseAlarmFilterData(
            response: JSONObject,
            selection: Map<String, String>? = null,
            displayStrings: Map<String, String> = emptyMap()
        ): CommonFilterListModel {
            val filterList = ArrayList<CommonFilterTypes>()
            val selectionMap = mutableMapOf<String, List<String>>()

            selection?.forEach {
                // Empty pieces are dropped, so "1,,3" gives ["1","3"], and a key whose value is
                // blank or only commas is left out of selectionMap entirely.
                val values = it.value.split(",").filter { str -> str.isNotEmpty() }
                if (values.isNotEmpty()) {
                    selectionMap[it.key] = values
                }
            }

            // Period always comes first and carries no counts.
            filterList.add(getAlarmsFilterItem("period", null, selectionMap, emptyMap()))
            // A missing count object becomes an empty one, so every optInt below reads 0.
            val severityVsCount = response.optJSONObject("severityVsCount") ?: JSONObject()

            // Severity labels from the response map to the numeric keys used as option keys and as
            // selected values, "1" for Critical through "7" for Unknown.
            filterList.add(
                getAlarmsFilterItem(
                    "severity",
                    mapOf(
                        "1" to severityVsCount.optInt("Critical"),
                        "2" to severityVsCount.optInt("Trouble"),
                        "3" to severityVsCount.optInt("Attention"),
                        "4" to severityVsCount.optInt("Service Down"),
                        "5" to severityVsCount.optInt("Clear"),
                        "6" to severityVsCount.optInt("Info"),
                        "7" to severityVsCount.optInt("Unknown")
                    ),
                    selectionMap
                )
            )

            if (UserInfo.currentProduct != ItomProductType.FIREWALL_ANALYZER) {
                // optString yields an empty string for a missing key, which toIntOrNull turns into
                // null and then 0.
                val ack = response.optString("Acknowledge").toIntOrNull() ?: 0
                val unAck = response.optString("Unacknowledge").toIntOrNull() ?: 0
                filterList.add(
                    getAlarmsFilterItem(
                        "isAcknowledge",
                        mapOf("ack" to ack, "un_ack" to unAck),
                        selectionMap
                    )
                )
            }

            val details = response.optJSONObject("Details") ?: JSONObject()
            val categoryList = linkedMapOf<String, Int>()
            // Each key of Details holds an array whose "value" fields are summed into that
            // category's count; for example [{"value":3},{"value":2}] gives 5. The linked map
            // keeps the response's key order.
            details.forEachJsonArray { key, value ->
                var count = 0
                value?.forEachJsonObject {
                    count += it.optInt("value", 0)
                }
                categoryList[key] = count
            }

            val categoryFilter = getAlarmsFilterItem("category", categoryList, selectionMap)
            // The category branch of getAlarmsFilterItem always returns a MultiSelectionView, so
            // the cast holds. The filter is shown only when it has options, and a saved category
            // selection adds options even without counts.
            if ((categoryFilter as CommonFilterTypes.MultiSelectionView).options.isNotEmpty()) {
                filterList.add(categoryFilter)
            }

            // Any selected key that none of the four built-in filters handles gets its own
            // list-only filter so the selection stays visible and can be cleared.
            val pendingFilter = mutableMapOf<String, List<String>>()
            selectionMap.forEach {
                if (!listOf("period", "severity", "isAcknowledge", "category").contains(it.key)) {
                    pendingFilter[it.key] = it.value
                }
            }
            pendingFilter.keys.forEach {
                filterList.add(getAlarmsFilterItem(it, selectionMap = selectionMap, displayStrings = displayStrings))
            }

            return CommonFilterListModel(filterList, false)
        }

        /**
         * Builds one filter for the given key. "period" gives a single-selection dropdown,
         * "isAcknowledge", "category" and "severity" give counted multi-selection lists, and any
         * other key gives a list made only from its selected values.
         */
        private fun getAlarmsFilterItem(
            key: String,
            countMap: Map<String, Int>? = null,
            selectionMap: Map<String, List<String>>? = null,
            displayStrings: Map<String, String> = emptyMap()
        ): CommonFilterTypes {

            val singleSelectionList = if (key == "period") {
                val options = arrayListOf<CommonFilterOption>()

                // "all" starts selected so the dropdown has a default until a saved period
                // replaces it.
                options.add(CommonFilterOption("all", R.string.all, isSelected = mutableStateOf(true)))
                options.add(CommonFilterOption("onehour", R.string.onehour))
                options.add(CommonFilterOption("twohours", R.string.twohours))
                options.add(CommonFilterOption("fourhours", R.string.fourhours))
                options.add(CommonFilterOption("sixhours", R.string.sixhours))
                options.add(CommonFilterOption("eighthours", R.string.eighthours))
                options.add(CommonFilterOption("twelvehours", R.string.twelvehours))
                options.add(CommonFilterOption("twfourhours", R.string.twfourhours))
                options.add(CommonFilterOption("Today", R.string.Today))
                options.add(CommonFilterOption("Yesterday", R.string.Yesterday))
                options.add(CommonFilterOption("last_7_days", R.string.last_7_days))
                options.add(CommonFilterOption("last_30_days", R.string.last_30_days))
                options.add(CommonFilterOption("last_90_days", R.string.last_90_days))
                options.add(CommonFilterOption("thisweek", R.string.thisweek))
                options.add(CommonFilterOption("thismonth", R.string.thismonth))
                options.add(CommonFilterOption("before_12_hours", R.string.before_12_hours))
                options.add(CommonFilterOption("before_24_hours", R.string.before_24_hours))
                options.add(CommonFilterOption("before_48_hours", R.string.before_48_hours))

                val singleSelectionObj =
                    CommonFilterTypes.SingleSelectionDropDown(R.string.time, options = options, key = "period", defaultOptionKey = "all")
                // Period options show no counts, which is why the caller passes none.
                singleSelectionObj.optionCountNeeded = false

                if (selectionMap != null && selectionMap.containsKey("period")) {
                    // Only the first saved value is used. Every option is re-set, so a saved
                    // "Today" selects Today and clears "all", and a value that matches no option
                    // leaves nothing selected.
                    val selectedOption = selectionMap["period"]?.first()
                    singleSelectionObj.options.forEach {
                        it.isSelected.value = selectedOption == it.key
                    }
                }

                return singleSelectionObj

            } else {
                when (key) {
                    "isAcknowledge" -> {
                        val options = listOf(
                            CommonFilterOption("ack", R.string.acknowledge, count = countMap?.get("ack") ?: 0),
                            CommonFilterOption("un_ack", R.string.unacknowledge, count = countMap?.get("un_ack") ?: 0)
                        )

                        val multiSelectionObj =
                            CommonFilterTypes.MultiSelectionView(
                                R.string.by_acknowledgement,
                                options = options,
                                key = "isAcknowledge",
                                renderingMode = MultiSelectionRenderingMode.LIST
                            )
                        multiSelectionObj.optionCountNeeded = true
                        // Only a single selected option maps to an acknowledgement value
                        multiSelectionObj.resultHandler = {
                            val selectedOptions = (it as CommonFilterTypes.MultiSelectionView).options.filter {
                                it.isSelected.value
                            }
                            if (selectedOptions.size != 1) {
                                null
                            } else if (selectedOptions.first().key == "ack") {
                                "true"
                            } else {
                                "false"
                            }
                        }

                        if (selectionMap != null && selectionMap.containsKey("isAcknowledge")) {
                            val selectedOption = selectionMap["isAcknowledge"]
                            // Restores only a single saved value: "true" selects ack and any other
                            // string selects un_ack. A list of two values leaves both options
                            // unselected.
                            if (selectedOption != null && selectedOption.size == 1) {
                                val selected = if (selectedOption.first() == "true") "ack" else "un_ack"
                                multiSelectionObj.options.find { it.key == selected }?.isSelected?.value = true
                            }
                        }

                        return multiSelectionObj
                    }

                    "category" -> {
                        // Works on a copy so the caller's counts are not changed. A saved category
                        // missing from the counts is added with count 0 so it can still be shown
                        // and deselected.
                        val categoryMap = countMap?.toMutableMap() ?: mutableMapOf()
                        if (selectionMap != null && selectionMap.containsKey("category")) {
                            selectionMap["category"]?.forEach {
                                if (!categoryMap.containsKey(it)) {
                                    categoryMap[it] = 0
                                }
                            }
                        }
                        // Options are ordered by descending count; counts {A:5, B:9} list B before
                        // A. Because sortedBy is stable and the result is then reversed, equal
                        // counts come out in reverse insertion order.
                        val options = categoryMap.map {
                            CommonFilterOption(it.key, displayString = it.key, count = it.value)
                        }.sortedBy { it.count }.reversed()

                        // The section title depends on the current product.
                        val multiSelectionObj = CommonFilterTypes.MultiSelectionView(
                            if (UserInfo.currentProduct == ItomProductType.OPMANAGER)
                                R.string.by_infrastructure
                            else
                                R.string.by_category,
                            options = options,
                            key = "category",
                            renderingMode = MultiSelectionRenderingMode.LIST
                        )
                        multiSelectionObj.optionCountNeeded = true
                        if (selectionMap != null && selectionMap.containsKey("category")) {
                            selectionMap["category"]?.forEach {
                                multiSelectionObj.options.find { op ->
                                    op.key == it
                                }?.isSelected?.value = true
                            }
                        }

                        return multiSelectionObj
                    }

                    "severity" -> {
                        val options = arrayListOf<CommonFilterOption>()
                        // The first four severities are always listed, even at zero count.
                        options.add(CommonFilterOption("1", R.string.critical, count = countMap?.get("1") ?: 0))
                        options.add(CommonFilterOption("2", R.string.trouble, count = countMap?.get("2") ?: 0))
                        options.add(CommonFilterOption("3", R.string.attention, count = countMap?.get("3") ?: 0))
                        options.add(CommonFilterOption("4", R.string.service_down, count = countMap?.get("4") ?: 0))

                        // The elvis operator binds tighter than >, so this reads as (count ?: 0) >
                        // 0. Clear, Info and Unknown appear only when their count is above zero,
                        // and a saved selection of one of them has no option to restore onto.
                        if (countMap?.get("5") ?: 0 > 0)
                            options.add(CommonFilterOption("5", R.string.clear, count = countMap?.get("5") ?: 0))
                        if (countMap?.get("6") ?: 0 > 0)
                            options.add(CommonFilterOption("6", R.string.info, count = countMap?.get("6") ?: 0))
                        if (countMap?.get("7") ?: 0 > 0)
                            options.add(CommonFilterOption("7", R.string.unknown, count = countMap?.get("7") ?: 0))

                        val multiSelectionObj = CommonFilterTypes.MultiSelectionView(
                            R.string.by_severity,
                            options = options,
                            key = "severity",
                            renderingMode = MultiSelectionRenderingMode.LIST
                        )
                        multiSelectionObj.optionCountNeeded = true

                        if (selectionMap != null && selectionMap.containsKey("severity")) {
                            val selectedOptionList = selectionMap["severity"] ?: listOf()
                            // Every option is re-set from the saved list, so the result matches
                            // the saved severities exactly.
                            multiSelectionObj.options.forEach {
                                it.isSelected.value = it.key in selectedOptionList
                            }
                        }

                        return multiSelectionObj
                    }

                    else -> {
                        val selectedOptions = selectionMap?.get(key) ?: listOf()

                        // Each saved value becomes a preselected option labelled from
                        // displayStrings, falling back to the raw value; a key with no saved
                        // values gives an empty list.
                        val options = selectedOptions.map {
                            CommonFilterOption(
                                it,
                                displayString = displayStrings[it] ?: it
                            ).apply { isSelected.value = true }
                        }

                        val multiSelectionObj = CommonFilterTypes.MultiSelectionView(
                            null,
                            key,
                            options = options,
                            key = key,
                            renderingMode = MultiSelectionRenderingMode.LIST
                        )
                        // These options carry no counts, since they come only from the selection.
                        multiSelectionObj.optionCountNeeded = false

                        return multiSelectionObj
                    }
                }
            }
        }
    }

    /**
     * Immutable alarm record as parsed from one response row; severity holds the row's statusNum.
     */
    data class DataModel(
        val id: String,
        val entity: String,
        val deviceName: String,
        val sourceRid: String,
        val categoryI18: String,
        val category: String,
        val eventType: String,
        val alarmcode: String,
        val severity: Int,
        val time_elapsed: String,
        val technician: String,
        val who: String,
        val message: String
    )

    /**
     * Display copy of an alarm in which the fields that can change after loading are MutableState,
     * so writes to them trigger recomposition. deleted is also a var, so the state holder itself
     * can be replaced.
     */
    data class UIModel(
        val id: String,
        val entity: String,
        val deviceName: String,
        val sourceRid: String,
        val severity: MutableState<Int>,
        val categoryI18: String,
        val category: String,
        val eventType: String,
        val alarmcode: String,
        val timeElapsed: MutableState<String>,
        val technician: MutableState<String>,
        val who: MutableState<String>,
        val message: MutableState<String>,
        var deleted: MutableState<Boolean>
    ) {

        /**
         * An alarm counts as acknowledged whenever who holds anything other than the exact string
         * "Unacknowledge".
         */
        fun isAcknowledged(): Boolean = who.value != "Unacknowledge"
    }
}
