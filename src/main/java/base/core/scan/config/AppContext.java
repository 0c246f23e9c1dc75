package base.core.scan.config;

import android.content.Context;

/**
 * The scanner's application context and its remote-config switches (default scan config, new camera
 * API, source data rect, broadcast scan, WeChat scanner), set from the app's remote config.
 */
public final class AppContext {

    private static Context context;
    private static volatile boolean useDefaultScanConfig = true;
    private static volatile boolean useNewCameraApi;
    private static volatile boolean scanSourceDataRect;
    private static volatile boolean broadcastScanEnabled;
    private static volatile boolean useWechatScanner;

    private AppContext() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setUseDefaultScanConfig(boolean value) {
        useDefaultScanConfig = value;
    }

    public static boolean isUseDefaultScanConfig() {
        return useDefaultScanConfig;
    }

    public static void setUseNewCameraApi(boolean value) {
        useNewCameraApi = value;
    }

    public static boolean isUseNewCameraApi() {
        return useNewCameraApi;
    }

    public static void setScanSourceDataRect(boolean value) {
        scanSourceDataRect = value;
    }

    public static boolean isScanSourceDataRect() {
        return scanSourceDataRect;
    }

    public static void setBroadcastScanEnabled(boolean value) {
        broadcastScanEnabled = value;
    }

    public static boolean isBroadcastScanEnabled() {
        return broadcastScanEnabled;
    }

    public static void setUseWechatScanner(boolean value) {
        useWechatScanner = value;
    }

    public static boolean isUseWechatScanner() {
        return useWechatScanner;
    }
}
