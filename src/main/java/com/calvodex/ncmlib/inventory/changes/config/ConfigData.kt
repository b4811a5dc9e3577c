/*
 * Holds the data for one left-versus-right comparison: each side's resource name, version number
 * and file type, its full and diff row lists, and the added, modified and deleted counts with
 * their matching flags.
 */
package com.calvodex.ncmlib.inventory.changes.config

/**
 * The diff settings and the four row lists are nullable and may be absent, while the counts stay
 * strings.
 */
data class ConfigData(
    val showDiff: String?,
    val diffLimitExceeds: Boolean?,
    val diffLimitMsg: String?,
    val leftResourceName: String,
    val leftVersionNo: String,
    val leftFileType: String,
    val rightResourceName: String,
    val rightVersionNo: String,
    val rightFileType: String,
    val allLeft: List<RowData>?,
    val allRight: List<RowData>?,
    val diffLeft: List<RowData>?,
    val diffRight: List<RowData>?,
    val addedCount: String,
    val modifiedCount: String,
    val deletedCount: String,
    val addedValue: Boolean,
    val modifiedValue: Boolean,
    val deletedValue: Boolean
)
