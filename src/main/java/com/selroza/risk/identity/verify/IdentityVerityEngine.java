package com.selroza.risk.identity.verify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.selroza.risk.identity.face.VerityFaceEngine;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.verify.bean.GetPolicyConfigReqParams;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.jdcn.common.utils.FsGsonUtil;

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

    // What the identity launchers and the policy loader ask of the engine. No run fills the params here (see
    // checkIdentityVerity), so they hold what a caller set on them.
    private final IdentitySdkParams identitySdkParams = new IdentitySdkParams();
    private final GetPolicyConfigReqParams policyConfigReqParams = new GetPolicyConfigReqParams();
    private IdentityVerifyConfig config;

    public IdentitySdkParams getIdentitySdkParams() {
        return identitySdkParams;
    }

    public GetPolicyConfigReqParams getPolicyConfigReqParams() {
        return policyConfigReqParams;
    }

    public void setConfig(IdentityVerifyConfig config) {
        this.config = config;
    }

    /** Opens the face check with the server's policy; its end is this run's end. */
    public void routerByPolicyConfig(Context context, PolicyConfigForServer policy) {
        openFaceCheck(context, FsGsonUtil.toJsonString(policy));
    }

    /** Opens the face check with the config the launcher fetched. */
    public void launchVerifySdks(Activity activity) {
        openFaceCheck(activity, FsGsonUtil.toJsonString(config));
    }

    private void openFaceCheck(Context context, String serverData) {
        Bundle bundle = new Bundle();
        bundle.putString("businessId", policyConfigReqParams.getBusinessId());
        bundle.putString("appName", policyConfigReqParams.getAppName());
        bundle.putString("appAuthorityKey", policyConfigReqParams.getAppAuthorityKey());
        bundle.putString("verifyToken", policyConfigReqParams.getVerifyToken());
        bundle.putString("pin", identitySdkParams.getUserId());
        bundle.putString("identitySDKUUID", identitySdkParams.getSessionId());
        bundle.putString("server_data", serverData);
        VerityFaceEngine.getInstance().openCheckFace(context, bundle, null, (code, msg, token, result, json) -> {
            IdentityVerityCallback current = callback;
            if (current != null) {
                current.onVerifyResult(code, msg, token, result, json);
            }
        });
    }
}
