/*
 * One vendor version row; both counts stay as parsed strings.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

data class VersionDistributionItem(
    val vendor: String,
    val version: String,
    val vulCount: String,
    val deviceCount: String
)
