/*
 * Hooks the host app implements to react to an expired API key and to record named events.
 */
package com.calvodex.itom_common.utils

interface ITOMUtilCallback {
    fun onAPIKeyExpired()
    fun addEventToApptics(eventAndGroupNames: String, customProperties: HashMap<String, Any>? = null)
}
