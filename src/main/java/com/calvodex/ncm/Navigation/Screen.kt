/*
 * Defines the app's fixed set of navigation destinations as singleton objects, each carrying a
 * route string and a display title. The class extends the library's Screen and forwards the same
 * route, title and optional parentId to its constructor, so code typed against the library type
 * sees the same values. No object here passes a parentId, so every one of them gets null.
 */
package com.calvodex.ncm.Navigation

/**
 * Left open so each nested object can subclass it; the three properties override the library's and
 * are handed straight to its constructor, so both sides hold identical values.
 */
open class Screen(
    override val route: String, override val title: String, override val parentId: String? = null
) : com.calvodex.ncmlib.NavigationLib.Screen(route, title, parentId) {

    /**
     * Each object is created once on first access; the first argument is the route, the second the
     * title shown for it.
     */
    object Dashboard : Screen("dashboard", "Dashboard")
    object WidgetDetails : Screen("details", "DashBoard")

    object Devices : Screen("devices", "Devices")

    /**
     * Route spellings vary from object to object (snake_case, camelCase, and DeviceDetails
     * capitalised), so copy a route exactly rather than inferring it from a pattern.
     */
    object CompareDevice : Screen("compare_device", "Compare Devices Config")
    object DeviceDetails : Screen("DeviceDetails", "Device Details")

    object Alarms : Screen("alarms", "Alarms")
    object AlarmDetails : Screen("alarmDetails","Alarm Details")
    object AlarmFilters : Screen("alarmFilters", "AlarFilter")

    object Groups : Screen("groups", "Groups")

    object Changes : Screen("changes", "Changes")
    object ChangeDetails : Screen("changeDetails", "Change Details")
    object ChangeDetailsConfigs : Screen("changeDetailsConfigs", "Configs")

    object Analytics : Screen("analytics", "Analytics")

    object DevFirmwareVul : Screen("devFirmwareVul", "Firmware Vulnerabilities")
    object VulnerabilitiesDevice : Screen("vulnerabilitiesDevice", "Vulnerabilities Details")
    object ExposedDevices : Screen("exposedDevicesScreen", "Exposed Devices")
    object VersionDistribution : Screen("versionDistribution", "Version Distribution")
    object PersonalizeScreen : Screen("personalizeScreen", "Personalize")
    object SyncVulnerabilityDB : Screen("syncVulnerabilityDB", "Sync Vulnerability DB")
    object AllVulnerabilities : Screen("allVulnerabilities", "All Vulnerabilities")
    object ExpDevVulnerabilities : Screen("expDevVulnerabilities", "Vulnerabilities")
    object VulFilterScreen : Screen("vul_filter_screen", "Filters")

    object BackupStatusScreen : Screen("backupStatusScreen", "Backup status")
    object ConfigDevice : Screen("config_device", "Config Diff View")
    object ScheduleScreen : Screen("schedule_screen", "Schedule")
    object ConfigChanges : Screen("configChanges", "Config changes")
    object UnmanagedDevices : Screen("unmanagedDevices", "Unmanaged Devices")


    object Summary : Screen("summary", "Summary")
    object RateUs : Screen("rateUs", "RateUs")
    object Feedback : Screen("feedback", "Feedback")
    object AboutUs : Screen("aboutUs", "About Us")
    object LibrariesScreen : Screen("libraries", "Libraries")



    object BaselineVsRunningConflict : Screen("baselineVsRunningConflict", "Baseline Vs Running")
    object ComplianceStatusScreen : Screen("complianceStatusScreen", "Compliance Status")

    object StartupVsRunningConflictScreen : Screen("startupVsRunningConflictScreen", "Startup Vs Running")

    object Filters : Screen("filters", "Filters")
    /**
     * The only destination built with an empty title.
     */
    object WebViewScreen : Screen("web_view", "")

    object ConfigDiffView : Screen("configDiffView", "ConfigDiffView")
    object ServerDetailsScreen : Screen("serverDetailsScreen", "Server Details")
    object Settings : Screen("settings", "Settings")

}
