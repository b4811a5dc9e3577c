package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities;

import org.json.JSONObject;

/**
 * getFirmVulDiscoverDashWidgetCount: the number of vulnerabilities discovered in the period, under
 * "count". Java getters, so callers may read them as message/count or getMessage()/getCount().
 */
public class VulnerabilitiesDiscoveredCountModel {
    private final JSONObject response;

    public VulnerabilitiesDiscoveredCountModel(JSONObject response) {
        this.response = response;
    }

    public String getMessage() {
        JSONObject error = response.optJSONObject("error");
        return error == null ? "" : error.optString("message");
    }

    public int getCount() {
        return response.optInt("count");
    }
}
