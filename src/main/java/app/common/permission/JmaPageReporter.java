/*
 * Forwards touch events, scene names, and resume and pause of the main activity to the JMA
 * library, but only while the static enabled flag is set. refreshEnabled computes that flag from
 * the task tracker and a remote config value, so it must run before the other calls have any
 * effect; until then enabled is false. Every call catches any Throwable, so a failure inside JMA
 * never reaches the activity.
 */
package app.common.permission;

import android.view.MotionEvent;

import com.velvafen.mobile.delivery.home.ActivityMain;
import com.jd.stat.security.jma.JMA;
import com.pelbeza.commons.tools.DevUtil;

import jma.touch.OrderTaskTracker;
import app.util3.RemoteConfig;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 这里统一接入一个页面的用户行为
 */
public final class JmaPageReporter {
    public static final JmaPageReporter INSTANCE = new JmaPageReporter();
    public static boolean enabled;

    public final void refreshEnabled() {
        Result.Companion companion = Result.Companion;

        try {
            // Both values must equal 1. The config key defaults to 0, so a missing key keeps
            // reporting off. If either call throws, the assignment is skipped and enabled keeps
            // its previous value.
            enabled = OrderTaskTracker.INSTANCE.IsOnlineSingleTaskOn() == 1
                    && RemoteConfig.INSTANCE.getInt("a_clicker_cheat_JMA_page_track", 0) == 1;
            Object success = Unit.INSTANCE;
        } catch (Throwable e) {
            Result.Companion failureCompanion = Result.Companion;
            // The failure Result is created and discarded, so the exception is dropped without a
            // log.
            ResultKt.createFailure(e);
        }

    }

    public final void onMainActivityDispatchTouchEvent(@NotNull ActivityMain hostActivity, @NotNull MotionEvent ev) {
        // 这里统一接入一个页面的用户行为
        if (!enabled) {
            return;
        }

        Result.Companion companion = Result.Companion;

        try {
            DevUtil.d("JMAPageLevelUserBehaviorReporter", "jma dispatchTouchEvent");
            JMA.dispatchTouchEvent(hostActivity, ev);
            Object success = Unit.INSTANCE;
        } catch (Throwable e) {
            Result.Companion failureCompanion = Result.Companion;
            ResultKt.createFailure(e);
        }

    }

    public final void reportScene(@NotNull ActivityMain hostActivity, @NotNull String scene) {
        if (!enabled) {
            return;
        }


        Result.Companion companion = Result.Companion;

        try {
            DevUtil.d("JMAPageLevelUserBehaviorReporter", "jma report " + scene);
            // The scene is sent as a JSON object with the single key "scene". A JSONException from
            // put is caught with the rest.
            JSONObject params = new JSONObject();
            params.put("scene", scene);
            JMA.reportTouchEvent(hostActivity, params);
            Object success = Unit.INSTANCE;
        } catch (Throwable e) {
            Result.Companion failureCompanion = Result.Companion;
            ResultKt.createFailure(e);
        }

    }


    public final void reportResume(@NotNull ActivityMain hostActivity) {
        if (enabled) {
            Result.Companion companion = Result.Companion;

            try {
                DevUtil.d("JMAPageLevelUserBehaviorReporter", "jma onActivityResume");
                JMA.onActivityResume(hostActivity);
                Object success = Unit.INSTANCE;
            } catch (Throwable e) {
                Result.Companion failureCompanion = Result.Companion;
                ResultKt.createFailure(e);
            }

        }
    }

    public final void reportPause(@NotNull ActivityMain hostActivity) {
        if (enabled) {
            Result.Companion companion = Result.Companion;

            try {
                DevUtil.d("JMAPageLevelUserBehaviorReporter","jma onActivityPause");
                JMA.onActivityPause(hostActivity);
                Object success = Unit.INSTANCE;
            } catch (Throwable e) {
                Result.Companion failureCompanion = Result.Companion;
                ResultKt.createFailure(e);
            }

        }
    }
}
