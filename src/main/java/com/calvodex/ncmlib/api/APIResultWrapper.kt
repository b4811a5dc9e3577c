/*
 * Models the state of a network request as loading, error, loading-more or success. makeAPICall
 * runs a request behind a connectivity check, turns exceptions other than cancellation into
 * EXCEPTION errors, and can pad the call to a minimum duration. A Success can carry pagination
 * state: enablePagination sets it once, paginationRequest asks for the next page through the
 * stored callback, and copyWithMetaData carries that state onto new data.
 */
package com.calvodex.ncmlib.api

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.Utils.isNetworkAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONObject

sealed class APIResultWrapper<out T> {

    object Loading : APIResultWrapper<Nothing>()
    data class Error(
            val errorType: ErrorType,
            val message: String,
            val exception: Exception = Exception(),
            val retryButtonNeeded: Boolean = true
    ) : APIResultWrapper<Nothing>()

    data class LoadingMore<out T>(val data: T) : APIResultWrapper<T>()
    /**
     * successType and paginationError are mutable after creation, and paginationRequest only asks
     * for more while successType is NORMAL.
     */
    data class Success<out T>(
            val data: T,
            var successType: SuccessType = SuccessType.NORMAL,
            var paginationError: Error = Error(ErrorType.API_ERROR, "")
    ) : APIResultWrapper<T>() {
        /**
         * These fields sit outside the constructor, so they take no part in equals, hashCode or
         * the generated copy(); copyWithMetaData is what keeps them on new data. A value of -1
         * means unset until enablePagination runs.
         */
        private var hasPagination = false
        private var totalRecords = -1
        private var currentPaginationPage = -1
        private var paginationCallback: ((Int) -> Unit) = {}

        fun enablePagination(
                totalRecords: Int,
                paginationCallback: ((Int) -> Unit)
        ): APIResultWrapper<T> {
            // Only the first call takes effect; later calls return the same object and keep the
            // existing count, page and callback.
            if (hasPagination)
                return this

            hasPagination = true
            this.totalRecords = totalRecords
            currentPaginationPage = 1
            this.paginationCallback = paginationCallback
            return this
        }

        fun paginationRequest() {
            if (hasPagination && successType == SuccessType.NORMAL) {
                // Example with totalRecords 120: page 1 gives 50 < 120 and requests page 2; page 2
                // gives 100 < 120 and requests page 3; page 3 gives 150, which is not below 120,
                // so no further request is made.
                if (currentPaginationPage * 50 < totalRecords) {
                    // The page counter advances before the callback receives it, so the callback
                    // gets the next page number and the counter has already moved even if that
                    // load fails.
                    paginationCallback(++currentPaginationPage)
                }
            }
        }

        /**
         * This function's own T shadows the class's T, so the new data may be of another type.
         * successType and paginationError are not copied and fall back to NORMAL and a blank
         * API_ERROR.
         */
        fun <T> copyWithMetaData(data: T): Success<T> {
            return Success(data).also {
                it.hasPagination = this.hasPagination
                it.totalRecords = this.totalRecords
                it.currentPaginationPage = this.currentPaginationPage
                it.paginationCallback = this.paginationCallback
            }
        }
    }

    enum class ErrorType {
        API_ERROR, NO_INTERNET, EXCEPTION, NO_DATA_AVAILABLE
    }

    enum class SuccessType {
        NORMAL, PAGINATION, SILENT_REFRESH, PAGINATION_FAILURE
    }

    companion object {
        // With simulatedAPIDelay, a call takes at least 400 ms before its result is returned
        suspend fun <T> makeAPICall(
                simulatedAPIDelay: Boolean = true,
                apiCallFunction: suspend () -> APIResultWrapper<T>
        ): APIResultWrapper<T> {
            return try {
                val cm = NCMUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                return if (cm.isNetworkAvailable()) {
                    val timeBeforeCall = System.currentTimeMillis()
                    val apiResultWrapper = apiCallFunction()
                    if (!simulatedAPIDelay)
                        // Without padding, the result returns as soon as apiCallFunction finishes.
                        return apiResultWrapper
                    val apiDelayOrCallTime = ((System.currentTimeMillis() - timeBeforeCall))
                    val totalTimeToReturnData = 400
                    // Example: a call taking 150 ms adds a 250 ms delay, while a call taking 600
                    // ms gives a negative value that is coerced to 0, so there is no extra wait.
                    val timeToAddTillFakingApiCallTime = (totalTimeToReturnData - apiDelayOrCallTime).coerceAtLeast(0)
                    delay(timeToAddTillFakingApiCallTime)
                    apiResultWrapper
                } else {
                    // Even with no network, the caller waits 300 ms before getting the NO_INTERNET
                    // error.
                    delay(300)
                    Error(
                            errorType = ErrorType.NO_INTERNET,
                            message = "No Network Connectivity"
                    )
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that coroutine cancellation still propagates instead
                // of being turned into an error result.
                if (e is CancellationException) throw e
                // Exceptions from the connectivity check or from apiCallFunction, other than
                // cancellation, are returned as EXCEPTION errors rather than thrown.
                Error(
                        errorType = ErrorType.EXCEPTION,
                        message = e.getCustomExceptionMessage(),
                        exception = e
                )
            }
        }

        /**
         * A string "error" is returned as it is, and an object "error" gives its "message" or ""
         * when absent. Otherwise a response with exactly one key yields its "message":
         * {"message":"Denied"} gives "Denied", while {"message":"x","code":1} gives "".
         */
        fun fetchErrorMessageFromResponse(response: JSONObject): String {
            if (response.has("error")) {
                response.get("error").let {
                    when (it) {
                        is String -> {
                            return it
                        }
                        is JSONObject -> {
                            return it.optString("message")
                        }
                        else -> {
                        }
                    }
                }
            }
            return if (response.length() == 1) {
                response.optString(
                        "message",
                        ""
                )
            } else {
                ""
            }
        }
    }
}
