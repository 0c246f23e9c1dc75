package com.jd.stat.security.jma.feature;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the JD stat/security SDK's feature collector base (not served): one group of values as JSON. */
public abstract class BaseCollector {
    public abstract JSONObject collect(Context context);
}
