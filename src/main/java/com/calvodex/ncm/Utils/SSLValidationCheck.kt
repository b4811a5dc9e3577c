/*
 * Decides whether SSL validation is off for the current server by looking it up in an encrypted
 * login value that holds a JSON list of [server, flag] pairs.
 */
package com.calvodex.ncm.Utils

import android.content.Context

import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncmlib.Utils.NCMUtil

import module.login.ui.utilities.LoginHelper

import org.json.JSONArray
import org.json.JSONException

fun isSSLValidationDisabled(applicationContext: Context, appIns: NCMDelegate) :Boolean {
    val sslList =  LoginHelper.readEncryptedValueForLogin(applicationContext, "ssl_list", "[]")?:"[]"
    var value = ""
    // Any JSONException is swallowed, leaving value empty, so the result is false.
    try {
        val dataArray = JSONArray(sslList)
        // Only an https scheme builds a server string; otherwise it stays empty and matches only
        // entries whose first element is empty.
        val server = if (NCMUtil.domainString == "https")
            "https:\\" + NCMUtil.serverName + ":" + NCMUtil.serverPort else ""
        for (i in 0 until dataArray.length()) {
            val item = dataArray.optJSONArray(i)
            if (item == null || item.length() <= 0) continue
            val lsServer = item.optString(0)
            // A case-insensitive match, and a later matching entry overwrites an earlier one's
            // flag.
            if (lsServer.equals(server, ignoreCase = true)) {
                value = item.optString(1)
            }
        }
    } catch (ignore: JSONException) {
    }

    return value.equals("true", ignoreCase = true)
}
