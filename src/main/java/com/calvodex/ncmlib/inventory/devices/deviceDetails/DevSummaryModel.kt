/*
 * Wraps a device-details JSON response and turns it into typed summaries. The nested "devDetails"
 * and "confDetails" objects are read once at construction, and every getter then works from them.
 * Most reads use opt* lookups, so a missing key gives "", false or 0, while a missing nested
 * object gives null. getSummary gathers the tag, both config-version pairs, the compliance counts
 * and the device fields into one DevSummaryData. getSystemInfo builds the detailed view and adds
 * the custom columns from getOthersList.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import org.json.JSONException
import org.json.JSONObject

class DevSummaryModel(private val response: JSONObject) {

    val devDetails = response.optJSONObject("devDetails")
    val confDetails = response.optJSONObject("confDetails")

    fun getIpAddress(): String? = devDetails?.optString("IPAddress")
    /**
     * Null only when devDetails is absent, because isTagAssociated is then null as well. Otherwise
     * it returns "tagName" when the flag is true and the fixed text "Associate Tag" when it is
     * false or missing.
     */
    fun getTagName(): String? = if (devDetails != null && this.isTagAssociated != null) if (this.isTagAssociated == true) devDetails.optString(
        "tagName"
    ) else "Associate Tag" else null

    /**
     * A missing flag reads as false, so this is null only when devDetails itself is absent.
     */
    val isTagAssociated: Boolean?
        get() = devDetails?.optBoolean("isTagAssociated")

    fun getCred(): String? = devDetails?.optString("cred")
    /**
     * The first element of the pair comes from "Running" and the second from "RunningBaseline". A
     * missing object yields a ConfigVersion whose id and version are both null, not a null pair.
     * The id is passed to the constructor before the version number.
     */
    fun getRunningConfig(): Pair<ConfigVersion, ConfigVersion> {

        val version = confDetails?.optJSONObject("Running")?.optString("versionNo")
        val baseId =
            confDetails?.optJSONObject("Running")?.optString("versionId")

        val baselineVersion =
            confDetails?.optJSONObject("RunningBaseline")?.optString("versionNo")

        val baselineId =
            confDetails?.optJSONObject("RunningBaseline")?.optString("versionId")
        val currentConfig = ConfigVersion(baseId, version)
        val baselineConfig = ConfigVersion(baselineId, baselineVersion)

        return Pair(currentConfig, baselineConfig)

    }

    /**
     * Same shape as getRunningConfig, but it reads the "Startup" and "StartupBaseline" objects.
     */
    fun getStartupConfig(): Pair<ConfigVersion, ConfigVersion> {

        val version = confDetails?.optJSONObject("Startup")?.optString("versionNo")
        val baseId =
            confDetails?.optJSONObject("Startup")?.optString("versionId")

        val baselineVersion =
            confDetails?.optJSONObject("StartupBaseline")?.optString("versionNo")

        val baselineId =
            confDetails?.optJSONObject("StartupBaseline")
                ?.optString("versionId")
        val currentConfig = ConfigVersion(baseId, version)
        val baselineConfig = ConfigVersion(baselineId, baselineVersion)

        return Pair(currentConfig, baselineConfig)

    }

    /**
     * Null only when confDetails is absent. Missing count keys read as 0, so a confDetails holding
     * only MajorCount 3 gives counts of (0, 3, 0).
     */
    fun getPolicyCompliance(): PolicyCompliance? {

        return if (confDetails != null) {
            val criticalCount = confDetails.optInt("CritcalCount")
            val majorCount = confDetails.optInt("MajorCount")
            val warningCount = confDetails.optInt("WarningCount")
            PolicyCompliance(
                criticalCount,
                majorCount,
                warningCount
            )
        } else null


    }

    /**
     * A missing "managed" key reads as false, so this is null only when devDetails is absent.
     */
    val isManaged: Boolean?
        get() = devDetails?.optBoolean("managed")

    /**
     * Null when devDetails is absent. Each missing string field falls back to "", and the extra
     * list is null when custom columns are turned off.
     */
    val getSystemInfo: SystemInfo?
        get() {

            return if (devDetails != null) {

                val ipAddress = devDetails.optString("IPAddress")
                val hostName = devDetails.optString("HostName")
                val deviceType = devDetails.optString("DeviceType")
                val series = devDetails.optString("Series")
                val model = devDetails.optString("Model")
                val osType = devDetails.optString("OSType")
                val osVersion = devDetails.optString("OSVersion")
                val snmpProfile = devDetails.optString("AssocSNMPProfile")
                val systemDescription = devDetails.optString("SystemDescription")
                val systemLocation = devDetails.optString("SystemLocation")
                val endOfSaleDate = devDetails.optString("ENDOFSALEDATE")
                val endOfSupport = devDetails.optString("ENDOFSUPPORTDATE")
                val otherList = getOthersList()
                SystemInfo(
                    ipAddress,
                    hostName,
                    deviceType,
                    series,
                    model,
                    osType,
                    osVersion,
                    snmpProfile,
                    systemDescription,
                    systemLocation,
                    endOfSaleDate,
                    endOfSupport,
                    otherList,
                )
            } else
                null
        }

    /**
     * Returns null unless "showCustomColumn" is true; otherwise it returns a list, which may be
     * empty. Slots 1 to 3 are checked in order, so SHOWCOLUMN1 and SHOWCOLUMN3 set to true give
     * two pairs, taken from COLUMNNAME1/COLUMNVALUE1 and then COLUMNNAME3/COLUMNVALUE3.
     */
    private fun getOthersList(): List<Pair<String, String>>? {

        val othersList = mutableListOf<Pair<String, String>>()

        if (devDetails != null && devDetails.optBoolean("showCustomColumn")) {

            // up to three custom columns, each with its own visibility flag
            for (i in 1..3) {
                if (devDetails.optBoolean("SHOWCOLUMN$i")) {
                    val title = devDetails.optString("COLUMNNAME$i")
                    val value = devDetails.optString("COLUMNVALUE$i")
                    othersList.add(Pair(title, value))
                }


            }
            return othersList
        } else return null

    }


    /**
     * Apart from the conflict reads, every field here comes from opt* lookups or the getters
     * above, so an absent object gives null fields rather than an error.
     */
    @Throws(JSONException::class)
    fun getSummary(): DevSummaryData {
        val tag = getTagName()
        val ipAddress = getIpAddress()
        val cred = getCred()
        val name = devDetails?.optString("HostName")
        val templateName = devDetails?.optString("DeviceTemplateName")
        val backUpStatus = confDetails?.optString("BackupStatus")

        val changeDetection = devDetails?.optString("SyslogChangeDetection")
        // getString throws JSONException when the conflict object is present but has no "conflict"
        // key. An absent object short-circuits to null instead.
        val runningConflict =
            confDetails?.optJSONObject("baseRunninConflict")?.getString("conflict")
        val startupConflict =
            confDetails?.optJSONObject("startupRunninConflict")?.getString("conflict")
        // Each pair is always non-null, even when confDetails is missing, because the getter
        // builds ConfigVersion objects holding null ids.
        val runningConfigVersions = getRunningConfig()
        val startUpVersion = getStartupConfig()
        val policyCompliance = getPolicyCompliance()
        val status =
            devDetails?.optString("LastOperationStatus")
        val lastOperation =
            devDetails?.optString("LastOperationType")
        val series = devDetails?.optString("Series")
        val model = devDetails?.optString("Model")
        val osVersion = devDetails?.optString("OSVersion")
        val osType = devDetails?.optString("OSType")
        val lastSuccessfulOperationAt =
            devDetails?.optString("LastSuccessfulOperationAt")
        val managed = this.isManaged
        return DevSummaryData(
            ipAddress,
            cred,
            tag,
            name,
            templateName,
            backUpStatus,
            changeDetection,
            runningConflict,
            startupConflict,
            runningConfigVersions,
            startUpVersion,
            policyCompliance,
            status,
            lastOperation,
            series,
            model,
            osType,
            osVersion,
            lastSuccessfulOperationAt,
            managed

        )

    }

    /**
     * Returns "" both when the response has no "error" object and when that object lacks
     * "message".
     */
    fun getMessage(): String {
        return response.optJSONObject("error")?.optString("message")
            ?: return ""

    }
}
