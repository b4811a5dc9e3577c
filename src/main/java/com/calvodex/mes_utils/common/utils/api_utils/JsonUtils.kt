/*
 * Extension helpers that iterate over org.json arrays and objects, map them, and convert them to
 * and from Kotlin lists and maps. Most of them accept a nullable receiver and treat null as empty,
 * so a missing array from optJSONArray can be passed in directly. Array elements are read with
 * typed getters, and getJSONObject throws JSONException when an element is not an object.
 */
package com.calvodex.mes_utils.common.utils.api_utils

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.containsString(value: String): Boolean {
    for (i in 0 until this.length()) {
        if (this.getString(i) == value) {
            return true
        }
    }
    return false
}


fun JSONArray?.forEachString(
    callback: (String) -> Unit
) {
    if (this != null) {
        for (i in 0 until this.length()) {
            callback(this.getString(i))
        }
    }
}


fun String.isJSONArray(): Boolean{
    // Only the first character decides, so leading whitespace gives false and an empty string
    // throws instead of returning false.
    return this[0] == '['
}


inline fun JSONArray?.forEachJsonObject(
    callback: (JSONObject) -> Unit
) {
    if (this != null) {
        for (i in 0 until this.length()) {
            callback(this.getJSONObject(i))
        }
    }
}



inline fun <K> JSONArray?.mapJsonObjects(
    transform: (JSONObject) -> K
) : List<K> {
    val list = mutableListOf<K>()

    if (this != null) {
        for (i in 0 until this.length()) {
            val row = this.getJSONObject(i)
            list.add(transform.invoke(row))
        }
    }

    return list
}

/**
 * Behaves the same as mapJsonObjects with K fixed to String.
 */
inline fun JSONArray?.mapJsonStrings(
    transform: (JSONObject) -> String
) : List<String> {
    val list = mutableListOf<String>()

    if (this != null) {
        for (i in 0 until this.length()) {
            val row = this.getJSONObject(i)
            list.add(transform.invoke(row))
        }
    }

    return list
}

inline fun JSONArray?.forEachJsonObjectIndexed(
    callback: (Int, JSONObject) -> Unit
) {
    if (this != null) {
        for (i in 0 until this.length()) {
            callback(i, this.getJSONObject(i))
        }
    }
}


fun JSONArray?.asStringList(): List<String> {
    val list : MutableList<String> = mutableListOf()
    if (this != null) {
        this.forEachString {
            list.add(it)
        }
    }
    return list
}

fun List<String>.asJsonArray(): JSONArray {
    return JSONArray(this)
}



fun JSONObject?.forEachString(
    callback: (String, String) -> Unit
) {
    if (this != null) {
        keys().forEach {
            callback(it, this.getString(it))
        }
    }
}


inline fun JSONObject?.forEachJsonArray(
    callback: (String, JSONArray) -> Unit
) {
    if (this != null) {
        keys().forEach {
            // A key whose value is not an array still reaches the callback, paired with a fresh
            // empty JSONArray, so the callback runs once per key.
            val value = optJSONArray(it) ?: JSONArray()
            callback(it, value)
        }
    }
}


fun JSONObject.removeAll(vararg keys: String) {
    for (key in keys) {
        // Removing an absent key does nothing, so duplicate or unknown keys are harmless.
        remove(key)
    }
}

fun JSONObject.toMap(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    keys().forEach {
        // Every value is read through getString, so each key gets a String entry.
        map[it] = getString(it)
    }
    return map
}


fun Map<String, String>.asJSON(): JSONObject {
    val json = JSONObject()
    entries.forEach {
        json.put(it.key, it.value)
    }
    return json
}


/**
 * Returns null when the key is absent or the lookup throws, and otherwise returns optString's
 * value.
 */
fun JSONObject.optStringOrNull(
    key: String
): String? {
    return try {
        if (has(key))
            optString(key)
        else null
    }catch (e: Exception) {
        null
    }
}
