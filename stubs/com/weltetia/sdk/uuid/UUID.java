package com.weltetia.sdk.uuid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the weltetia device-UUID SDK, which no registry serves: only the members this app calls.
 * A random id made once per install and kept in preferences.
 */
public final class UUID {
    private static final String PREFS = "weltetia_uuid";
    private static final String KEY = "device_uuid";

    private UUID() {
    }

    /** The install's device id; {@code create} makes one when none is stored yet (else "" is returned). */
    public static synchronized String readDeviceUUIDBySync(Context context, boolean create) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null || id.isEmpty()) {
            if (!create) {
                return "";
            }
            id = java.util.UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
