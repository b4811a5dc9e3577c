/*
 * Product kinds with display names; getRedirection branches on NETFLOW_ANALYZER and
 * FIREWALL_ANALYZER, and all others share its generic path.
 */
package com.calvodex.itom_common.utils.common

enum class ItomProductType(val type: String) {

    OPMANAGER("OpManager"),
    NETFLOW_ANALYZER("NetFlow Analyzer"),
    NETWORK_CONFIGURATION_MANAGER("Network Configuration Manager"),
    FIREWALL_ANALYZER("Firewall Analyzer"),
    OPUTILS("OpUtils"),
    APPLICATIONS_MANAGER("Applications Manager"),
    NONE("")
}
