/*
 * Receives location updates and numbered events carrying a string parameter.
 */
package com.amap.api.navi.core;

import com.amap.api.location.AMapLocation;

public interface GpsCallback {

    void onEvent(long event, String param);

    void onLocationChanged(AMapLocation location);
}
