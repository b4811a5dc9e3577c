/*
 * Represents the outcome of an API call as loading, success or error, and wraps a suspend call
 * with a connectivity check, a minimum duration and tag merging. makeAPICall returns NO_INTERNET
 * without calling when offline, and pads a call that finishes early so it lasts delayMs. It turns
 * thrown exceptions into EXCEPTION errors and then merges tags onto the result. A Success can
 * enable pagination once; paginationRequest then asks the stored callback for the next page while
 * records remain, and copyWithMetaData carries that state over. fetchErrorMessageFromResponse
 * pulls a message out of a JSON error body.
 */
package com.calvodex.mes_utils.common.api

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.mes_utils.common.utils.api_utils.getCustomExceptionMessage
import com.calvodex.mes_utils.common.utils.api_utils.isNetworkAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONException
import org.json.JSONObject

sealed class APIResultWrapper<out T> {

    /**
     * Declared in the sealed class body, so it is not part of Loading's equals or copy;
     * makeAPICall replaces it with the merged map.
     */
    var additionalTags: Map<String, Any> = mapOf()

    data class Loading(
        val isLoading: Boolean = true, val message: String? = null
    ) : APIResultWrapper<Nothing>()

    enum class SuccessType { NORMAL, PAGINATION, SILENT_REFRESH }

    class Success<T : Any>(val data: T, var successType: SuccessType = SuccessType.NORMAL) : APIResultWrapper<T>() {
        var hasPagination = false
            private set
        var totalRecords = -1
            private set
        var currentPaginationPage = -1
            private set


        private var paginationCallback: (Int) -> Unit = {}

        /**
         * Only the first call takes effect; later calls return this unchanged. The page starts at
         * 1, so the current data counts as the first page.
         */
        fun enablePagination(totalRecords: Int, paginationCallback: (Int) -> Unit): APIResultWrapper<T> {
            if (hasPagination) return this
            hasPagination = true
            this.totalRecords = totalRecords
            this.currentPaginationPage = 1
            this.paginationCallback = paginationCallback
            return this
        }

        /**
         * Does nothing unless pagination is on and the type is NORMAL. Example: pageSize 100, page
         * 2, totalRecords 250 gives 200 < 250, so the page becomes 3 and the callback gets 3; on
         * the next call 300 is not below 250.
         */
        fun paginationRequest(pageSize: Int = 100) {
            if (hasPagination && successType == SuccessType.NORMAL) {
                if (pageSize * currentPaginationPage < totalRecords)
                    paginationCallback(++currentPaginationPage)
            }
        }


        /**
         * The new Success may hold another data type and has type NORMAL, since successType is not
         * copied; the page, total and callback carry over, so requests continue from the same
         * page.
         */
        fun <T : Any> copyWithMetaData(data: T): Success<T> {
            val successData = Success(data)
            successData.hasPagination = this.hasPagination
            successData.totalRecords = this.totalRecords
            successData.currentPaginationPage = this.currentPaginationPage
            successData.paginationCallback = this.paginationCallback

            return successData
        }

    }


    enum class ErrorType {
        API_ERROR, NO_INTERNET, EXCEPTION, NO_DATA
    }

    class Error(
        val errorType: ErrorType,
        val message: String,
        val exception: Exception = Exception(),
        val retryButtonNeeded: Boolean = true,
    ) : APIResultWrapper<Nothing>() {
        companion object {
            fun createAPIError(message: String, retryButtonNeeded: Boolean = true) = Error(
                ErrorType.API_ERROR, message, retryButtonNeeded = retryButtonNeeded
            )
        }
    }

    companion object {
        suspend fun <T> makeAPICall(
            application: Application,
            additionalTags: Map<String, Any> = mapOf(),
            simulatedAPIDelay: Boolean = true,
            delayMs: Int = 400,
            apiCallFunction: suspend () -> APIResultWrapper<T>,
        ): APIResultWrapper<T> {
            val apiResultWrapper = try {
                val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (isNetworkAvailable(cm)) {
                    val t = System.currentTimeMillis()
                    val apiCallResult = apiCallFunction()
                    if (simulatedAPIDelay)
                        // Waits out the rest of delayMs: a 150 ms call with delayMs 400 waits 250
                        // ms, and a call over 400 ms waits 0.
                        delay((delayMs - (System.currentTimeMillis() - t)).coerceAtLeast(0L))
                    apiCallResult
                } else
                    Error(ErrorType.NO_INTERNET, "", Exception())
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                // A throw from the connectivity lookup or from the call itself becomes an
                // EXCEPTION error, except cancellation, which is passed on.
                Error(ErrorType.EXCEPTION, getCustomExceptionMessage(application, exception), exception)
            }
            // Tags set by the API call take precedence over the passed ones
            val t = additionalTags.toMutableMap()
            apiResultWrapper.additionalTags.forEach {
                t[it.key] = it.value
            }
            apiResultWrapper.additionalTags = t
            return apiResultWrapper
        }

        @Throws(JSONException::class)
        fun fetchErrorMessageFromResponse(response: JSONObject): String {

            // An "error" string is returned as is; an error object gives its "message" text,
            // otherwise the result is empty.
            if (response.has("error")) {
                val jsonErrorObject = response["error"]
                when (jsonErrorObject) {
                    is String -> return jsonErrorObject
                    is JSONObject -> {
                        if (jsonErrorObject.has("message")) {
                            return jsonErrorObject.optString("message")
                        }
                    }
                }
            } else if (response.length() == 1) {
                // Without "error", only a body whose single key is "message" yields text; the loop
                // checks just the first key and breaks.
                val keys = response.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    if (key == "message") {
                        return response.optString(key, "")
                    }
                    break
                }
            }
            return ""
        }
    }
}
