package com.jd.stat.security.jma.feature;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the stat/security SDK's feature collector base (not served): one group of values as JSON. */
public abstract class BaseCollector {
    public abstract JSONObject collect(Context context);

    /** The app id and field config that the collector's fields are checked against; none is handed in here. */
    protected String getFeatureKey() {
        return "";
    }

    protected String getFieldConfig() {
        return "";
    }
}
