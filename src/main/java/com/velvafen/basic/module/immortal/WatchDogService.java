package com.velvafen.basic.module.immortal;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.velvafen.basic.module.R;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import app.keepalive.KeepAliveAlarm;
import app.core.base.service.keepalive.state.KeepAliveState;
import app.plugin2.PluginStatus;
import app.util3.SystemLogger;

/**
 * Foreground service that reschedules the keep-alive service through an alarm or a job, plus an
 * in-process timer. It restarts both services when destroyed or when its task is removed.
 */
public class WatchDogService extends Service {

    /**
     * Static so stopWatchDog can dispose it. While it is live, later start commands skip
     * scheduling.
     */
    public static Disposable timerDisposable;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DevUtil.d("AppKeepAlive", "WatchDogService onCreate service=" + this.getClass().getCanonicalName());
    }

    @Override
    public void onDestroy() {
        // Restarts both services, when enabled, whenever this one is destroyed.
        restartServices(null);
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, int startId) {
        DevUtil.d("AppKeepAlive", "WatchDogService onStartCommand service=" + this.getClass().getCanonicalName());
        return startWatchDog(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        DevUtil.d("AppKeepAlive", "WatchDogService onTaskRemoved");
        // Removing the app's task from recents also restarts the services.
        restartServices(rootIntent);
    }

    public final void restartServices(final Intent rootIntent) {
        if (!KeepAliveState.enabled) {
            return;
        }
        KeepAliveState.startService(new Intent(KeepAliveState.context, KeepAliveState.serviceClass));
        KeepAliveState.startService(new Intent(KeepAliveState.context, WatchDogService.class));
    }

    @SuppressLint("MissingPermission")
    public final int startWatchDog(Intent intent, int flags, int startId) {
        // Below API 26 it goes foreground with a bare notification and starts
        // WatchDogNotificationService, which uses the same id 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startForeground(1, new Notification());
            KeepAliveState.startService(new Intent(KeepAliveState.context, WatchDogNotificationService.class));
        } else {
            SystemLogger.startForegroundNotificationDefault(getApplicationContext(), this, "com.velvafen.mobile.android.watchDogService.notification", getString(R.string.app_name), 0);
        }
        // Foreground promotion happens before this check, so even a disabled start still enters
        // the foreground.
        if (!KeepAliveState.enabled) {
            return START_STICKY;
        }
        // A null or disposed timer means scheduling has to run again.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            return START_STICKY;
        }
        DevUtil.d("AppKeepAlive", "APKEnvUtil.isPluginModel() = " + PluginStatus.isEnabled());
        // Plugin mode uses a periodic alarm; otherwise a periodic job with id 1, which
        // stopWatchDog cancels by the same id.
        if (PluginStatus.isEnabled()) {
            KeepAliveAlarm.startPeriodicAlarm(getApplicationContext());
        } else {
            JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(KeepAliveState.context, JobSchedulerService.class));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the period is the platform minimum of 15 minutes, with minimum flex.
                // Earlier releases use KeepAliveState's interval.
                builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
            } else {
                builder.setPeriodic(KeepAliveState.getInterval());
            }
            // Persisted jobs survive a reboot and need the RECEIVE_BOOT_COMPLETED permission.
            builder.setPersisted(true);
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.schedule(builder.build());
            }
        }
        // Alongside the alarm or job, this restarts the keep-alive service every interval while
        // the process lives. An error ends the timer, so the next start command reschedules.
        timerDisposable = Flowable.interval(KeepAliveState.getInterval(), TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        KeepAliveState.startService(new Intent(KeepAliveState.context, KeepAliveState.serviceClass));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        try {
            // Re-enables the keep-alive service component; failures are ignored.
            getPackageManager().setComponentEnabledSetting(
                    new ComponentName(getPackageName(), KeepAliveState.serviceClass.getName()),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
            );
        } catch (Exception ignored) {
        }
        return START_STICKY;
    }

    /**
     * Does nothing when keep-alive is disabled. Otherwise it cancels the scheduler for the current
     * plugin mode and disposes the timer.
     */
    public static void stopWatchDog(Context context) {
        if (!KeepAliveState.enabled) {
            return;
        }
        if (PluginStatus.isEnabled()) {
            KeepAliveAlarm.INSTANCE.cancelAlarm(context);
        } else {
            JobScheduler scheduler = (JobScheduler) KeepAliveState.context.getSystemService(JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.cancel(1);
            }
        }

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Started only below API 26. It promotes itself to foreground with notification id 1 and then
     * stops at once.
     */
    public static class WatchDogNotificationService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            DevUtil.d("AppKeepAlive", "WatchDogNotificationService onCreate service=" + this.getClass().getCanonicalName());
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            DevUtil.d("AppKeepAlive", "WatchDogNotificationService onStartCommand service=" + this.getClass().getCanonicalName());

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startForeground(1, new Notification());
            } else {
                SystemLogger.startForegroundNotificationDefault(getApplicationContext(), this, "com.velvafen.mobile.android.watchDogNotificationService.notification", getString(R.string.app_name), 0);
            }
            stopSelf();
            return START_STICKY;
        }
    }
}
