package com.velvafen.mobile.android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.receiver.LocationUpdateReceiver;

/**
 * The location alarm: LocationUpdateReceiver wakes every 30 seconds to report the courier's
 * position. Before KitKat the alarm repeats by itself; from KitKat on a repeating alarm is
 * inexact, so an exact one-shot alarm is set and the receiver sets it again on each wake.
 */
public class AlertUtil {

    private static final long LOCATION_UPDATE_INTERVAL = 30 * 1000;

    public static void startLocationUpdate() {
        awakeAlerm(true);
    }

    public static boolean isKitkatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Sets the alarm again under the same request code, replacing the earlier one; now means the
     * next wake comes at once rather than after one interval.
     */
    public static void awakeAlerm(boolean now) {
        Context ctx = DadaApplication.getInstance();
        Intent intent = new Intent(ctx, LocationUpdateReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(ctx, 2, intent, 0);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        long triggerAt = System.currentTimeMillis() + (now ? 0 : LOCATION_UPDATE_INTERVAL);
        if (isKitkatOrHigher()) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, sender);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, LOCATION_UPDATE_INTERVAL, sender);
        }
    }

    /**
     * After a task is accepted the courier's position must be reported while it runs: the location
     * alarm wakes at once.
     */
    public static void alertTask(com.velvafen.mobile.android.pojo.v2.Order order) {
        awakeAlerm(true);
    }

    /** Starts or stops pulling assigned tasks once the courier's push state has changed. */
    public static void toggleTaskAssignPull() {
        IAssignUtils assignUtils = DadaApplication.getInstance().getAssignUtils();
        if (assignUtils != null) {
            assignUtils.toggleTaskAssignPull();
        }
    }
}
