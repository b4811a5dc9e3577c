package module.login.ui.connection

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import java.net.Socket
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager
import javax.net.ssl.X509TrustManager
import module.login.ui.utilities.LoginHelper
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import org.json.JSONArray
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Builds the login module's Retrofit service for one server. */
object RetrofitClient {

    /** SHA-256 of the certificate that each "https:\<server>:<port>" last presented that failed the platform's checks. */
    private val presentedCertificates = ConcurrentHashMap<String, String>()

    /**
     * [allowed] "true" lets the certificate the user has accepted for this server (an "ssl_list"
     * entry ["https:\<server>:<port>", "true", <its SHA-256>]) pass; the platform checks any other.
     * [withUserAgent] sends the product's user agent.
     */
    fun createAPIService(serverName: String, port: String, domain: String, allowed: String, withUserAgent: Boolean): ApiService {
        val builder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        if (withUserAgent) {
            builder.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("User-Agent", LoginHelper.getUserAgent()).build())
            }
        }
        if (domain.equals("https", true) && allowed == "true") {
            builder.acceptCertificate()
        }
        return Retrofit.Builder()
            .baseUrl("$domain://$serverName:$port")
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(builder.build())
            // Replies are handled on the main thread, as Retrofit does on a device
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
    }

    /** The last "ssl_list" entry of this server decides, as SSLValidationCheck reads it. */
    fun isCertificateAccepted(serverName: String, port: String): Boolean = acceptedEntry(serverName, port) != null

    /** This server's last "ssl_list" entry where it accepts the certificate (["https:\<server>:<port>", "true", <its SHA-256>]), else null. */
    private fun acceptedEntry(serverName: String, port: String): JSONArray? {
        var entry: JSONArray? = null
        try {
            val list = JSONArray(LoginHelper.loginConfigurationPreference.readEncryptedValue("ssl_list", "[]"))
            for (i in 0 until list.length()) {
                val item = list.optJSONArray(i) ?: continue
                if (item.optString(0).equals("https:\\$serverName:$port", true)) entry = item
            }
        } catch (ignore: Exception) {
        }
        return entry?.takeIf { it.optString(1).equals("true", true) }
    }

    /** The SHA-256 of the certificate that this server last presented that failed the platform's checks, for the user to accept; else "". */
    fun presentedCertificate(serverName: String, port: String): String =
        presentedCertificates["https:\\$serverName:$port".lowercase()] ?: ""

    /** Whether [certificate] is the one the user accepted for this server; it is kept as the one to ask about. */
    private fun isAccepted(host: String, port: Int, certificate: X509Certificate): Boolean {
        val presented = MessageDigest.getInstance("SHA-256").digest(certificate.encoded).joinToString("") { "%02x".format(it) }
        presentedCertificates["https:\\$host:$port".lowercase()] = presented
        return presented == acceptedEntry(host, port.toString())?.optString(2)
    }

    /**
     * Lets a certificate that the platform refuses pass only where it is the one the user accepted
     * for that server and port; the platform checks every other certificate and host name.
     */
    fun OkHttpClient.Builder.acceptCertificate(): OkHttpClient.Builder {
        val trust = acceptedCertificateManager()
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(trust), SecureRandom())
        return sslSocketFactory(sslContext.socketFactory, trust).hostnameVerifier { host, session ->
            OkHostnameVerifier.INSTANCE.verify(host, session) || isAccepted(host, session.peerPort, session.peerCertificates[0] as X509Certificate)
        }
    }

    @SuppressLint("CustomX509TrustManager")
    private fun acceptedCertificateManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        val platform = factory.trustManagers.filterIsInstance<X509ExtendedTrustManager>().first()
        return object : X509ExtendedTrustManager() {
            private fun check(chain: Array<out X509Certificate>, host: String, port: Int, platformCheck: () -> Unit) {
                try {
                    platformCheck()
                } catch (e: CertificateException) {
                    if (!isAccepted(host, port, chain[0])) throw e
                }
            }
            override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String, socket: Socket) {
                val session = (socket as SSLSocket).handshakeSession
                check(chain, session.peerHost, session.peerPort) { platform.checkServerTrusted(chain, authType, socket) }
            }
            override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String, engine: SSLEngine) =
                check(chain, engine.peerHost, engine.peerPort) { platform.checkServerTrusted(chain, authType, engine) }
            override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) = platform.checkServerTrusted(chain, authType)
            override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String, socket: Socket) = platform.checkClientTrusted(chain, authType, socket)
            override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String, engine: SSLEngine) = platform.checkClientTrusted(chain, authType, engine)
            override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) = platform.checkClientTrusted(chain, authType)
            override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
        }
    }
}
