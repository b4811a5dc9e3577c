// Stand-in for the Apptics analytics SDK (com.zoho.apptics.analytics), which can't be had: it keeps
// the events in memory, in the order they were added, and sends nothing anywhere.
package com.zoho.apptics.analytics

object AppticsEvents {
    val events = mutableListOf<Pair<String, Map<String, Any?>?>>()

    fun addEvent(event: String, properties: Map<String, Any?>? = null) {
        events.add(event to properties?.toMap())
    }
}
