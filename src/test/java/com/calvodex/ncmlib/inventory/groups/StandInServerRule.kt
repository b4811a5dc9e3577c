package com.calvodex.ncmlib.inventory.groups

import androidx.test.core.app.ApplicationProvider
import com.calvodex.ncmlib.Utils.NCMCallbacks
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import ncmstub.NcmStubServer
import org.junit.rules.ExternalResource

/** Starts the stand-in server on 127.0.0.1 and points NCMUtil and API at it, logged in as admin. */
class StandInServerRule : ExternalResource() {
    lateinit var server: NcmStubServer

    override fun before() {
        server = NcmStubServer.start(0)
        NCMUtil.application = ApplicationProvider.getApplicationContext()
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
