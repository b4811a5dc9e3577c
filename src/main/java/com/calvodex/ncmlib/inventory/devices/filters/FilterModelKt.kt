@file:JvmName("FilterModelKt")

package com.calvodex.ncmlib.inventory.devices.filters

import kotlin.Pair
import org.json.JSONArray
import org.json.JSONObject

// Function to generate the filter query URL from the list
fun generateFilterQueryURL(filterList: List<Pair<String, Pair<String, String>>>): String {
    val queryObject = JSONObject()

    // Only data.first is written; data.second is ignored.
    filterList.forEach { (key, data) ->
        val internalKey = key
        val value = data.first

        // Create or update the JSONArray for each internal key
        val valueArray: JSONArray = if (queryObject.has(internalKey)) {
            queryObject.getJSONArray(internalKey)
        } else {
            JSONArray()
        }

        valueArray.put(value)
        queryObject.put(internalKey, valueArray)
    }

    return queryObject.toString()
}
