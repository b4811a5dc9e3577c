package module.login.ui.utilities;

import android.content.Context;

import java.util.ArrayList;

import module.login.R;
import module.login.ui.login.interfaces.EventsMonitoring;
import module.login.ui.login.interfaces.SuccessfulLoginInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the login module shared by its screens and the host app: the product set by the host,
 * the server being logged in to, the values parsed from the server's login reply, the host's
 * callbacks and the failure counters of the view model.
 */
public class LoginModuleUtil {

    public static String productName = "";
    public static String productHeader = "";

    public static SuccessfulLoginInterface callback;
    public static EventsMonitoring eventcallback;

    public static boolean logoutClicked = false;
    public static boolean isDemoSelected = false;
    public static boolean copyPasteEnabled = false;

    // Server entered in the login form
    public static String domainString = "https";
    public static String serverName = "";
    public static int port = 0;

    // The demo server of the product
    public static String demoDomain = "https";
    public static String demoServername = "demo.networkconfigurationmanager.com";
    public static String demoPortNumber = "443";
    public static String demoUserName = "guest";
    public static String demoPassword = "guest";

    // Chosen authentication: "Local Authentication", "Radius Authentication" or an AD domain name
    public static String defaultDomain = "Local Authentication";
    public static boolean isADauth = false;
    public static boolean isRadiusauth = false;
    public static boolean isLocalAuth = true;
    public static String encryptKey = "";

    // Filled from a successful login reply
    public static String apikey = "";
    public static String userName = "";
    public static String buildNo;
    public static String timeZone;
    public static String timeFormat;
    public static String apmGroupName = "";

    public static int loginexceptioncount = 0;
    public static int serverexceptioncount = 0;

    public static String getProductName() {
        return productName;
    }

    public static String getDefaultDomain() {
        return defaultDomain;
    }

    public static void setADauth(boolean value) {
        isADauth = value;
        isRadiusauth = !value && isRadiusauth;
        isLocalAuth = !value && isLocalAuth;
    }

    public static void setRadiusauth(boolean value) {
        isRadiusauth = value;
        isADauth = !value && isADauth;
        isLocalAuth = !value && isLocalAuth;
    }

    public static void setLocalAuth(boolean value) {
        isLocalAuth = value;
        isADauth = !value && isADauth;
        isRadiusauth = !value && isRadiusauth;
    }

    public static void setEncryptKey(String key) {
        encryptKey = key == null ? "" : key;
    }

    /** Protocol of the server being logged in to: the demo server's, else the one saved by the form. */
    public static String getCurrentDomain(Context context) {
        return isDemoSelected ? demoDomain : LoginHelper.INSTANCE.readEncryptedValue(context, "domain_string", domainString);
    }

    public static String getCurrentServerName(Context context) {
        return isDemoSelected ? demoServername : LoginHelper.INSTANCE.readEncryptedValue(context, "server_name", serverName);
    }

    public static String getCurrentPortNo(Context context) {
        return isDemoSelected ? demoPortNumber : LoginHelper.INSTANCE.readEncryptedValue(context, "port_number", String.valueOf(port));
    }

    /** Remembers the server the form validated, so the login and two-factor calls go to it. */
    public static void saveCurrentServer(Context context, String domain, String server, int portNo) {
        domainString = domain;
        serverName = server;
        port = portNo;
        LoginHelper.INSTANCE.writeSharedPreferences(context, "domain_string", domain);
        LoginHelper.INSTANCE.writeSharedPreferences(context, "server_name", server);
        LoginHelper.INSTANCE.writeSharedPreferences(context, "port_number", portNo);
    }

    /**
     * Reads IphoneAuth.Details of a login reply. "Success" (with an API key) keeps the session
     * values and stores the details as "login_response"; otherwise "Failure", "ErrorMessage" (a
     * message without a status) or "other".
     */
    public static String parseLoginDetails(String response, Context context) {
        try {
            JSONObject iphoneAuth = new JSONObject(response).optJSONObject(context.getString(R.string.key_login_IphoneAuth));
            JSONObject details = iphoneAuth == null ? null : iphoneAuth.optJSONObject(context.getString(R.string.key_login_details));
            if (details == null) {
                return "other";
            }
            String status = details.optString("status");
            if (status.equalsIgnoreCase("Success") && !details.optString("apiKey").isEmpty()) {
                apikey = details.optString("apiKey");
                if (details.has("userName")) userName = details.optString("userName");
                String buildKey = context.getString(R.string.key_login_build_no);
                buildNo = details.has(buildKey) ? details.optString(buildKey) : null;
                timeZone = details.has("timeZone") ? details.optString("timeZone") : null;
                timeFormat = details.has("timeFormat") ? details.optString("timeFormat") : null;
                LoginHelper.INSTANCE.writeSharedPreferences(context, "login_response", details.toString());
                return "Success";
            }
            if (status.equalsIgnoreCase("Failure")) {
                return "Failure";
            }
            return details.has(context.getString(R.string.key_login_message)) ? "ErrorMessage" : "other";
        } catch (JSONException e) {
            return "other";
        }
    }

    /**
     * Authentication choices of a validated server: local authentication, then each AD domain of
     * "domainList", then RADIUS when "radiusEnabled" is "true".
     */
    public static ArrayList<String> parseServerDetails(JSONObject iphoneAuth, Context context) {
        ArrayList<String> domains = new ArrayList<>();
        domains.add("Local Authentication");
        JSONArray list = iphoneAuth.optJSONArray("domainList");
        for (int i = 0; list != null && i < list.length(); i++) {
            String name = list.optString(i);
            if (!name.isEmpty() && !domains.contains(name)) domains.add(name);
        }
        if (iphoneAuth.optString("radiusEnabled").equalsIgnoreCase("true")) {
            domains.add("Radius Authentication");
        }
        return domains;
    }

    /** Authentication sources of an APM server: local authentication and each entry's label. */
    public static ArrayList<String> parseApmDomainList(JSONArray result, Context context) {
        ArrayList<String> domains = new ArrayList<>();
        domains.add("Local Authentication");
        for (int i = 0; i < result.length(); i++) {
            JSONObject item = result.optJSONObject(i);
            if (item != null && !item.optString("label").isEmpty()) domains.add(item.optString("label"));
        }
        return domains;
    }

    /** APM login result: the first entry's status; a success keeps its API key, user and group. */
    public static String parseAPMLoginDetails(JSONArray result, Context context) {
        JSONObject item = result.optJSONObject(0);
        if (item == null) {
            return "ErrorMessage";
        }
        apmGroupName = item.optString("groupName");
        String status = item.optString("status");
        if (status.equalsIgnoreCase("Success") && !item.optString("apiKey").isEmpty()) {
            apikey = item.optString("apiKey");
            if (item.has("userName")) userName = item.optString("userName");
            return "Success";
        }
        return status.equalsIgnoreCase("Failure") ? "Failure" : "ErrorMessage";
    }
}
