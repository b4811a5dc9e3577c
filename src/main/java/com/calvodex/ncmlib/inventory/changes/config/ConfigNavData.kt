/*
 * Immutable record of two configurations, left and right, each given by id, type, resource name,
 * version number and file type, plus added, modified, deleted and isPrev flags.
 */
package com.calvodex.ncmlib.inventory.changes.config

data class ConfigNavData(
    val leftConfigId: String,
    val leftConfigType: String,
    val rightConfigId: String,
    val rightConfigType: String,
    val leftResourceName: String,
    val leftVersionNo: String,
    val leftFileType: String,
    val rightResourceName: String,
    val rightVersionNo: String,
    val rightFileType: String,
    val addedBoolean: Boolean,
    val modifiedBoolean: Boolean,
    val deletedBoolean: Boolean,
    val isPrev: Boolean
)
