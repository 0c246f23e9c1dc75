package com.selroza.risk.identity.verify;

import android.content.Context;

import com.jd.aips.verify.tracker.BaseVerifyTracker;
import com.jd.aips.verify.tracker.TrackerCallback;

/**
 * Stand-in for the identity-verify SDK's tracker (not in the first commit, served by no registry): the tracker
 * that an identity session builds for itself; its steps go to the host's TrackerCallback.
 */
public class IdentityVerifyTracker extends BaseVerifyTracker {

    public final IdentityVerifySession session;

    public IdentityVerifyTracker(Context context, IdentityVerifySession session, TrackerCallback trackerCallback) {
        super(context, trackerCallback);
        this.session = session;
    }
}
