/*
 * Holds three baseline counts for a group: in sync, conflict and not available.
 */
package com.calvodex.ncmlib.inventory.groups

data class BaseLineConflict(val inSync:Int, val conflict:Int, val notAvailable:Int)
