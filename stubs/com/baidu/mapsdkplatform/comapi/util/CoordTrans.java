package com.baidu.mapsdkplatform.comapi.util;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's coordinate converter (native SDK, not served): GCJ-02 to BD-09 by the public formula. */
public final class CoordTrans {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordTrans() {
    }

    public static LatLng gcjToBaidu(LatLng p) {
        double x = p.longitude;
        double y = p.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
