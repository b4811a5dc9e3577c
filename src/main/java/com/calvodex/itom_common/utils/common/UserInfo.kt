/*
 * UserInfo keeps one process-wide set of session state for the signed-in user: server address, app
 * product, license, enabled modules, time settings, permissions and severity colors. init runs
 * first and records the connection fields, demo flag and product, which it takes from the package
 * name. loadServerDetails then fills license, modules and settings from the server's JSON, and
 * onLogout resets most of them. The nested MES, NmsUtil and OPM objects derive edition and
 * server-role checks from loggedInProductLicenseStr and productContext.
 */
package com.calvodex.itom_common.utils.common

import android.app.Application
import com.calvodex.mes_utils.common.utils.api_utils.asStringList
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

object UserInfo {

    /**
     * Set only by init; being lateinit, reading it before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var application: Application
        private set

    var domainString: String = ""
        private set
    val serverBaseURL: String
        get() = "${domainString}://${serverName}:${serverPort}"

    var serverName: String = ""
        private set
    var serverPort: String = ""
        private set
    var userName: String = ""
        private set
    /**
     * Unlike its neighbours the setter is public; loadServerDetails overwrites it and onLogout
     * clears it.
     */
    var productContext: String = ""

    // Derived from the product context reported by the server
    val serverRole: ServerRole
        get() = when {
            // Case-insensitive substring checks taken in order, so a context containing both words
            // yields CENTRAL; "OPMCentral" also yields CENTRAL.
            productContext.contains("central", true) -> ServerRole.CENTRAL
            productContext.contains("probe", true) -> ServerRole.PROBE
            else -> ServerRole.OTHER
        }

    var currentProduct: ItomProductType = ItomProductType.NONE
        private set
    var isDemo: Boolean = false
    var apiKey: String = ""
        private set
    var buildNumber: Long = 0L
        private set
    var loggedInProductLicenseStr: ItomProductLicenseType = ItomProductLicenseType.None
        private set

    var containsAPMModule: Boolean = false
        private set
    /**
     * These module flags start true, but onLogout sets all of them false, so after a logout they
     * stay false until loadServerDetails runs.
     */
    var containsNFAModule: Boolean = true
        private set
    var containsNCMModule: Boolean = true
        private set
    var containsIPAMModule: Boolean = true
        private set
    var containsFWAModule: Boolean = true
        private set
    var containsStorageModule: Boolean = true
        private set
    var containsDPIModule: Boolean = true
        private set
    var containsOPMModule: Boolean = true
        private set
    var opmTimeZone: String = TimeZone.getDefault().id
        private set
    var nfaTimeZone: String = TimeZone.getDefault().id
        private set
    /**
     * This starting format includes seconds; onLogout and loadServerDetails use a different format
     * without them.
     */
    var opmTimeFormat: String = "d MMM yyyy hh:mm:ss a z"
        private set
    var apmApiKey: String = ""
        private set
    var apmPortNumber: String = ""
        private set
    var apmRole: String = ""
        private set
    /**
     * Null means no list was received, which makes hasPermission fall back to its default rule.
     */
    private var userPermissions: List<String>? = null
    var colors: Map<ItomAlarmsSeverity, String>? = null
        private set
    var selectedOPMEEProbeId: String? = null
        private set

    /**
     * Resets session fields for the next login; isDemo and application are left as they are.
     */
    fun onLogout() {
        domainString = ""
        serverName = ""
        serverPort = ""
        userName = ""
        currentProduct = ItomProductType.NONE
        apiKey = ""
        buildNumber = 0
        loggedInProductLicenseStr = ItomProductLicenseType.None
        containsAPMModule = false
        containsNFAModule = false
        containsNCMModule = false
        containsIPAMModule = false
        containsFWAModule = false
        containsStorageModule = false
        containsDPIModule = false
        containsOPMModule = false
        productContext = ""
        apmApiKey =""
        apmRole = ""
        apmPortNumber = ""
        opmTimeZone = TimeZone.getDefault().id
        nfaTimeZone = TimeZone.getDefault().id
        opmTimeFormat = "dd MMM yyyy hh:mm a z"
        colors = null
        selectedOPMEEProbeId = null
        userPermissions = null
    }

