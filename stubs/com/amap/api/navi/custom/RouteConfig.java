package com.amap.api.navi.custom;

/**
 * Stand-in for the AMap navi SDK's route view settings (absent from the served navi-3dmap 10.0.800 jar): whether
 * the traffic layer is on, which the tree's `NaviView` shows on its traffic button.
 */
public class RouteConfig {
    public boolean trafficOpen;
}
