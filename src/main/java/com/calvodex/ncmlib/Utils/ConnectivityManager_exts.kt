/*
 * Reports whether the active network has a cellular, Wi-Fi or VPN transport, and returns false
 * when there is no active network or none of those transports is present.
 */
package com.calvodex.ncmlib.Utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

val expectedConnections = intArrayOf( NetworkCapabilities.TRANSPORT_CELLULAR,
    NetworkCapabilities.TRANSPORT_WIFI,
    NetworkCapabilities.TRANSPORT_VPN)

@Suppress("DEPRECATION")
fun ConnectivityManager.isNetworkAvailable(): Boolean {
    getNetworkCapabilities(activeNetwork)?.let { networkCapabilities ->
        expectedConnections.forEach {
            if (networkCapabilities.hasTransport(it))
                return true
        }
    }

    return false
}
