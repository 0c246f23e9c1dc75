/*
 * Drives periodic position reports. A broadcast to onReceive starts LocationService, requests one
 * location fix, may start InitService for automatic task pulling, calls AlertUtil.awakeAlerm on
 * KitKat and later, and persists traffic stats. The fix result comes back through the
 * LocationListener callbacks. A change or failure goes through the throttled updateCoordinator(),
 * which consults Location.needReportLocation and the static hasLocationCallBackFinish flag. A
 * timeout sends the current PhoneInfo position directly. Each send first stamps
 * "last_loation_time", the value Location reads to space out reports.
 */
package com.velvafen.mobile.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.http.ErrorCodeHandler;
import com.velvafen.mobile.android.pojo.Location;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.service.InitService;
import com.velvafen.mobile.android.service.LocationService;
import com.velvafen.mobile.android.utils.AlertUtil;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.TrafficStatsUtils;

import java.util.Map;

import retrofit.RetrofitError;

public class LocationUpdateReceiver extends BroadcastReceiver implements
                                                              LocationUpdator.LocationListener {
    public static String TAG = "locationReceiver";
    public static String REPORTTYPE_TIME = "0";
    public static String REPORTTYPE_DISTANCE = "1";
    /**
     * Shared by all instances; it is false from the moment a throttled request is sent until one
     * of its callbacks runs.
     */
    static boolean hasLocationCallBackFinish = true;
    /**
     * Location.needReportLocation writes this with LocationService's report type values.
     */
    public static String reportType=REPORTTYPE_TIME;

    /**
     * Built with 30 * 1000 and this receiver as its listener, so fix results arrive at the three
     * callbacks below.
     */
    LocationUpdator locationUpdator = new LocationUpdator(30 * 1000, this);

    public static void updateCoordinator() {
        Location location = new Location(PhoneInfo.lat, PhoneInfo.lng);
        // needReportLocation is evaluated first, so its side effects (saved reference point,
        // reportType) happen even when a request is still in flight or adcode is empty.
        if (location.needReportLocation() && hasLocationCallBackFinish && User.isLogin()
                && !TextUtils.isEmpty(PhoneInfo.adcode)) {
            DevUtil.d(TAG, "满足上报逻辑");
            hasLocationCallBackFinish = false;
            updateCoordinator(new ResponseCallback() {
                @Override
                public void onFailed(ResponseBody response) {
                    // The flag is cleared only in these three callbacks.
                    hasLocationCallBackFinish = true;
                    ErrorCodeHandler.handleErrorCode(response, Container.getContext());
                }

                @Override
                protected void onError(RetrofitError error) {
                    hasLocationCallBackFinish = true;
                }

                @Override
                public void onOk(ResponseBody response) {
                    hasLocationCallBackFinish = true;
                }
            });
        }
    }

    public static void updateCoordinator(final ResponseCallback cb) {
        // Without a login or an adcode nothing is sent and the timestamp is not touched. The
        // callback is then never called, so callers must not wait on it.
        if (!User.isLogin() || TextUtils.isEmpty(PhoneInfo.adcode)) {
            return;
        }
        DevUtil.d(TAG, "真正更新位置 ");
        // The timestamp is written before the request, so the report interval counts from the
        // attempt, not from a successful reply.
        Container.getPreference().edit().putLong("last_loation_time", System.currentTimeMillis()).apply();
        Map<String, Object> map = ChainMap.create("userid", User.get().getUserid())
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("citycode", PhoneInfo.cityCode)
                .put("gps_enable", LocationUtil.isGPSEnableValue())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("adcode", PhoneInfo.adcode)
                .map();
        DadaApi.location().updateCoordinator(map, cb);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Argument 4 goes to LocationService's launcher, and the service is started only when a
        // non-null intent comes back.
        Intent it = LocationService.getLaunchIntent(4);
        if (it != null) {
            context.startService(it);
        }

        // A fix is requested only when a user is logged in and the network is available; otherwise
        // this updator fires no listener callback for the broadcast.
        if (User.isLogin() && NetworkUtil.isNetworkAvailable(
                DadaApplication.getInstance())) {
            DevUtil.d("location", "locationUpdator.startOnceLocation");
            locationUpdator.startOnceLocation();
        }

        // Uses the same auto-pull condition as TaskAssignReceiver: command 3 with the auto_pull
        // value as data.
        if (Transporter.isLogin() && Transporter.get().getAuto_pull() >
                0 && Transporter.get().getIs_open_push() == 1) {
            Intent it1 = new Intent();
            it1.putExtra(InitService.ASSIGN_COMMAND_EXTRAS, 3);
            it1.putExtra(InitService.ASSIGN_DATA_EXTRAS,
                    Transporter.get().getAuto_pull());
            it1.setClass(context, InitService.class);
            context.startService(it1);
        }

        if (AlertUtil.isKitkatOrHigher()) {
            AlertUtil.awakeAlerm(false);
        }

        TrafficStatsUtils.getInstance().persistent();
    }

    @Override
    public void onLocationChanged() {
        updateCoordinator();
    }

    @Override
    public void onLocationFailed() {
        updateCoordinator();
    }

    @Override
    public void onLocationTimeOut() {
        // Bypasses needReportLocation, the in-flight flag and the adcode check, requiring only a
        // logged-in user. The payload adds "target" set to TAG, and the response is ignored.
        if (User.isLogin()) {
            Container.getPreference().edit().putLong("last_loation_time", System.currentTimeMillis()).apply();

            Map<String, Object> map = ChainMap.create("userid", User.get().getUserid())
                    .put("lat", PhoneInfo.lat)
                    .put("lng", PhoneInfo.lng)
                    .put("citycode", PhoneInfo.cityCode)
                    .put("gps_enable", LocationUtil.isGPSEnableValue())
                    .put("location_provider", PhoneInfo.locationProvider)
                    .put("accuracy", PhoneInfo.accuracy)
                    .put("adcode", PhoneInfo.adcode)
                    .put("target", TAG)
                    .map();
            DadaApi.location().updateCoordinator(map, new ResponseCallback() {
                @Override
                public void onOk(ResponseBody response) {

                }
            });
        }
    }
}
