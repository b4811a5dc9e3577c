package com.calvodex.tools.Utils

import com.calvodex.ncmlib.Utils.NCMUtil

/**
 * Server details of the tools: the address and the API key are the ones the app stored at login
 * and holds in [NCMUtil]; the product type tells the tools list which host product runs it.
 */
object ServerDetailsUtil {

    var productType: String = "ncm"

    val apikey: String get() = NCMUtil.apiKey

    val domainString: String get() = NCMUtil.domainString

    val serverName: String get() = NCMUtil.serverName

    val portNo: Int get() = NCMUtil.serverPort.toIntOrNull() ?: -1
}
