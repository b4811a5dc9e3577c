/*
 * Holds one host's row: violation counts by severity and its last check time.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.compliance

data class ComplianceTableItem(
    val id: String,
    val hostName: String,
    val compliant: Int,
    val critical: Int,
    val major: Int,
    val warning: Int,
    val lastCheckedAt: String,
)
