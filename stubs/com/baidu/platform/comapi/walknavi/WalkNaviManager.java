package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.platform.comapi.wnplatform.WnSettingsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree calls.
 * The navigation flags live in WnSettingsManager; preferences and the map status are kept in memory; no
 * display option is set, so the panel uses its defaults.
 */
public final class WalkNaviManager {
    private static final WalkNaviManager INSTANCE = new WalkNaviManager();

    private WalkNaviDisplayOption displayOption;
    private final Preferences preferences = new Preferences();
    private final MapController mapController = new MapController();

    public static WalkNaviManager getInstance() {
        return INSTANCE;
    }

    public WalkNaviDisplayOption getDisplayOption() {
        return displayOption;
    }

    public void setNaviFlags(int flags, boolean notify) {
        WnSettingsManager.getInstance().setNaviFlags(flags);
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public MapController getMapController() {
        return mapController;
    }

    public static final class Preferences {
        private final Map<String, Boolean> values = new HashMap<>();

        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }
    }

    public static final class MapController {
        private MapStatus mapStatus;

        public MapStatus getMapStatus() {
            return mapStatus;
        }

        public void setMapStatus(MapStatus status) {
            mapStatus = status;
        }
    }
}
