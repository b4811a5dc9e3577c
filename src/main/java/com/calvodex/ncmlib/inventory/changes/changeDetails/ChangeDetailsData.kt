/*
 * Immutable holder bundling one change's summary, optional diffs against previous and baseline
 * versions, content and version fields.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

data class ChangeDetailsData(
    val summaryData: ChangeSummaryData,
    val diffWithPrev: DiffData?,
    val diffWithBase: DiffData?,
    val content: String,
    val baseLineVersion: String,
    val versionId: String,
    val fileType: String,
    val running: String,
    val startup: String,
    val versionNo : Int
)
