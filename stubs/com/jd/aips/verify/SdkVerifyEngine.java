package com.jd.aips.verify;

import android.content.Context;
import android.os.Bundle;

import com.jd.aips.verify.tracker.TrackerCallback;

import java.security.InvalidParameterException;

/**
 * Stand-in for the verify SDK (not served): the engine of one SDK, holding its running session and handing a
 * verification's end to the host's callback once, after which the session is gone.
 */
public abstract class SdkVerifyEngine<P extends SdkVerifyParams, S extends SdkVerifySession> {

    public volatile S session;

    public S getSession() {
        return session;
    }

    public synchronized void callbackFinishSDK(int resultCode, String message) {
        callbackFinishSDK(resultCode, message, null, null);
    }

    public synchronized void callbackFinishSDK(int resultCode, String message, String token, Bundle data) {
        S current = session;
        if (current == null) {
            return;
        }
        session = null;
        if (current.callback != null) {
            current.callback.onResult(resultCode, message, token, data);
        }
    }

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getLogTagSuffix();

    public abstract P buildVerifyParams(Bundle bundle);

    public abstract S buildVerifySession(Context context, P verifyParams, VerifyCallback callback, TrackerCallback trackerCallback);

    public abstract void toLaunch(Context context);

    /** Starts a run: the host's Bundle becomes the SDK's params (refused ones throw), then its session, then its first screen. */
    public synchronized void launch(Context context, Bundle bundle, VerifyCallback callback) throws InvalidParameterException {
        P params = buildVerifyParams(bundle);
        session = buildVerifySession(context, params, callback, null);
        toLaunch(context);
    }
}
