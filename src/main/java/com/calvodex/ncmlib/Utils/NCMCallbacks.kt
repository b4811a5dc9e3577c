/*
 * A host implements this to record keyed events and reload preferences.
 */
package com.calvodex.ncmlib.Utils

interface NCMCallbacks {
    fun addEvent(eventKey: String, eventValues: HashMap<String, Any>? = null)
    fun loadPreferences()
}
