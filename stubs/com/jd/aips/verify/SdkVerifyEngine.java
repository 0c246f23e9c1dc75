package com.jd.aips.verify;

import android.os.Bundle;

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
}
