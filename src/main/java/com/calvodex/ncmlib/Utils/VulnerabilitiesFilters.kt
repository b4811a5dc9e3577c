/*
 * Keeps the vulnerability list's filter choices in Compose mutable states so the UI can observe
 * and edit them. copy and isSame let a caller hold a draft and compare it with the applied filters
 * by value. makeAList turns the active filters into display labels, and removeFilter maps one of
 * those labels back to the filter it came from and clears it. removeStates hands plain values to
 * the view model.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulFiltersForViewModel
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.getDateFromEpouch
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.removeElement

data class VulnerabilitiesFilters(
    var exploits: MutableState<Boolean>, var time: MutableState<String>,
    var severity: MutableState<String>
    ,var deviceGroup: MutableState<Pair<String,String>> = mutableStateOf(Pair("1","All Device Groups"))){

    /**
     * Wraps each current value in a new state, so later edits to the copy do not change this
     * instance.
     */
    fun copy(): VulnerabilitiesFilters {
        return VulnerabilitiesFilters(
            mutableStateOf(exploits.value),
            mutableStateOf(time.value),
            mutableStateOf(
                severity.value
            ),
            mutableStateOf(
                deviceGroup.value
            )
        )
    }

    /**
     * Compares the held values rather than the state objects, so a fresh copy is the same until
     * one of them is edited.
     */
    fun isSame(fil: VulnerabilitiesFilters): Boolean {
        return exploits.value == fil.exploits.value && time.value == fil.time.value &&
                severity.value == fil.severity.value && deviceGroup.value == fil.deviceGroup.value
    }

    fun removeStates(): VulFiltersForViewModel {
        return VulFiltersForViewModel(exploits.value,time.value,
            severity.value, deviceGroup.value)
    }

    /**
     * Returns false only when every filter holds its default: exploits false, empty time and
     * severity, and device group id "1".
     */
    fun isFilterChanged(): Boolean {
        if (exploits.value || time.value != "" || severity.value != "" ||
            deviceGroup.value.first != "1") {
            return true
        }
        return false
    }

    fun makeAList(): List<String> {
        val fil = mutableListOf<String>()
        if (severity.value != "" && severity.value.isNotEmpty()) {
            // For example, "high,critical" gives the labels "High" and "Critical".
            fil.addAll(severity.value.split(",").map { it.capitalize() })
        }
        if (exploits.value) {
            fil.add("Exploits")
        }
        if (time.value != "" && time.value.isNotEmpty()) {
            // A "start,end" value becomes one "date to date" label, which removeFilter recognises
            // by its " to ".
            if (time.value.contains(",")) {
                fil.add(
                    "${getDateFromEpouch(time.value.split(",").first())} to " +
                            getDateFromEpouch(time.value.split(",").getOrNull(1))
                )
            } else if (time.value.equals("last_7_days", true)) {
                fil.add("Last 7 Days")
            } else if (time.value.equals("last_30_days", true)) {
                fil.add("Last 30 Days")
            } else {
                // Other presets such as "today" become "Today", which removeFilter matches
                // ignoring case.
                fil.add(time.value.capitalize())
            }
        }
        if (deviceGroup.value.first != "1") {
            fil.add(deviceGroup.value.second)
        }
        return fil
    }

    // 1. Removes the filter matching the given label from time, severity, exploits or deviceGroup
    // 2. A deviceGroup id of "1" means no device group filter is set
    // 3. severity -> comma separated values, time -> a preset or "start,end" epochs
    fun removeFilter(str: String): Boolean {
        when {
            str == "Exploits" -> {
                exploits.value = false
                return true
            }
            str.equals("today", true) || str.equals("yesterday", true) ||
                    str.equals("Last 7 Days", true) || str.equals("Last 30 Days", true) ||
                    str.contains(" to ", true) -> {
                time.value = ""
                return true
            }
            // This is a case-insensitive substring test run before the device group test, so any
            // label found inside the severity string is removed here.
            severity.value.contains(str, true) -> {
                // The label is lowercased because makeAList capitalized it for display.
                severity.value = removeElement(severity.value, str.lowercase())
                return true
            }
            str.equals(deviceGroup.value.second, true) -> {
                deviceGroup.value = Pair("1", "All Device Groups")
                return true
            }
        }
        // A label that matches no filter leaves every state unchanged.
        return false
    }
}
