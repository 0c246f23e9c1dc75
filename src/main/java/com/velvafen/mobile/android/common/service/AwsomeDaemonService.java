/*
 * Runs a background service that, while a user is logged in and location is allowed, keeps a
 * location updater running on a dedicated handler thread and periodically uploads the coordinates
 * held in PhoneInfo to the location API. A start intent leads startWork into checkLocationTimeout:
 * that restarts the updater when no updater callback has come for 30 seconds. When no upload has
 * succeeded for 60 seconds, it also starts the periodic upload stream after a 2-second delay.
 * Static flags and timestamps are shared by the updater callbacks, the upload stream and the retry
 * timers, and they keep at most one upload in flight, throttle uploads and pause tick uploads
 * while a retry waits. shutdown marks the service stopped, so shouldStopService reports it, and
 * tears down both the updater and the upload stream.
 */
package com.velvafen.mobile.android.common.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.connection.ConnectionManager;
import com.velvafen.mobile.android.http.ErrorCodeHandler;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.LocationUpdator;
import com.velvafen.mobile.android.common.utils.LogUtil;
import com.velvafen.basic.module.immortal.base.AbsWorkService;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.GpsUtils;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.LocationChecker;
import com.pelbeza.commons.tools.MapBuilder;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class AwsomeDaemonService extends AbsWorkService {
    /**
     * Set by shutdown and cleared by createStartIntent; shouldStopService hands it to the base
     * class.
     */
    private static boolean stopped;
    /**
     * Sent unchanged as report_type with every upload; it is public and non-final, so a value
     * assigned elsewhere goes out with the next post.
     */
    public static String reportType = "0";
    /**
     * Subscription of the periodic upload stream; isWorkRunning reports work as running only while
     * it is live.
     */
    private static Disposable locationDisposable;
    /**
     * Only read or written inside tasks posted to locationHandler, so the updater is created and
     * stopped on that one thread.
     */
    private static LocationUpdator locationUpdator;
    private static Handler locationHandler;
    private static HandlerThread handlerThread;
    /**
     * Keeps at most one upload in flight. uploadLocation clears it when it starts a post, and each
     * outcome callback, the throttle branch and the no-adcode branch of postLocation set it again.
     */
    private static volatile boolean updateReady = true;
    /**
     * Time of the last successful upload; it drives both the 5-second throttle in uploadLocation
     * and the 60-second stale check in checkLocationTimeout.
     */
    private static long lastUpdateTime = 0;
    private static long lastLocationTime = 0;
    /**
     * Heartbeat interval last read from config by recordHeartbeat; here it is only logged.
     */
    private static long newInterval = 0;

    @Inject public com.velvafen.mobile.android.utils.IAssignUtils assignUtils;
    @Inject public EventBus eventBus;
    @Inject public com.velvafen.mobile.android.server.IDadaApiV3 dadaApiV3;

    /**
     * Set when an upload fails and cleared only by a later success, so interval ticks keep
     * skipping uploads until a retry succeeds.
     */
    private volatile boolean retryPending;

    /**
     * Nulls the updater after stopping it, so a second stop in a row does nothing.
     */
    static Runnable stopLocationTask = new Runnable() {
        @Override public void run() {
            if (locationUpdator != null) {
                locationUpdator.stopLocating();
                locationUpdator = null;
            }
        }
    };
    /**
     * Any running updater is stopped before a new one replaces it. All three callbacks stamp
     * lastLocationTime, so a failure or a timeout also counts as recent activity and holds off the
     * 30-second restart in postLocation and checkLocationTimeout.
     */
    static Runnable startLocationTask = new Runnable() {
        @Override public void run() {
            if (locationUpdator != null) locationUpdator.stopLocating();
            int locationPeriod = ConfigCenter.getInt("location_period", 10000);
            locationUpdator = new LocationUpdator(30 * 1000, new LocationUpdator.LocationCallback() {
                @Override public void onLocated() {
                    lastLocationTime = System.currentTimeMillis();
                    LogUtil.log("onLocationChanged  lat : " + PhoneInfo.lat + "     lng  :  " + PhoneInfo.lng);
                }

                @Override public void onFailed() {
                    lastLocationTime = System.currentTimeMillis();
                    LogUtil.log("onLocationFailed  lat : " + PhoneInfo.lat + "     lng  :  " + PhoneInfo.lng);
                }

                @Override public void onTimeout() {
                    lastLocationTime = System.currentTimeMillis();
                    LogUtil.log("onLocationTimeOut  lat : " + PhoneInfo.lat + "     lng  :  " + PhoneInfo.lng);
                }
            });
            locationUpdator.startContinuous(locationPeriod);
        }
    };

    /**
     * If the login or location-permission check fails, everything is torn down instead, including
     * the upload stream. Nothing is posted before onCreate has built the handler, and exceptions
     * are printed and swallowed.
     */
    private static void startLocationUpdates() {
        try {
            if (!Transporter.isLogin() || !LocationChecker.canLocate(DadaApplication.getInstance())) {
                stopLocationUpdates();
                return;
            }
            if (locationHandler != null) locationHandler.post(startLocationTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The updater stop is queued on the handler thread, while the upload stream is disposed right
     * away on the caller's thread.
     */
    private static void stopLocationUpdates() {
        if (locationHandler != null) locationHandler.post(stopLocationTask);
        if (locationDisposable != null && !locationDisposable.isDisposed())
            locationDisposable.dispose();
    }


    /**
     * The stopped flag is cleared when the intent is built, not when it is delivered.
     */
    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent(context, AwsomeDaemonService.class);
        // 0x10 makes startWork run checkLocationTimeout; 0x11 stops updates instead.
        intent.putExtra("location_operation", 0x10);
        stopped = false;
        return intent;
    }

    @Override public void onCreate() {
        super.onCreate();
        ((DadaApplication) getApplication()).getAppComponent().inject(this);

        // All updater start and stop tasks run on this looper in posting order; the post helpers
        // skip a null handler, so nothing is located before this runs.
        handlerThread = new HandlerThread("TencentLo");
        handlerThread.start();
        locationHandler = new Handler(handlerThread.getLooper());
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending start tasks are dropped and a stop is queued before the thread quits, so the
        // updater and the upload stream end with the service.
        locationHandler.removeCallbacks(startLocationTask);
        stopLocationUpdates();
        handlerThread.quitSafely();
    }

    public static void shutdown() {
        stopped = true;
        stopLocationUpdates();
        cancelScheduledWork();
    }

    @Override public void onServiceKilled(Intent intent) {
    }

    @Override public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return locationDisposable != null && !locationDisposable.isDisposed();
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return stopped;
    }

    /**
     * Intents without extras are ignored, and operation codes other than 0x10 and 0x11 do nothing.
     */
    @Override public void startWork(Intent intent, int flags, int startId) {
        if (intent == null) return;
        if (intent.getExtras() == null) return;

        int locationOperation = intent.getIntExtra("location_operation", -1);

        if (locationOperation == 0x10) {
            checkLocationTimeout();
        }

        if (locationOperation == 0x11) {
            stopLocationUpdates();
        }
    }

    /**
     * Starts uploading, not locating. updateReady is forced true so an earlier in-flight flag
     * cannot block the new stream. After 2 seconds the stream starts with location_update_period,
     * which defaults to 30000 ms.
     */
    private void scheduleInitialLocation() {
        try {
            if (!Transporter.isLogin() || !LocationChecker.canLocate(DadaApplication.getInstance())) {
                stopLocationUpdates();
                return;
            }
            updateReady = true;
            Observable.timer(2, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override public void accept(Long aLong) throws Exception {
                    int intervanl = ConfigCenter.getInt("location_update_period", 30 * 1000);
                    startPeriodicUpdates(intervanl);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void stopWork(Intent intent, int flags, int startId) {
        shutdown();
    }

    /**
     * Disposes any previous stream so only one runs, posts once at once, and then ticks every
     * period ms. With period 30000, ticks come at 30 s, 60 s and so on after the first post. Ticks
     * that arrive while the consumer cannot take them are dropped, not buffered.
     */
    private void startPeriodicUpdates(int period) {
        if (locationDisposable != null && !locationDisposable.isDisposed())
            locationDisposable.dispose();
        uploadLocation();
        locationDisposable = Flowable.interval(period, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(Schedulers.computation())
                .doOnError(new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable)
                            throws Exception {

                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override public void accept(Long aLong) throws Exception {
                        // The heartbeat is recorded on every tick, even when a pending retry skips
                        // the upload.
                        recordHeartbeat();
                        if (!retryPending) uploadLocation();
                    }
                });
    }

    /**
     * Returns at once while another post is in flight, since the flag is checked and cleared under
     * the instance lock.
     */
    private synchronized void uploadLocation() {
        if (!updateReady) return;
        updateReady = false;
        long now = System.currentTimeMillis();
        // A call within 5 seconds of the last success is dropped. For example, with the last
        // success at 100000 ms and a call at 103000 ms, 3000 is less than 5000, so the method
        // restores the flag and returns.
        if (now - lastUpdateTime < 5 * 1000) {
            updateReady = true;
            return;
        }

        postLocation(new OrderPhotoSubscriber<ResponseBody>() {
            @Override public void onSuccess(ResponseBody response) {
                LogUtil.log("updateCoordinator   onOk");
                updateReady = true;
                retryPending = false;
                lastUpdateTime = System.currentTimeMillis();

                // After each success the connection is checked, and a non-connected state is
                // logged under code 21006.
                ConnectionManager instance = ConnectionManager.getInstance();
                instance.checkConnection();
                if (!instance.isConnected()) {
                    String state = "connect state : " + instance.getState();
                    AppLogger.log("21006", state);
                }
            }

            // The response body goes to the shared error-code handler before a retry is scheduled.
            @Override public void onFailure(BaseException exception) {
                ResponseBody response = this.getResponse();
                updateReady = true;
                ErrorCodeHandler.handleErrorCode(response, DadaApplication.getInstance());
                scheduleRetry();
            }

            @Override
            public void onError(Throwable e) {
                updateReady = true;
                scheduleRetry();
            }
        });
    }

    /**
     * Each failure starts its own 10-second timer. The retry calls uploadLocation directly, so it
     * still passes through the in-flight guard and the 5-second throttle.
     */
    private void scheduleRetry() {
        retryPending = true;
        Flowable.timer(10, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override public void accept(Long aLong)
                    throws Exception {
                LogUtil.log("updateCoordinator   again when failed");
                uploadLocation();
            }
        });
    }


    /**
     * Restarts a stale updater first, when its last callback is older than 30 s, and then builds
     * the request from the PhoneInfo values of that moment.
     */
    private void postLocation(OrderPhotoSubscriber<ResponseBody> subscriber) {
        long now = System.currentTimeMillis();
        if (now - lastLocationTime > 30 * 1000) startLocationUpdates();
        // With no adcode nothing is sent and the subscriber is never called, so updateReady is
        // set again here and the next tick may try once more.
        if (Transporter.isLogin() && !TextUtils.isEmpty(PhoneInfo.adcode)) {
            // The time is cached before the request goes out, so it records attempts rather than
            // successes.
            KeyValueCache.locationCache()
                    .putLong("last_loation_time",
                            System.currentTimeMillis());
            HashMap<String, Object> args =
                    MapBuilder.create("userid", Transporter.getUserId())
                            .put("lat", PhoneInfo.lat)
                            .put("lng", PhoneInfo.lng)
                            .put("citycode", PhoneInfo.cityCode)
                            .put("gps_enable", GpsUtils.isGpsEnabled())
                            .put("location_provider", PhoneInfo.locationProvider)
                            .put("accuracy", PhoneInfo.accuracy)
                            .put("adcode", PhoneInfo.adcode)
                            .put("report_type", reportType)
                            .put("transporterSpeed", PhoneInfo.transporterSpeed)
                            .build();

            ApiFactory.ApiContainer.getInstance().locationApi()
                    .updateCoordinator(args)
                    .compose(RxTransformers.applySchedulers(null, false))
                    .subscribe(subscriber);
        } else {
            updateReady = true;
        }
    }

    /**
     * Both timestamps start at 0, so the first call in a process does both steps. For example,
     * with the last callback 45 s ago and the last success 40 s ago, only the updater restarts;
     * with the last success 70 s ago, the upload stream restarts as well.
     */
    private void checkLocationTimeout() {
        long now = System.currentTimeMillis();
        if (now - lastLocationTime > 30 * 1000) startLocationUpdates();
        if (now - lastUpdateTime > 60 * 1000) scheduleInitialLocation();
    }

    /**
     * Stores the current time under ht when more than it_new ms (default 86400000, one day) have
     * passed since the stored value. A missing value reads as 0, so the first tick always stores
     * it.
     */
    private void recordHeartbeat() {
        KeyValueCache cach = KeyValueCache.heartbeatCache();
        long lastHeart = cach.getLong("ht", 0L);
        // 上报心跳活跃配置
        newInterval = ConfigCenter.getInt("it_new", 86400000);
        LogUtil.log("AwsomeDaemonService      it : " + newInterval);

        if (System.currentTimeMillis() - lastHeart >
                newInterval) {
            cach.putLong("ht", System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 when no transporter is held.
     */
    public static int getId() {
        Transporter transporter = Transporter.get();
        if (transporter == null) {
            return 0;
        } else {
            return transporter.getId();
        }
    }
}
