package com.tencent.tmsbeacon.event.open;

import android.util.Log;

/**
 * Stand-in for the Tencent Beacon SDK's reporter (served by no registry). No Beacon server is reached here:
 * an event is logged.
 */
public final class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void report(BeaconEvent event) {
        if (event != null) Log.i("BeaconReport", event.code + " " + event.type + " " + event.succeed + " " + event.params);
    }
}
