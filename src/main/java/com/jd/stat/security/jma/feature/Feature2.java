/*
 * Contract for a feature that is configured via withConfig, gathers data with collect, and writes
 * into a result with apply.
 */
package com.jd.stat.security.jma.feature;

import android.content.Context;

import org.json.JSONObject;

public interface Feature2 {
    Feature2 withConfig(JSONObject config);

    JSONObject collect(Context context);

    void apply(JSONObject result);
}
