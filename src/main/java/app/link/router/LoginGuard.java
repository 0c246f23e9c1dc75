/*
 * Holds back routes while the main activity is not running and the device is not initialized. In
 * that case it opens the welcome page and parks the postcard and its interceptor callback in
 * static fields. resumePendingNavigation later releases the parked route once. Only one route is
 * held at a time, so a second parked route replaces the first.
 */
package app.link.router;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;

import app.util3.DeviceUtils;

/**
 * <p>
 * 路由守卫
 */
public class LoginGuard {

    public static Postcard pendingPostcard;
    public static InterceptorCallback pendingCallback;

    /**
     * <p>
     * 主页未启动时打开欢迎页，并暂存本次路由
     *
     * @return 是否继续路由
     */
    public static boolean shouldContinueNavigation(Context context, Postcard postcard, InterceptorCallback callback) {
        // When the main activity already exists, navigation always continues.
        if (!DadaApplication.getInstance().getActivityLifecycleTracker().hasActivity(ActivityMain.class)) {
            // Even without the main activity, an initialized device lets the route through.
            if (DeviceUtils.isInitialized()) {
                return true;
            }

            // A route to the main activity itself is not parked, so resuming never replays it, and
            // its callback is not called here.
            if (!"/main/activity".equals(postcard.getPath())) {
                pendingPostcard = postcard;
                pendingCallback = callback;
            }

            context.startActivity(new Intent(context, ActivityNewWelcome.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // False tells the caller not to continue; the parked callback takes its place.
            return false;
        }
        return true;
    }

    public static void resumePendingNavigation() {
        // Runs only when both fields are set; after continuing, it clears both so the route is
        // replayed only once.
        if (null != pendingPostcard && null != pendingCallback) {
            pendingCallback.onContinue(pendingPostcard);
            pendingPostcard = null;
            pendingCallback = null;
        }
    }
}
