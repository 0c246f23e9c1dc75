/*
 * Tracks the last resumed activity and whether any tracked activity is started, by registering
 * lifecycle callbacks that feed ForegroundTracker. Each callback does nothing while AppCore
 * reports disabled, and the start, stop and resume callbacks also check the UpgradeConfig allow
 * and block lists. A started counter, raised on each start and lowered on matching stops, sets the
 * foreground flag. The current activity is held in a soft reference, so this field alone does not
 * keep it alive.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.upgrade.UpgradeConfig;
import app.upgrade.core.AppCore;
import app.upgrade.core.model.ActivityRegistry;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker {
    
    /**
     * Replaced on each tracked resume; null before the first one, and its referent may be cleared
     * by the collector.
     */
    public static SoftReference<Activity> currentActivity;
    
    
    /**
     * Returns its argument unchanged so the call can be used inline.
     */
    public static SoftReference setCurrentActivity(SoftReference activity) {
        currentActivity = activity;
        return activity;
    }
    
    public static Activity getCurrentActivity() {
        return currentActivity != null ? (Activity) currentActivity.get() : null;
    }
    
    
    public static void registerCallbacks(Application app, UpgradeConfig config) {
        if (app == null) {
            return;
        }
        // A registration failure is swallowed, which leaves the app untracked instead of failing
        // startup.
        try {
            app.registerActivityLifecycleCallbacks(new ActivityCallbacks(config));
        } catch (Throwable th) {
        }
    }
    
    public static boolean shouldTrack(UpgradeConfig config, Activity activity) {
        return matchesFilter(config, activity);
    }
    
    /**
     * With no config every activity is tracked. A non-empty block list is applied after the allow
     * list and overwrites its result: with allowed {A} and blocked {B}, A gives true, B gives
     * false, and C gives false from the allow list, then true from the block list. Matching is by
     * exact class, so subclasses do not match.
     */
    public static boolean matchesFilter(UpgradeConfig config, Activity activity) {
        if (config == null) {
            return true;
        }
        Class<?>[] whitelist = config.getAllowedActivities();
        Class<?>[] blacklist = config.getBlockedActivities();
        
        boolean allowed = true;
        if (whitelist != null && whitelist.length > 0) {
            allowed = Arrays.asList(whitelist).contains(activity.getClass());
        }
        if (blacklist != null && blacklist.length > 0) {
            allowed = !Arrays.asList(blacklist).contains(activity.getClass());
        }
        return allowed;
    }
    
    public static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public UpgradeConfig filter;
        
        /**
         * Tracked starts minus matched stops; the app counts as foreground while this is above
         * zero.
         */
        public volatile AtomicInteger startedCount = new AtomicInteger();
        
        public ActivityCallbacks(UpgradeConfig config) {
            this.filter = config;
        }
        
        public void onActivityResumed(Activity activity) {
            if (AppCore.isDisabled()) return;
            if (shouldTrack(filter, activity)) {
                ActivityTracker.setCurrentActivity(new SoftReference(activity));
                ForegroundTracker.setForeground(true);
                if (ActivityRegistry.enabled) {
                    ActivityRegistry.instance.remove(activity);
                    return;
                }
                return;
            }
        }
        
        public void onActivityStopped(Activity activity) {
            if (AppCore.isDisabled()) return;

            if (shouldTrack(filter, activity)) {
                // Decrements only when positive and an activity of the same class was recorded in
                // onActivityCreated, so the count never goes negative. Start A (1), start B (2),
                // stop A (1, still foreground), stop B (0, background).
                if (this.startedCount.intValue() > 0 && ForegroundTracker.hasActivity(activity.getClass().getName())) {
                    this.startedCount.getAndDecrement();
                }
                boolean z = this.startedCount.intValue() > 0;
                ForegroundTracker.setForeground(z);
            }
        }
        
        public void onActivityStarted(Activity activity) {
            if (AppCore.isDisabled()) return;

            if (shouldTrack(filter, activity)) {
                this.startedCount.getAndIncrement();
                ForegroundTracker.setForeground(this.startedCount.intValue() > 0);
            }
        }
        
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (AppCore.isDisabled()) return;
            // Records every created activity before any filtering, so hasActivity and exitApp also
            // see untracked ones.
            ForegroundTracker.addActivity(activity);
        }
        
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
        
        public void onActivityDestroyed(Activity activity) {
            if (AppCore.isDisabled()) return;
        }
        
        public void onActivityPaused(Activity activity) {
            if (AppCore.isDisabled()) return;
        }
    }
    
}
