/** Stand-in for the identity-verify SDK's event tracker (not served): events go to the risk SDK's track uploader. */
package com.selroza.risk.identity.verify.tracker;

import android.content.Context;

import com.selroza.risk.identity.face.TrackerConstantsImpl;
import com.selroza.risk.tracker.TrackManger;

import org.json.JSONObject;

public final class IdentityTracker {
    private IdentityTracker() {
    }

    public static void tracker(Context context, String eventCode, JSONObject data) {
        JSONObject json = data == null ? new JSONObject() : data;
        TrackManger.uploadTrack(context, TrackerConstantsImpl.logId, "1.6.02", eventCode, json.toString());
    }
}
