/*
 * Holds filter query strings in process memory, keyed by a unique key, in two maps: one written
 * when a query is marked persistent and one when it is not. Reads merge both maps, and
 * removeFilterOption parses a stored JSON query, drops one option from the array under a key and
 * writes the result back. A separate cache maps option keys to display names per page, section and
 * key, falling back to the raw option key. All state lives in one object shared by every caller,
 * and nothing here is written to disk.
 */
package com.calvodex.ncm.Utils

import com.calvodex.ncm.alarms.utils.FilterListDataModel

import org.json.JSONArray
import org.json.JSONObject

object GlobalFilterQueryHolder
{
    // Must be assigned before its first read; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var filterModel : FilterListDataModel
    private val volatileData = mutableMapOf<String, String>()
    private val persistentData = mutableMapOf<String, String>()


    // The outer key is "page|section|key"; the inner map goes from option key to display name.
    private val displayValueCache = mutableMapOf<String, MutableMap<String,String>>()

    // Empties only the two query maps; displayValueCache and filterModel keep their contents.
    fun clearAllStoredData()
    {
        volatileData.clear()
        persistentData.clear()
    }


    fun getQuery(uniqueKey: String, defaultValue: String = ""): String {
        // With Kotlin's map plus the right-hand side wins, so a persistent value hides a volatile
        // one stored under the same key.
        val allData = volatileData + persistentData
        val query = allData[uniqueKey] ?: return defaultValue

        // An empty string or an empty JSON object counts as no filter, e.g. a stored "{}" with
        // default "" yields "".
        if(query.isEmpty() || query=="{}")
        {
            return defaultValue
        }
        else
        {
            return query
        }

    }

    fun setQuery(uniqueKey: String, query: String, isPersistent: Boolean = true) {
        if (isPersistent) {
            persistentData[uniqueKey] = query
        } else {
            volatileData[uniqueKey] = query
        }
    }

    // Compares after default substitution, so a stored "{}" equals a newQuery of "" when
    // defaultValue is "".
    fun areTheQueriesSame(uniqueKey: String, newQuery: String, defaultValue: String = ""):Boolean
    {
        val oldQuery = getQuery(uniqueKey,defaultValue)

        return oldQuery == newQuery
    }

    fun csvQueryToMap(query: String) : MutableMap<String,String>
    {
        val queryMap = mutableMapOf<String,String>()
        // Splits on & and then on =, skipping empty segments: "a=1&&b=2" gives {a=1, b=2}, and a
        // repeated key keeps its last value.
        query.split("&").filter { it.isNotEmpty() }.forEach { pairString->
            val pairArr = pairString.split("=")
            queryMap[pairArr[0]] = pairArr[1]
        }

        return queryMap
    }

    fun removeFilterOption(filterUniqueKey: String, key: String, optionKey: String) : String
    {
        // Falls back to "{}" when nothing usable is stored, so the parse starts from an empty
        // object.
        val jsonObj = JSONObject(getQuery(filterUniqueKey, "{}"))

        var valueListArr = jsonObj.optJSONArray(key)

        if(valueListArr==null)
        {
            valueListArr = JSONArray()
        }

        var index : Int = -1
        // Scans the whole array, so if optionKey appears more than once, the last position is the
        // one removed.
        for (i in 0..valueListArr.length() - 1)
        {
            if(valueListArr.getString(i) == optionKey)
            {
                index = i
            }
        }

        if(index>=0)
        {
            valueListArr.remove(index)
        }

        // Drops the key once its array is empty, e.g. {"s":["a"]} minus "a" becomes "{}", which
        // getQuery then reports as the default.
        if(valueListArr.length()==0)
        {
            jsonObj.remove(key)
        }

        // Always saved as persistent, even if the query was first set as volatile.
        setQuery(filterUniqueKey, jsonObj.toString())

        return jsonObj.toString()
    }

    fun addDisplayName2Cache(page: String, section: String, key: String, optionKey: String,optionDisplayName: String)
    {
        val cacheKey = "$page|$section|$key"


        val optionValueMap = displayValueCache[cacheKey]?: mutableMapOf<String,String>()

        optionValueMap[optionKey] = optionDisplayName

        displayValueCache[cacheKey] = optionValueMap
    }

    // Returns optionKey itself when no display name was cached.
    fun getDisplayNameFromCache(page: String, section: String, key: String,optionKey: String):String
    {
        val cacheKey = "$page|$section|$key"

        val optionValueMap = displayValueCache[cacheKey]?: mutableMapOf<String,String>()

        return optionValueMap[optionKey] ?: optionKey
    }
}
