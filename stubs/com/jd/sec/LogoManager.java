package com.jd.sec;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the security "logo" (device fingerprint) SDK (served by no registry): only its device-id
 * config record `a` (obfuscated name as the tree's copies call it), which `DeviceIds` reads through `SecConfig`;
 * and the logo that `CppUtils` asks for, which here is the device's Android id.
 */
public final class LogoManager {
    private static LogoManager instance;

    private final Context context;

    private LogoManager(Context context) {
        this.context = context;
    }

    public static synchronized LogoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogoManager(context);
        }
        return instance;
    }

    public String getLogo() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static class a {
        private final String deviceId;

        public a(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
