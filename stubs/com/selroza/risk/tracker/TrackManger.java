package com.selroza.risk.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JDCN risk SDK's track uploader (not served): there is no tracking server here,
 * so a track is only logged.
 */
public final class TrackManger {
    private TrackManger() {
    }

    public static void uploadTrack(Context context, String logId, String versionName, String eventCode, String data) {
        Log.d("TrackManger", logId + " " + versionName + " " + eventCode + " " + data);
    }
}
