/*
 * Uploads the rider's coordinates to the server on a repeating timer and retries failed uploads on
 * a separate 10-second timer. startWork2 picks the period through getUploadPeriod, starts an
 * optional log heartbeat, and on each tick calls checkUploadCondition. That method guards with the
 * canUpload flag and a 1-second minimum gap before uploadLocation sends the request. Success
 * restores canUpload, clears needReUpload, resets the retry count and records lastUploadTime;
 * errors set needReUpload so regular ticks pause while reUploadWhenError schedules retries. After
 * too many consecutive failures the listener is told to give up and stopWork resets all state.
 */
package app.battery.collection;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.event.SessionInvalideEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.permission.WorkModeUtils;
import app.keepalive.state.KeepAliveState;
import app.logging.Logger2;
import app.mqtt.push.MqttUtils;
import app.biometric.BiometricHelper;
import app.net.api.ApiContainer;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.util3.DeviceUtils;
import app.util3.EventParams;
import app.util3.GpsUtil;
import app.util3.RemoteConfig;
import mqtt.client.MqttManager;
import org.greenrobot.eventbus.EventBus;

public class UploadWorker {

    /**
     * Acts as an in-flight lock: cleared before a request is sent and set back on success, error
     * or any early return, so overlapping ticks cannot start a second upload.
     */
    public boolean canUpload = true;
    /**
     * Millisecond timestamp of the last successful or skipped-on-wake upload; 0 means none, which
     * makes isRecentlyUploaded false.
     */
    public long lastUploadTime = 0;

    /**
     * Handles for the regular upload timer, the log heartbeat and the single pending retry; each
     * is disposed before being replaced, and stopWork disposes all three.
     */
    public Disposable updateCoordinateDisposable;
    public Disposable uploadLogDisposable;
    public Disposable reUploadDisposable;

    public UploadWorkerListener uploadWorkerListener;

    /**
     * While true, regular interval ticks are skipped and only the retry timer calls
     * checkUploadCondition.
     */
    public boolean needReUpload;

    /**
     * Periods are in milliseconds: default 20000, maximum 40000; uploadPeriod is overwritten by
     * getUploadPeriod whenever autoPeriod is true.
     */
    public final long defaultPeriod = 20 * 1000L;
    public final long maxPeriod = 2 * defaultPeriod;
    public long uploadPeriod = defaultPeriod;

    public boolean autoPeriod = true;

    /**
     * 当上传定位到后台失败时，进行重新上传累计次数记录(目前控制在10次内)
     */
    public AtomicInteger reUploadCount = new AtomicInteger(1);

    public final void log(String message) {
        DevUtil.d("AwesomeUploadWorker", message);
    }

    public final void checkUploadCondition() {
        log("checkUploadCondition");
        // When logged out or without an adcode nothing is sent, and needReUpload is cleared so
        // that regular ticks resume checking.
        if (!Transporter.isLogin() || TextUtils.isEmpty(PhoneInfo.adcode)) {
            log("checkUploadCondition logout || adcode is empty");
            needReUpload = false;
            return;
        }

        if (!canUpload) {
            log("当前有定位上传在进行中");
            return;
        }

        canUpload = false;
        // Even after the lock is taken, an attempt within 1000 ms of the last recorded upload is
        // dropped and the lock released; e.g. a tick arriving 800 ms after a success is discarded.
        if (System.currentTimeMillis() - lastUploadTime < 1000) {
            log("两次位置上报间隔小于1s，丢弃本次定位上传");
            canUpload = true;
            return;
        }

        uploadLocation();
    }

