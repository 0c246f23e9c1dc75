package com.selroza.risk.identity.verify;

import android.content.Context;
import android.os.Bundle;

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

    public void trackPrivacyPageEnter() {
        track("privacy_page_enter", null);
    }

    public void trackPrivacyConfirm() {
        track("privacy_confirm", null);
    }

    public void trackPrivacyAgreementClick() {
        track("privacy_agreement_click", null);
    }

    public void trackRedirect() {
        track("redirect", null);
    }

    /** The consent page's outcome: whether the user agreed, on which page and why it closed. */
    public void trackPrivacyResult(boolean agreed, String page, String reason) {
        Bundle params = new Bundle();
        params.putBoolean("agreed", agreed);
        params.putString("page", page);
        params.putString("reason", reason);
        track("privacy_result", params);
    }
}
