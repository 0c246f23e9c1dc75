package com.weltetia.sdk.dialingtest;

import android.content.Context;

import com.weltetia.sdk.dialingtest.common.ma.IMobileConfig;
import com.weltetia.sdk.dialingtest.common.ma.IReporterFactory;
import com.weltetia.sdk.dialingtest.common.ma.IResultListener;
import com.weltetia.sdk.dialingtest.common.safe.SafeApi;
import com.weltetia.wireless.libs.jddtsdk.config.MobileConfigManager;
import com.weltetia.wireless.libs.jddtsdk.crypto.EncryptUtils;
import com.weltetia.wireless.libs.jddtsdk.log.LogConfig;
import com.weltetia.wireless.libs.jddtsdk.safe.SafeApiManager;
import com.weltetia.wireless.libs.jddtsdk.task.BaseTaskCardPresenter;

/**
 * This is jd the test and dial detection sdk.
 */

public class JdDTSdk {
    /**
     * Defaults to 0 until setThreadMode is called; the value is only stored and returned here,
     * never checked against a range.
     */
    private static int mode = 0;

    /**
     * Perform active test tasks
     */
    public static void doActiveTest() {
        BaseTaskCardPresenter.getInstance().startActiveTest();
    }

    /**
     * Immediately execute the active test task
     */
    public static void doActiveTestImmediately() {
        BaseTaskCardPresenter.getInstance().startActiveTestImmediately();
    }

    /**
     * Perform network diagnosis
     */
    public static void doNetworkDiagnose(IResultListener resultCallBack) {
        BaseTaskCardPresenter.getInstance().diagnose(resultCallBack);
    }

    /**
     * String encryption.
     */
    public static String encryptString(String content) {
        // Delegates to EncryptUtils with the content unchanged; null or empty handling is whatever
        // that helper does.
        return EncryptUtils.encrypt(content);
    }

    /**
     * Get the current mode
     */
    public static int getMode() {
        return mode;
    }

    /**
     * Initialize the basic configuration of Jdsdk
     *
     * @param iReporterFactory : adaptation of event reporting factory
     */
    public static void init(Context context, boolean isDebug, IReporterFactory iReporterFactory) {
        // Debug flags are set before the presenter's init runs so that logging during
        // initialization already follows isDebug.
        LogConfig.setDebug(isDebug);
        BaseTaskCardPresenter.debug = isDebug;
        // DT initializes the task card.
        BaseTaskCardPresenter.getInstance().init(context, iReporterFactory);
    }

    /**
     * A callback interface provided by the host so that Jdsdk can obtain the configuration stored on the host side
     */
    public static void setMobileConfig(IMobileConfig mobileConfig) {
        MobileConfigManager.setMobileConfig(mobileConfig);
    }

    /**
     * Sets the thread scheduling mode returned by {@link JdDTSdk#getMode()}.
     */
    public static void setThreadMode(int mode) {
        // Not synchronized or volatile, so a change made on one thread may not be seen at once by
        // another reading getMode.
        JdDTSdk.mode = mode;
    }

    /**
     * @param iReporterFactory : adaptation of event reporting factory
     * @param safeApi          :Encryption of Security SDK
     */
    public static void init(Context context, boolean isDebug, IReporterFactory iReporterFactory,
                            SafeApi safeApi) {
        LogConfig.setDebug(isDebug);
        BaseTaskCardPresenter.debug = isDebug;
        // The security API is registered before the task card is initialized, so anything init
        // triggers can already use it; the other init overload never sets it.
        SafeApiManager.setSafeApi(safeApi);
        // DT initializes the task card.
        BaseTaskCardPresenter.getInstance().init(context, iReporterFactory);
    }

}
