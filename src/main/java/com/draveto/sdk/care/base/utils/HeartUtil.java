/*
 * Keeps a periodic wake-up alive for a given BroadcastReceiver class by setting a one-shot exact
 * alarm on the elapsed-realtime clock. The receiver calls onReceive on each delivery, and
 * onReceive re-arms the alarm; below KitKat, start sets a repeating alarm instead. The intent
 * carries the request code and interval as extras, so the next alarm can be rebuilt from the
 * delivered broadcast alone. One process-wide instance, created lazily by getInstance, holds the
 * application context and the AlarmManager. cancel rebuilds an equivalent intent to look up the
 * alarm by request code.
 */
package com.draveto.sdk.care.base.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.draveto.sdk.care.base.CareBasic;

@SuppressWarnings("deprecation")
public class HeartUtil {

    private static final String TAG = "HeartUtil";

    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_INTERVAL_TIME = "intervalTime";

    /**
     * Appended to the package name to form the action of every alarm intent, so the intents built
     * by start and cancel match.
     */
    private static final String ACTION_LOOP_WORK_SUFFIX = ".care.ACTION_LOOP_WORKER";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HeartUtil instance = null;

    private final Context context;
    private final AlarmManager alarmManager;

    /**
     * The alarm start set last.
     */
    private PendingIntent pendingIntent;

    /**
     * 私有构造方法
     */
    @SuppressLint("WrongConstant")
    private HeartUtil(Context context) {
        // The long-lived singleton keeps the application context rather than the caller's context,
        // so it does not retain an Activity.
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Only the context of the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static HeartUtil getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("参数 context 不允许为空！");
        }
        if (instance == null) {
            synchronized (HeartUtil.class) {
                if (instance == null) {
                    instance = new HeartUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 关闭定时器
     *
     * @param receiverClass 广播接收者类
     * @param requestCode 定时器id
     */
    public void cancel(Class receiverClass, int requestCode) {
        // Looks up the alarm start set for this receiver and request code (same intent and flags),
        // so it is found after other starts and after a process restart.
        Intent intent = new Intent(context.getPackageName() + ACTION_LOOP_WORK_SUFFIX);
        intent.setPackage(context.getPackageName());
        intent.setComponent(new ComponentName(context, receiverClass));
        // FLAG_IMMUTABLE is required from Android S onward. FLAG_NO_CREATE makes getBroadcast
        // return null instead of creating a new pending intent when none matches.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_NO_CREATE;
        // Matching ignores extras and compares the request code, action, package and component, so
        // the alarm is found even though start added extras.
        PendingIntent alarm = PendingIntent.getBroadcast(context, requestCode, intent, flags);
        if (alarm != null) {
            alarmManager.cancel(alarm);
        }
        CareBasic.logger.d(TAG, "cancel() request code: " + requestCode);
    }

    /**
     * 在广播接收者中调用
     *
     * @param receiverClass 广播接收者类
     * @param intent        广播接收者intent
     * @return 定时器id
     */
    public int onReceive(Class receiverClass, Intent intent) {
        if (context == null || intent == null) {
            CareBasic.logger.e(TAG, "onReceive() Error: context or intent is null.");
            return -1;
        }
        String action = intent.getAction();
        // These defaults apply when the extras are missing: request code -1 and a one-hour
        // interval.
        int requestCode = intent.getIntExtra(KEY_REQUEST_CODE, -1);
        long intervalTime = intent.getLongExtra(KEY_INTERVAL_TIME, AlarmManager.INTERVAL_HOUR);
        // The interval is logged in minutes above one minute, e.g. 300000 ms logs "5min"; 60000 ms
        // and below log in seconds, e.g. 30000 logs "30s".
        if (intervalTime > 60000L) {
            CareBasic.logger.d(TAG, "onReceive() id: " + requestCode + ", interval: " + intervalTime / 60L / 1000L + "min, action: " + action);
        } else {
            CareBasic.logger.d(TAG, "onReceive() id: " + requestCode + ", interval: " + intervalTime / 1000L + "s, action: " + action);
        }
        // The alarm is re-armed only from KitKat on, because older versions got a repeating alarm
        // from start that fires again by itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            start(receiverClass, requestCode, intervalTime);
        }
        return requestCode;
    }

    /**
     * 开启定时器
     *
     * @param receiverClass 广播接收者类
     * @param requestCode   定时器id
     * @param intervalTime  时间间隔
     */
    public void start(Class receiverClass, int requestCode, long intervalTime) {
        if (context == null) {
            CareBasic.logger.e(TAG, "start() Error: context is null.");
            return;
        }
        boolean isExtendBroadcastReceiver;
        try {
            // newInstance needs an accessible no-argument constructor. An abstract class, a class
            // without such a constructor or a null class falls into the catch and is rejected like
            // a non-receiver.
            isExtendBroadcastReceiver = receiverClass.newInstance() instanceof BroadcastReceiver;
        } catch (Exception ignore) {
            isExtendBroadcastReceiver = false;
        }
        if (!isExtendBroadcastReceiver) {
            CareBasic.logger.e(TAG, "start() Error: class is not a subclass of BroadcastReceiver.");
            return;
        }
        try {
            String intentAction = context.getPackageName() + ACTION_LOOP_WORK_SUFFIX;
            Intent intent = new Intent(intentAction);
            intent.putExtra(KEY_REQUEST_CODE, requestCode);
            intent.putExtra(KEY_INTERVAL_TIME, intervalTime);
            intent.setPackage(context.getPackageName());
            ComponentName componentName = new ComponentName(context, receiverClass);
            intent.setComponent(componentName);
            // FLAG_CANCEL_CURRENT drops any existing pending intent with the same request code, so
            // the new extras (such as a changed interval) take effect.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    : PendingIntent.FLAG_CANCEL_CURRENT;
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);

            // The trigger time is measured on the elapsed-realtime clock, so wall-clock changes do
            // not shift it; e.g. an interval of 60000 fires one minute after this call.
            long triggerTime = SystemClock.elapsedRealtime() + intervalTime;
            if (pendingIntent == null) {
                CareBasic.logger.e(TAG, "start() Error: could not create pending intent.");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Marshmallow on, this variant lets the alarm fire during Doze idle.
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, triggerTime, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, triggerTime, pendingIntent);
                } else {
                    // Below KitKat, the alarm repeats every intervalTime by itself, and onReceive
                    // does not re-arm it.
                    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerTime, intervalTime, pendingIntent);
                }
                if (intervalTime > 60000L) {
                    CareBasic.logger.d(TAG, "start() request code: " + requestCode + ", interval: " + intervalTime / 60L / 1000L + "min, action: " + intentAction);
                } else {
                    CareBasic.logger.d(TAG, "start() request code: " + requestCode + ", interval: " + intervalTime / 1000L + "s, action: " + intentAction);
                }

            }
        } catch (Exception | Error e) {
            // Errors as well as exceptions are caught, so a failure to set the alarm is only
            // logged and never reaches the caller.
            CareBasic.logger.e(TAG, "start() Error: could not set alarm. " + e);
        }
    }
}
