/*
 * Holds one device's summary as nullable text fields, plus two non-null pairs of config versions
 * and an optional policy-compliance value.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

/**
 * Equality, hashing and copy cover every field, so changing the mutable managed flag changes how
 * instances compare.
 */
data class DevSummaryData(
    val ipAddress: String?,
    val cred: String?,
    val associatedTags: String?,
    val deviceName: String?,
    val deviceTemplateName: String?,
    val backupStatus: String?,
    val syslogChangeDetection: String?,
    val baseLineRunningConflict: String?,
    val startupConflict: String?,
    val runningConfig: Pair<ConfigVersion, ConfigVersion>,
    val startupConfig: Pair<ConfigVersion, ConfigVersion>,
    val policyCompliance: PolicyCompliance?,
    val lastOperationStatus: String?,
    val lastOperationType: String?,
    val series: String?,
    val model: String?,
    val osType: String?,
    val osVersion: String?,
    val lastSuccessfulOperationAt: String?,
    var managed: Boolean?
)
