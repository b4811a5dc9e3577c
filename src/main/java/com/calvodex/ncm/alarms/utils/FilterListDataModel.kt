package com.calvodex.ncm.alarms.utils

import com.calvodex.ncm.Utils.GlobalFilterQueryHolder
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/**
 * A flexible, generic data model for filters that separates data from presentation.
 *
 * @param filters The list of filter groups to be displayed.
 * @param includeDefaultOptions If true, the JSON query will include parameters for the default selected options. If false, these are omitted.
 */
class FilterListDataModel(
    val filters: List<CommonFilterItem>,
    val includeDefaultOptions: Boolean = true
): Serializable {

    /**
     * Resets the selection state of all options based on each filter's default key.
     */
    fun resetSelection() {
        // Only the option whose key equals the filter's default stays selected. A filter with no
        // default ends with nothing selected.
        filters.forEach { filterItem ->
            if(filterItem.default != null){
                filterItem.options.forEach { option ->
                    option.isSelected = option.key == filterItem.default
                }
            }
            else{
                filterItem.options.forEach { option ->
                    option.isSelected = false
                }
            }
        }
    }

    /**
     * Updates the isSelected state of each FilterOption based on a saved JSON query.
     * This is useful for restoring the filter state when the screen is re-created.
     *
     * @param filterQueryJSONObject The JSON object representing the current filter selections.
     */
    fun updateSelectionFromJSON(filterQueryJSONObject: JSONObject) {
        filters.forEach { filterItem ->
            val selectedValues = filterQueryJSONObject.optJSONArray(filterItem.key)
            // A key holding an array, even an empty one, overrides the default. An absent or
            // non-array key falls back to it.
            if (selectedValues != null) {
                filterItem.options.forEach { option ->
                    option.isSelected = selectedValues.containsString(option.key)
                }
            }
            else {
                if(filterItem.default != null){
                    filterItem.options.forEach { option ->
                        option.isSelected = option.key == filterItem.default
                    }
                }
                else{
                    filterItem.options.forEach { option ->
                        option.isSelected = false
                    }
                }
            }
        }
    }
    /**
     * Generates a JSON query string from the current filter selections.
     *
     * @return A JSON string like {"hosts":["host1","host2"],"time":["1h"]}
     */
    fun generateJsonQueryString(
        default: String = "",
        additionalParams: Map<String, List<String>> = emptyMap()
    ) : String {

        // Returned unchanged when no filter or extra param adds a value, so callers choose what an
        // empty selection looks like.
        var filterQueryString: String = default
        val jsonObject = JSONObject()

        filters.forEach { filterItem ->

            val filterOptionValueArray = JSONArray()
            filterItem.options.forEach { option ->
                if (!includeDefaultOptions && option.key == filterItem.default) {
                    return@forEach
                }

                if (option.isSelected) {
                    filterOptionValueArray.put(option.key)
                }
            }

            // Groups with no selections are omitted rather than written as empty arrays.
            if (filterOptionValueArray.length() > 0) {
                jsonObject.put(filterItem.key, filterOptionValueArray)
            }
        }

        // Extra params are applied after the filters, so a non-empty entry with a filter's key
        // replaces that filter's selection.
        additionalParams.forEach { (key, values) ->
            val valuesArray = JSONArray()
            values.forEach { valuesArray.put(it) }
            if (valuesArray.length() > 0) {
                jsonObject.put(key, valuesArray)
            }
        }

        if (jsonObject.length() > 0) {
            filterQueryString = jsonObject.toString()
        }
        return filterQueryString
    }

    /**
     * Generates a JSON string representing only the default selections.
     * Used for resetting to the default state.
     * @return A JSON string like {"time":["1h"]}
     */

    fun getDefaultQuery(): String {
        // This mirrors generateJsonQueryString, which drops default options in this mode, so the
        // default query is empty.
        if (!includeDefaultOptions) {
            return "{}"
        }

        val jsonObject = JSONObject()
        filters.forEach { filterItem ->
            val defaultValuesArray = JSONArray()
            filterItem.options.forEach { option ->
                if (option.key == filterItem.default) {
                    defaultValuesArray.put(option.key)
                }
            }
            if (defaultValuesArray.length() > 0) {
                jsonObject.put(filterItem.key, defaultValuesArray)
            }
        }
        return jsonObject.toString()
    }

    /**
     * Caches the title of every option, selected or not, keyed by page, section, filter key and
     * option key.
     */
    fun cacheDisplayValues(page: String, section: String) {
        filters.forEach { filterItem ->
            filterItem.options.forEach { option ->
                GlobalFilterQueryHolder.addDisplayName2Cache(
                    page,
                    section,
                    filterItem.key,
                    option.key,
                    option.title
                )
            }
        }
    }
}
