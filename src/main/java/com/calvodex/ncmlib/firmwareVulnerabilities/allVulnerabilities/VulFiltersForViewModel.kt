/*
 * Holds plain filter values for the vulnerability list, which can be compared with the Compose
 * state-backed filters or turned into them.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import androidx.compose.runtime.mutableStateOf
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters

data class VulFiltersForViewModel(
    var exploits: Boolean,
    var time: String,
    var severity: String,
    var deviceGroup: Pair<String, String> = Pair("1", "All Device Groups")
) {

    /**
     * True only when all four fields equal the current state values; deviceGroup matches only if
     * both parts of the pair are equal.
     */
    fun isSame(fil: VulnerabilitiesFilters): Boolean {
        return exploits == fil.exploits.value
                && time == fil.time.value
                && severity == fil.severity.value
                && deviceGroup == fil.deviceGroup.value
    }

    /**
     * Each field goes into a new state holder, so this object does not share state with the
     * result.
     */
    fun toVulnerabilityFilters(): VulnerabilitiesFilters {
        return VulnerabilitiesFilters(
            exploits = mutableStateOf(exploits),
            time = mutableStateOf(time),
            severity = mutableStateOf(severity),
            deviceGroup = mutableStateOf(deviceGroup)
        )
    }
}
