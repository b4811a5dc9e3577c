/*
 * Maps a failed request's exception, or the exception it directly wraps, to one of a few localized
 * messages. It checks for a failed host lookup first, then a timeout, then a refused or missing
 * connection, and otherwise uses the generic error title.
 */
package com.calvodex.tools.Utils

import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.calvodex.tools.R
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Turns a failed request (a Volley error or an I/O exception) into the text the tools show.
 */
class CustomExceptionMessage {

    fun getCustomExceptionMessage(error: Throwable): String {
        val context = ToolsUtil.context
        val cause = error.cause
        // Only the error and its direct cause are checked; a deeper cause falls through to the
        // generic title.
        val resId = when {
            error is UnknownHostException || cause is UnknownHostException -> R.string.unknown_host_exception
            error is TimeoutError || error is InterruptedIOException || cause is InterruptedIOException -> R.string.timeout_exception
            error is NoConnectionError || error is ConnectException || cause is ConnectException -> R.string.connection_shutdown_exception
            else -> R.string.error_title
        }
        // Without a context no resource can be read, so it falls back to the exception's own
        // message, or to its class name when that message is null.
        return context?.getString(resId) ?: (error.message ?: error.javaClass.simpleName)
    }
}
