package com.selroza.risk.identity.verify;

import android.content.Context;
import android.os.Bundle;

/**
 * Entry of the identity (face) verification SDK. The face engine it drives is not in this build,
 * so a verification cannot run: each request ends at once with finish code 2 ("获取业务配置失败",
 * the SDK's own code for a run whose configuration could not be had) and no verify id.
 */
public final class IdentityVerityEngine {

    private static final IdentityVerityEngine INSTANCE = new IdentityVerityEngine();

    private IdentityVerityCallback callback;

    private IdentityVerityEngine() {
    }

    public static IdentityVerityEngine getInstance() {
        return INSTANCE;
    }

    /**
     * @param params     the verification parameters as JSON (verify token, business id, ...)
     * @param trackerCallback not used
     */
    public void checkIdentityVerity(Context context, Object trackerCallback, String params,
                                    IdentityVerityCallback callback) {
        this.callback = callback;
        callbackFinishSDK(2, "获取业务配置失败", "", new Bundle());
    }

    /** Reports the end of a run to the callback of the current request. */
    public void callbackFinishSDK(int code, String msg, String token, Bundle bundle) {
        IdentityVerityCallback current = callback;
        if (current != null) {
            current.onVerifyResult(code, String.valueOf(code), msg, bundle, token);
        }
    }

    public void release() {
        callback = null;
    }
}
