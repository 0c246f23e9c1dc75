/*
 * Decides, on each check, whether the location, upload and battery workers should run, and starts
 * or stops them together. checkAlive2 evaluates login and app liveness through a short Rx chain,
 * then either runs the three check methods or tears everything down through stopWork2. Location
 * checks update the position when it is stale. Upload checks schedule a delayed start of
 * UploadWorker, whose listener re-checks location before every upload attempt and stops location
 * when uploads give up. The static isLocationStarted flag and the uploadTimer handle are shared
 * state: one pairs the plugin tracking notifications, the other keeps at most one pending upload
 * start.
 */
package app.battery.collection;

import android.Manifest;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import app.common.permission.PermissionUtil;
import app.net.subscriber.RxHelper;
import app.plugin.PluginWorkUtil;
import app.util3.AppStateUtil;

/**
 * 骑手位置上报管理器
 */
public class LocationUploadManager {

    /**
     * Shared across instances; set when checkLocationWorker2 first starts location updates and
     * cleared only by stopWork2, so trackLocationChange(true) and trackLocationChange(false) are
     * each sent once per start/stop cycle.
     */
    public static boolean isLocationStarted = false;

    public BaseLocationWorker locationWorker;
    public UploadWorker uploadWorker;
    public BatteryCollectionWorker batteryWorker;

    public LocationUploadManager() {
        log("AwesomeLocationUploadManager()");
        locationWorker = new LocationWorker();
        uploadWorker = new UploadWorker();
        batteryWorker = new BatteryCollectionWorker();
    }

