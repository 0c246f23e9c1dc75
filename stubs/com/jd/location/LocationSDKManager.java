/** Stand-in for the location SDK's manager (LocationSDKManager), which no registry serves: only the members this app calls. */
package com.jd.location;

import android.app.Application;
import android.content.Context;

import java.util.LinkedList;

public class LocationSDKManager {
    private static final LocationSDKManager INSTANCE = new LocationSDKManager();
    private static final int MAX_LOCATIONS = 20;
    private static final LinkedList<JDLocation> recentLocations = new LinkedList<>();
    private static final LinkedList<JDSceneEvent> recentEvents = new LinkedList<>();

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

    /** Keeps the last few scene events (up/down classifier, types 10 to 13) handed in by the SDK. */
    public static void addEvent(JDSceneEvent event) {
        if (event == null) {
            return;
        }
        synchronized (recentEvents) {
            recentEvents.addLast(event);
            while (recentEvents.size() > MAX_LOCATIONS) {
                recentEvents.removeFirst();
            }
        }
    }
}
