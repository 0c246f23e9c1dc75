package com.jd.aips.verify;

import android.content.Context;

import com.jd.aips.verify.tracker.BaseVerifyTracker;
import com.jd.aips.verify.tracker.TrackerCallback;

/**
 * Stand-in for the verify SDK's session of one run (not served), as the identity check's session extends it: the
 * run's parameters, the host's callback (of the SDK's own type: the identity check hands its
 * IdentityVerityCallback), the tracker callback and the tracker that the session builds for itself.
 */
public class VerifySession {

    public final Context context;
    public volatile BaseVerifyParams verifyParams;
    public final Object callback;
    public final TrackerCallback trackerCallback;
    public volatile BaseVerifyTracker verifyTracker;

    public VerifySession(Context context, BaseVerifyParams verifyParams, Object callback, TrackerCallback trackerCallback) {
        this.context = context;
        this.verifyParams = verifyParams;
        this.callback = callback;
        this.trackerCallback = trackerCallback;
        this.verifyTracker = buildVerifyTracker(context);
    }

    public BaseVerifyTracker buildVerifyTracker(Context context) {
        return new BaseVerifyTracker(context, trackerCallback);
    }

    /** Ends the run: its parameters and tracker are let go. */
    public void destroy() {
        verifyParams = null;
        verifyTracker = null;
    }
}
