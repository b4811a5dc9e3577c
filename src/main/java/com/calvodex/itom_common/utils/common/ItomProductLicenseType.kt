/*
 * License editions, each paired with a lowercase type string. The logged-in license is compared
 * against these constants by identity, e.g. Standard and NFA_STD change the redirection rules in
 * getRedirection.
 */
package com.calvodex.itom_common.utils.common

enum class ItomProductLicenseType(val type: String) {
    Essential("essential"),
    Enterprise("enterprise"),
    Lee("lee"),
    OpmPlus("opmplus"),
    OpmPlusEnterprise("opmplusenterprise"),
    Netflow("netflow"),
    NFA_DE("nfade"),
    Standard("standard"),
    Professional("professional"),
    OpUtils("oputils"),
    NCM("ncm"),
    NCM_EE("ncmee"),
    Firewall("firewall"),
    FirewallDistributed("firewall distributed"),
    FWA_STD("fwastd"),
    OpmMSP("opmmsp"),
    NFA_STD("nfastd"),
    NDP("ndp"),
    Lite("lite"),
    None("")
}
