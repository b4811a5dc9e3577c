package com.calvodex.ncmlib.inventory.groups

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncmlib.Utils.NCMCallbacks
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import ncmstub.NcmStubServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows

/**
 * Starts the stand-in server on 127.0.0.1 and points NCMUtil and API at it, logged in as admin.
 * Outside the compose rule: it also registers the activity that the compose rule starts.
 */
class StandInServerRule : ExternalResource() {
    lateinit var server: NcmStubServer

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = ComponentName(app, AppCompatActivity::class.java)
        Shadows.shadowOf(app.packageManager).addActivityIfNotPresent(activity)
        Shadows.shadowOf(app.packageManager).addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Port 0 is passed in; the settings below take the port from server.port() rather than
        // from this argument.
        server = NcmStubServer.start(0)
        NCMUtil.application = app
        // No-op callbacks, so NCMUtil has somewhere to send events and preference loads during the
        // test.
        NCMUtil.callbacks = object : NCMCallbacks {
            override fun addEvent(eventKey: String, eventValues: HashMap<String, Any>?) {}
            override fun loadPreferences() {}
        }
        NCMUtil.domainString = "http"
        NCMUtil.serverName = "127.0.0.1"
        NCMUtil.serverPort = server.port().toString()
        NCMUtil.apiKey = NcmStubServer.ADMIN_KEY
        NCMUtil.buildNoStr = NcmStubServer.BUILD.toString()
        API.initialize()
    }

    override fun after() = server.stop()
}
