package com.velvafen.mobile.delivery.blacktech;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velvafen.basic.module.immortal.base.AbsWorkService;
import com.velvafen.mobile.configs.DDAConfigManager;
import com.velvafen.mobile.delivery.blacktech.worker.ConfigUpdateWorker;
import com.velvafen.mobile.delivery.blacktech.worker.SafeUploadCoordWorker;
import com.velvafen.mobile.delivery.blacktech.worker.TrafficUploadWorker;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.operation.OrderTimeoutLoopWorker;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import app.safety.config.SafeMonitorConfig;
import app.battery.collection.LocationUploadManager;
import app.util3.RemoteConfig;
import app.util3.SystemLogger;
import app.logging.Logger2;

/**
 * Workers are static, so they survive service restarts and can be driven from outside through the
 * static helpers.
 */
public class AwesomeDaemonService extends AbsWorkService {

    /**
     * Reported by shouldStopService; stopAllWorkers sets it and only createCheckAliveIntent clears
     * it.
     */
    public static boolean stopped;
    public static volatile LocationUploadManager locationUploadManager;
    public static OrderTimeoutLoopWorker orderTimeoutWorker;
    public static ConfigUpdateWorker configUpdateWorker;
    public static SafeUploadCoordWorker safeUploadCoordWorker;
    public static TrafficUploadWorker trafficUploadWorker;


    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return stopped;
    }

    /**
     * Called from onDestroy: shuts down and drops the location manager and timeout worker so the
     * next start builds fresh ones.
     */
    public static void releaseWorkers() {
        if (locationUploadManager != null) {
            DevUtil.d("AppKeepAlive", "destroyLocationUploadManager AwesomeLocationUploadManager 停止");
            locationUploadManager.getOffWork2();
            locationUploadManager = null;
        }
        if (orderTimeoutWorker != null) {
            DevUtil.d("AppKeepAlive", "destroyLocationUploadManager OrderTimeoutLoopWorker 停止");
            orderTimeoutWorker.destroy();
            orderTimeoutWorker = null;
        }
    }

    @Override
    public void onServiceKilled(Intent intent) {
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        DevUtil.d("AppKeepAlive", "AwesomeDaemonService startWork(Intent intent, int flags, int startId)");
        // Runs on every start, even for a null intent or one without extras, so config and
        // safe-upload loops are rechecked on each restart.
        refreshWorkers();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        int operation = intent.getIntExtra("operation", -1);
        // 16 comes from createCheckAliveIntent, 17 from createStopIntent, 0x100 from
        // startOrderTimeoutLoop; any other value only refreshes workers.
        if (operation == 16) {
            DevUtil.d("AppKeepAlive", "AwesomeDaemonService getAwesomeLocationUploadManager().checkAlive()");
            // 启动模式
            getLocationUploadManager().checkAlive2();
        } else if (operation == 17) {
            // 停止模式
            stopLocationUpload();
        } else if (operation == 0x100) {
            DevUtil.d("AppKeepAlive","AwesomeDaemonService OrderTimeoutLoopWorker 开始");
            // Reuses an existing worker so repeated requests do not create a second loop.
            if (orderTimeoutWorker == null) {
                orderTimeoutWorker = new OrderTimeoutLoopWorker();
            }
            orderTimeoutWorker.start();
        }
    }

    /**
     * Double-checked creation; the volatile field lets threads see the finished instance without
     * taking the lock.
     */
    public static LocationUploadManager getLocationUploadManager() {
        if (locationUploadManager == null) {
            synchronized (LocationUploadManager.class) {
                if (locationUploadManager == null) {
                    locationUploadManager = new LocationUploadManager();
                }
            }
        }
        return locationUploadManager;
    }

    public static Intent createCheckAliveIntent(Context context) {
        Intent intent = new Intent(context, AwesomeDaemonService.class);
        intent.putExtra("operation", 16);
        // Clears the stop flag so the service started with this intent is not stopped right away.
        stopped = false;
        return intent;
    }

    public static Intent createStopIntent(Context context) {
        Intent intent = new Intent(context, AwesomeDaemonService.class);
        intent.putExtra("operation", 17);
        return intent;
    }

    public static void startOrderTimeoutLoop(Context context) {
        // On API 26 and up a background app may not start a service, so the request is dropped
        // when the app is in background and the service is not running.
        if (!PhoneInfo.isForeGround &&
                !SystemLogger.isServiceRunning(DadaApplication.getInstance(), AwesomeDaemonService.class.getCanonicalName()) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger2.logMessage("应用在后台&服务不在不能开启订单超时轮询", "");
            return;
        }
        try {
            Intent intent = new Intent(context, AwesomeDaemonService.class);
            intent.putExtra("operation", 0x100);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshWorkers() {
        // The config loop runs only while config is uninitialized or an update is required; once
        // running it is not restarted.
        if(!DDAConfigManager.INSTANCE.isInitialized() || RemoteConfig.isConfigUpdateRequired()) {
            if (configUpdateWorker == null) {
                configUpdateWorker = ConfigUpdateWorker.INSTANCE;
            }

            if (!configUpdateWorker.isRunning()) {
                configUpdateWorker.startLoop();
            }
        }

        // The traffic loop runs only with a non-zero a_traffic_upload_interval and is started once.
        if (trafficUploadWorker == null) {
            trafficUploadWorker = new TrafficUploadWorker();
        }
        trafficUploadWorker.startWork();

        if (SafeMonitorConfig.INSTANCE.isSafeUploadEnabled()) {
            if (safeUploadCoordWorker == null) {
                safeUploadCoordWorker = new SafeUploadCoordWorker();
            }
            if (!safeUploadCoordWorker.isRunning()) {
                safeUploadCoordWorker.startLoop();
            }
        } else {
            // Disabling safe upload stops and drops the worker so enabling it again builds a new
            // one.
            if (safeUploadCoordWorker != null) {
                safeUploadCoordWorker.stopLoop();
                safeUploadCoordWorker = null;
            }
        }
    }

    public static void stopLocationUpload() {
        if (locationUploadManager != null) {
            locationUploadManager.stopWork2();
        }
    }

    public static void stopAllWorkers() {
        try {
            DevUtil.d("AppKeepAlive", "AwesomeDaemonService stopService()");
            // Set first so a restart between here and the worker stops still sees the service as
            // stopped.
            stopped = true;
            stopLocationUpload();

            AbsWorkService.cancelScheduledWork();
            if (orderTimeoutWorker != null) {
                DevUtil.d("AppKeepAlive", "AwesomeDaemonService OrderTimeoutLoopWorker 停止");
                // Stops but keeps the instance, unlike releaseWorkers, so a later 0x100 request
                // restarts the same worker.
                orderTimeoutWorker.stop();
            }
            if (configUpdateWorker != null) {
                configUpdateWorker.stopLoop();
            }
            if (safeUploadCoordWorker != null) {
                safeUploadCoordWorker.stopLoop();
                safeUploadCoordWorker = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        stopAllWorkers();
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DevUtil.d("AppKeepAlive", "AwesomeDaemonService onDestroy()");
        releaseWorkers();
    }
}
