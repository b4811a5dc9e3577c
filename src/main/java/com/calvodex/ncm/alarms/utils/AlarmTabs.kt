/*
 * Starts a coroutine on the main dispatcher and returns at once. When a network is available, the
 * coroutine fetches the configured-module JSON and sets NCMDelegate's isNCMEnabled flag from
 * IphoneAuth.Details.enableNCMModule. Any exception leaves the flag as it was.
 */
package com.calvodex.ncm.alarms.utils

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncmlib.api.API
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.calvodex.ncmlib.Utils.isNetworkAvailable

fun isNCMEnabled(context: Context) {
    GlobalScope.launch (Dispatchers.Main) {
        try {
            val connectivityManager =
                NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.isNetworkAvailable()) {
                val moduleDetails = API.getService().getConfiguredModule()
                try {
                    val modulesList =
                        JSONObject(moduleDetails).optJSONObject("IphoneAuth")
                    val detailsOfModule = modulesList?.optJSONObject("Details")
                    // If either IphoneAuth or Details is missing, the flag is not touched at all.
                    if (detailsOfModule != null) {
                        val enableNCMModule = detailsOfModule.optString("enableNCMModule")
                        // The flag becomes true only for the exact string "true"; any other value,
                        // including an absent key, sets it to false.
                        NCMDelegate.ncmDelegateInstance.isNCMEnabled = enableNCMModule == "true"
                    }
                } catch (_: Exception) {
                }
            }
        } catch (_: Exception) {
        }
    }
}
