package com.calvodex.ncmlib.inventory.devices.deviceDetails

import org.json.JSONObject

/** A configuration version of the device summary; "None" or null versionNo means there is none. */
data class ConfigVersion(val versionId: String?, val versionNo: String?)

/** Which sheet the device details screen shows. */
enum class BottomSheet { SYSTEM_INFO, UPDATE_HOSTNAME, FIRMWARE_VUL }

/** One row of the device's change grid (getDevChanges). */
data class ConfigChange(val id: Int, val versionNo: Int, val changedBy: String, val timestamp: String)

class DevChangesModel(private val response: JSONObject) {
    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""
    val changeList: List<ConfigChange>
        get() {
            val rows = response.optJSONArray("rows") ?: return emptyList()
            return (0 until rows.length()).mapNotNull { rows.optJSONObject(it) }.map {
                ConfigChange(it.optInt("id"), it.optInt("versionNo"), it.optString("changedBy"), it.optString("timestamp"))
            }
        }
}

/**
 * One firmware vulnerability of a device. The list travels to devFirmwareVul/{firmwareData} as
 * Gson JSON, so only the constructor fields are stored.
 */
data class DevFirmWareVulnerability(
    val id: String,
    val cveId: String,
    val severity: String,
    val type: String,
    val baseScore: String
) {
    val cve: String get() = cveId
    val vulType: String get() = type
    val cve_Url: CveUrl get() = CveUrl(cveId)
    val cve_Score: String get() = baseScore

    data class CveUrl(val cveId: String)
}

/** The device's firmware vulnerability grid (getSnapshotFirmwareVulnerabilityDetails). */
class DevFirmwareVulModel(private val response: JSONObject) {
    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""
    val firmwareVulList: List<DevFirmWareVulnerability>
        get() {
            val rows = response.optJSONArray("rows") ?: return emptyList()
            return (0 until rows.length()).mapNotNull { rows.optJSONObject(it) }.map {
                DevFirmWareVulnerability(
                    it.optString("id"), it.optString("cveId"), it.optString("severity"),
                    it.optString("type"), it.optString("baseScore")
                )
            }
        }
}
