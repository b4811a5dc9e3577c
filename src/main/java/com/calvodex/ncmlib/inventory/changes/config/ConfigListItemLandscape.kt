/*
 * Immutable pairing of left and right text, each with its own style class, sharing one row count.
 */
package com.calvodex.ncmlib.inventory.changes.config

data class ConfigListItemLandscape(
    val leftSideData: String,
    val leftStyleClass: String,
    val rowCount: Int,
    val rightSideData: String,
    val rightStyleClass: String
)
