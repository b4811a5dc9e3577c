package com.pelvivo.android.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import utils.CredUtil;

/**
 * Parses the dashboard lists of the server. A reply that is not a list leaves the server's error
 * text in CredUtil.message and gives null.
 */
public final class JSONUtil {
    private JSONUtil() {}

    /** The overview list of one product: the reply's array of {dashBoardName, dataDName}, alone in a list. */
    public static List<JSONArray> parseDashListSpecificProduct(String response) {
        JSONArray array = parseArray(response);
        if (array == null) return null;
        List<JSONArray> list = new ArrayList<>();
        list.add(array);
        return list;
    }

    /** The dashboard list: the entries of the reply's array ({defaultDashboards, customDashboards}). */
    public static List<Object> parseDashList(String response) {
        JSONArray array = parseArray(response);
        if (array == null) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.opt(i));
        return list;
    }

    private static JSONArray parseArray(String response) {
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONArray) return (JSONArray) json;
            Object error = json instanceof JSONObject ? ((JSONObject) json).opt("error") : null;
            CredUtil.INSTANCE.setMessage(error instanceof JSONObject ? ((JSONObject) error).optString("message")
                    : error != null ? error.toString() : "Data could not be loaded");
        } catch (JSONException e) {
            CredUtil.INSTANCE.setMessage("Data could not be loaded");
        }
        return null;
    }
}
