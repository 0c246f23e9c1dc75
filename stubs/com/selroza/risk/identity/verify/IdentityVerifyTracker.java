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

    public void trackFetchConfig() {
        track("fetch_config", null);
    }

    /** The server config arrived: its all-in-one version and the answer's own track values. */
    public void trackConfigLoaded(String allInOneVersion, Bundle trackData) {
        Bundle params = trackData == null ? new Bundle() : new Bundle(trackData);
        params.putString("allInOneVersion", allInOneVersion);
        track("config_loaded", params);
    }

    public void trackConfigFailed(int statusCode) {
        Bundle params = new Bundle();
        params.putInt("code", statusCode);
        track("config_failed", params);
    }

    public void trackEnvWarning() {
        track("env_warning", null);
    }

    public void trackUserCancel(String reason) {
        Bundle params = new Bundle();
        params.putString("reason", reason);
        track("user_cancel", params);
    }
}
