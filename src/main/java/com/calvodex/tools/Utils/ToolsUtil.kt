/*
 * Holds the shared app context, the host product's delegate and a lazily built Volley queue, and
 * makes the blocking form posts behind each network tool. Each public get method names its
 * endpoint by a string resource and lists its form fields, and every one goes through post. post
 * appends the stored API key, builds the URL from ServerDetailsUtil and reads the reply body as
 * text. The context has to be set before any call, because post reads paths and error texts from
 * resources and addToRequestQueue builds its queue from it. post blocks on the network;
 * MacIpListFragment calls it from an AsyncTask's background step.
 */
package com.calvodex.tools.Utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.calvodex.tools.R
import com.calvodex.tools.views.ResponseFailureException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The tools' calls to the server's tool endpoints. Each call posts a form with the stored API key
 * to the server the app is logged in to and returns the raw JSON reply; a failed request throws
 * [ResponseFailureException] with the text to show.
 */
object ToolsUtil {

    /**
     * Picks the screen for a tapped tool when another product hosts the tools.
     */
    interface ToolsDelegate {
        fun navigateToRespectiveFragment(position: Int, fragment: Fragment)
    }

    /**
     * Shared with CustomExceptionMessage, which reads its texts through it; while it is null, post
     * fails before any request is made.
     */
    var context: Context? = null

    @JvmField
    var delegate: ToolsDelegate? = null

    /**
     * Built on first use and reused for every later request.
     */
    private var requestQueue: RequestQueue? = null

    private const val TIMEOUT_MILLIS = 60_000

    /**
     * Treats value as dp and returns pixels at the display's density, truncating any fraction: at
     * density 2.625, 10 becomes 26.25 and then 26.
     */
    fun convertToDp(value: Int, metrics: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), metrics).toInt()

    fun <T> addToRequestQueue(request: Request<T>) {
        // The cached queue is built from the application context, not from whatever context is
        // stored, so it stays tied to the application.
        val queue = requestQueue ?: Volley.newRequestQueue(context!!.applicationContext).also { requestQueue = it }
        queue.add(request)
    }

    @Throws(ResponseFailureException::class)
    fun getPingResponse(host: String): String = post(R.string.ping_url, "host" to host)

    @Throws(ResponseFailureException::class)
    fun getTraceRouteResponse(host: String, maxHops: String, timeout: String): String =
        post(R.string.traceRoute_url, "host" to host, "maxHops" to maxHops, "timeout" to timeout)

    @Throws(ResponseFailureException::class)
    fun getDnsResolverResponse(host: String): String = post(R.string.dnsResolve, "host" to host)

    @Throws(ResponseFailureException::class)
    fun getSnmpDeviceList(): String = post(R.string.device_list_url)

    @Throws(ResponseFailureException::class)
    fun getSnmpCredentials(deviceName: String): String = post(R.string.credentiallist_url, "deviceName" to deviceName)

    @Throws(ResponseFailureException::class)
    fun getSnmpPing(deviceName: String, credentialName: String): String =
        post(R.string.snmp_ping_url, "deviceName" to deviceName, "credentialName" to credentialName)

    @Throws(ResponseFailureException::class)
    fun getMacToIpResponse(macAddress: String): String = post(R.string.MacToIp, "macAddress" to macAddress)

    /**
     * An empty community leaves the community field out of the form entirely instead of sending it
     * blank.
     */
    @Throws(ResponseFailureException::class)
    fun getIpToMacResponse(host: String, community: String): String =
        if (community.isEmpty()) post(R.string.IpToMac, "ipOrHost" to host)
        else post(R.string.IpToMac, "ipOrHost" to host, "community" to community)

    @Throws(ResponseFailureException::class)
    fun getMacIpList(): String = post(R.string.MacIpList)

    /**
     * Posts the form to the path kept in the string resource [pathRes], on the stored server.
     */
    @Throws(ResponseFailureException::class)
    private fun post(pathRes: Int, vararg params: Pair<String, String>): String {
        val ctx = context ?: throw ResponseFailureException("")
        // The API key always goes last, after the caller's fields. Names and values are
        // URL-encoded as UTF-8, so host "a b" is sent as host=a+b.
        val body = (params.toList() + ("apiKey" to ServerDetailsUtil.apikey)).joinToString("&") {
            URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second, "UTF-8")
        }
        var connection: HttpURLConnection? = null
        try {
            // Uses URL(protocol, host, port, file), with domainString as the protocol and the path
            // from the resource. A port of -1, which portNo returns for a non-numeric stored port,
            // makes URL use the protocol's default port.
            val url = URL(ServerDetailsUtil.domainString, ServerDetailsUtil.serverName, ServerDetailsUtil.portNo, ctx.getString(pathRes))
            connection = url.openConnection() as HttpURLConnection
            // Both the connect wait and the read wait are capped at 60 seconds. Going past either
            // throws a SocketTimeoutException, an InterruptedIOException, which
            // CustomExceptionMessage maps to the timeout text.
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // Writing the body sends the request; use closes the stream before the response code
            // is read.
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            // Any status outside 200 to 299 fails with the error title plus the code, for example
            // "(HTTP 404)", without reading the reply body.
            if (code !in 200..299) {
                throw ResponseFailureException(ctx.getString(R.string.error_title) + " (HTTP " + code + ")")
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            // A malformed URL, connection, timeout or read failure becomes a
            // ResponseFailureException carrying the matched message.
            throw ResponseFailureException(CustomExceptionMessage().getCustomExceptionMessage(e))
        } finally {
            // Runs after success and after every failure; connection is still null if the URL
            // could not be built.
            connection?.disconnect()
        }
    }
}
