/*
 * Holds one shared Retrofit service, built over an OkHttp client from the server URL, timeout and
 * API key read from NCMUtil. initialize must run before service is read. The companion forwards to
 * the single enum instance, so callers can reach it through the type.
 */
package com.calvodex.ncmlib.api

import com.calvodex.ncmlib.Utils.NCMUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

enum class API {
    INSTANCE;

    lateinit var service: ApiTemplate

    private lateinit var client: OkHttpClient
    private lateinit var retrofit: Retrofit

    fun isServiceInitialized(): Boolean {
        return ::service.isInitialized
    }

    /**
     * Reads NCMUtil each time it is called, so calling it again replaces the client and service
     * with ones built from the current settings. Reading service before the first call throws
     * UninitializedPropertyAccessException, which isServiceInitialized lets callers check for.
     */
    fun initialize() {
        client = getUnsafeOkHttpClient(NCMUtil.serverTimeout, apiKey)
        retrofit = Retrofit.Builder()
                .baseUrl(NCMUtil.serverBaseURL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build()
        service = retrofit.create(ApiTemplate::class.java)

    }

    companion object {

        const val DELAY_ACTION: Long = 250

        const val DELAY: Long = 250


        val apiKey: String
            get() = NCMUtil.apiKey

        // Callers reach the single instance through the type: API.initialize(), API.service.
        fun initialize() = INSTANCE.initialize()
        fun isServiceInitialized() = INSTANCE.isServiceInitialized()
        val service: ApiTemplate get() = INSTANCE.service
        /**
         * The JvmName keeps this function apart from the getter generated for the service property
         * above, which would otherwise have the same JVM signature.
         */
        @JvmName("serviceOfInstance") fun getService() = INSTANCE.service
    }


}
