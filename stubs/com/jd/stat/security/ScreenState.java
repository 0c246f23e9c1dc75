package com.jd.stat.security;

/**
 * Stand-in for the stat/security SDK's feature switches (not served): no remote config arrives
 * here, so edge AI is off.
 */
public final class ScreenState {
    private ScreenState() {
    }

    public static boolean isEdgeAiEnabled() {
        return false;
    }
}
