/*
 * Launches a face-verification screen from a caller's Bundle. Both entry points store the
 * callback, then copy the caller's bundle values into an IdentitySdkParams. They parse the
 * "server_data" JSON string into a PolicyConfigForServer through FsGsonUtil and start an activity
 * with both objects as intent extras. The two methods differ only in the activity they target:
 * full-screen or dialog. Process-wide state is the singleton instance plus
 * TrackerConstantsImpl.logId and versionName, which each launch may overwrite.
 */
package com.selroza.risk.identity.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selroza.risk.identity.face.activity.VerityFaceDialogActivity;
import com.selroza.risk.identity.face.activity.VerityFaceNormalActivity;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.jdcn.common.utils.FsGsonUtil;

public class VerityFaceEngine extends VerityFaceAbstract implements VerityFaceConstantsImpl {

    /**
     * volatile makes a thread that reads a non-null reference also see the fully constructed
     * object, which the double-checked locking in getInstance relies on.
     */
    private static volatile VerityFaceEngine instance;

    /**
     * Private so getInstance is the only way to obtain an engine.
     */
    private VerityFaceEngine() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both passed the first check from creating two engines.
     */
    public static VerityFaceEngine getInstance() {
        if (instance == null) {
            synchronized (VerityFaceEngine.class) {
                if (instance == null) {
                    instance = new VerityFaceEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the full-screen face screen. The callback is stored before the launch, and a null
     * bundle still launches, with empty params and a default policy.
     */
    @Override
    public void openCheckFace(Context context, Bundle bundle, Bundle returnBundle, VerityFaceCallback mFaceCallback) {
        setVerityFaceCallback(mFaceCallback);

        Intent intent = new Intent();
        IdentitySdkParams params = new IdentitySdkParams();
        // Default policy used only when bundle is null; otherwise it is replaced by whatever the
        // JSON parse returns.
        PolicyConfigForServer policyConfigForServer = new PolicyConfigForServer();

        if (bundle != null) {
            String businessId = bundle.getString("businessId");
            String appName = bundle.getString("appName");
            String appAuthorityKey = bundle.getString("appAuthorityKey");
            String verifyToken = bundle.getString("verifyToken");
            String pin = bundle.getString("pin");
            String strategyNumber = bundle.getString("server_data");
            String identitySdkUuid = bundle.getString("identitySDKUUID");
            String verifyType = bundle.getString("verify_type");
            String accountType = bundle.getString("accountType");
            String accountValue = bundle.getString("accountValue");
            String token = bundle.getString("token");
            // The two-argument getString returns the current static value when the key is absent
            // or null, so a bundle without these keys keeps the earlier tracking values.
            TrackerConstantsImpl.logId = bundle.getString("trackLogId", TrackerConstantsImpl.logId);
            TrackerConstantsImpl.versionName = bundle.getString("versionName", TrackerConstantsImpl.versionName);

            // This replaces the default object, so whatever FsGsonUtil returns for a missing or
            // malformed "server_data" string is what the activity receives.
            policyConfigForServer = FsGsonUtil.gsonToBean(strategyNumber, PolicyConfigForServer.class);
            params.setBusinessId(businessId);
            params.setAppName(appName);
            params.setAppAuthorityKey(appAuthorityKey);
            params.setVerifyToken(verifyToken);
            params.setUserId(pin);
            // The same identitySDKUUID value becomes both the identity uuid and the session id.
            params.setUuid_from_identity(identitySdkUuid);
            params.setSessionId(identitySdkUuid);
            params.setVerify_type(verifyType);
            params.setAccountType(accountType);
            params.setAccountValue(accountValue);
            params.setToken(token);
        }

        if (returnBundle != null) {
            // The return bundle's "token" goes into idCardToken, kept apart from the caller
            // bundle's "token" set above.
            String idCardToken = returnBundle.getString("token");
            params.setIdCardToken(idCardToken);
            // getInt yields 0 for a missing key, so a first attempt sends 1; a returned
            // retry_count of 2 sends 3.
            int count = returnBundle.getInt("retry_count");
            intent.putExtra("retry_count_isOcrUse", count + 1);
        }

        intent.putExtra("PolicyConfigForServer", policyConfigForServer);
        intent.putExtra("IdentitySdkParams", params);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context needs to be an Activity for
        // startActivity to succeed.
        intent.setClass(context, VerityFaceNormalActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same mapping as openCheckFace but targets the dialog activity; any change to bundle keys
     * must be made in both methods.
     */
    @Override
    public void openNonFullFaceScreen(Context context, Bundle bundle, Bundle returnBundle, VerityFaceCallback mFaceCallback) {
        setVerityFaceCallback(mFaceCallback);

        Intent intent = new Intent();
        IdentitySdkParams params = new IdentitySdkParams();
        PolicyConfigForServer policyConfigForServer = new PolicyConfigForServer();

        if (bundle != null) {
            String businessId = bundle.getString("businessId");
            String appName = bundle.getString("appName");
            String appAuthorityKey = bundle.getString("appAuthorityKey");
            String verifyToken = bundle.getString("verifyToken");
            String pin = bundle.getString("pin");
            String strategyNumber = bundle.getString("server_data");
            String identitySdkUuid = bundle.getString("identitySDKUUID");
            String verifyType = bundle.getString("verify_type");
            String accountType = bundle.getString("accountType");
            String accountValue = bundle.getString("accountValue");
            String token = bundle.getString("token");
            TrackerConstantsImpl.logId = bundle.getString("trackLogId", TrackerConstantsImpl.logId);
            TrackerConstantsImpl.versionName = bundle.getString("versionName", TrackerConstantsImpl.versionName);
            policyConfigForServer = FsGsonUtil.gsonToBean(strategyNumber, PolicyConfigForServer.class);
            params.setBusinessId(businessId);
            params.setAppName(appName);
            params.setAppAuthorityKey(appAuthorityKey);
            params.setVerifyToken(verifyToken);
            params.setUserId(pin);
            params.setUuid_from_identity(identitySdkUuid);
            params.setSessionId(identitySdkUuid);
            params.setVerify_type(verifyType);
            params.setAccountType(accountType);
            params.setAccountValue(accountValue);
            params.setToken(token);
        }
        if (returnBundle != null) {
            String idCardToken = returnBundle.getString("token");
            params.setIdCardToken(idCardToken);
            int count = returnBundle.getInt("retry_count");
            intent.putExtra("retry_count_isOcrUse", count + 1);
        }

        intent.putExtra("PolicyConfigForServer", policyConfigForServer);
        intent.putExtra("IdentitySdkParams", params);
        // The only difference from openCheckFace: the non-full-screen activity.
        intent.setClass(context, VerityFaceDialogActivity.class);
        context.startActivity(intent);
    }
}
