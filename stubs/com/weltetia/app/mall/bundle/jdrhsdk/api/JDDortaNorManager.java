package com.weltetia.app.mall.bundle.jdrhsdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weltetia risk-verification SDK, which no registry serves: only the members this app calls.
 * Keeps what the app hands it (helpers, switches, the last response headers). The verification screen and its
 * server are not present here, so {@link #jumpToDortaNor} answers at once with a failure, and no tokens exist.
 */
public final class JDDortaNorManager {

    /** Code of the failure {@link #jumpToDortaNor} reports: verification is not available in this build. */
    public static final int CODE_UNAVAILABLE = -9001;

    private static final JDDortaNorManager INSTANCE = new JDDortaNorManager();

    private Context context;
    private JDDortaNorInfoHelper infoHelper;
    private JDDortaNorConfigHelper configHelper;
    private boolean debugLog;
    private boolean debugHost;
    private boolean colorStaleRisk;
    private final Map<String, String> responseHeaders = new HashMap<>();
    private risk.handle.callback.SampleCallback sampleCallback;

    private JDDortaNorManager() {
    }

    public static JDDortaNorManager getInstance() {
        return INSTANCE;
    }

    /** The callback of the sample page that is open (null once it closes). */
    public synchronized void setSampleCallBack(risk.handle.callback.SampleCallback callback) {
        this.sampleCallback = callback;
    }

    public synchronized JDDortaNorManager init(Context context, JDDortaNorInfoHelper infoHelper) {
        this.context = context;
        this.infoHelper = infoHelper;
        return this;
    }

    public JDDortaNorManager setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
        return this;
    }

    public JDDortaNorManager setDebugHost(boolean debugHost) {
        this.debugHost = debugHost;
        return this;
    }

    public void setColorStaleRisk(boolean colorStaleRisk) {
        this.colorStaleRisk = colorStaleRisk;
    }

    public synchronized void setConfigHelper(JDDortaNorConfigHelper configHelper) {
        this.configHelper = configHelper;
    }

    public synchronized void setResponseHeaders(Map<String, String> headers) {
        responseHeaders.clear();
        if (headers != null) {
            responseHeaders.putAll(headers);
        }
    }

    /** The token a passed verification yields; none without the verification service. */
    public String getDortaNorToken() {
        return null;
    }

    public String getSdToken() {
        return null;
    }

    public String getDortaNorVersion() {
        return null;
    }

    public void jumpToDortaNor(Activity activity, JDDortaNorOption option, JDDortaNorListener listener) {
        if (listener != null) {
            listener.onHandleFail(new JDDortaNorError(CODE_UNAVAILABLE, "risk verification is not available"));
        }
    }
}
