/*
 * Records a cold-launch timeline as comma-separated "label==>time" entries in one shared
 * StringBuilder and decides whether the launch counts as a clean cold start. The host calls
 * onAttachStart, onAttachEnd, onAppCreateStart and onAppCreateEnd in that order. onAppCreateEnd
 * registers activity callbacks for 5 seconds, which note whether the first activity was a welcome
 * screen, whether it appeared late and whether it was paused. isValidColdLaunch combines these
 * flags with slowAttach and launchEnded. onLaunchEnd sends the whole log with a code chosen by
 * cost. All state lives in public fields of the single static instance.
 */
package app.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcomeV1;
import com.pelbeza.commons.tools.DevUtil;

import app.navigation.ActivityStack;

public class AppLaunchCheckManager {

    public static final AppLaunchCheckManager instance = new AppLaunchCheckManager();
    /**
     * Every hook appends to this buffer; onLaunchEnd sends it whole, and nothing here clears it.
     */
    public final StringBuilder log = new StringBuilder();
    /**
     * Stays null until the first onActivityCreated after registration, then keeps whether that
     * first activity was a welcome screen.
     */
    public Boolean firstActivityWelcome = null;
    /**
     * Zero until onAttachEnd runs; if onAppCreateStart runs first, the difference is the whole
     * clock value, so slowAttach becomes true.
     */
    public long attachEndTime;
    public boolean slowAttach;
    public boolean launchedLate;
    /**
     * Set only by onLaunchEnd; from then on isValidColdLaunch returns false.
     */
    public boolean launchEnded = false;

    public long appCreateEndTime;
    /**
     * Set when a welcome screen pauses or when focus is lost; never reset here.
     */
    public boolean userLeft;

    public static AppLaunchCheckManager getInstance() {
        return instance;
    }

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityStack() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            log.append("activity===>").append(activity.getClass().getSimpleName()).append(",");
            if (firstActivityWelcome == null) {
                firstActivityWelcome = isWelcomeActivity(activity);
            }
            // Re-evaluated on each welcome creation, so a later welcome screen overwrites the
            // flag. Example: appCreateEndTime 10000 and creation at 11200 give 1200 > 1000, so
            // launchedLate is true.
            if (isWelcomeActivity(activity)) {
                // 欢迎页创建时距离Application onCreate结束超过1000ms
                launchedLate = System.currentTimeMillis() - appCreateEndTime > 1000;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isWelcomeActivity(activity)) {
                userLeft = true;
            }
        }

        public final boolean isWelcomeActivity(Activity activity) {
            return activity instanceof ActivityNewWelcome || activity instanceof ActivityNewWelcomeV1;
        }
    };

    private void unregisterCallbacks(Application application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public boolean isValidColdLaunch() {
        DevUtil.d("AppLaunchCheckManager", "==>" + firstActivityWelcome + "," + userLeft + "," + launchedLate);
        // Boolean.TRUE.equals makes a still-null firstActivityWelcome count as false instead of
        // throwing on unboxing.
        return Boolean.TRUE.equals(firstActivityWelcome) && !userLeft && !launchedLate && !launchEnded && !slowAttach;
    }

    public void onAttachEnd() {
        attachEndTime = System.currentTimeMillis();
        log.append("AppAttachEnd==>").append(System.currentTimeMillis()).append(",");
    }

    public void onAttachStart() {
        log.append("AppAttachStart==>").append(System.currentTimeMillis()).append(",");
    }

    public void onAppCreateEnd(Application application) {
        appCreateEndTime = System.currentTimeMillis();
        log.append("AppCreateEnd==>").append(appCreateEndTime).append(",");
        // appCreateEndTime is set above first, so onActivityCreated has a base for launchedLate.
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. Activities created after the 5000 ms removal are not tracked.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        new Handler().postDelayed(() -> unregisterCallbacks(application), 5000);
    }

    public void onAppCreateStart() {
        // Example: attach ended at 1000 and create starts at 2500; 1500 > 1000 sets slowAttach.
        if (System.currentTimeMillis() - attachEndTime > 1000L) {
            // attach结束到Application onCreate开始之间超过1秒
            slowAttach = true;
        }
        log.append("AppCreateStart==>").append(System.currentTimeMillis()).append(",");
    }

    public void onLaunchEnd(long cost) {
        log.append("LaunchEnd==>").append(System.currentTimeMillis()).append(",");
        log.append("version==>").append("12.35.0").append(",");
        log.append("app_tag==>").append("YOUR_APP_TAG").append(",");
        log.append("cost==>").append(cost).append(",");
        // costType is the whole number of seconds, e.g. cost 3500 gives 3; it is the last entry
        // and has no trailing comma.
        log.append("costType==>").append(cost / 1000L);
        String code = "1202098";
        // Cost above 5000 picks the first override, 2001 to 5000 the second, and anything else
        // keeps the default code. Example: 3500 fails the first test, passes the second, and sends
        // "1202099".
        if (cost > 5000L) {
            code = "1202100";
        } else if (cost > 2000L) {
            code = "1202099";
        }
        AppLogSender.setRealTimeLog(code, log.toString());
        // Set only after sending. A second call sends again, with the earlier entries still in the
        // log.
        launchEnded = true;
    }

    public void onWelcomeCreateEnd() {
        log.append("WelcomePageCreateEnd==>").append(System.currentTimeMillis()).append(",");
    }

    public void onWelcomeCreateStart() {
        log.append("WelcomePageCreateStart==>").append(System.currentTimeMillis()).append(",");
    }

    public void onFocusChanged(boolean hasFocus) {
        log.append("focus==>").append(hasFocus).append(",");
        // Gaining focus is only logged; any loss of focus marks the launch as left by the user.
        if (!hasFocus) {
            userLeft = true;
        }
    }

}
