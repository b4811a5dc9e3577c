/*
 * Keeps filter query strings in memory by key, along with a cache of display names for filter
 * options. Queries go into a volatile or a persistent map, and getQuery reads both maps combined.
 * removeFilterOption parses a stored JSON query, drops one option and writes the result back as
 * persistent. Display names are grouped by page, section and key, and lookups fall back to the
 * option key itself.
 */
package com.calvodex.mes_utils.common.api

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GlobalFilterQueryHolder {
    private val volatileData = mutableMapOf<String, String>()
    private val persistentData = mutableMapOf<String, String>()//It's not cleared unless specified explicitly
    private val displayValueCache = mutableMapOf<String, MutableMap<String, String>>()//Page | Section | Key > (Option Key > Display Name)
    /**
     * Leaves the display name cache in place.
     */
    fun clearAllStoredData() {
        volatileData.clear()
        persistentData.clear()
    }

    /**
     * If a key is in both maps, the persistent value wins because it is added last. An empty or
     * "{}" value counts as unset and returns default.
     */
    fun getQuery(uniqueKey: String, default: String = ""): String {
        (volatileData + persistentData)[uniqueKey]?.let {
            return if (it.isEmpty() || it == "{}")
                default
            else
                it
        }
        return default
    }

    fun setQuery(uniqueKey: String, query: String, isPersistent: Boolean = true) {
        if (isPersistent)
            persistentData[uniqueKey] = query
        else
            volatileData[uniqueKey] = query
    }

    fun areTheQueriesSame(uniqueKey: String, newQuery: String, default: String = ""): Boolean {
        return getQuery(uniqueKey, default) == newQuery
    }

    /**
     * Parses "a=1&b=2" into {a=1, b=2}; empty segments are skipped, a later duplicate key
     * overwrites, and in "a=b=c" only "b" is kept.
     */
    fun csvQueryToMap(query: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        query.split("&").forEach { singleRule ->
            if (singleRule.isNotEmpty()) {
                singleRule.split("=").let { availableRule ->
                    map[availableRule[0]] = availableRule[1]
                }
            }
        }
        return map
    }

    @Throws(JSONException::class)
    fun removeFilterOption(filterUniqueKey: String, key: String, optionKey: String): String {
        val queryJSON = JSONObject(getQuery(filterUniqueKey, "{}"))
        val keyArray = queryJSON.optJSONArray(key) ?: JSONArray()
        var index = -1

        // If the option appears more than once, the last match is removed.
        for (i in 0 until keyArray.length()) {
            if (keyArray.getString(i) == optionKey)
                index = i
        }
        if (index >= 0) {
            keyArray.remove(index)
        }
        // A key left with no options is dropped from the query.
        if (keyArray.length() == 0) {
            queryJSON.remove(key)
        }
        setQuery(filterUniqueKey, queryJSON.toString())
        return queryJSON.toString()
    }

    /**
     * Entries for the same page, section and key share one map, and a repeated option key replaces
     * its name.
     */
    fun addDisplayName2Cache(page: String, section: String, key: String, optionKey: String, optionDisplayName: String) {
        val index = "$page|$section|$key"
        val indexValue = displayValueCache[index] ?: mutableMapOf()
        indexValue[optionKey] = optionDisplayName
        displayValueCache[index] = indexValue
    }

    fun getDisplayNameFromCache(page: String, section: String, key: String, optionKey: String): String {
        val index = "$page|$section|$key"
        return (displayValueCache[index] ?: mutableMapOf())[optionKey] ?: optionKey
    }
}
