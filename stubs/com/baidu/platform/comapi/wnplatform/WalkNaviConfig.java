package com.baidu.platform.comapi.wnplatform;

/** Stand-in for the Baidu walk-navigation SDK's switches (native, not served): the route overlay and updates are off. */
public final class WalkNaviConfig {
    private static final WalkNaviConfig INSTANCE = new WalkNaviConfig();

    public static WalkNaviConfig getInstance() {
        return INSTANCE;
    }

    public boolean isOverlayEnabled() {
        return false;
    }

    public boolean isSegmentUpdateEnabled() {
        return false;
    }

    public boolean isNavStateUpdateEnabled() {
        return false;
    }
}
