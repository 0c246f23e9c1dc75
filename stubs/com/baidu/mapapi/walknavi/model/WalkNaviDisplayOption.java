package com.baidu.mapapi.walknavi.model;

/**
 * Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree
 * calls; the SDK's defaults (its own bottom bar with the small map).
 */
public class WalkNaviDisplayOption {
    private boolean customWNaviRgBarLayout;
    private boolean showBottomSmallMapUI = true;

    public boolean getIsCustomWNaviRgBarLayout() {
        return customWNaviRgBarLayout;
    }

    public boolean getIsShowBottomSmallMapUI() {
        return showBottomSmallMapUI;
    }
}
