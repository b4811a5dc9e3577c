/*
 * Turns a filter-definition JSON response into FilterGroup and FilterItem objects. getMainFilter
 * reads one group, getSubFilters reads a list of groups, and both map each entry's key,
 * actualTitle and count. The opt getters are used throughout, so an absent field becomes an empty
 * string or 0 rather than an exception. getMessage extracts an error text. None of the methods
 * change the response, so they can be called in any order.
 */
package com.calvodex.ncmlib.inventory.devices.filters

import org.json.JSONArray
import org.json.JSONObject

class FilterModel(private val response: JSONObject) {

    fun getMainFilter(isDevice:Boolean): FilterGroup? {
        // When isDevice is true the group comes from "mainFilters"; otherwise it comes from
        // "ConfigType".
        val mainFilter = if(isDevice) response.optJSONObject("mainFilters") else response.optJSONObject("ConfigType")
        mainFilter?.let {
            // If the "value" array is absent, the group is still returned, with an empty item
            // list.
            val dataArray = it.optJSONArray("value")
            val itemList = mutableListOf<FilterItem>()

            dataArray?.let { array ->
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i)
                    itemList.add(
                        FilterItem(
                            key = item.optString("key"),
                            title = item.optString("actualTitle"),
                            count = item.optInt("count")
                        )
                    )
                }
            }

            return FilterGroup(
                key = it.optString("key"),
                title = it.optString("name"),
                count = it.optInt("valcount"),
                value = itemList
            )
        }
        // Null is returned only when the chosen top-level object is absent.
        return null
    }

    fun getSubFilters(): List<FilterGroup>? {
        // An absent "Filters" key gives null, while a present but empty array gives an empty list.
        val filtersArray = response.optJSONArray("Filters") ?: return null
        val filterGroups = mutableListOf<FilterGroup>()

        for (i in 0 until filtersArray.length()) {
            val groupObject = filtersArray.optJSONObject(i)
            // A group that has no "value" array is still added, with no items.
            val valuesArray = groupObject?.optJSONArray("value")

            val itemList = mutableListOf<FilterItem>()
            valuesArray?.let { array ->
                for (j in 0 until array.length()) {
                    val item = array.optJSONObject(j)
                    itemList.add(
                        FilterItem(
                            key = item.optString("key"),
                            title = item.optString("actualTitle"),
                            count = item.optInt("count")
                        )
                    )
                }
            }

            filterGroups.add(
                FilterGroup(
                    key = groupObject.optString("key"),
                    title = groupObject.optString("name"),
                    count = groupObject.optInt("valcount"),
                    value = itemList
                )
            )
        }
        return filterGroups
    }

    fun getMessage(): String {
        // An absent "error" object and an error with no "message" both yield an empty string.
        return response.optJSONObject("error")?.optString("message") ?: ""
    }
}
