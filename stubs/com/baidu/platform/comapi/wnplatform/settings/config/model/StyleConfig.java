package com.baidu.platform.comapi.wnplatform.settings.config.model;

/**
 * Stand-in for the Baidu walk-navigation SDK's style settings (native SDK, not served): the map's zoom
 * range (levels 3 to 21, as the Baidu map has) at scale 1.
 */
public class StyleConfig {
    private int minLevel = 3;
    private int maxLevel = 21;
    private float scale = 1f;

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public float getScale() {
        return scale;
    }
}
