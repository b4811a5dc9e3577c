/*
 * Holds one version record's details, with every field, including is_baseline and versionNo, kept
 * as a string.
 */
package com.calvodex.ncmlib.inventory.changes.config

data class CompareVersions(val versionId: String, val draftId: String, val annotation: String,
                           val timestamp: String, val is_baseline: String, val versionNo: String,
                           val draftName: String, val changedBy: String)
