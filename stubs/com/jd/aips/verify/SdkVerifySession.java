package com.jd.aips.verify;

import android.content.Context;

import com.jd.aips.verify.config.VerifyConfig;
import com.jd.aips.verify.tracker.BaseVerifyTracker;
import com.jd.aips.verify.tracker.TrackerCallback;

/**
 * Stand-in for the verify SDK (not served): one running verification, with its parameters, tracker, the host's
 * callback and the result that its screens set before they close.
 */
public class SdkVerifySession<C extends VerifyConfig, P extends SdkVerifyParams<C>, T extends BaseVerifyTracker> {

    public final Context context;
    public P verifyParams;
    public T verifyTracker;
    public final VerifyCallback callback;
    public final TrackerCallback trackerCallback;

    private int resultCode;
    private String resultMessage;

    public SdkVerifySession(Context context, P verifyParams, VerifyCallback callback, TrackerCallback trackerCallback) {
        this.context = context;
        this.verifyParams = verifyParams;
        this.callback = callback;
        this.trackerCallback = trackerCallback;
    }

    public synchronized void setResult(int resultCode, String resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    public synchronized int getResultCode() {
        return resultCode;
    }

    public synchronized String getResultMessage() {
        return resultMessage;
    }
}
