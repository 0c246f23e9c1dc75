package com.baidu.platform.comapi.wnplatform;

import com.baidu.ar.marker.model.Segments;

import java.util.List;

/** Stand-in for the Baidu walk-navigation SDK's AR drawing (native renderer, not served): there is no AR view, so nothing is drawn. */
public final class NaviDrawManager {
    private static final NaviDrawManager INSTANCE = new NaviDrawManager();

    public static NaviDrawManager getInstance() {
        return INSTANCE;
    }

    public void updateSegments(List<Segments> segments, String style) {
    }
}
