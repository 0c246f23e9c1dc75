package com.jd.stat.common;

import android.content.Context;

import com.weltetia.sdk.uuid.UUID;

/** Stand-in for the stat/security SDK's context info (not served): the device UUID of the UUID SDK. */
public final class ContextInfoHelper {
    private ContextInfoHelper() {
    }

    public static String getUuid(Context context) {
        return UUID.readDeviceUUIDBySync(context, true);
    }
}
