package com.jd.aips.verify.tracker;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the verify SDK's base tracker (not served): each step of a verification is handed, by the event
 * names of VerifyTracker, to the host's TrackerCallback (none: nothing is tracked).
 */
public class BaseVerifyTracker implements VerifyTracker {

    public final Context context;
    public final TrackerCallback trackerCallback;

    public BaseVerifyTracker(Context context, TrackerCallback trackerCallback) {
        this.context = context;
        this.trackerCallback = trackerCallback;
    }

    public void track(String eventName, Bundle params) {
        if (trackerCallback != null) {
            trackerCallback.onTrack(eventName, params == null ? new Bundle() : params);
        }
    }

    public void trackEnter() {
        track(EVENT_ENTER, null);
    }

    public void trackRequestPermission() {
        track(EVENT_CHECK_CAMERA, null);
    }

    public void trackRequestPermissionSuccess() {
        track(EVENT_AUTHORITY, null);
    }

    public void trackRequestPermissionFailed() {
        track(EVENT_NO_AUTHORITY, null);
    }

    public void trackConfigurationChanged() {
        track(EVENT_CONFIGURATION_CHANGED, null);
    }

    public void trackUserCancel() {
        track(EVENT_EXIT, null);
    }
}
