package com.baidu.platform.comapi.wnplatform;

/**
 * Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree calls.
 * Flag bit 1 is normal navigation, bit 2 the AR panel, bit 4 the POI search panel.
 */
public final class WnSettingsManager {
    private static final WnSettingsManager INSTANCE = new WnSettingsManager();

    private int naviFlags = 1;

    public static WnSettingsManager getInstance() {
        return INSTANCE;
    }

    public int getNaviFlags() {
        return naviFlags;
    }

    public void setNaviFlags(int flags) {
        naviFlags = flags;
    }

    public boolean isArPanelEnabled() {
        return (naviFlags & 2) != 0;
    }

    public boolean isPoiPanelEnabled() {
        return (naviFlags & 4) != 0;
    }
}