    public void startWork2(UploadWorkerListener uploadWorkerListener2) {
        log("startWork(final IUploadWorkerListener uploadWorkerListener)");

        // Restarting releases the in-flight lock and replaces the listener; the existing upload
        // and log timers are disposed so only one of each runs.
        this.canUpload = true;
        this.uploadWorkerListener = uploadWorkerListener2;

        if (updateCoordinateDisposable != null && !updateCoordinateDisposable.isDisposed()) {
            log("updateCoordinateDisposable.dispose()");
            updateCoordinateDisposable.dispose();
        }
        if (uploadLogDisposable != null && !uploadLogDisposable.isDisposed()) {
            log("uploadCoordinateDisposableToPartnerLogDisposable.dispose()");
            uploadLogDisposable.dispose();
        }

        long uploadLogInterval = getUploadLogInterval();
        log("uploadCoordinateDisposableToPartnerLogDisposable interval " + uploadLogInterval);
        // The heartbeat runs only when the remote interval is at least 1000 ms, so the default 0
        // disables it; it fires immediately and then once per interval.
        if (uploadLogInterval >= 1000L) {
            uploadLogDisposable = Flowable.interval(0, uploadLogInterval, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            AppLogSender.setRealTimeLog("1002029", "");
                        }
                    });
        }

        final long period = getUploadPeriod();//获取上传间隔，自适应
        // A period below 1000 ms, e.g. a manual period of 0 seconds, leaves no upload timer
        // running, though the log heartbeat above may still be active.
        if (period < 1000L) return;

        // The first tick comes with no delay, so a check happens right away; ticks that arrive
        // while the main thread is busy are dropped rather than queued.
        updateCoordinateDisposable = Flowable.interval(0, period, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 忽略异常
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        log("updateCoordinateDisposable interval " + period);
                        if (!needReUpload) {
                            checkUploadCondition();
                        }
                    }
                });
    }

    public void stopWork() {
        log("stopWork");

        if (updateCoordinateDisposable != null && !updateCoordinateDisposable.isDisposed()) {
            log("stopWork updateCoordinateDisposable");
            updateCoordinateDisposable.dispose();
        }
        if (reUploadDisposable != null && !reUploadDisposable.isDisposed()) {
            log("stopWork reUploadWhenFailOrErrorDisposable");
            reUploadDisposable.dispose();
        }
        if (uploadLogDisposable != null && !uploadLogDisposable.isDisposed()) {
            log("stopWork uploadCoordinateDisposableToPartnerLogDisposable");
            uploadLogDisposable.dispose();
        }

        // Resetting lastUploadTime to 0 makes isRecentlyUploaded false, so the manager's next
        // check schedules a restart; reUploadCount returns to 1 for a fresh retry budget.
        lastUploadTime = 0;
        canUpload = true;
        needReUpload = false;
        uploadWorkerListener = null;
        reUploadCount.set(1);
    }

    public void getOffWork() {
        log("getOffWork");
        stopWork();
    }

    public final long getUploadLogInterval() {
        // Only the three listed work modes read a heartbeat interval from remote config; any other
        // mode returns 0, which disables the heartbeat.
        if (WorkModeUtils.isFullTimeMode()
                || WorkModeUtils.isPartTimeMode()
                || WorkModeUtils.isCrowdsourcingMode()) {
            return RemoteConfig.getLong("a_location_upload_jd_log_period", 0L);
        }
        return 0;
    }

    public final long getUploadPeriod() {
        // A manual period, already converted to milliseconds by the caller, bypasses remote config
        // entirely.
        if (!autoPeriod) {
            return uploadPeriod;
        }
        if (WorkModeUtils.isFullTimeMode()
                || WorkModeUtils.isPartTimeMode()
                || WorkModeUtils.isCrowdsourcingMode()) {
            int userId = HttpInterceptor.getUserId();
            int userCapacity = RemoteConfig.getInt("location_upload_period_user_capacity", 0);
            if (userId > 0 && userCapacity > 0) {
                // Users fall into buckets 0 to 99 from the hash of the decimal user id, and
                // capacity is how many buckets take the A period; e.g. userId 7 hashes "7" to 55,
                // so capacity 30 puts it in group B and capacity 60 puts it in group A.
                int userValue = Math.abs(String.valueOf(userId).hashCode()) % 100;

                DevUtil.d("AwesomeUploadWorker", "getUploadPeriod capacity=" + userCapacity + ",userValue=" + userValue);
                if (userValue < userCapacity) {
                    uploadPeriod = RemoteConfig.getLong("location_upload_period_abtest_a", defaultPeriod);
                } else {
                    uploadPeriod = RemoteConfig.getLong("location_upload_period_abtest_b", defaultPeriod);
                }
            } else {
                uploadPeriod = RemoteConfig.getLong("location_update_period", defaultPeriod);
            }
        } else {
            // Other work modes use their own key, with the 40000 ms maximum as the default.
            uploadPeriod = RemoteConfig.getLong("location_update_period_land", maxPeriod);
        }
        log("getUploadPeriod 位置上传周期 uploadPeriod=" + uploadPeriod);
        return uploadPeriod;
    }

    public boolean isUploadRunning() {
        return updateCoordinateDisposable != null && !updateCoordinateDisposable.isDisposed();
    }

    /**
     * 判断一个周期内的任务有没在执行
     */
    public boolean isRecentlyUploaded() {
        // The window is one period plus 30 seconds of grace; with the default 20000 ms, an upload
        // within the last 50 seconds counts as recent.
        return System.currentTimeMillis() - lastUploadTime <= uploadPeriod + 30 * 1000L;
    }

    /**
     * 此处需要先判断条件成立再进行后续操作,canUpload初始为true
     */
    public final void uploadLocation() {
        // The listener is notified before the request is built, on every attempt, including the
        // ones skipped below.
        if (uploadWorkerListener != null) {
            uploadWorkerListener.onUploadStart();
        }
        // When KeepAliveState.shouldWake() is true no request is sent, but the attempt is recorded
        // like a success, so the lock is released and the 1-second gap and recency window count
        // from now.
        if (KeepAliveState.shouldWake()) {
            canUpload = true;
            needReUpload = false;
            lastUploadTime = System.currentTimeMillis();
            return;
        }

        HashMap<String, Object> urlParams = EventParams.of("userid", Transporter.getUserId())
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("citycode", PhoneInfo.cityCode)
                .put("gps_enable", GpsUtil.isGpsEnabled())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("adcode", PhoneInfo.adcode)
                .put("report_type", "0")
                .put("transporterSpeed", PhoneInfo.transporterSpeed)
                .build();

        // The request goes through RxHelper.retryAndShowDialog with null and false; the subscriber
        // callbacks below drive all state changes.
        ApiContainer.getInstance().getLocationApi().uploadCoordinates(urlParams)
                .compose(RxHelper.retryAndShowDialog(null, false))
                .subscribe(new LegacyApiSubscriber<ResponseBody>() {

                    @Override
                    public void onNext(ResponseBody respBody) {
                        super.onNext(respBody);
                        if (!TextUtils.isEmpty(respBody.getErrorCode())
                                && !TextUtils.isEmpty(respBody.getErrorMsg())) {

                            String errorCode = respBody.getErrorCode();
                            String errorMsg = respBody.getErrorMsg();

                            // Only error code "6" paired with exactly this message clears the
                            // stored transporter and posts SessionInvalideEvent; other error
                            // bodies are left to the base subscriber.
                            if ("6".equals(errorCode) && "验证错误.".equals(errorMsg)) {
                                Transporter.clear();
                                EventBus.getDefault().post(new SessionInvalideEvent());
                            }
                        }
                    }


                    @Override
                    public void onSuccess(ResponseBody t) {
                        canUpload = true;
                        needReUpload = false;
                        reUploadCount.set(1);
                        lastUploadTime = System.currentTimeMillis();

                        // The MQTT reconnect and biometric check run only in the main process,
                        // while the accumulate log below is written from any process whenever the
                        // MQTT client reports no connection.
                        if (DeviceUtils.isMainProcess(DadaApplication.getInstance(), android.os.Process.myPid())) {
                            DevUtil.d(MqttManager.class.getSimpleName(), "check mqtt connected");
                            if (!MqttManager.getInstance().isConnected()) {
                                MqttUtils.connect();
                            }

                            BiometricHelper.INSTANCE.authenticateIfExpired(DadaApplication
                                    .getInstance(), "DADA-DELIVERY", PhoneInfo.userId);
                        }

                        if (!MqttManager.getInstance().isConnected()) {
                            uploadAccumulateLog("connect state : mqtt is not connected");
                        }
                        log("定位上报成功 onSuccess");
                    }

                    @Override
                    public void showErrorToast(BaseException exception) {
                        log("onFailure");
                        // Both failure callbacks release the lock and hand over to the retry path.
                        canUpload = true;
                        reUploadWhenError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("onError");
                        canUpload = true;
                        reUploadWhenError();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void reUploadWhenError() {
        log("reUploadLocationWhenOnErrorOrFail ready");
        // needReUpload is set first so regular ticks pause; if the worker gives up below, stopWork
        // clears it again.
        needReUpload = true;

        // Disposing any pending retry keeps at most one retry timer alive.
        if (reUploadDisposable != null && !reUploadDisposable.isDisposed()) {
            reUploadDisposable.dispose();
        }

        // With a listener, giving up stops the manager's location worker; without one, only the
        // state of the upload timer is logged. Either way stopWork ends all uploads.
        if (reUploadCount.get() > 10) { //如果超过10次周期内的上传任务失败
            log("reUploadCount.get() > 10");
            if (uploadWorkerListener != null) {
                uploadWorkerListener.onUploadGiveUp();
            } else {
                Object updateCoordinateDisposable2 = updateCoordinateDisposable;
                if (updateCoordinateDisposable == null) {
                    updateCoordinateDisposable2 = "updateCoordinateDisposable is null";
                } else if (updateCoordinateDisposable.isDisposed()) {
                    updateCoordinateDisposable2 = "updateCoordinateDisposable disposed";
                } else {
                    updateCoordinateDisposable2 = "updateCoordinateDisposable running";
                }
                Logger2.logMessage("AweSomeUploadNPE", (String) updateCoordinateDisposable2);
            }
            stopWork();//即通知停止位置上报任务
            return;
        }

        // Retries wait 10 seconds and run on the main thread; the count is read before it is
        // incremented, so the first logged retry number is 1.
        reUploadDisposable = Flowable.timer(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int curCount = reUploadCount.getAndIncrement();
                        log("reUploadLocationWhenOnErrorOrFail start " + curCount);
                        checkUploadCondition();
                    }
                });
    }

    public final void uploadAccumulateLog(String msg) {
        AppLogSender.setAccumulateLog("21006", msg);
    }

    /**
     * Callbacks from the worker: onUploadStart before each upload attempt, onUploadGiveUp once
     * retries are exhausted.
     */
    public interface UploadWorkerListener {
        void onUploadStart();

        void onUploadGiveUp();
    }

}
