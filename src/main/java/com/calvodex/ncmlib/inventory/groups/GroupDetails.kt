/*
 * Combines a group's id with its four sets of status counts.
 */
package com.calvodex.ncmlib.inventory.groups

data class GroupDetails(val id:Int, val backupData: BackupData, val startupConflict: StartupConflict, val baseLineConflict: BaseLineConflict, val compliance: Compliance)
