package com.jd.stat.security.jma;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import org.json.JSONObject;

/**
 * Stand-in for the stat/security SDK (JMA touch-behaviour reporting), which no registry serves: only the members
 * this app calls. There is no risk server here: it counts the touches it is handed per page and logs reported events.
 */
public final class JMA {
    private static final String TAG = "JMA";
    private static volatile boolean canTouchTee;
    private static volatile String currentPage;
    private static volatile int touchCount;

    private static volatile Context appContext;
    private static volatile com.jd.stat.security.ICcManager ccManager;
    private static volatile com.jd.stat.security.WSKeyHelper wsKeyHelper;
    private static volatile com.jd.stat.security.PrivacyHelper privacyHelper;
    private static volatile com.jd.stat.common.callback.JmaCallback jmaCallback;

    private JMA() {
    }

    /** Keeps what it is handed; there is no risk server here. */
    public static void init(Context context, com.jd.stat.security.ICcManager cc, com.jd.stat.security.WSKeyHelper wsKey,
                            com.jd.stat.security.PrivacyHelper privacy, com.jd.stat.common.callback.JmaCallback callback) {
        appContext = context;
        ccManager = cc;
        com.jd.stat.security.SecurityContext.context = context;
        com.jd.stat.security.SecurityContext.ccManager = cc;
        com.jd.stat.security.SecurityContext.wsKeyHelper = wsKey;
        wsKeyHelper = wsKey;
        privacyHelper = privacy;
        jmaCallback = callback;
    }

    public static void setCanTouchTee(boolean can) {
        canTouchTee = can;
    }

    public static void onActivityResume(Activity activity) {
        currentPage = activity == null ? null : activity.getClass().getName();
        touchCount = 0;
    }

    public static void onActivityPause(Activity activity) {
        currentPage = null;
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
        handleTouchEvent(activity, event);
    }

    public static void handleTouchEvent(Activity activity, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchCount++;
        }
    }

    public static void reportTouchEvent(Activity activity, JSONObject params) {
        Log.d(TAG, "touch report page=" + currentPage + " touches=" + touchCount + " " + params);
    }

    public static void triggerMotionEvent(Context context, JSONObject params, MotionEvent event) {
        Log.d(TAG, "motion " + params + " action=" + (event == null ? -1 : event.getActionMasked()) + " tee=" + canTouchTee);
    }

    public static void report(Context context, JSONObject params) {
        Log.d(TAG, "report " + params);
    }

    public static void report(Context context, JSONObject params, String scene) {
        Log.d(TAG, "report " + scene + " " + params);
    }

    /** The device fingerprint; empty, since there is no risk SDK to compute one. */
    public static String getSoftFingerprint(Context context) {
        return "";
    }
}
