/*
 * Decides which drill-down target, if any, the alarm detail screen can open for one alarm.
 * getRedirection first drops alarm kinds that never get a link, then branches on UserInfo's
 * current product and license, using nfa_hideRedirectLinkinAlarm and disableRedirectionLink as
 * boolean vetoes. Most branches call redirectToSnapshotFrmAlarm, which recomputes the snapshot
 * type with getSnapshotData and maps it to a DrillDownInfo.DrillDownData subtype. Application
 * alarms go through redirectToAPMFrmAlarm instead. If a target was chosen and the alarm response
 * carries interface fields, an interface drill-down is attached to it.
 */
package com.calvodex.itom_common.utils.common

import androidx.appcompat.app.AppCompatActivity
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel

/**
 * Returns null when no branch below produces a target, so callers must treat a missing link as
 * normal.
 */
fun getRedirection(inputData: AlarmDetailsModel.AlarmProperties, activity: AppCompatActivity): DrillDownInfo.DrillDownData? {
    // Stays null unless a branch assigns it; the interface step at the end only decorates a
    // non-null value.
    var drillType: DrillDownInfo.DrillDownData? = null

    if (UserInfo.OPM.isNFACentralServer() &&
                inputData.alarmId.indexOf("_") != -1 &&
                inputData.alarmId.indexOf("BCP") == -1 &&
                inputData.alarmId.indexOf("VW") != -1
                ) {
        }

    // These three checks run before any product logic, so self-monitoring, FirewallAlarms-category
    // and unprocessed-archive alarms get no link under every product.
    if (inputData.eventType == "SelfMonitoring Alarm") {
        //bypass redirection link property set
    } else if (inputData.category == "FirewallAlarms") {
        //bypass redirection link property set
    } else if (inputData.eventType == "Central_ArchiveFiles_Unprocessed") {
        //bypass redirection link property set
    } else {
        // Computed once here and reused by both the NetFlow branch and the generic branch's
        // `when`.
        val hideRedirectLink: Boolean = nfa_hideRedirectLinkinAlarm(inputData)

        // Checked before the product branches, so security analytics alarms get no link even under
        // NetFlow Analyzer.
        if (inputData.alarmCode.equals("NFA_Security_Analytics")) {
            // security analytics alarms get no redirection link
        } else if (UserInfo.currentProduct.equals(ItomProductType.NETFLOW_ANALYZER)) {
            // Example: a NetFlow alarm in category "MailServer" yields null even when
            // hideRedirectLink is false.
            if (!hideRedirectLink && inputData.category != "MailServer" && !inputData.eventType.equals("FOS SelfMonitor Alarm")) {
                drillType = redirectToSnapshotFrmAlarm(activity, inputData)
            }
        } else if (UserInfo.currentProduct.equals(ItomProductType.FIREWALL_ANALYZER)) {
            // An alarm raised on the "All Devices" aggregate has no single device to open, so it
            // gets no target.
            if (inputData.sourceDisplayName != "All Devices" && inputData.category != "MailServer") {
                drillType = redirectToSnapshotFrmAlarm(activity, inputData)
            }
        }
        else {
            // Generic path for every product other than NetFlow Analyzer and Firewall Analyzer.
            val disableRedirection: Boolean = disableRedirectionLink(inputData)

            // Used here only to drop URL alarms under the Standard license;
            // redirectToSnapshotFrmAlarm recomputes the same value itself.
            val redirectionEventType: String = getSnapshotData(inputData)

            if (!disableRedirection) {

                // Under Standard, the category exclusions, the APM check and hideRedirectLink
                // below are all skipped, and only URL monitor alarms lose their link.
                if (UserInfo.loggedInProductLicenseStr == ItomProductLicenseType.Standard) {
                    if (redirectionEventType != "MonitoringURL") {
                        drillType = redirectToSnapshotFrmAlarm(activity, inputData)
                    }
                } else if (inputData.category != "Probe" &&
                    inputData.category != "Info Events" &&
                    inputData.category != "APM_SelfMonitoring" &&
                    inputData.category != "FileIntegrityEvents" &&
                    inputData.category != "LAMAIntegration") {
                    // Applications_Alarm is matched first, so hideRedirectLink never applies to
                    // it; it needs the APM module instead, and without it the result stays null.
                    when {
                        inputData.eventType == "Applications_Alarm" -> {
                            if (UserInfo.containsAPMModule) {
                                drillType = redirectToAPMFrmAlarm(activity, inputData)
                            }
                        }
                        !hideRedirectLink -> {

                            when {
                                inputData.eventType == "AlarmProfile" -> { // alarm profile alarms with actionType "None" get no redirection link
                                    if (inputData.actionType != "None") {
                                        drillType = redirectToSnapshotFrmAlarm(
                                            activity,
                                            inputData
                                        )
                                    }
                                }
                                else -> {
                                    drillType = redirectToSnapshotFrmAlarm(activity, inputData)
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    //show interface drill down icon
    if (inputData.response.has("Interfacedisplayname") && inputData.response.has("InterfaceName")) {
        // The has() checks above guarantee both keys exist; optString also turns non-string JSON
        // values into text.
        val interfaceObjectID: String = inputData.response.optString("InterfaceName")
        val interfaceDisplayName: String = inputData.response.optString("Interfacedisplayname")
        // Safe call: when no target was chosen the interface data is dropped, so the interface
        // icon never appears on its own.
        drillType?.interfaceDetails = DrillDownInfo.DrillDownData.OPMInterfaceDrillDown(activity,interfaceDisplayName,interfaceObjectID)
    }
    return drillType
}
/**
 * True when the link must be hidden. The entity is split on "_" and its second segment is read as
 * a type code, e.g. "x_11_y" gives "11"; an entity with no "_" gives null, which matches none of
 * the lists.
 */
private fun nfa_hideRedirectLinkinAlarm(alarmData: AlarmDetailsModel.AlarmProperties):Boolean {
    // hide redirection link in the following cases.

    var type: String? = null
    // 1. alarm is on the OPM central server but of an nfa entity type
    type = alarmData.entity.split("_").getOrNull(1)
    if (listOf("11","12","14","15").indexOf(type) > -1 &&  //  nfa ip groups,interface groups,ssid,Ap
            UserInfo.OPM.isOPMCentralServer()){
        return true
    }

    // 2. if logged in product is NFA-standard and its an alarm of nfa interface or IP group, or a security analytics alarm, hide the redirection link
    if (UserInfo.loggedInProductLicenseStr == ItomProductLicenseType.NFA_STD && ((listOf("11","12").indexOf(type) > -1) ||
            (alarmData.alarmCode == "NFA_Security_Analytics"))) {
        return true
    }

    // 3. NPS alerts
    if (alarmData.category == "NPS_Alert") {
        return true
    }
    return false
}

/**
 * True for Data Collection, MailServer and External Object alarms, and for WMI scheduler or
 * datapoll-thread alarms, which are recognised only by their entity prefix.
 */
private fun disableRedirectionLink(alarmData: AlarmDetailsModel.AlarmProperties): Boolean {
    var isWMIScheduler: Boolean = false
    var disableRedirectionLink: Boolean = false

    // entity of a schedule refresh alarm looks like    WMISchdulerRefresh_16_cpu
    isWMIScheduler = alarmData.entity.startsWith("WMISchdulerRefresh") // WMI scheduler alarm
            || alarmData.entity.startsWith("DatapollThreadBlocked")  // datapoll thread alarm
            || alarmData.category == "External Object"

    if (alarmData.category == "Data Collection" ||
        isWMIScheduler ||
        alarmData.category == "MailServer"
    ) {
        disableRedirectionLink = true
    }

    return disableRedirectionLink
}


/**
 * Maps an alarm to a snapshot type string, and the first matching branch wins. For example,
 * category "URL" gives "MonitoringURL" whatever the eventType is. Every branch assigns a value,
 * and anything unmatched becomes "MonitoringDevice".
 */
private fun getSnapshotData(alarmData: AlarmDetailsModel.AlarmProperties): String {
    var redirectionEventType: String = ""
    // Event types treated as firewall alarms in addition to the explicit FWA_* checks below.
    var fwList: List<String> = listOf("FWA_OverviewReport","FWA_OptimizationReport","FWA_CleanupReport",
        "FWA_ExpiryReport","FWA_RiskReport","FWA_Standard","Firewall Rule Change",
        "FWA_RuleChangeAlert")

    if (alarmData.category.equals("URL")) {
        redirectionEventType = "MonitoringURL"
    }
    else if (alarmData.eventType == "NFA_TRAFFIC" || alarmData.eventType == "NFA_ALERTS") { // NFA alarm
        redirectionEventType = nfa_getSnapshotTypeFromAlertEntity(alarmData.entity)
    }
    else if (alarmData.eventType == "FWA_Normal" || alarmData.eventType == "FWA_Anomaly" ||
        alarmData.eventType == "FWA_Bandwidth" || alarmData.category == "Normal Alert" ||
        alarmData.category == "Anomaly Alert" || fwList.indexOf(alarmData.eventType) > -1) {
        // Rule-change events open rule management; every other event in this firewall group opens
        // the firewall device view.
        if (alarmData.eventType == "Firewall Rule Change" || alarmData.eventType == "FWA_RuleChangeAlert") {
            redirectionEventType = "FWADeviceRuleMgmt"
        }
        else {
            redirectionEventType = "FirewallDevice"
        }
    }
    else if (alarmData.eventType == "FWA_DeviceRule") {
        redirectionEventType = "FirewallDevice"
    }
    else if (alarmData.category == "LogicalGroup") {
        if (alarmData.groupType == "device") {
            redirectionEventType = "LogicalDeviceGroup"
        }
        else if (alarmData.groupType == "interface") {
            redirectionEventType = "LogicalIntfGroup"
        }
        else { // Group type as none
            redirectionEventType = "LogicalGroup"
        }
    }
    else if (alarmData.category == "NetworkPath") {
        redirectionEventType = "NetworkPathAnalysis"
    }
    // for alarm profile alarms the actionType tells whether it is a Device/Interface threshold alarm
    else if (alarmData.eventType == "AlarmProfile") {
        // Substring match with "device" tested first, so an actionType containing both words gives
        // LogicalDeviceGroup.
        if (alarmData.actionType.indexOf("device") != -1) {//Device threshold profile
            redirectionEventType = "LogicalDeviceGroup"
        }
        else if (alarmData.actionType.indexOf("interface") != -1) {//Interface threshold profile
            redirectionEventType = "LogicalIntfGroup"
        }
        else {                              // no match, treat as device
            redirectionEventType = "MonitoringDevice"
        }
    }

    else {
        redirectionEventType = "MonitoringDevice"
    }

    return redirectionEventType
}

/**
 * Reads the second "_"-separated segment of the entity, e.g. "abc_16_x" gives "FlowDevice". A
 * missing or unlisted code falls back to "FlowInterface".
 */
private fun nfa_getSnapshotTypeFromAlertEntity(entity: String): String {
    val type = entity.split("_").getOrNull(1)
    when (type) {
        "10" -> return "FlowInterface"

        "11"          ->                      // IP group
            return "FlowIPGroup"

        "12"          ->                      // Interface group
            return "FlowInterfaceGroup"

        "13"          ->
            return "FlowAPMAC"

        "14"          ->                      // SSID
            return "FlowSSIDGroup"

        "15"          ->                      // Access Point
            return "FlowAccessPointGroup"

        "16"          ->                      // Device
            return "FlowDevice"

        "17"          ->                      // WLC
            return "FlowWLC"

        else ->                               // interface
            return "FlowInterface"
    }
}

/**
 * Builds the drill-down object for the alarm's snapshot type. Network path alarms take their id
 * from the response's moID rather than sourceRid. NCM events, meaning any eventType containing
 * "NCM_", are checked before the type mapping. It returns null for an empty id in those two cases
 * and for types with no case below, e.g. LogicalIntfGroup, LogicalGroup or FlowInterfaceGroup.
 */
private fun redirectToSnapshotFrmAlarm(
    activity: AppCompatActivity,
    alarmData: AlarmDetailsModel.AlarmProperties
): DrillDownInfo.DrillDownData? {
    var redirectInfoEventType: String = getSnapshotData(alarmData)
    var gotoHttpInfo: String

    val eventType: String = alarmData.eventType
    var rid: String = alarmData.sourceRid
    gotoHttpInfo = alarmData.sourceDisplayName
    if (redirectInfoEventType == "NetworkPathAnalysis") {
        rid = alarmData.response.optString("moID")
        if(rid != "") {
            return DrillDownInfo.DrillDownData.NetworkPathGraphDrillDown(activity,rid)
        }
    }
    else if(eventType.contains("NCM_")) {
        // An empty sourceRid gives null here instead of falling through to the type mapping.
        if (rid != "") {
            return DrillDownInfo.DrillDownData.NCMDevicesDrillDown(activity,gotoHttpInfo,rid)
        }
    }
    else {
        // Only the NetFlow and firewall targets receive the display name; the OpManager and URL
        // targets receive the raw response instead.
        when(redirectInfoEventType) {
            "MonitoringURL" -> {
                return DrillDownInfo.DrillDownData.URLDrillDown(activity,rid,alarmData.response)
            }
            "MonitoringDevice" -> {
                return DrillDownInfo.DrillDownData.OPMDeviceDrillDown(activity,rid,alarmData.response)
            }
            "LogicalDeviceGroup" -> {
                return DrillDownInfo.DrillDownData.OPMGroupDrillDown(activity,rid, alarmData.response)
            }
            "FlowInterface" -> {
                return DrillDownInfo.DrillDownData.NFAInterfacesDrillDown(activity,gotoHttpInfo,rid)
            }
            "FlowDevice" -> {
                return DrillDownInfo.DrillDownData.NFADevicesDrillDown(activity,gotoHttpInfo,rid)
            }
            "FlowIPGroup" -> {
                return DrillDownInfo.DrillDownData.NFAIPGroupsDrillDown(activity,gotoHttpInfo,rid)
            }
            "FWADeviceRuleMgmt" -> {
                return DrillDownInfo.DrillDownData.FWARuleDrillDown(activity,gotoHttpInfo,rid)
            }
            "FirewallDevice" -> {
                return DrillDownInfo.DrillDownData.FWADeviceDrillDown(activity,gotoHttpInfo,rid)
            }
        }
    }
    return null
}

/**
 * Alarm codes containing "." give null. For Applications_Alarm, the reference is the text after
 * the first "APM_" and before any later "APM_", e.g. "APM_Mail" gives "Mail". A code without
 * "APM_" gives null, and so does any other eventType.
 */
private fun redirectToAPMFrmAlarm(
    activity: AppCompatActivity,
    alarmData: AlarmDetailsModel.AlarmProperties
): DrillDownInfo.DrillDownData? {
    if (alarmData.alarmCode.contains(".")) {
        return null
    }
    if (alarmData.eventType == "Applications_Alarm") {
        val alarmCodeParts = alarmData.alarmCode.split("APM_")
        val appRefName = alarmCodeParts.getOrNull(1) ?: return null
        return DrillDownInfo.DrillDownData.APMMonitorDetailsDrillDown(activity,appRefName)
    }
    return null
}