    /**
     * 根据外部条件，进行定位和上传进程管理
     * <p>
     * 异步操作
     */
    public void checkAlive2() {
        log("checkAlive()");
        // Emits true only when the transporter is logged in and the app is alive; the chain hands
        // RxHelper.timeoutWithDefault a 2-second limit and false as its default.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(Transporter.isLogin() && AppStateUtil.isAppAlive(DadaApplication.getInstance()));
                e.onComplete();
            }
        }).compose(RxHelper.timeoutWithDefault(2, TimeUnit.SECONDS, false))
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onCheckAliveResult(aBoolean);
                    }
                }).subscribe();
    }

    private void onCheckAliveResult(Boolean isAlive) throws Exception {
        // A true result refreshes all three workers in this order; false stops every worker and
        // also clears the location tracking flag.
        if (isAlive) {
            log("checkAlive pass");
            checkLocationWorker2();
            checkUploadWorker2();
            checkBatteryCollectionWorker();
        } else {
            log("checkAlive fail");
            stopWork2();
        }
    }

    public final void checkBatteryCollectionWorker() {
        log("checkBatteryCollectionWorker");
        if (batteryWorker.isRecentlyCollected()) {
            log("BatteryCollectionWorker skip work");
        } else {
            log("BatteryCollectionWorker startWork");
            batteryWorker.startWork();
        }
    }

    /**
     * 条件达足，且检查worker是否正在运行，若无则调用start
     */
    public final void checkLocationWorker2() {
        log("checkLocationWorker()");
        // Without fine location permission nothing is started and isLocationStarted is left
        // unchanged.
        if (!PermissionUtil.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            log("locationWorker no location permission");
            return;
        }
        if (locationWorker.isLocationFresh()) {
            log("locationWorker skip work");
        } else {
            log("locationWorker startWork");
            locationWorker.updateLocation();
            // updateLocation runs on every stale check, but the plugin notification is sent only
            // on the first start.
            if (isLocationStarted) {
                return;
            }
            isLocationStarted = true;
            PluginWorkUtil.PluginWorkController.trackLocationChange(true);
        }
    }

    public Disposable uploadTimer;

    /**
     * 条件达足，且检查worker是否正在运行，若无则调用start
     */
    public final void checkUploadWorker2() {
        log("checkUploadWorker()");
        // Skips while an upload happened within the worker's recency window; otherwise the upload
        // worker starts after a 2-second delay on the main thread.
        if (uploadWorker.isRecentlyUploaded()) {
            log("uploadWorker skip work");
        } else {
            // A timer that has already fired reports itself disposed, so a later stale check can
            // schedule another one, while a still-pending timer is left alone.
            if (uploadTimer == null || uploadTimer.isDisposed()) {
                uploadTimer = Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                startUploadWorker2();
                            }
                        });
            } else {
                log("uploadWorker timing");
            }
        }
    }

    public final void cancelUploadTimer() {
        if (uploadTimer != null && !uploadTimer.isDisposed()) {
            // Nulling the handle after dispose lets checkUploadWorker2 schedule a fresh timer next
            // time.
            uploadTimer.dispose();
            uploadTimer = null;
        }
    }

    /**
     * 下班时关闭重要worker,仅用于下班
     */
    public void getOffWork2() {
        // Unlike stopWork2, this leaves isLocationStarted set and sends no tracking notification;
        // the upload worker's getOffWork delegates to its stopWork.
        log("getOffWork()");
        cancelUploadTimer();
        locationWorker.stopWork();
        uploadWorker.getOffWork();
        batteryWorker.onOffWork();
    }

    /**
     * 停止所有进程
     */
    public void stopWork2() {
        log("stopWork()");
        // The pending start is cancelled first so the timer cannot call startUploadWorker2 after
        // the workers are stopped.
        cancelUploadTimer();
        locationWorker.stopWork();
        if (isLocationStarted) {
            isLocationStarted = false;
            PluginWorkUtil.PluginWorkController.trackLocationChange(false);
        }
        uploadWorker.stopWork();
        batteryWorker.onOffWork();
    }

    public final void log(String message) {
        DevUtil.d("AwesomeManager", message);
    }

    public void restartLocation() {
        log("updatePartnerContinuousLocationSwitch-----locationWorker startWork");
        locationWorker.updateLocation();
    }

    public void resetLocationPeriod() {
        updateLocationPeriod(true, -1L);
    }

    public final void updateLocationPeriod(boolean isAuto, long period) {
        // period is in seconds and is converted to milliseconds, e.g. 15 becomes 15000; with
        // isAuto true the period argument is ignored, which is why resetLocationPeriod passes -1.
        locationWorker.continuous = isAuto;
        if (!isAuto) {
            locationWorker.locationPeriod = period * 1000L;
        }
        log("updateLocationPeriod-----locationWorker startWork");
        locationWorker.updateLocation();
    }

    public void updateLocationProvider() {
        log("updateLocationProvider-----locationWorker startWork");
        locationWorker.updateLocation();
    }

    /*********** 以下是上传相关 ***********/


    public final void startUploadWorker2() {
        log("startUploadWorker()");
        // The listener re-runs the location check before each upload attempt, so a stale position
        // gets an update; when the worker gives up after repeated failures, only the location
        // worker is stopped here.
        uploadWorker.startWork2(new UploadWorker.UploadWorkerListener() {
            @Override
            public void onUploadStart() {
                log("IUploadWorkerListener");
                checkLocationWorker2();
            }

            @Override
            public void onUploadGiveUp() {
                locationWorker.stopWork();
            }
        });
    }

    public final void stopUploadWorker2() {
        log("stopUploadWorker()");
        cancelUploadTimer();
        uploadWorker.stopWork();
    }

    public void resetLocationUploadPeriod() {
        updateLocationUploadPeriod(true, -1L);
    }

    public final void updateLocationUploadPeriod(boolean isAuto, long period) {
        // Same seconds-to-milliseconds rule as updateLocationPeriod; with isAuto true the worker
        // reads its period from remote config instead.
        uploadWorker.autoPeriod = isAuto;
        if (!isAuto) {
            uploadWorker.uploadPeriod = period * 1000L;
        }
        // A running upload timer is stopped first, which also resets the retry state, so
        // startWork2 re-reads the period; the worker is started whether or not it was running.
        if (uploadWorker.isUploadRunning()) {
            log("updateLocationUploadPeriod-----locationUploadWorker stopWork");
            stopUploadWorker2();
        }
        log("updateLocationUploadPeriod-----locationUploadWorker startWork");
        startUploadWorker2();
    }

}
