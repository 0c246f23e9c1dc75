package com.baidu.mapapi.bikenavi.model;

import android.graphics.drawable.Drawable;

/** Stand-in for the Baidu bike-navigation SDK (native, not served): a guide icon and its name. */
public class IBRouteIconInfo {
    private Drawable iconDrawable;
    private String iconName;

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getIconName() {
        return iconName;
    }
}
