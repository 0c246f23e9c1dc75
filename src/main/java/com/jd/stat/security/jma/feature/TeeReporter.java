/*
 * Reports the outcome of a TEE invocation as JMA events and keeps the latest parsed JSON result
 * for a later one-time pickup. invokeTee checks the cc manager and the config switch, then does
 * one of two things. If init failed, it reports the init meta as a Tee_Init event. Otherwise it
 * starts invokeAsync, whose callback sends success to reportInvokeResult and failure to
 * reportError; every event goes through reportEvent, which adds build fields. Touch tracking
 * relies on teeInvokeFinished, which is false while an invocation is pending, so markUserTouched
 * only counts touches after a callback and parsing consumes that flag.
 */
package com.jd.stat.security.jma.feature;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.jd.stat.common.callback.DataCallback;
import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.JsonUtils;
import com.jd.stat.security.ICcManager;
import com.jd.stat.security.SecurityConfig;
import com.jd.stat.security.SecurityContext;
import com.jd.stat.security.jma.JMA;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TeeReporter {
    /**
     * Written only by reportInvokeResult, and only when the parsed result is a JSONObject.
     * popCachedResult clears it with getAndSet, so each result is handed out at most once.
     */
    private static final AtomicReference<JSONObject> cachedResult = new AtomicReference<>();     //tee最新的result结果，可能为空
    /**
     * Read and written inside the synchronized touch methods, so a touch is consumed by exactly
     * one caller.
     */
    private static volatile boolean userTouched = false;
    public static volatile boolean teeInvokeFinished = false;

    /**
     * 上报tee 错误
     *
     * @param errorCode error code in tee
     * @param message   error message in tee
     */
    public static void reportError(final int errorCode, final String message, final JSONObject json) {
        reportErrorCode(errorCode, message, json);
    }

    /**
     * Wraps the code and message into {errorCode, message} and reports it under the same
     * Tee_Invoke event id as a successful result. Any failure is logged and not rethrown.
     */
    private static void reportErrorCode(int errorCode, String message, JSONObject source) {
        try {
            JSONObject json = JsonUtils.pairsToJsonOrThrow(
                    "errorCode", errorCode,
                    "message", message);
            reportEvent("Tee_Invoke", json, source);
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.TEEF", e);
        }
    }

    /**
     * 返回用户是否触碰过屏幕，并将变量置为false
     */
    public static synchronized boolean consumeUserTouched() {
        boolean touched = userTouched;
        userTouched = false;
        return touched;
    }

    /**
     * 上报用户触碰屏幕
     */
    public static synchronized void markUserTouched() {
        // Touches before the first callback, or while a new invocation is pending, are dropped.
        if (teeInvokeFinished) {
            userTouched = true;
        }
    }

    public static void invokeTee(final JSONObject source) {
        final ICcManager ccManager = SecurityContext.getCcManager();
        if (ccManager == null) {
            return;
        }
        if (!SecurityConfig.getInstance().isTeeEnabled()) {
            JLog.logInfo("JDMob.Security.TEEF", "tee closed.");
            return;
        }
        if (!ccManager.isInitSuccess()) {
            JLog.logInfo("JDMob.Security.TEEF", "init not success.");
            // When init has failed, no async call is made; only the init meta is reported.
            reportInitMeta(ccManager.getTeeMeta(), source);
        } else {
            JLog.logInfo("JDMob.Security.TEEF", "start invoke!");
            // Reset before starting, so touches made during this invocation are ignored until a
            // callback sets it back to true.
            teeInvokeFinished = false;
            ccManager.invokeAsync(new DataCallback<byte[], Pair<Integer, String>>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    teeInvokeFinished = true;
                    reportInvokeResult(bytes, source);
                }

                @Override
                public void onFailed(Pair<Integer, String> error) {
                    teeInvokeFinished = true;
                    reportError(error.first, error.second, source);
                }
            }, 196608, null);
        }
    }

    private static void cacheResult(JSONObject json) {
        cachedResult.set(json);
    }


    /**
     * 返回用于上报的userTouched的状态
     *
     * @return 1-用户触碰过屏幕；0-用户没触碰过屏幕；-1-没拿到用户触碰屏幕的数据；
     */
    public static int getUserTouchedState() {
        // Returns -1 when the feature is disabled, which is kept distinct from 0. When it is
        // enabled, the call clears the stored touch.
        boolean enable = SecurityConfig.getInstance().isUserTouchedEnabled();
        if (!enable) {
            return -1;
        }
        return consumeUserTouched() ? 1 : 0;
    }

    private static void reportInitMeta(String meta, JSONObject source) {
        try {
            if (TextUtils.isEmpty(meta)) {
                JLog.logInfo("JDMob.Security.TEEF", "empty meta.");
                return;
            }
            if (!meta.contains("|")) {
                JLog.logInfo2("JDMob.Security.TEEF", "meta error.");
                return;
            }

            // split takes a regex, so the pipe is escaped. Example: "a|b" gives two parts and
            // passes, "a|b|c" gives three, and "a|" gives just ["a"] because trailing empty
            // strings are dropped; the last two are rejected.
            String[] arr = meta.split("\\|");
            if (arr.length != 2) {
                JLog.logInfo("JDMob.Security.TEEF", "meta error.");
                return;
            }

            String code = arr[0];
            String message = arr[1];
            // This code is skipped silently, with no event reported.
            if ("0xffff000a".equalsIgnoreCase(code)) {
                return;
            }

            JSONObject json = JsonUtils.pairsToJsonOrThrow(
                    "code", code,
                    "message", message
            );
            reportEvent("Tee_Init", json, source);
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.TEEF", e);
        }
    }

    public static void reportInvokeResult(byte[] bytes, JSONObject source) {
        try {
            // A JSONObject result is cached and reported. A non-JSON string is reported but not
            // cached, so any earlier cached result stays in place.
            Object result = parseTeeResult(bytes);
            if (result instanceof JSONObject) {
                cacheResult((JSONObject) result);
            }
            reportEvent("Tee_Invoke", result, source);
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.TEEF", e);
        }
    }

    private static void reportEvent(String eventid, Object result, JSONObject source) {
        try {
            if (TextUtils.isEmpty(eventid)) {
                return;
            }

            JSONObject json = new JSONObject();
            json.put("eventid", eventid);
            json.put("result", result);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("platform", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("osversion", Build.VERSION.RELEASE);
            json.put("sdklevel", Build.VERSION.SDK_INT);

            // The source is copied only when the incoming object has a non-empty "source" string.
            if (source != null) {
                String sourceName = source.optString("source", "");
                if (!TextUtils.isEmpty(sourceName)) {
                    json.put("source", sourceName);
                }
            }

            JLog.logValues("JDMob.Security.TEEF", "report result:", json);

            JMA.report(SecurityContext.context, json);
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.TEEF", e);
        }
    }

    /**
     * 获取cachedResult里的最新数据，捕获到的数据会被置空
     */
    public static String popCachedResult() throws JSONException {
        JSONObject currentResult = cachedResult.getAndSet(null);
        if (currentResult != null) {
            // The result is re-parsed into a new object before excluded keys are removed. The
            // cached object is the same one already placed into a reported event, and removing
            // keys from a copy leaves that event unchanged.
            JSONObject result = new JSONObject(currentResult.toString());
            String[] keys = SecurityConfig.getInstance().getTeeExcludedKeys();
            for (String key : keys) {
                if (result.has(key)) {
                    result.remove(key);
                }
            }
            return result.toString();
        }
        return null;
    }

    private static Object parseTeeResult(byte[] bytes) throws Exception {
        String resultStr = "";
        try {
            if (bytes != null) {
                // new String(bytes) uses the platform default charset, which is UTF-8 on Android.
                resultStr = new String(bytes);
            } else {
                // Null bytes give an empty JSONObject with no isUserTouched field. It is still
                // cached and reported.
                return new JSONObject();
            }
        } catch (Throwable e) {
            throw new Exception(e);
        }

        try {
            JSONObject json = new JSONObject(resultStr);
            // Adding this field consumes the stored touch, so each parsed result records only the
            // touches since the previous one.
            json.put("isUserTouched", getUserTouchedState());
            return json;
        } catch (Throwable e) {
            // 不是JSON时上报原始字符串
        }
        // Text that does not parse as a JSON object is returned unchanged, with no touch field
        // added.
        return resultStr;
    }
}
