/*
 * Fluent builder that puts string and JSONArray values into one JSONObject and returns itself, so
 * calls can be chained. reset creates the object and must come before any put. Calling reset again
 * starts a fresh object, while an object already taken from getJson keeps its contents.
 */
package com.jd.stat.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    // stays null until reset() is called
    private JSONObject json;

    /**
     * A JSONException from put is swallowed and printed only when JLog.enabled is set; the builder
     * is returned either way.
     */
    public JsonBuilder put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (JLog.enabled)
                e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String key, JSONArray jsonArr) {
        try {
            json.put(key, jsonArr);
        } catch (JSONException e) {
            if (JLog.enabled)
                e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns the live object, not a copy, so later put calls change what the caller holds until
     * reset replaces it.
     */
    public JSONObject getJson() {
        return json;
    }

    public JsonBuilder reset() {
        json = new JSONObject();
        return this;
    }

}
