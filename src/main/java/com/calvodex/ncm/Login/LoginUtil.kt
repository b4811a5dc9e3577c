package com.calvodex.ncm.Login

/** Helpers for reading the login module's error messages. */
object LoginUtil {
    private val ipAddress = Regex("""\b(\d{1,3})\.(\d{1,3})\.(\d{1,3})\.(\d{1,3})\b""")

    /** True when the message names an IPv4 address, as "failed to connect to /10.1.1.5 (port 80)" does. */
    fun hasIpAddress(message: String?): Boolean =
        message != null && ipAddress.findAll(message).any { match -> match.groupValues.drop(1).all { it.toInt() <= 255 } }
}
