/*
 * An immutable value holding an integer id, a title and a key.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

data class Tab (
    val id: Int,
    val title: String,
    val key: String,
)
