/*
 * Holds the text fields of one change summary, one string per field, with no defaults or
 * validation.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

data class ChangeSummaryData(
    val deviceName: String,
    val confType: String,
    val capturedOn: String,
    val configVersion: String,
    val associatedLabel: String,
    val annotation: String,
    val changeType: String,
    val changeBy: String,
    val backedUpBy: String
)
