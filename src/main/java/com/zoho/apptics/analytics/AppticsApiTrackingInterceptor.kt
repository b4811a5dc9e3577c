/*
 * Times HTTP calls whose Retrofit interface method carries a TrackAPIWith annotation, found
 * through the Invocation tag Retrofit attaches. With the annotation, tracking starts with its
 * apiId and the HTTP method, the request proceeds, and tracking stops with the response code.
 * Requests without it pass through untouched.
 */
package com.zoho.apptics.analytics

import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class AppticsApiTrackingInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        request.tag()
        val trackAPIWith = request.tag(Invocation::class.java)?.method()?.getAnnotation(TrackAPIWith::class.java)
        val apiId = trackAPIWith?.apiId
        if (trackAPIWith != null) {
            val apiDetail = ZAnalyticsGraph.apiTracker.startApi(apiId!!, request.method())
            val response = chain.proceed(request)
            ZAnalyticsGraph.apiTracker.stopApi(apiDetail, response.code())
            return response
        } else {
            val response = chain.proceed(request)
            return response
        }
    }

}
