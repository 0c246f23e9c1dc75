package com.velvafen.mobile.test;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow for AMap's screenshot: the map's frame comes from AMap's native GL renderer, which the host
 * lacks, so the listener never hears back. This hands it a blank frame of the screen's size at once, as a finished
 * screenshot. Use with {@code instrumentedPackages = "com.amap.api.maps"} (AMap is not an android.* class).
 */
@Implements(AMap.class)
public class ShadowAMapScreenShot {

    @Implementation
    protected void getMapScreenShot(AMap.OnMapScreenShotListener listener) {
        listener.onMapScreenShot(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888), 1);
    }
}
