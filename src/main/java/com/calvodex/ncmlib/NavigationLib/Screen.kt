/*
 * Defines navigation destinations as singleton subclasses of Screen, each fixing a route string
 * and a display title. Every object here leaves parentId at its null default. All route strings
 * here are distinct, while some titles repeat, so the route, not the title, tells destinations
 * apart.
 */
package com.calvodex.ncmlib.NavigationLib

/**
 * All three properties are open, so a subclass may override them instead of passing constructor
 * values; parentId is optional.
 */
open class Screen(open val route: String, open val title: String, open val parentId: String? = null) {

    //landing Screen with no arguments
    object LandingScreen : Screen(route = "landing_screen", title = "Config Management")

    object LibrariesScreen : Screen(route = "libraries", title = "Libraries")

    object WebViewScreen : Screen(route = "web_view", title = "")

    //summary Screen with no arguments
    object Summary : Screen(route = "summary", title = "Summary")

    /**
     * Its route "configChanges" differs from Changes' route "changes", so these are separate
     * destinations.
     */
    object ConfigChanges : Screen(route = "configChanges", title = "Config changes")

    /**
     * The route "details" does not follow the title "DashBoard"; Dashboard uses route "dashboard",
     * so the two stay separate destinations.
     */
    object WidgetDetails : Screen(route = "details", title = "DashBoard")

    object AboutUs : Screen(route = "aboutUs", title = "About Us")

    object Feedback : Screen(route = "feedback", title = "Feedback")
    object RateUs : Screen(route = "rateUs", title = "RateUs")

    object ServerDetailsScreen : Screen(route = "serverDetailsScreen", title = "Server Details")

    object StartupVsRunningConflictScreen : Screen(route = "startupVsRunningConflictScreen", title = "Startup Vs Running")

    object BaselineVsRunningConflict : Screen(route = "baselineVsRunningConflict", title = "Baseline Vs Running")

    object Alarms : Screen(route = "alarms", title = "Alarms")

    object ComplianceStatusScreen : Screen(route = "complianceStatusScreen", title = "Compliance Status")

    object BackupStatusScreen : Screen(route = "backupStatusScreen", title = "Backup status")

    //vulnerability for device..
    object VulnerabilitiesDevice : Screen(route = "vulnerabilitiesDevice", title = "Vulnerabilities Details")

    //Devices with no arguments
    object Devices : Screen(route = "devices", title = "Devices")
    //Groups with no arguments
    object Groups : Screen(route = "groups", title = "Groups")
    //Changes with no arguments
    object Changes : Screen(route = "changes", title = "Changes")
    //Unmanaged Devices with no arguments
    object UnmanagedDevices : Screen(route = "unmanagedDevices", title = "Unmanaged Devices")

    //FW Vulnerabilities with no arguments
    object DevFirmwareVul : Screen(route = "devFirmwareVul", title = "Firmware Vulnerabilities")

    //All Vulnerabilities with no arguments
    object AllVulnerabilities : Screen(route = "allVulnerabilities", title = "All Vulnerabilities")

    //Exposed Devices with no arguments
    object ExposedDevices : Screen(route = "exposedDevicesScreen", title = "Exposed Devices")

    //Version Distribution with no arguments
    object VersionDistribution : Screen(route = "versionDistribution", title = "Version Distribution")

    //Sync Vulnerability DB with no arguments
    object SyncVulnerabilityDB : Screen(route = "syncVulnerabilityDB", title = "Sync Vulnerability DB")

    //AlarmDetails with no arguments
    object AlarmDetails : Screen(route = "alarmDetails", title = "Alarm Details")

    //config diff view
    object ConfigDiffView : Screen(route = "configDiffView", title = "ConfigDiffView")

    /*dashboard screen*/
    object Dashboard : Screen(route = "dashboard", title = "Dashboard")

    /*analytics screen*/
    object Analytics : Screen(route = "analytics", title = "Analytics")

    /*settings screen*/
    object Settings : Screen(route = "settings", title = "Settings")

    /*schedule report screen*/
    object ScheduleReportScreen : Screen(route = "schedule_report_screen", title = "Report")

    /**
     * It is told apart from ScheduleReportScreen only by route: "schedule_screen" versus
     * "schedule_report_screen".
     */
    object ScheduleScreen : Screen(route = "schedule_screen", title = "Schedule")

    /**
     * It shares the title "Filters" with VulFilterScreen; only the routes "filters" and
     * "vul_filter_screen" tell them apart.
     */
    object Filters : Screen(route = "filters", title = "Filters")

    object ChangeDetails : Screen(route = "changeDetails", title = "Change Details")

    object ChangeDetailsConfigs : Screen(route = "changeDetailsConfigs", title = "Configs")

    //device details screen
    object DeviceDetails : Screen(route = "DeviceDetails", title = "Device Details")

    object AlarmFilters : Screen(route = "alarmFilters", title = "AlarFilter")

    /**
     * Its title "Config Diff View" resembles ConfigDiffView's, yet the route "config_device" keeps
     * it a separate destination from "configDiffView".
     */
    object ConfigDevice: Screen(route = "config_device", title = "Config Diff View")

    object CompareDevice: Screen(route = "compare_device", title = "Compare Devices Config")

    /**
     * Passes route and title by position, in constructor order with route first and title second.
     */
    object VulFilterScreen : Screen("vul_filter_screen", "Filters")

    /**
     * Uses the same positional form, and parentId stays null.
     */
    object ExpDevVulnerabilities : Screen("expDevVulnerabilities", "Vulnerabilities")
}
