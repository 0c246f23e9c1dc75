package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption;
import com.baidu.mapapi.bikenavi.model.BikeNaviRotateMode;
import com.baidu.mapapi.map.MapView;

/**
 * Stand-in for the Baidu bike-navigation SDK (native, not served): only the members the tree's Baidu navigation
 * page calls. There is no engine: it is never initialised, so no navigation view is created, no navi map exists
 * and starting a navigation does nothing; the page takes its own no-engine path.
 */
public final class BikeNavigateHelper {
    public enum NaviMode { FakeNavi }

    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();

    private boolean naviStanding;
    private boolean browseStatus;

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    public boolean isInitEngine() {
        return false;
    }

    /** The navigation view; none without an engine. */
    public View onCreate(Activity activity) {
        return null;
    }

    public MapView getNaviMap() {
        return null;
    }

    public void setDalneMexDisplayOption(BikeNaviDisplayOption option) {
    }

    public void startDalneMex(Activity activity) {
    }

    public void startDalneMex(Activity activity, NaviMode mode) {
    }

    public void setSimulateNaviSpeed(int speed) {
    }

    public void setCarPosOffset(float x, float y, int animationTime) {
    }

    public void setRouteMargin(int left, int top, int right, int bottom) {
    }

    public void setRotateMode(BikeNaviRotateMode mode) {
    }

    public void setViewAllStatus(boolean viewAll) {
    }

    public boolean isBrowseStatus() {
        return browseStatus;
    }

    public void setBrowseStatus(boolean browse) {
        browseStatus = browse;
    }

    public boolean isNaviStanding() {
        return naviStanding;
    }

    public void setIfNaviStanding(boolean standing) {
        naviStanding = standing;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onDestroy(boolean quit) {
    }

    public void quit() {
        naviStanding = false;
        browseStatus = false;
    }
}