    fun init(application: Application, domainString: String, serverName: String, serverPort: String, userName: String) {
        UserInfo.application = application
        this.domainString = domainString
        this.serverName = serverName
        this.serverPort = serverPort
        this.userName = userName

        // Exact match against a fixed host list after lowercasing with Locale.ROOT, so an
        // upper-case host name still matches.
        isDemo = listOf(
            "host-01.example", "host-02.example", "host-03.example", "host-04.example",
            "host-05.example", "host-06.example", "host-07.example", "host-08.example",
            "host-09.example", "host-10.example", "host-11.example", "host-12.example"
        ).contains(serverName.lowercase(Locale.ROOT))

        // Each branch is a boolean compared with true; the first package-name substring that
        // matches wins.
        currentProduct = when (true) {
            application.packageName.contains("com.calvodex.opm") -> ItomProductType.OPMANAGER
            application.packageName.contains("com.calvodex.firewall") -> ItomProductType.FIREWALL_ANALYZER
            application.packageName.contains("com.calvodex.ncm") -> ItomProductType.NETWORK_CONFIGURATION_MANAGER
            application.packageName.contains("com.calvodex.nfa") -> ItomProductType.NETFLOW_ANALYZER
            application.packageName.contains("com.calvodex.oputils") -> ItomProductType.OPUTILS
            application.packageName.contains("com.calvodex.apm") -> ItomProductType.APPLICATIONS_MANAGER
            else -> ItomProductType.NONE
        }
    }

    fun selectOPMProbe(selectedProbeId: String?) {
        this.selectedOPMEEProbeId = selectedProbeId
    }

    /**
     * With a loaded list, only listed permissions pass. With no list, every permission passes
     * except "intfGroupRestricted", e.g. hasPermission("x") is true and
     * hasPermission("intfGroupRestricted") is false.
     */
    fun hasPermission(permission: String): Boolean {
        return userPermissions?.contains(permission)
            ?: !listOf("intfGroupRestricted").contains(permission)
    }

