package com.tencent.map.geolocation.official;

import android.os.Bundle;

/**
 * Stand-in for the official-release API of the Tencent location SDK, which no registry serves (the served
 * TencentLocationSdk-openplatform 7.2.8 has it as com.tencent.map.geolocation, without some members): only the
 * members this app calls. A location fix.
 */
public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getBearing();

    double getDirection();

    float getSpeed();

    long getTime();

    String getProvider();

    /** The provider the fix came from (as {@link #getProvider()}). */
    String getSourceProvider();

    /** The indoor location type, 0 when outdoors. */
    int getLocationType();

    boolean isFromMockProvider();

    String getName();

    String getAddress();

    String getProvince();

    String getCity();

    String getCityCode();

    String getDistrict();

    String getTown();

    String getStreet();

    String getStreetNo();

    Bundle getExtra();

    Bundle getExtras();
}
