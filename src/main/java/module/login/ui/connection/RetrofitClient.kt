package module.login.ui.connection

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import module.login.ui.utilities.LoginHelper
import okhttp3.OkHttpClient
import org.json.JSONArray
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Builds the login module's Retrofit service for one server. */
object RetrofitClient {

    /**
     * [allowed] "true" lets a certificate the user has accepted for this server (an "ssl_list"
     * entry ["https:\<server>:<port>", "true"]) pass; otherwise the platform checks it.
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
        if (domain.equals("https", true) && allowed == "true" && isCertificateAccepted(serverName, port)) {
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
    fun isCertificateAccepted(serverName: String, port: String): Boolean {
        var value = ""
        try {
            val list = JSONArray(LoginHelper.loginConfigurationPreference.readEncryptedValue("ssl_list", "[]"))
            for (i in 0 until list.length()) {
                val item = list.optJSONArray(i) ?: continue
                if (item.optString(0).equals("https:\\$serverName:$port", true)) value = item.optString(1)
            }
        } catch (ignore: Exception) {
        }
        return value.equals("true", true)
    }

    /** Lets the server's certificate pass unchecked; only for a server whose certificate the user has accepted. */
    fun OkHttpClient.Builder.acceptCertificate(): OkHttpClient.Builder {
        val trustAll = trustAllManager()
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(trustAll), SecureRandom())
        return sslSocketFactory(sslContext.socketFactory, trustAll).hostnameVerifier { _, _ -> true }
    }

    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    private fun trustAllManager() = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
}
