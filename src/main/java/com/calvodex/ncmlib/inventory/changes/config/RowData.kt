/*
 * Immutable row of text, row count, style class and id; equality compares all four.
 */
package com.calvodex.ncmlib.inventory.changes.config

data class RowData(
    val rowData: String,
    val rowCount: Int,
    val styleClass: String,
    val rowId: String
)
