package com.baidu.platform.comapi.walknavi;

import android.os.Bundle;

import com.baidu.platform.comapi.basestruct.Point;

/**
 * Stand-in for the Baidu walk-navigation engine (native, not served): no engine runs here, so it plans no route
 * (no route count), is not navigating, has no location and fills no route data; the overlay finds no route.
 */
public final class WalkNaviEngine {
    private static final WalkNaviEngine INSTANCE = new WalkNaviEngine();
    private final NaviDataManager naviDataManager = new NaviDataManager();
    private final OverlayModel overlayModel = new OverlayModel();

    public static WalkNaviEngine getInstance() {
        return INSTANCE;
    }

    public int getRouteIndex() {
        return 0;
    }

    public Integer getRouteCount() {
        return null;
    }

    public boolean isNavigating() {
        return false;
    }

    public NaviDataManager getNaviDataManager() {
        return naviDataManager;
    }

    public OverlayModel getOverlayModel() {
        return overlayModel;
    }

    /** The engine's route data and location. */
    public static final class NaviDataManager {
        public boolean fillBundle(Bundle bundle) {
            return false;
        }

        public Point getLocation() {
            return null;
        }
    }

    /** The route overlay on the map. */
    public static final class OverlayModel {
        public boolean isOnRoute(Point point) {
            return false;
        }

        public void updateOverlay(int index, int currentIndex) {
        }

        public void updateOverlay(Point location) {
        }
    }
}
