package utils

import android.net.Uri
import android.os.Handler
import android.os.Looper
import interfaces.NetworkResonseListener
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.TimeUnit
import module.login.ui.connection.RetrofitClient.acceptCertificate
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The dashboard requests: URLs of the dashboard API on the server that CredUtil names, sent in the
 * background with the replies handed to the listener on the main thread.
 */
object OpmKutils {
    private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
    /** For a server whose certificate the user has accepted (CredUtil.setAllowed). */
    private val acceptingClient by lazy { client.newBuilder().acceptCertificate().build() }
    private val main = Handler(Looper.getMainLooper())

    /** A path on the server, or a whole URL, as a URL. */
    fun getURLString(url: String): URL =
        if (url.startsWith("http")) URL(url) else URL("${CredUtil.domainString}://${CredUtil.serverName}:${CredUtil.port}$url")

    fun getoverviewlist(type: String) = "/api/json/dashboard/getOverviewList?apiKey=${CredUtil.apikey}&productType=$type"

    fun getDashListData(type: String) = "/api/json/dashboard/getDashboardsList?apiKey=${CredUtil.apikey}&productType=$type"

    fun getWidgetsListData(dashboardName: String) = "/api/json/dashboard/getWidgetsList?apiKey=${CredUtil.apikey}&dashboardName=${Uri.encode(dashboardName)}"

    /** A list request; a failure reaches the listener as its message with successType false. */
    fun sendNetworkRequest(url: URL, listener: NetworkResonseListener) = send(url) { body, e ->
        if (e == null) listener.onReceivingValue(body, null, true)
        else listener.onReceivingValue(if (e is SocketTimeoutException) "Timeout" else e.message ?: e.toString(), null, false)
    }

    /** A widget request; type and key come back with the reply, a failure as its exception. */
    fun sendNetworkRequest_widget(url: URL, listener: NetworkResonseListener, type: String, key: String, isNcm: Boolean) =
        send(url) { body, e -> listener.onReceivingValue(if (e == null) body else e.message ?: e.toString(), e, type, key, isNcm) }

    private fun send(url: URL, onReply: (String, Exception?) -> Unit) {
        val request = Request.Builder().url(url).header("User-Agent", CredUtil.userAgent).build()
        (if (CredUtil.sslValidationDisabled) acceptingClient else client).newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { main.post { onReply("", e) } }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { if (it.isSuccessful) it.body()?.string() ?: "" else null }
                main.post { if (body != null) onReply(body, null) else onReply("", IOException("HTTP ${response.code()} ${response.message()}")) }
            }
        })
    }
}
