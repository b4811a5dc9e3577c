/*
 * Holds total, affected and exploit counts and converts them to VulnerabilityCounts, passing them
 * positionally in that same order.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilityCounts

data class VersionDistributionCountItem(
    val total: Int,
    val affected: Int,
    val exploits: Int
){
    fun toVulnerabilityCounts(): VulnerabilityCounts {
        return VulnerabilityCounts(
            total,
            affected,
            exploits
        )
    }
}
