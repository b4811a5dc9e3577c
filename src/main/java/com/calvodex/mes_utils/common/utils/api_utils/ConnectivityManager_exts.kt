/*
 * Reports whether the active network offers cellular, Wi-Fi or VPN transport by checking its
 * capabilities against expectedConnections.
 */
package com.calvodex.mes_utils.common.utils.api_utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

val expectedConnections = intArrayOf(
    NetworkCapabilities.TRANSPORT_CELLULAR,
    NetworkCapabilities.TRANSPORT_WIFI,
    NetworkCapabilities.TRANSPORT_VPN
)

fun ConnectivityManager.isNetworkAvailable(): Boolean {
    val network = activeNetwork

    val networkCapabilities = getNetworkCapabilities(network)

    // With null capabilities, no check equals true, so the function returns false.
    val hasNetworkTransport = expectedConnections.any { networkCapabilities?.hasTransport(it) == true }

    return hasNetworkTransport
}
