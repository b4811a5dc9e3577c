/*
 * Holds one row built by StartupVsRunningConflictModel: an integer id plus six text fields.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning

data class ConflictDataItem(
    val id:Int,
    val model:String,
    val lastOperationStatus:String,
    val lastOperation:String,
    val hostname:String,
    val deviceType:String,
    val lastBackupAt:String
)
