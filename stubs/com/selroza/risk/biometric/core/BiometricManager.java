/** Stand-in for the risk SDK's biometric (liveness) manager, which no registry serves: only the members this app calls. */
package com.selroza.risk.biometric.core;

import android.content.Context;

/**
 * No liveness engine is in this build: no token is ever cached, and a started check does nothing.
 */
public final class BiometricManager {
    private static final BiometricManager INSTANCE = new BiometricManager();

    private BiometricManager() {
    }

    public static BiometricManager getInstance() {
        return INSTANCE;
    }

    /** The cached liveness token for this business and account; empty when none is cached. */
    public String getCacheTokenByBizId(Context context, String bizId, String accountId) {
        return "";
    }

    public void startBiometricAndSensor(Context context, String businessScene, String accountId) {
    }

    /** Result of a check started from an H5 page: a result code and the result object. */
    public interface JsResultCallback {
        void onResult(int code, Object data);
    }

    /** No liveness engine: the check is reported as not run (code -1) with an empty result object. */
    public void biometricForJS(Context context, String params, String accountId, JsResultCallback callback) {
        if (callback != null) {
            callback.onResult(-1, new org.json.JSONObject());
        }
    }

    /** The token store; no token is kept (see getCacheTokenByBizId). */
    public static final class TokenManager {
        public void saveToken(Context context, String token, long tokenTime, long lifetimeMs, String ccoToken, String serverTime) {
        }

        public String getToken(Context context) {
            return null;
        }
    }

    private final TokenManager tokenManager = new TokenManager();

    private final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();

    /** The SDK's worker threads (the device helpers read command output on them). */
    public java.util.concurrent.ExecutorService getExecutor() {
        return executor;
    }

    public TokenManager getTokenManager() {
        return tokenManager;
    }
}
