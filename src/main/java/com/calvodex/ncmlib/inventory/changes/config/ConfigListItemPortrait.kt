/*
 * Immutable holder of one text value, its style class and a row count.
 */
package com.calvodex.ncmlib.inventory.changes.config

data class ConfigListItemPortrait(
    val rowCount: Int,
    val data: String,
    val styleClass: String
)
