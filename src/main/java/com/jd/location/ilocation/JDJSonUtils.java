/*
 * Reads typed values out of org.json objects and arrays without throwing. Each getter first checks
 * for a null container or a missing or JSON-null key, then calls the matching org.json getter
 * inside a try block. On any failure it prints the stack trace and returns a fixed fallback: -1
 * for numbers, null for arrays and objects, and an empty string for text.
 */
package com.jd.location.ilocation;

import org.json.JSONArray;
import org.json.JSONObject;

public class JDJSonUtils {
    public static double getDouble(JSONObject json, String key) {
        // A stored value of -1 also comes back as -1, so callers cannot tell it apart from a
        // missing key.
        double result = -1;
        if (null == json || json.isNull(key)) {
            return result;
        }
        try {
            result = json.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getInt(JSONObject json, String key) {
        int result = -1;
        if (null == json || json.isNull(key)) {
            return result;
        }
        try {
            result = json.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray jsonArray = null;
        if (null == json || json.isNull(key)) {
            return jsonArray;
        }
        try {
            jsonArray = json.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject jsonObject = null;
        if (null == json || json.isNull(key)) {
            return jsonObject;
        }
        try {
            jsonObject = json.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String getString(JSONObject json, String key) {
        String res = "";
        if (json == null || json.isNull(key)) {
            return res;
        }
        try {
            res = json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public static JSONObject getJSONObject(JSONArray json, int index) {
        JSONObject jsonObject = null;
        if (null == json) {
            return jsonObject;
        }
        // Out-of-range indices return null before org.json is asked, so for an array of length 3
        // only indices 0 to 2 reach getJSONObject.
        if (index < 0 || index >= json.length()) {
            return jsonObject;
        }
        try {
            jsonObject = json.getJSONObject(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
