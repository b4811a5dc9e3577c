package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details

/**
 * Carries the fields that VulDetailsModel.getDetails pulls out; refUrl keeps the reference links
 * in response order.
 */
data class VulnerabilitiesDetails(
        val id: String,
        val cveId: String,
        val baseScore: String,
        val severity: String,
        val summary: String,
        val published: String,
        val lastUpdated: String,
        var refUrl: List<String>?
)
