package com.pelbeza.commons.tools;

import android.content.Context;

import app.util3.DeviceIdUtil;

/**
 * The manifest's meta-data values (SDK keys, channel), through {@link DeviceIdUtil}.
 */
public class ManifestUtils {

    protected ManifestUtils() {
    }

    /** The value of the meta-data entry, or "" when there is none. */
    public static String getMetaData(Context context, String key) {
        return DeviceIdUtil.getManifestMetaData(context, key);
    }
}
