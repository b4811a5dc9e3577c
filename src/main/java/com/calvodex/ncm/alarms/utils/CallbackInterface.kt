/*
 * Single no-argument callback; as a fun interface, it can be implemented with a lambda.
 */
package com.calvodex.ncm.alarms.utils

fun interface CallbackInterface {
    fun onCallback()
}
