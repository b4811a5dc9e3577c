package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details

import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulDetailsModel
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulnerabilitiesDetails
import org.json.JSONObject

/** The CVE details of the search tool carry the same keys as the all-vulnerabilities details. */
typealias VulnerabilityDetailsItem = VulnerabilitiesDetails

class FirmVulnerabilitiesDetailsModel(response: JSONObject) {
    private val model = VulDetailsModel(response)
    fun getMessage(): String = model.message
    fun getDetails(): VulnerabilityDetailsItem = model.getDetails()
}
