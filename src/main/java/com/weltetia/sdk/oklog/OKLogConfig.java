package com.weltetia.sdk.oklog;

import android.app.Application;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The log configuration that OKLog is started with (its callers: OKLog's init methods and log
 * methods). Once started, the log methods write to the Android log at the levels that OKLog's
 * V/D/I/W/E flags switch on.
 */
public class OKLogConfig {

    private final Application application;
    private String appId;

    public OKLogConfig(Application application) {
        this.application = application;
    }

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Switches every level on in a debuggable app and only warnings and errors otherwise.
     */
    public void start() {
        boolean debuggable = (application.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        OKLog.V = debuggable;
        OKLog.D = debuggable;
        OKLog.I = debuggable;
        OKLog.W = true;
        OKLog.E = true;
    }

    public static final class Builder {
        private final Application application;
        private String appId;

        Builder(Application application) {
            this.application = application;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public OKLogConfig build() {
            OKLogConfig config = new OKLogConfig(application);
            config.appId = appId;
            return config;
        }
    }

    private static void log(boolean on, int priority, String tag, String msg, Throwable tr) {
        if (!on) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text.isEmpty() ? Log.getStackTraceString(tr) : text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, text);
    }

    private static String join(Object... objects) {
        StringBuilder sb = new StringBuilder();
        if (objects != null) {
            for (Object o : objects) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(o);
            }
        }
        return sb.toString();
    }

    public static void v(String tag, String msg) { log(OKLog.V, OKLog.VERBOSE, tag, msg, null); }
    public static void v(String tag, String msg, Throwable tr) { log(OKLog.V, OKLog.VERBOSE, tag, msg, tr); }
    public static void v(String tag, Throwable tr) { log(OKLog.V, OKLog.VERBOSE, tag, null, tr); }
    public static void v(String tag, Object... objects) { log(OKLog.V, OKLog.VERBOSE, tag, join(objects), null); }

    public static void d(String tag, String msg) { log(OKLog.D, OKLog.DEBUG, tag, msg, null); }
    public static void d(String tag, String msg, Throwable tr) { log(OKLog.D, OKLog.DEBUG, tag, msg, tr); }
    public static void d(String tag, Throwable tr) { log(OKLog.D, OKLog.DEBUG, tag, null, tr); }
    public static void d(String tag, Object... objects) { log(OKLog.D, OKLog.DEBUG, tag, join(objects), null); }

    public static void i(String tag, String msg) { log(OKLog.I, OKLog.INFO, tag, msg, null); }
    public static void i(String tag, String msg, Throwable tr) { log(OKLog.I, OKLog.INFO, tag, msg, tr); }
    public static void i(String tag, Throwable tr) { log(OKLog.I, OKLog.INFO, tag, null, tr); }
    public static void i(String tag, Object... objects) { log(OKLog.I, OKLog.INFO, tag, join(objects), null); }

    public static void w(String tag, String msg) { log(OKLog.W, OKLog.WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable tr) { log(OKLog.W, OKLog.WARN, tag, msg, tr); }
    public static void w(String tag, Throwable tr) { log(OKLog.W, OKLog.WARN, tag, null, tr); }
    public static void w(String tag, Object... objects) { log(OKLog.W, OKLog.WARN, tag, join(objects), null); }

    public static void e(String tag, String msg) { log(OKLog.E, OKLog.ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Throwable tr) { log(OKLog.E, OKLog.ERROR, tag, msg, tr); }
    public static void e(String tag, Throwable tr) { log(OKLog.E, OKLog.ERROR, tag, null, tr); }
    public static void e(String tag, Object... objects) { log(OKLog.E, OKLog.ERROR, tag, join(objects), null); }

    /**
     * Logs a JSON object or array indented at debug level; other text is logged as it is.
     */
    public static void json(String tag, String jsonContent) {
        if (!OKLog.D || jsonContent == null) {
            return;
        }
        String text = jsonContent.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (Exception ignore) {
            // not JSON: logged as it is
        }
        log(true, OKLog.DEBUG, tag, text, null);
    }
}
