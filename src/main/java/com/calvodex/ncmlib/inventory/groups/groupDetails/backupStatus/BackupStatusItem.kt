/*
 * Immutable record for one backup status row, with every field but id kept as text.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

data class BackupStatusItem(
    val id: Int,
    val backupStatus: String,
    val lastOperationStatus: String,
    val lastOperation: String,
    val hostname: String,
    val deviceType: String,
    val lastBackupAt: String
)
