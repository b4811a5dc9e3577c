/*
 * Turns an exception into a message for the user. Known connection failures get fixed text, and
 * any other exception gets a generic message followed by its class name and message in brackets.
 */
package com.calvodex.ncmlib.Utils

import okhttp3.internal.http2.ConnectionShutdownException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

fun Exception.getCustomExceptionMessage(exception: Exception = this): String {
    return try {
                val exceptionClass = exception::class.java.simpleName.run { ifEmpty { "" } }
                val exceptionMessage = exception.message ?: ""
                if (exceptionClass.isBlank() && exceptionMessage.isBlank()) ""
                else if (exceptionClass.isNotBlank()) if (exceptionMessage.isNotBlank()) "\n($exceptionClass : $exceptionMessage)" else "\n($exceptionClass)"
                else "\n($exceptionMessage)"
            } catch (e: Exception) { "" }
            .let {
                // The detail is added only in the else branch. For example,
                // IllegalStateException("bad") gives "An unknown error has occurred", then a
                // newline and "(IllegalStateException : bad)".
                when (exception) {
                    is UnknownHostException -> "Couldn't connect to server"
                    is InterruptedIOException -> "Request timed out"
                    is ConnectionShutdownException, is ConnectException ->  "An error occurred while connecting to server"
                    else -> "An unknown error has occurred$it"
                }
            }
}
