/*
 * Foreground service that repeats device location fixes and reports the coordinates to the server.
 * onCreate picks a repeat interval and starts the updater, and every location callback, whether a
 * fix, a failure or a timeout, leads to the static updateCoordinator. That method reports only
 * when the Location built from PhoneInfo says a report is due and no earlier report is still
 * outstanding. The static flag hasLocationCallBackFinish is that guard: it is cleared before a
 * request and set again by each response path, or at once when no request is sent. onDestroy
 * starts the service again when config allows, and START_STICKY asks the system to recreate it.
 */
package com.velvafen.mobile.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.http.ErrorCodeHandler;
import com.velvafen.mobile.android.pojo.Location;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.utils.NotificationUtil;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.NetworkUtil;

import retrofit.RetrofitError;

public class LocationService extends Service implements LocationUpdator.LocationListener {

    /**
     * The process id is part of the tag, so logs from different processes can be told apart.
     */
    public static final String TAG = "location@" + Process.myPid();

    /**
     * Values sent as report_type; reportType starts as REPORTTYPE_TIME, and no other value is set
     * in this class.
     */
    public static String REPORTTYPE_TIME = "0";

    public static String REPORTTYPE_DISTANCE = "1";

    LocationUpdator locationUpdator = new LocationUpdator(60 * 1000, this);

    /**
     * True when no report request is outstanding; updateCoordinator checks and clears it inside a
     * synchronized method.
     */
    static boolean hasLocationCallBackFinish = true;

    public static String reportType = LocationService.REPORTTYPE_TIME;

    public LocationService() {
        if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
    }

    /**
     * Returns null when config disables the service, so callers must check for null, as onDestroy
     * does.
     */
    public static Intent getLaunchIntent(int tag) {
        if (DadaConfigUtil.isStartLocationService()) {
            return new Intent(Container.getContext(), LocationService.class);
        }
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        startForeground(1000, NotificationUtil.appNotification());
        // With the new-location switch on, the interval is always 90000 ms; otherwise it is 90000
        // ms when Transporter.isAssingDada() is true and 180000 ms when it is false.
        if (DadaConfigUtil.isNewLocationEnable()) {
            alertLocationUpdate(90 * 1000);
        } else {
            int delay = Transporter.isAssingDada() ? 90 * 1000 : 180 * 1000;
            alertLocationUpdate(delay);
        }
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Restarts the service as it is destroyed, unless config turns the service off.
        Intent intent = LocationService.getLaunchIntent(3);
        if (intent != null) {
            startService(intent);
        }
    }

    public void alertLocationUpdate(int delay) {
        // Cached location state and the stored last report time are cleared before the updater
        // starts.
        Location.clear();
        Container.getPreference().edit()
                .remove("last_loation_time")
                .apply();
        DevUtil.d(LocationService.TAG, "startLocationUpdate");
        // Without login or network, the updater is not started and this method does not try again.
        if (User.isLogin() && NetworkUtil.isNetworkAvailable(DadaApplication.getInstance())) {
            DevUtil.d(LocationService.TAG, "locationUpdator.startOnceLocation");
            locationUpdator.startRepeatLocation(delay);
        }
    }

    @Override public void onLocationChanged() {
        LocationService.updateCoordinator();
    }

    /**
     * A failed or timed-out fix still reports, using whatever lat and lng PhoneInfo holds at that
     * moment.
     */
    @Override public void onLocationFailed() {
        LocationService.updateCoordinator();
    }

    @Override public void onLocationTimeOut() {
        LocationService.updateCoordinator();
    }

    /**
     * synchronized makes the check and the clear of the flag happen together, so two callbacks at
     * once cannot both send.
     */
    public synchronized static void updateCoordinator() {
        Location location = new Location(PhoneInfo.lat, PhoneInfo.lng);
        if (location.needReportLocation() && hasLocationCallBackFinish) {
            DevUtil.d(TAG, "满足上报逻辑");
            hasLocationCallBackFinish = false;
            LocationService.updateCoordinator(new ResponseCallback() {
                @Override public void onOk(ResponseBody rb) {
                    hasLocationCallBackFinish = true;
                }

                @Override public void onFailed(ResponseBody rb) {
                    hasLocationCallBackFinish = true;
                    // A failed response also goes to ErrorCodeHandler, after the guard has been
                    // released.
                    ErrorCodeHandler.handleErrorCode(rb, Container.getContext());
                }

                @Override protected void onError(RetrofitError error) {
                    hasLocationCallBackFinish = true;
                }
            });
        }

    }


    public static void updateCoordinator(ResponseCallback callback) {
        // Sends nothing without login or a known adcode; in that case the callback is never
        // invoked, so the report guard is released here instead.
        if (User.isLogin() && !TextUtils.isEmpty(PhoneInfo.adcode)) {
            DevUtil.d(TAG, "真正更新位置 ");
            // The report time is stored before the request is sent, so it is kept even if the
            // request then fails.
            long now = System.currentTimeMillis();
            Container.getPreference().edit()
                    .putLong("last_loation_time", now)
                    .apply();
            // Every value is read from static PhoneInfo and User state at send time, plus the
            // current reportType.
            ChainMap map = ChainMap.create("userid", User.get().getUserid())
                    .put("lat", PhoneInfo.lat)
                    .put("lng", PhoneInfo.lng)
                    .put("citycode", PhoneInfo.cityCode)
                    .put("gps_enable", LocationUtil.isGPSEnableValue())
                    .put("location_provider", PhoneInfo.locationProvider)
                    .put("accuracy", PhoneInfo.accuracy)
                    .put("adcode", PhoneInfo.adcode)
                    .put("report_type", reportType)
                    ;
            DadaApi.location().updateCoordinator(map.map(), callback);

        } else {
            hasLocationCallBackFinish = true;
        }
    }


}