    @Throws(JSONException::class)
    fun loadServerDetails(detailsJSONObject: JSONObject) {
        // A missing key sets apiKey to an empty value and buildNumber to 0 rather than keeping the
        // old values.
        apiKey = detailsJSONObject.optString("apiKey")
        buildNumber = detailsJSONObject.optLong("BUILD_NUMBER", 0L)

        // Keeps the userName passed to init when the server omits it.
        userName = detailsJSONObject.optString("userName", userName)

        // Lowercased before being compared with each entry's type; when nothing matches, first
        // throws NoSuchElementException, which the catch turns into None.
        val productType = detailsJSONObject.optString("productType").lowercase(Locale.ROOT)
        loggedInProductLicenseStr = try {
            ItomProductLicenseType.entries
                .first { it.type == productType }
        }catch (e: Exception) {
            ItomProductLicenseType.None
        }

        productContext = detailsJSONObject.optString("productContext")

        // A module counts as enabled only when its value reads exactly "true"; "True" or a missing
        // key leaves it off.
        containsAPMModule = detailsJSONObject.optString("enableAPMModule") == "true"
        containsNFAModule = detailsJSONObject.optString("enableNFAModule") == "true"
        containsNCMModule = detailsJSONObject.optString("enableNCMModule") == "true"
        containsIPAMModule = detailsJSONObject.optString("enableIPAMModule") == "true"
        containsFWAModule = detailsJSONObject.optString("enableFWAModule") == "true"
        containsStorageModule = detailsJSONObject.optString("enableStorageModule") == "true"
        containsDPIModule = detailsJSONObject.optString("enableDPIModule") == "true"
        containsOPMModule = detailsJSONObject.optString("enableOPMModule") == "true"

        // The APM fields are replaced only when APM is enabled; otherwise they keep their earlier
        // values.
        if (containsAPMModule) {
            apmApiKey = detailsJSONObject.optString("apm_apiKey")
            apmRole = detailsJSONObject.optString("apm_role")
            apmPortNumber = detailsJSONObject.optString("apm_Port")
        }

        // Each time zone falls back to its current value when the key is absent, and surrounding
        // spaces are trimmed.
        opmTimeZone = detailsJSONObject.optString("timeZone", opmTimeZone).trim()
        nfaTimeZone = detailsJSONObject.optString("nfaTimeZone", nfaTimeZone).trim()
        // A missing, empty or whitespace-only format falls back to the default after the trim.
        opmTimeFormat = detailsJSONObject.optString("timeFormat", "dd MMM yyyy hh:mm a z").trim().ifEmpty { "dd MMM yyyy hh:mm a z" }

        // A missing or non-array value leaves userPermissions null, which restores hasPermission's
        // default rule.
        val permissionsArray = detailsJSONObject.optJSONArray("userPermissions")
        userPermissions = permissionsArray
            ?.asStringList()

        // Colors change only when the key is present. A non-object value becomes an empty object,
        // so every severity then maps to an empty value. Each lookup key is the severity's
        // toString.
        if (detailsJSONObject.has("faultSeverityColors")) {
            val colorsObject = detailsJSONObject.optJSONObject("faultSeverityColors") ?: JSONObject()
            colors =
                ItomAlarmsSeverity.entries
                    .associateWith {
                        colorsObject.optString(it.severity.toString())
                    }
        }
    }

    /**
     * These checks need the whole context to equal the word, ignoring case, unlike serverRole's
     * substring test: "OPMCentral" passes isOPMCentralProductContext but fails
     * isCentralProductContext.
     */
    object MES {
        fun isOPMCentralProductContext(): Boolean {
            return productContext.lowercase(Locale.ROOT ) == "OPMCentral".lowercase(Locale.ROOT)
        }
        fun  isCentralProductContext(): Boolean {
            return  productContext.lowercase(Locale.ROOT) == "Central".lowercase(Locale.ROOT)
        }
    }

    object NmsUtil {

