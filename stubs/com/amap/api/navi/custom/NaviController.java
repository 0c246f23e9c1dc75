package com.amap.api.navi.custom;

import com.amap.api.navi.model.AMapNaviPath;

/**
 * Stand-in for the AMap navi SDK's view controller interface (absent from the served navi-3dmap 10.0.800 jar):
 * the members that the tree's `NaviView` widgets call.
 */
public interface NaviController {
    boolean isOverviewMode();

    void setOverviewMode(boolean overview);

    void setTrafficOpen(boolean open);

    AMapNaviPath getNaviPath();

    void zoomIn();

    void zoomOut();
}
