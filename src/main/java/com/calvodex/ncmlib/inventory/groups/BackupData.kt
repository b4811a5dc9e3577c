/*
 * Holds three backup counts for a group: success, failure and not backed up.
 */
package com.calvodex.ncmlib.inventory.groups

data class BackupData(val success:Int, val failure:Int, val notBackUp:Int)