        /**
         * Each check tests whether the current license is in a fixed set, and sets overlap: NFA_DE
         * satisfies both isNetFlow and isNetFlowDE.
         */
        fun isNetFlow() =
            listOf(ItomProductLicenseType.Netflow, ItomProductLicenseType.NFA_DE, ItomProductLicenseType.NFA_STD).contains(loggedInProductLicenseStr)
        fun isNetFlowDE() =
            listOf(ItomProductLicenseType.NFA_DE).contains(loggedInProductLicenseStr)
        fun isNFAStdEdition() =
            listOf(ItomProductLicenseType.NFA_STD).contains(loggedInProductLicenseStr)
        fun isNCM() =
            listOf(ItomProductLicenseType.NCM, ItomProductLicenseType.NCM_EE).contains(loggedInProductLicenseStr)
        fun isNCMEE() =
            listOf(ItomProductLicenseType.NCM_EE).contains(loggedInProductLicenseStr)
        fun isOpUtils() =
            listOf(ItomProductLicenseType.OpUtils).contains(loggedInProductLicenseStr)
        fun isFWA() =
            listOf(ItomProductLicenseType.Firewall, ItomProductLicenseType.FirewallDistributed, ItomProductLicenseType.FWA_STD).contains(loggedInProductLicenseStr)
        fun isFWADistributed() =
            listOf(ItomProductLicenseType.FirewallDistributed).contains(loggedInProductLicenseStr)
        fun isFWAStdEdition() =
            listOf(ItomProductLicenseType.FWA_STD).contains(loggedInProductLicenseStr)
        fun isOPM() =
            listOf(
                ItomProductLicenseType.Essential, ItomProductLicenseType.Professional, ItomProductLicenseType.Enterprise,
                ItomProductLicenseType.Lee, ItomProductLicenseType.Standard, ItomProductLicenseType.Lite, ItomProductLicenseType.OpmMSP
            ).contains(loggedInProductLicenseStr)
        fun isOPMEssential() =
            listOf(ItomProductLicenseType.Essential, ItomProductLicenseType.Professional).contains(loggedInProductLicenseStr)
        fun isOPMStandardEdition() =
            listOf(ItomProductLicenseType.Standard).contains(loggedInProductLicenseStr)
        fun isOPMPLUS() =
            listOf(ItomProductLicenseType.OpmPlus, ItomProductLicenseType.OpmPlusEnterprise).contains(loggedInProductLicenseStr)
        fun isOPMPlusEssential() =
            listOf(ItomProductLicenseType.OpmPlus).contains(loggedInProductLicenseStr)
        fun isOPMPlusEE() =
            listOf(ItomProductLicenseType.OpmPlusEnterprise).contains(loggedInProductLicenseStr)
        /**
         * Combines the OpmPlusEnterprise license with the role parsed from productContext; any
         * other role makes both checks false.
         */
        fun isOPMPlusCentral() = isOPMPlusEE() && serverRole == ServerRole.CENTRAL
        fun isOPMPlusProbe() = isOPMPlusEE() && serverRole == ServerRole.PROBE
        fun isOPMEE() =
            listOf(ItomProductLicenseType.Enterprise).contains(loggedInProductLicenseStr)
        fun isOPMCentral() = isOPMEE() && serverRole == ServerRole.CENTRAL
        fun isOPMProbe() = isOPMEE() && serverRole == ServerRole.PROBE
        fun isMSPEdition() =
            listOf(ItomProductLicenseType.OpmMSP).contains(loggedInProductLicenseStr)
        fun isMSPCentral() = isMSPEdition() && serverRole == ServerRole.CENTRAL
        fun isMSPProbe() = isMSPEdition() && serverRole == ServerRole.PROBE

        fun isOPMCentral_OR_OPMPlusCentral() = isOPMCentral() || isOPMPlusCentral()
        fun isOPMProbe_OR_OPMPlusProbe() = isOPMProbe() || isOPMPlusProbe()
        fun isOPMEE_OR_OPMPlusEE() = isOPMEE() || isOPMPlusEE()

        /**
         * Counts CENTRAL servers but excludes MSP central ones, so isNotOpmCentral is true only
         * for a central server whose license is neither Enterprise, OpmPlusEnterprise nor OpmMSP,
         * such as an NFA_DE central.
         */
        private fun isCentralServer(): Boolean = serverRole == ServerRole.CENTRAL && !isMSPCentral()

        fun isNotOpmCentral(): Boolean =
            isCentralServer() && !isOPMCentral() && !isOPMPlusCentral()
    }

    /**
     * This isCentralServer is public and, unlike NmsUtil's private one, also counts MSP central
     * servers.
     */
    object OPM {

        /**
         * FWA central and collector checks both need the FirewallDistributed license plus the
         * matching role.
         */
        fun isFWACentralServer() = NmsUtil.isFWADistributed() && isCentralServer()
        fun isFWACollectorServer() = NmsUtil.isFWADistributed() && isProbeServer()

        fun isCentralServer(): Boolean = serverRole == ServerRole.CENTRAL
        fun isProbeServer(): Boolean = serverRole == ServerRole.PROBE
        fun isNFACentralServer() = NmsUtil.isNetFlowDE() && isCentralServer()

        /**
         * True for any of the three central variants: Enterprise, OpmPlusEnterprise or MSP with a
         * CENTRAL role.
         */
        fun isOPMCentralServer(): Boolean = NmsUtil.isOPMPlusCentral() || NmsUtil.isOPMCentral() || NmsUtil.isMSPCentral()
    }

}
