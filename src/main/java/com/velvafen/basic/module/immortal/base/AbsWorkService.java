package com.velvafen.basic.module.immortal.base;

import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.base.service.keepalive.state.KeepAliveState;
import app.util3.AppContextHolder;
import com.velvafen.basic.module.immortal.WatchDogService;

/**
 * Base of the keep-alive work service: each start command either stops the work (when
 * shouldStopService says so) or starts it unless it already runs.
 */
public abstract class AbsWorkService extends Service {

    /** True: stop the work and the service for this start command. */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /** TRUE when the work already runs; null or FALSE lets startWork run. */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract void onServiceKilled(Intent intent);

    /** The id WatchDogService schedules its periodic restart job under. */
    private static final int WATCHDOG_JOB_ID = 1;

    /** Cancels the watchdog's periodic job that restarts the work. */
    public static void cancelScheduledWork() {
        Context context = AppContextHolder.holder.getContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(WATCHDOG_JOB_ID);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Boolean shouldStop = shouldStopService(intent, flags, startId);
        if (Boolean.TRUE.equals(shouldStop)) {
            stopWork(intent, flags, startId);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        // The watchdog starts this service again when it is killed.
        KeepAliveState.startService(new Intent(this, WatchDogService.class));
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
