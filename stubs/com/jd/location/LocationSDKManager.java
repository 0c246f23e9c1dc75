/** Stand-in for the JD location SDK's manager (LocationSDKManager), which no registry serves: only the members this app calls. */
package com.jd.location;

import android.app.Application;
import android.content.Context;

import java.util.LinkedList;

public class LocationSDKManager {
    private static final LocationSDKManager INSTANCE = new LocationSDKManager();
    private static final int MAX_LOCATIONS = 20;
    private static final LinkedList<JDLocation> recentLocations = new LinkedList<>();

    private Context context;

    public static LocationSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.context = application.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Keeps the last few locations handed in by the location clients. */
    public static void addLocation(JDLocation location) {
        if (location == null) {
            return;
        }
        synchronized (recentLocations) {
            recentLocations.addLast(location);
            while (recentLocations.size() > MAX_LOCATIONS) {
                recentLocations.removeFirst();
            }
        }
    }
}
