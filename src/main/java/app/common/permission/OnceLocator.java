/*
 * Runs one location request with a timeout and reports the outcome to a LocationCallback on the
 * main thread. start posts the instance itself as the timeout runnable and subscribes to a
 * LocationCache observable; a result or error removes that runnable, while the timeout sets
 * timedOut, disposes the subscription and reports onTimeout. Every outcome is logged through
 * DadaLocationUtil, and a result counts as success only after locateAndFix hands it back. detach
 * stops later callbacks without cancelling the request.
 */
package app.common.permission;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import app.config.ConfigKeys;
import app.event.gateway.SdkEventGateway;
import app.locate.sdk.LocationCache;
import app.util3.EventParams;
import app.util3.JsonUtil2;

public class OnceLocator implements Runnable {
    /**
     * The tag includes the process id, fixed when the class loads.
     */
    public static final String TAG = "LocationUpdator@" + Process.myPid();
    /**
     * Static, so all instances share it; each start overwrites it with the current locate type,
     * which is also the provider in the config and the id in every log call.
     */
    public static int sessionId = 1;
    public LocationCallback callback;
    public int timeoutMillis = 60 * 1000;

    public abstract static class LocationCallback {
        public abstract void onSuccess();

        public abstract void onFail();

        public abstract void onTimeout();
    }

    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean timedOut = false;
    public Disposable disposable = null;

    public OnceLocator(int timeoutMillis, LocationCallback callback) {
        // The constructor value replaces the 60000 ms default.
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    /**
     * Clearing the callback suppresses later onSuccess/onFail/onTimeout posts, because each path
     * checks for null before posting; a notify already posted checks again and does nothing.
     */
    public void detach() {
        callback = null;
    }

    public void start() {
        // Reset so a result after a restart is not dropped because of an earlier timeout.
        timedOut = false;
        sessionId = DadaLocationUtil.INSTANCE.getLocateType();
        // The timeout is armed before subscribing, so the result and error paths can remove it
        // whenever they run.
        handler.postDelayed(this, timeoutMillis);
        LocationCache.Config2 config = new LocationCache.Config2();
        config.setContext(DadaApplication.getInstance());
        config.setUseSysGps(false);
        config.setProvider(sessionId);
        config.setDeviceId(PhoneInfo.uniqueDeviceId);
        config.setIndoorMode(DadaLocationUtil.INSTANCE.isOpenIndoorLocationSwitch());
        config.setUserId(PhoneInfo.userId);
        config.setExceptionListener((provider, scene, errorCode, errorMsg) -> {
            DevUtil.d(TAG, "onLocationServiceException provider=" + provider + " scene=" + scene + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
            if (ConfigKeys.isLocationSdkExceptionLogEnabled()) {
                AppLogSender.sendLogNew(1102033, EventParams.of("provider", provider + "").put("scene", scene).put("errorCode", errorCode).put("errorMsg", errorMsg).getParams());
            }
        });
        if (DadaLocationUtil.INSTANCE.isOpenJDLContinuousLocation()) {
            config.setEventListener(SdkEventGateway.instance);
        }
        // doOnError handles the error; the error consumer on subscribe only logs it, so it is not
        // delivered to RxJava's global error handler.
        disposable = LocationCache.getInstance().createObservable(config).subscribeOn(AndroidSchedulers.mainThread())
                .doOnError(this::onLocationError)
                .subscribe(this::onLocationResult, e -> DevUtil.d(TAG, "onLocationError " + e.getMessage()));
    }

    @Override
    public void run() {
        // Marked first so a result that still arrives is ignored by onLocationResult.
        timedOut = true;
        disposeSubscription();
        DadaLocationUtil.INSTANCE.logLocateError(null, sessionId, "once", "timeout locationTimeOut=" + timeoutMillis, 0L, null);
        if (callback != null) {
            handler.post(this::notifyTimeout);
        }
    }

    private void notifyTimeout() {
        if (callback != null) {
            callback.onTimeout();
        }
    }

    private void notifyFail() {
        if (callback != null) {
            callback.onFail();
        }
    }

    private void onLocationError(Throwable e) throws Throwable {
        disposeSubscription();
        DadaLocationUtil.INSTANCE.logLocateError(null, sessionId, "once", e.getMessage(), 0L, null);
        // Cancels the pending timeout so a failed request does not also report onTimeout.
        handler.removeCallbacks(this);
        if (callback != null) {
            handler.post(this::notifyFail);
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void onLocated(LocationInfo locationInfo) {
        int providerInt = locationInfo.getProviderInt();
        // Maps provider value 2 to 2 and every other value to 1 for the provider report; for
        // example 5 reports 1.
        DadaLocationUtil.INSTANCE.reportProviderLog(providerInt != 2 ? 1 : 2);
        if (callback != null) {
            handler.post(this::notifySuccess);
        }
    }

    private void onLocationResult(LocationInfo locationInfo) throws Throwable {
        // Removing the timeout first means it cannot fire once a result has been received.
        handler.removeCallbacks(this);
        if (timedOut) {
            return;
        }
        disposeSubscription();
        // The foreground flag is stamped on the result before it is logged and checked.
        locationInfo.setIsForeGround(PhoneInfo.isForeGround ? 1 : 0);
        DevUtil.d(TAG, "startOnceLocation locationInfo=" + JsonUtil2.toJson(locationInfo));
        // When the ad code equals the fixed value "100000", coordinates, times, foreground and
        // mock flags are sent as a real-time log with adCodeSource 3.
        if ("100000".equals(locationInfo.getAdCode())) {
            AppLogSender.setRealTimeLog("1206009", EventParams.of("lat", locationInfo.getLatitude()).put("lng", locationInfo.getLongitude()).put("locateTimeSdk", locationInfo.getLocationTime()).put("isForeGround", locationInfo.getIsForeGround()).put("isMock", locationInfo.isMock()).put("locationFrom", locationInfo.getLocationFrom()).put("adCodeSource", 3).getParams());
        }
        // Only when logLocateError returns false is the result treated as a good fix, the
        // last-locate state reset, and success delivered through locateAndFix; otherwise onFail
        // is delivered.
        if (!DadaLocationUtil.INSTANCE.logLocateError(locationInfo, sessionId, "once", locationInfo.getErrorMsg(), 0L, null)) {
            PhoneInfo.lastLocateErrorFlag = 0;
            // The success time is recorded before locateAndFix; onLocated then reports the
            // provider and posts onSuccess.
            PhoneInfo.lastLocateEndTime = System.currentTimeMillis();
            DadaLocationUtil.INSTANCE.locateAndFix(locationInfo, this::onLocated);
        } else if (callback != null) {
            handler.post(this::notifyFail);
        }
    }

    public final void disposeSubscription() {
        // Clears the field only after disposing, so later calls from the other paths find null and
        // do nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
