/*
 * Extends the base verification session with a session id and a result Bundle, and makes the
 * session build an IdentityVerifyTracker bound to itself.
 */
package com.selroza.risk.identity.verify;

import android.content.Context;
import android.os.Bundle;

import com.jd.aips.verify.VerifySession;
import com.jd.aips.verify.tracker.BaseVerifyTracker;
import com.jd.aips.verify.tracker.TrackerCallback;

public class IdentityVerifySession extends VerifySession {

    /**
     * Volatile, so a write from one thread is seen by others; starts empty and becomes null on
     * destroy.
     */
    public volatile String sessionId = "";

    public Bundle bundle;

    public IdentityVerifySession(Context context, IdentityVerifyParams params, IdentityVerityCallback callback, TrackerCallback trackerCallback) {
        super(context, params, callback, trackerCallback);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public synchronized void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public BaseVerifyTracker buildVerifyTracker(Context context) {
        return new IdentityVerifyTracker(context, this, trackerCallback);
    }

    @Override
    public void destroy() {
        // Local state is cleared before the base teardown, so code running after destroy must
        // handle a null sessionId and bundle.
        sessionId = null;
        bundle = null;
        super.destroy();
    }
}
