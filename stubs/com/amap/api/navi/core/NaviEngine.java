package com.amap.api.navi.core;

/**
 * Stand-in for the AMap navi SDK's internal engine type, which the served 10.0.800 jar does not
 * expose: NaviEngineHolder only keeps a reference to one.
 */
public interface NaviEngine {
}
