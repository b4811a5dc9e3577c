/*
 * Holds one configuration change row, and only isAuthorized can change after construction.
 */
package com.calvodex.ncmlib.inventory.changes

data class Change(
    val id: Int,
    val ip: String,
    val capturedOn: String,
    val version: String,
    val hostName: String,
    val configType: String,
    val changeBy: String,
    var isAuthorized: Boolean
) {
    /**
     * JvmName avoids a JVM signature clash with the isAuthorized getter generated for the
     * property.
     */
    @JvmName("authorized")
    fun isAuthorized(): Boolean = isAuthorized
}
