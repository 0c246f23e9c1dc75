package com.selroza.risk.identity.verify;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.selroza.risk.identity.face.camera.FaceCamera;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the identity (face) verification SDK. The SDK's own screens are not in this build: a request takes one
 * face frame from the camera stand-in (stubs/.../face/camera/FaceCamera) and ends with the SDK's result JSON
 * (type "51", IdentityCallBackResult with code, msg, token and faceImgBase64), code 0 with the request's verify
 * token; a request without a verify token ends with code 5 ("参数不合法").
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
        String verifyToken = "";
        try {
            verifyToken = new JSONObject(params).getJSONObject("IdentityParams").optString("verifyToken");
        } catch (JSONException | NullPointerException e) {
            verifyToken = "";
        }
        if (verifyToken.isEmpty()) {
            callbackFinishSDK(5, "参数不合法：参数为空！", "", "", new Bundle());
            return;
        }
        byte[] face = FaceCamera.captureBestFace(context);
        callbackFinishSDK(0, "Verity Success", verifyToken, Base64.encodeToString(face, Base64.NO_WRAP), new Bundle());
    }

    /** Reports the end of a run to the callback of the current request (no face image). */
    public void callbackFinishSDK(int code, String msg, String token, Bundle bundle) {
        callbackFinishSDK(code, msg, token, "", bundle);
    }

    /** Reports the end of a run to the callback of the current request, with the SDK's result JSON. */
    private void callbackFinishSDK(int code, String msg, String token, String faceImg, Bundle bundle) {
        IdentityVerityCallback current = callback;
        if (current == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("code", code + "");
            result.put("msg", msg);
            result.put("token", token);
            result.put("faceImgBase64", faceImg);
            json.put("type", "51");
            json.put("IdentityCallBackResult", result);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        current.onVerifyResult(code, msg, token, bundle, json.toString());
    }

    public void release() {
        callback = null;
    }
}
