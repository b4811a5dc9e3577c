package com.calvodex.ncm

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calvodex.ncmlib.Utils.PreferencesUtil
import ncmstub.NcmStubServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Puts the device on Wi-Fi, stores the session a login as admin on the stand-in server at [port] (of [build]) leaves, and starts the app on it. */
fun storeSessionAndRestart(app: NCMDelegate, port: Int, build: Int = NcmStubServer.BUILD) {
    val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    PreferencesUtil(app, "NCM_Pref").apply {
        writeEncryptedValue("is_loggedIn", "true")
        writeEncryptedValue("key", NcmStubServer.ADMIN_KEY)
        writeEncryptedValue("Domain_String", "http")
        writeEncryptedValue("server", "127.0.0.1")
        writeEncryptedValue("port", port.toString())
        writeEncryptedValue("is_demo", "false")
        writeEncryptedValue("build", build.toString())
    }
    app.onCreate()
}
