package com.tencent.map.geolocation.official;

import android.os.Bundle;

/**
 * Stand-in for the official-release API of the Tencent location SDK, which no registry serves (the served
 * TencentLocationSdk-openplatform 7.2.8 has it as com.tencent.map.geolocation, without some members): only the
 * members this app calls. Wraps the served request; loc mode and the GPS-first wait are kept in its extras.
 */
public final class TencentLocationRequest {
    public static final int REQUEST_LEVEL_GEO = com.tencent.map.geolocation.TencentLocationRequest.REQUEST_LEVEL_GEO;
    public static final int REQUEST_LEVEL_NAME = com.tencent.map.geolocation.TencentLocationRequest.REQUEST_LEVEL_NAME;
    public static final int REQUEST_LEVEL_ADMIN_AREA = com.tencent.map.geolocation.TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA;
    public static final int REQUEST_LEVEL_POI = com.tencent.map.geolocation.TencentLocationRequest.REQUEST_LEVEL_POI;

    final com.tencent.map.geolocation.TencentLocationRequest delegate;

    private TencentLocationRequest(com.tencent.map.geolocation.TencentLocationRequest delegate) {
        this.delegate = delegate;
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest(com.tencent.map.geolocation.TencentLocationRequest.create());
    }

    public TencentLocationRequest setInterval(long interval) {
        delegate.setInterval(interval);
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        delegate.setRequestLevel(level);
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allow) {
        delegate.setAllowGPS(allow);
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allow) {
        delegate.setAllowDirection(allow);
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoor) {
        delegate.setIndoorLocationMode(indoor);
        return this;
    }

    public TencentLocationRequest setLocMode(int mode) {
        delegate.getExtras().putInt("locMode", mode);
        return this;
    }

    public TencentLocationRequest setGpsFirst(boolean gpsFirst) {
        delegate.getExtras().putBoolean("gpsFirst", gpsFirst);
        return this;
    }

    public TencentLocationRequest setGpsFirstTimeOut(int timeOutMs) {
        delegate.getExtras().putInt("gpsFirstTimeOut", timeOutMs);
        return this;
    }

    public Bundle getExtras() {
        return delegate.getExtras();
    }
}
