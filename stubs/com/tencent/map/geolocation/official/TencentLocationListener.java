package com.tencent.map.geolocation.official;

/**
 * Stand-in for the official-release API of the Tencent location SDK, which no registry serves (the served
 * TencentLocationSdk-openplatform 7.2.8 has it as com.tencent.map.geolocation, without some members): only the
 * members this app calls.
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
