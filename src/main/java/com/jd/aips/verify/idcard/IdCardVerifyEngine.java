/*
 * A singleton engine for ID card verification. It builds params from the launch Bundle, builds the
 * session, records entry in the tracker, and starts IdCardLauncherActivity. When the SDK finishes,
 * a result data Bundle is built only for result code 0. That Bundle holds the JSON result either
 * as plaintext or encrypted and Base64-encoded through AksUtils, together with type 47 and the
 * status.
 */
package com.jd.aips.verify.idcard;

import android.content.Context;
import android.os.Bundle;

import com.jd.aips.common.utils.AksUtils;
import com.jd.aips.verify.SdkVerifyEngine;
import com.jd.aips.verify.VerifyCallback;
import com.jd.aips.verify.tracker.TrackerCallback;

import org.json.JSONObject;

public class IdCardVerifyEngine extends SdkVerifyEngine<IdCardVerifyParams, IdCardVerifySession> {

    public static final String SDK_NAME = "jdcnOcrIdentify";
    public static final String SDK_VERSION = "0.3.00";
    public static final String SAVE_FOLDER = "/idcard/";
    public static final String FRONT_FILENAME = "idcard_front.jpg";
    public static final String BACK_FILENAME = "idcard_back.jpg";
    public static final int JDJR_TYPE = 47;
    public static final int THUMBNAIL_FIRST_QUALITY = 70;

    @Override
    public String getSdkName() {
        return SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getLogTagSuffix() {
        return "OCR";
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IdCardVerifyEngine instance;

    public static IdCardVerifyEngine getInstance() {
        if (instance == null) {
            synchronized (IdCardVerifyEngine.class) {
                if (instance == null) {
                    instance = new IdCardVerifyEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public IdCardVerifyParams buildVerifyParams(Bundle bundle) {
        return new IdCardVerifyParams(bundle);
    }

    @Override
    public IdCardVerifySession buildVerifySession(Context context, IdCardVerifyParams verifyParams,
                                                     VerifyCallback callback, TrackerCallback trackerCallback) {
        return new IdCardVerifySession(context, verifyParams, callback, trackerCallback);
    }

    @Override
    public void toLaunch(Context context) {
        // The session must already be set when toLaunch runs, because the tracker is read from it
        // before the activity starts.
        session.verifyTracker.trackEnter();
        IdCardLauncherActivity.intentTo(context);
    }

    /**
     * This overload sends no detail info and no data, so a successful call here returns a Bundle
     * whose result string is "null".
     */
    public synchronized void callbackFinishSDK(Context context, int resultCode, String message, int status) {
        callbackFinishSDK(context, resultCode, message, null, status, null);
    }

    /**
     * With no session or params, the call returns and no callback is sent. Only result code 0
     * builds a data Bundle: for example, 0 gives a Bundle, while 8 passes null to the base
     * callbackFinishSDK.
     */
    public synchronized void callbackFinishSDK(Context context, int resultCode, String message, String detailInfo, int status, JSONObject data) {
        if (session == null || session.verifyParams == null) {
            return;
        }
        Bundle bundle = resultCode == 0 ? buildData(context, status, data) : null;
        callbackFinishSDK(resultCode, message, detailInfo, bundle);
    }

    private Bundle buildData(Context context, int status, JSONObject data) {
        Bundle bundle = new Bundle();
        try {
            String dataString;
            // Null data becomes the four-character string "null", not an empty string.
            if (data == null) {
                dataString = "null";
            } else {
                dataString = data.toString();
            }
            // 需要明文时直接返回结果，否则加密后返回
            if (session.verifyParams.isNeedPlaintext()) {
                bundle.putInt("type", JDJR_TYPE);
                bundle.putString("idCardAutoPoliceCheckReslt", dataString);
                bundle.putInt("status", status);
            } else {
                bundle.putInt("type", JDJR_TYPE);
                bundle.putString("idCardAksReslt", AksUtils.encryptAndBase64(context, dataString.getBytes()));
                bundle.putInt("status", status);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return bundle;
    }
}
