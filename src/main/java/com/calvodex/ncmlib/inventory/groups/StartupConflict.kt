/*
 * Holds three counts: in sync, conflicting and not available.
 */
package com.calvodex.ncmlib.inventory.groups

data class StartupConflict(
    val inSync: Int,
    val conflict: Int,
    val notAvailable: Int
)
