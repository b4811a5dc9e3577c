/*
 * Pairs the left and right configuration's id, types, resource name and version with added,
 * deleted and modified values, all as plain strings.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

data class DiffData(
    val leftConfId: String,
    val leftConfType: String,
    val leftFileType: String,
    val leftResourceName: String,
    val leftVersionNo: String,
    val rightConfId: String,
    val rightConfType: String,
    val rightFileType: String,
    val rightResourceName: String,
    val rightVersionNo: String,
    val added: String,
    val deleted: String,
    val modified: String
)
