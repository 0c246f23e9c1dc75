/*
 * Common contract for every location backend: start single or continuous fixes, stop, and read the
 * last fix, with results pushed to LocationCallback.
 */
package app.locate.sdk;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;

public interface LocationProvider {
    void stop();

    void startSingleLocation(boolean indoorMode);

    void startContinuousLocation(long minTime, long minDistance, boolean indoorMode);

    LocationInfo getLastKnownLocation();
    interface LocationCallback {
        void onLocation(LocationInfo locationInfo);
    }
}
