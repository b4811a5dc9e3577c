package com.zoho.apptics.ncm

// Analytics event names, grouped into one singleton object per screen or feature.
abstract class ZAEvents {
    /**
     * Each value is its member name, a hyphen, then the enclosing object's name, so Ping becomes
     * "Ping-Tools". Keep this form for new entries so that members sharing a name, such as
     * ZA_SEARCH, still give distinct strings. These are var, so an assignment anywhere changes the
     * name for every later use.
     */
    object Tools{
        var MacToIp = "MacToIp-Tools";
        var IpToMac = "IpToMac-Tools";
        var Traceroute = "Traceroute-Tools";
        var Ping = "Ping-Tools";
        var ResolveDns = "ResolveDns-Tools";
        var SNMPPing = "SNMPPing-Tools";
        var ScanQr = "ScanQr-Tools";

    }


    object Tools_MacIpList{
        var SubnetSelected = "SubnetSelected-Tools_MacIpList";
        var ShowMacAddressDetails = "ShowMacAddressDetails-Tools_MacIpList";

    }

    /**
     * The strings repeat the identifier spellings exactly. Renaming the object or a member leaves
     * the sent string unchanged, while editing the string produces a different event name.
     */
    object UNNANAGED_DEVICES{
        var ZA_SEARCH = "ZA_SEARCH-UNNANAGED_DEVICES";
        var ZA_MANAGE_FAILURE = "ZA_MANAGE_FAILURE-UNNANAGED_DEVICES";
        var ZA_MANAGE_CLICKED = "ZA_MANAGE_CLICKED-UNNANAGED_DEVICES";
        var ZA_MANAGE_SUCCESS = "ZA_MANAGE_SUCCESS-UNNANAGED_DEVICES";


    }

    object VERSION_DISTRIBUTION{
        var ZA_SEARCH = "ZA_SEARCH-VERSION_DISTRIBUTION";
        var ZA_DETAILS_CLICKED = "ZA_DETAILS_CLICKED-VERSION_DISTRIBUTION";

    }

    object VULNERABILITIES{
        var ZA_DETAILS_CLICEKD = "ZA_DETAILS_CLICEKD-VULNERABILITIES";
        var ZA_REF_URL_CLICKED = "ZA_REF_URL_CLICKED-VULNERABILITIES";

    }

    object WLC{
        var OpenWLCDetails = "OpenWLCDetails-WLC";

    }

    object ZA_ERROR{

        var NO_DATA = "NO_DATA-ZA_ERROR";
        var ZA_NO_NETWORK = "ZA_NO_NETWORK-ZA_ERROR";
        /**
         * Referenced as ZAEvents.ZA_ERROR.ZA_ERROR because the member has the same name as its
         * object.
         */
        var ZA_ERROR = "ZA_ERROR-ZA_ERROR";

    }

    object ZA_FILTERS{
        var ZA_APPLIED_FILTER_TYPE = "ZA_APPLIED_FILTER_TYPE-ZA_FILTERS";

    }

    object ZA_GROUPS{
        var ZA_STARTUP_CONFLICT_NOT_AVAILABLE = "ZA_STARTUP_CONFLICT_NOT_AVAILABLE-ZA_GROUPS";
        var ZA_BASELINE_CONFLICT_VIOLATION = "ZA_BASELINE_CONFLICT_VIOLATION-ZA_GROUPS";
        var ZA_COMPLIANCE_COMPLIANT = "ZA_COMPLIANCE_COMPLIANT-ZA_GROUPS";
        var ZA_BACKUP_SUCCESS = "ZA_BACKUP_SUCCESS-ZA_GROUPS";
        var ZA_BASELINE_CONFLICT_INSYNC = "ZA_BASELINE_CONFLICT_INSYNC-ZA_GROUPS";
        var ZA_COMPLIANCE_VIOLATION = "ZA_COMPLIANCE_VIOLATION-ZA_GROUPS";
        var ZA_BASELINE_CONFLICT_NOT_AVAILABLE = "ZA_BASELINE_CONFLICT_NOT_AVAILABLE-ZA_GROUPS";
        var ZA_STARTUP_CONFLICT_INSYNC = "ZA_STARTUP_CONFLICT_INSYNC-ZA_GROUPS";
        var ZA_EXPANDED = "ZA_EXPANDED-ZA_GROUPS";
        var ZA_STARTUP_CONFLICT_VIOLATION = "ZA_STARTUP_CONFLICT_VIOLATION-ZA_GROUPS";
        var ZA_BACKUP_NOT_BACKEDUP = "ZA_BACKUP_NOT_BACKEDUP-ZA_GROUPS";
        var ZA_COMPLIANCE_NOT_AVAILABLE = "ZA_COMPLIANCE_NOT_AVAILABLE-ZA_GROUPS";
        var ZA_SEARCH = "ZA_SEARCH-ZA_GROUPS";
        var ZA_BACKUP_FAILURE = "ZA_BACKUP_FAILURE-ZA_GROUPS";

    }

    object ZA_VPN{
        var ZA_SAVE_FAILURE_NO_VPN = "ZA_SAVE_FAILURE_NO_VPN-ZA_VPN";
        var ZA_SAVE_SUCCESS_NO_VPN = "ZA_SAVE_SUCCESS_NO_VPN-ZA_VPN";
        var ZA_LOGIN_SUCCESS_WITH_VPN = "ZA_LOGIN_SUCCESS_WITH_VPN-ZA_VPN";
        var ZA_SAVE_FAILURE_WITH_VPN = "ZA_SAVE_FAILURE_WITH_VPN-ZA_VPN";
        var ZA_LOGIN_FAILURE_NO_VPN = "ZA_LOGIN_FAILURE_NO_VPN-ZA_VPN";
        var ZA_LOGIN_FAILURE_WITH_VPN = "ZA_LOGIN_FAILURE_WITH_VPN-ZA_VPN";
        var ZA_LOGIN_SUCCESS_NO_VPN = "ZA_LOGIN_SUCCESS_NO_VPN-ZA_VPN";
        var ZA_SAVE_SUCCESS_WITH_VPN = "ZA_SAVE_SUCCESS_WITH_VPN-ZA_VPN";

    }

}
