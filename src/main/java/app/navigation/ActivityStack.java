/*
 * Keeps a process-wide list of live activities in creation order by listening to activity
 * lifecycle callbacks, so the list fills only once this object is registered with the Application.
 * Created activities are appended and destroyed ones removed, which makes the last element the
 * newest live activity. Lookups, finishing and the top and previous getters all read that shared
 * list, while currentActivity separately follows the started or resumed activity and is null
 * between a pause and the next start or resume.
 */
package app.navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理activities的类
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance of this class reads and changes the same list.
     */
    public static List<Activity> activities = new ArrayList<>(); // 保存activities的容器
    public Activity currentActivity; // 当前resumed展示的activity

    public static List<Activity> getActivities() {
        return activities;
    }

    /**
     * 返回指定类的实例，没有则返回null，返回第一个匹配的
     */
    public Activity findActivity(Class<?> dstAcvClass) {
        // Scans from the end, so with several instances of one class the most recently created is
        // returned; the match is on exact class, so subclasses never match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity current = activities.get(i);
            if (dstAcvClass == current.getClass()) {
                return current;
            }
        }
        return null;
    }

    /**
     * 根据活动名字从栈中找到对应的activity
     * @param dstName 活动名字
     * @return  activity
     */
    public <T> Activity findActivityInList(Class<T> dstName) {
        List<Activity> list = getActivities();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity current = list.get(i);
            if (current.getClass() == dstName) {
                return current;
            }
        }
        return null;
    }

    public <T> void finishActivities(Class<T> className) {
        // Walking backwards keeps lower indices valid after a removal; removing here turns the
        // later destroy callback's remove into a no-op.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity current = activities.get(i);
            if (className == current.getClass()) {
                current.finish();
                activities.remove(current);
            }
        }
    }

    /**
     * Drops the activities that are finishing or already destroyed, so that getTopActivity (the
     * host the dialog queue shows on) is a live one.
     */
    public void refresh() {
        // Backwards iteration lets remove(i) drop an entry without skipping the one that slides
        // into its place.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity current = activities.get(i);
            if (current == null || current.isFinishing() || current.isDestroyed()) {
                activities.remove(i);
            }
        }
    }

    public void finishAll() {
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        // Emptied at once rather than waiting for each destroy callback, so getTopActivity returns
        // null straight after this call.
        activities.clear();
    }

    /**
     * 请注意，调用当前界面将为空。谨慎使用!
     */
    @Deprecated
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 获取之前activity
     */
    public Activity getPreviousActivity() {
        // With creation order A, B, C this returns B; with fewer than two entries, null.
        if (activities.size() > 1) {
            return activities.get(activities.size() - 2);
        }
        return null;

    }

    /**
     * 获取最上面的 activity
     * @return 上面的activity
     */
    public Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    /** 最上面的 activity（调用方以 topContext 取用） */
    public Activity getTopContext() {
        return getTopActivity();
    }

    /**
     * 给定的Activity 是否打开
     *
     * @param clazz activity 类名
     * @return boolean
     */
    public <T> boolean hasActivity(Class<T> clazz) {
        // Any exception during the scan is swallowed and reported as false.
        try {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity current = activities.get(i);
                if (clazz == current.getClass()) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * 开始并清除页面
     *
     * @param ctx    打开activity
     * @param target 要打开的Activity
     */
    public void startActivityClearTop(Activity ctx, Activity target) {
        if (target != null) {
            // Only the target's class is used: FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
            // of that class forward and finishes the activities above it in the task.
            Intent intent = new Intent(ctx, target.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // For an embedded activity the parent is recorded as current, while the child itself goes
        // into the list.
        if (activity.getParent() != null) {
            currentActivity = activity.getParent();
        } else {
            currentActivity = activity;
        }
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity != null) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getParent() != null) {
            currentActivity = activity.getParent();
        } else {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getParent() != null) {
            currentActivity = activity.getParent();
        } else {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
