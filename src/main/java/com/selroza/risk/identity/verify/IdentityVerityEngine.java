package com.selroza.risk.identity.verify;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** Reports the end of a run to the callback of the current request, with the SDK's result JSON last, as the
     *  SDK's face engine (VerityFaceAbstract) hands it and FaceInfo and the web bridge read it. */
    public void callbackFinishSDK(int code, String msg, String token, Bundle bundle) {
        IdentityVerityCallback current = callback;
        if (current != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("type", "51").put("IdentityCallBackResult", new JSONObject().put("code", code + "")
                        .put("msg", msg).put("token", token));
            } catch (JSONException e) {
                json = new JSONObject();
            }
            current.onVerifyResult(code, msg, token, bundle, json.toString());
        }
    }

    /** The run's session: none, since no run opens one here (see the class comment). */
    public IdentityVerifySession getSession() {
        return null;
    }

    public void callbackFinishSDK(int code, String msg) {
        callbackFinishSDK(code, msg, "", new Bundle());
    }

    public void release() {
        callback = null;
    }
}
