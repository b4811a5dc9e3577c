/*
 * Turns an exception into a user-facing message taken from the app's string resources. It starts
 * with a generic text followed by the exception's class name and message. For a few network,
 * parsing and cancellation types, it then replaces that whole text with a dedicated string.
 */
package com.calvodex.mes_utils.common.utils.api_utils

import android.app.Application

import com.calvodex.itom_common.R

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import okhttp3.internal.http2.ConnectionShutdownException

import org.json.JSONException

fun getCustomExceptionMessage(
    application : Application,
    exception: Exception
): String {
    // Generic text that is kept only for exception types not matched further down.
    var msg = application.getString(R.string.unknown_exception)

    // Append the exception's class name and/or message when either is present
    try {
        val exceptionName = if (exception::class.java.simpleName.isEmpty()) "" else exception::class.java.simpleName
        val exceptionMessage = if (exception.message.isNullOrEmpty()) "" else exception.message
        // For example, an IOException with message "reset" gives the generic text, a new line,
        // then "(IOException : reset)"; without a message it is "(IOException)".
        if (exceptionName.isNotBlank() || !exceptionMessage.isNullOrBlank()) {
            msg = if (exceptionName.isNotBlank()) {
                if (exceptionMessage.isNullOrBlank()) {
                    msg + "\n(${exceptionName})"
                } else {
                    msg + "\n(${exceptionName} : ${exceptionMessage})"
                }
            } else {
                msg + "\n(${exceptionMessage})"
            }
        }
    } catch (_: Exception) {
    }

    // A matched type drops the appended details, so an UnknownHostException returns only its own
    // string.
    if (exception is UnknownHostException) {
        msg = application.getString(R.string.unknown_host_exception)
    }else if (exception is InterruptedIOException) {
        // SocketTimeoutException extends InterruptedIOException, so socket timeouts land in this
        // branch.
        msg = application.getString(R.string.timeout_exception)
    } else if (exception is ConnectionShutdownException || exception is ConnectException) {
        msg = application.getString(R.string.connection_shutdown_exception)
    } else if (exception is JSONException) {
        msg = application.getString(R.string.data_could_not_be_loaded)
    }else if (exception is CancellationException) {
        // This is java.util.concurrent's CancellationException, which Kotlin coroutine
        // cancellation also uses.
        msg = application.getString(R.string.data_could_not_be_loaded)
    }


    return msg
}
