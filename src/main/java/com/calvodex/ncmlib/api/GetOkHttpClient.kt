/*
 * Builds the OkHttp client behind the API service. It picks an SSL socket factory, may accept a
 * certificate the user approved at login, applies one value to all four timeouts, and adds an
 * interceptor. That interceptor sets User-Agent and, for server builds at or above a threshold,
 * sends the API key as a header instead of a query parameter.
 */
package com.calvodex.ncmlib.api

import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.Utils.NCMUtil
import java.io.IOException
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import module.login.ui.connection.RetrofitClient
import module.login.ui.connection.RetrofitClient.acceptCertificate
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * timeout is in seconds. apiKey is captured by the interceptor, so a changed key takes effect only
 * on a newly built client.
 */
fun getUnsafeOkHttpClient(timeout: Long, apiKey: String): OkHttpClient {
    var okHttpClient = OkHttpClient.Builder()
    try {
        // Use the app's SSL context if set, otherwise the platform's default certificate validation
        val appSslContext = NCMUtil.sslContext
        if (appSslContext != null) {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers
                    .filterIsInstance<X509TrustManager>()
                    .first()

            // OkHttp's sslSocketFactory overload takes the X509TrustManager together with the
            // socket factory.
            okHttpClient = OkHttpClient.Builder()
                    .sslSocketFactory(appSslContext.socketFactory, trustManager)
        }
    } catch (_: Exception) {
        // Any failure discards the partial setup and starts again from a default builder, so a
        // client is still built.
        okHttpClient = OkHttpClient.Builder()
    }
    // A certificate the user accepted at login passes as it does for the login module.
    if (NCMUtil.domainString == "https" && RetrofitClient.isCertificateAccepted(NCMUtil.serverName, NCMUtil.serverPort))
        okHttpClient.acceptCertificate()
    // The same value sets the whole-call limit and each connect, read and write limit; for
    // example, a timeout of 30 gives 30 seconds for each.
    okHttpClient
            .callTimeout(timeout, TimeUnit.SECONDS)
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    val originalHttpUrl = original.url()
                    // buildNoStr must parse as an integer, or toInt throws NumberFormatException
                    // inside the interceptor on every request.
                    val buildNo = NCMUtil.buildNoStr.toInt()
                    val userAgentName = if (isModule())
                        "OpManagerMobileAppAndroid"
                    else
                        "NCMMobileAppAndroid"

                    // Example: build 128100 takes the header branch, while 128099 only sets
                    // User-Agent and leaves the URL, including any apiKey query parameter,
                    // unchanged.
                    val request = if (buildNo >= 128100) {
                        // Newer servers take the API key as a header instead of a query parameter
                        val url = originalHttpUrl.newBuilder()
                                .removeAllQueryParameters("apiKey")
                                .build()
                        // Request customization: add request headers
                        val requestBuilder: Request.Builder = original.newBuilder()
                                .header("User-Agent", userAgentName)
                                .header("apiKey", apiKey)
                                .url(url)
                        requestBuilder.build()
                    } else {
                        val requestBuilder: Request.Builder = original.newBuilder()
                                .header("User-Agent", userAgentName)
                        requestBuilder.build()
                    }
                    return chain.proceed(request)
                }

            })
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val response: Response = chain.proceed(chain.request())
                    return response
                }
            })
    // Each call returns a separate client with its own connection pool and dispatcher.
    return okHttpClient.build()
}
