package com.jd.stat.security;

/**
 * Stand-in for the stat/security SDK's local settings (not served): nothing turns the SDK on in
 * this build, so it reads as disabled.
 */
public final class SecuritySettings {
    private static final SecuritySettings INSTANCE = new SecuritySettings();

    private SecuritySettings() {
    }

    public static SecuritySettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
