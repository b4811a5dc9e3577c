/*
 * Fetches the inventory tab list from the API when the device reports a network connection, and
 * stores the count of the tab named Changes (case-insensitive) in the shared NCMUtil.changesCount.
 * Both functions run the same request and parsing path, return nothing, and write only that one
 * field. Any exception, from the request or from parsing, is caught and ignored, so the previous
 * count stays in place.
 */
package com.calvodex.ncmlib.inventory

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.isNetworkAvailable
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import org.json.JSONObject

suspend fun listInventoryTabs() {
    val application = NCMUtil.application
    try {
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no network the request is skipped and changesCount keeps its earlier value.
        if (connectivityManager.isNetworkAvailable()) {
            // An exception thrown by the request falls through to the outer catch and is ignored.
            val response: String = API.getService().listInventoryTabs()
            try {
                val responseJson = JSONObject(response)
                val error = APIResultWrapper.fetchErrorMessageFromResponse(responseJson)
                // Tabs are read only when fetchErrorMessageFromResponse finds no error message;
                // otherwise the count is left as it was.
                if (error.isEmpty()) {
                    val tabs = responseJson.optJSONArray("tabs")
                    if (tabs != null) {
                        // The loop never breaks, so if two tabs are named Changes, the count from
                        // the later one is the one that stays.
                        for (t in 0 until tabs.length()) {
                            val tab = tabs.optJSONObject(t)
                            // A tab without a Name key makes getString throw, and the catch below
                            // then ends the scan early.
                            if (tab.getString("Name").equals("Changes", true)) {
                                // The count is stored as text and is never parsed as a number.
                                NCMUtil.changesCount = tab.optString("count")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    } catch (e: Exception) {
    }
}

/**
 * Makes the same listInventoryTabs request and stores the Changes tab count in
 * NCMUtil.changesCount, exactly as the function above does.
 */
suspend fun getDeviceGroups() {
    val application = NCMUtil.application
    try {
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.isNetworkAvailable()) {
            val response: String = API.getService().listInventoryTabs()
            try {
                val responseJson = JSONObject(response)
                val error = APIResultWrapper.fetchErrorMessageFromResponse(responseJson)
                if (error.isEmpty()) {
                    val tabs = responseJson.optJSONArray("tabs")
                    if (tabs != null) {
                        for (t in 0 until tabs.length()) {
                            val tab = tabs.optJSONObject(t)
                            if (tab.getString("Name").equals("Changes", true)) {
                                NCMUtil.changesCount = tab.optString("count")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    } catch (e: Exception) {
    }
}
