package com.jd.sec;

/**
 * Stand-in for the JD security "logo" (device fingerprint) SDK (served by no registry): only its device-id
 * config record `a` (obfuscated name as the tree's copies call it), which `DeviceIds` reads through `SecConfig`.
 */
public final class LogoManager {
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
