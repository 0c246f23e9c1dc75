/*
 * Gets the device position from one of two map SDK clients or, when config
 * "a_apply_custom_locator" is 2, from LocateRepository, and reports the outcome through a
 * LocationCallback. The config value "locType" is read again on every request to choose between
 * the AMap client and the Tencent client. In single-shot mode, startLocating arms timeoutRunnable
 * on mainHandler. The first listener result cancels that timeout, writes the fix into the static
 * PhoneInfo fields, dispatches it through LocationDispatcher and then calls onSuccess2. The
 * repository path instead uses this object as its own timeout Runnable on callbackHandler, and the
 * cancelled flag makes it drop late results. Periodic startLocation leaves the client running
 * until stopLocation or stopClient shuts it down.
 */
package com.velvafen.mobile.delivery.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velvafen.mobile.android.module.locate.LocateRepository;
import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.utils.locate.LocationDispatchCallback;
import com.velvafen.mobile.delivery.utils.locate.LocationDispatcher;
import com.tencent.immortallocation.TencentLocationClient;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ConfigReader;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DateUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PrefsHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class LocationUpdator implements Runnable {
    /**
     * The tag includes the process id, so log lines from different processes of the app carry
     * different tags.
     */
    private static final String LOG_TAG = "location@" + android.os.Process.myPid();
    private AMapLocationClient amapClient;
    private TencentLocationClient tencentClient;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds before timeoutRunnable or the repository timeout fires; startLocating treats a
     * value of 0 or below as "report success without locating".
     */
    private int interval = 60000;
    private LocationCallback callback;
    private ProgressDialog progressDialog;
    /**
     * Rewritten from config on every isTencentMode call, so it always holds the value read most
     * recently.
     */
    private int locType;
    private static int DEFAULT_INTERVAL = 30 * 1000;
    private AMapLocationListener amapListener;
    private TencentLocationListener tencentListener;
    /**
     * Last fix whose latitude exceeded 2, with the wall-clock time it was stored; computeSpeed
     * measures displacement from it.
     */
    private LocalLocation lastLocation;
    /**
     * SDK-path timeout posted by startLocating; listeners remove it on their first callback, so it
     * only runs when no result arrived within interval ms.
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            stopLocation();
            dismissProgress();
            if (callback != null) callback.onTimeout();
        }
    };
    /**
     * Main-looper handler used only by the repository path, both for the delayed timeout (this
     * object) and for posting the notify methods.
     */
    private Handler callbackHandler;
    /**
     * Set by run() when the repository timeout fires and reset at the start of each repository
     * request; onLocationInfo drops results while it is true.
     */
    private boolean cancelled;

    /**
     * True for startLocating, false for startLocation; the request methods read it to pick once or
     * interval options, and the listeners stop the clients after one result only when it is true.
     */
    private boolean isOnceMode = true;

    /**
     * Calls the no-arg constructor first, so the listeners and the initial client exist before
     * interval, callback and dialog are assigned.
     */
    public LocationUpdator(int interval, LocationCallback callback, ProgressDialog progress) {
        this();
        this.interval = interval;
        this.callback = callback;
        this.progressDialog = progress;
    }

    /**
     * Only a locType of 1 selects Tencent; the default 0 and every other value select AMap.
     */
    private boolean isTencentMode() {
        locType = ConfigReader.getInt("locType", 0);
        return locType == 1;
    }

    /**
     * Builds both listeners, then eagerly creates the client matching the current config; if
     * getting the Tencent instance throws, tencentClient stays null and requestTencentLocation
     * tries again.
     */
    public LocationUpdator() {
        callbackHandler = new Handler(Looper.getMainLooper());
        cancelled = false;

        amapListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                DevUtil.d(LOG_TAG, "amap.onLocationChanged@" + this + "@" + DateUtil.formatTime(System.currentTimeMillis()));
                DevUtil.d(LOG_TAG, "amap.PhoneInfo.lat:" + (PhoneInfo.lat + " PhoneInfo.lng:" + PhoneInfo.lng));
                DevUtil.d(LOG_TAG, "amap.mapLocation.getProvider()=" + aMapLocation.getProvider());

                int errorCode = 0;
                if (aMapLocation != null) {
                    errorCode = aMapLocation.getErrorCode();
                }
                // A fix counts only with error code 0 and latitude above 2 degrees, so latitude
                // 1.5 reports onFailure; with a null callback nothing is written to PhoneInfo.
                if (aMapLocation != null && callback != null && errorCode == 0 && aMapLocation.getLatitude() > 2d) {
                    setAMapLocation(aMapLocation);
                } else {
                    if (callback != null) callback.onFailure();
                }
                // Cleanup runs after both success and failure, so onTimeout cannot follow a result
                // already reported; in periodic mode no timeout was posted and the removal does
                // nothing.
                dismissProgress();
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(timeoutRunnable);
                }
                if (isOnceMode) {// 单次定位
                    stopLocation();// 关闭
                }
                // Reads aMapLocation with no null check, after the callback has already run. Only a
                // good fix seeds computeSpeed on the next fix.
                if (errorCode == 0 && aMapLocation.getLatitude() > 2d) {
                    lastLocation = new LocalLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), System.currentTimeMillis());
                }
            }
        };

        tencentListener = new TencentLocationListener() {

            @Override
            public void onStatusUpdate(String s, int i, String s1) {
                DevUtil.d(LOG_TAG, "name = " + s + " status = " + i + " desc = " + s1);
            }

            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int error, String ext) {

                // Only callbacks running on the main looper are handled; any other thread returns
                // here before reporting, dismissing the dialog or removing the timeout.
                if (Looper.myLooper() != Looper.getMainLooper()) return;

                DevUtil.d(LOG_TAG, "tencent.onLocationChanged@" + this + "@" + DateUtil.formatTime(System.currentTimeMillis()));
                DevUtil.d(LOG_TAG, "tencent.PhoneInfo.lat:" + (PhoneInfo.lat + " PhoneInfo.lng:" + PhoneInfo.lng));
                DevUtil.d(LOG_TAG, "tencent.mapLocation.getProvider()=" + tencentLocation.getProvider());

                // A non-zero error calls neither onSuccess2 nor onFailure; only the dialog and
                // timeout cleanup below runs.
                if (error == 0) {

                    if (tencentLocation != null && callback != null && tencentLocation.getLatitude() > 2d) {
                        setTencentLocation(tencentLocation);
                    } else {
                        if (callback != null) callback.onFailure();
                    }
                }
                dismissProgress();
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(timeoutRunnable);
                }
                if (isOnceMode) {// 单次定位
                    stopLocation();// 关闭
                }
                // Dereferences tencentLocation with no null check; only a good fix is kept.
                if (error == 0 && tencentLocation.getLatitude() > 2d) {
                    lastLocation = new LocalLocation(tencentLocation.getLatitude(), tencentLocation.getLongitude(), System.currentTimeMillis());
                }
            }

        };

        // Only one SDK client is created here; the other is created on demand by its request
        // method.
        if (!isTencentMode()) {
            amapClient = new AMapLocationClient(ContextHolder.getContext());
        } else {
            try {
                tencentClient = TencentLocationClient.getsInstance(ContextHolder.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LocationUpdator(int interval, LocationCallback callback) {
        this(interval, callback, null);
    }

    /**
     * Metres per second from straight-line distance over elapsed wall-clock time, e.g. 45 m moved
     * 4500 ms after lastLocation gives 45 / 4.5 = 10.
     */
    private float computeSpeed(LocalLocation lastLocation, double curLatitude, double curLongitude) {
        float d = lastLocation.distanceMeters(curLatitude, curLongitude);
        // Zero distance, which distanceMeters also returns when its calculation throws, gives
        // speed 0 without reading the clock.
        if (d <= 0) {
            return 0;
        } else {
            // Seconds with their fraction: 4500 ms gives 4.5.
            float timeBetween = (System.currentTimeMillis() - lastLocation.getTimestamp()) / 1000f;
            DevUtil.d("qw", "distance " + d + "timeBetween" + timeBetween);
            if (timeBetween <= 0) {
                return 0;
            }
            return d / timeBetween;
        }
    }

    /**
     * Dismisses only a showing dialog that still has a window, and swallows any exception thrown
     * while doing so.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 单次定位，超过interval毫秒未定位成功则回调超时
     */
    public void startLocating() {
        // Value 2 routes to the repository path, which ignores the interval-zero shortcut and the
        // progress dialog.
        int applyCustomLocator = ConfigReader.getInt("a_apply_custom_locator", 0);
        Log.d("LocationUpdator", "applyCustomLocator="+applyCustomLocator);
        if (applyCustomLocator == 2) {
            Log.d("LocationUpdator", "applyCustomLocator="+applyCustomLocator);
            cancelled = false;
            // This object is the timeout; run() fires after interval ms unless onLocateError or
            // onLocationInfo removes it first.
            callbackHandler.postDelayed(this, interval);
            LocateRepository.Builder builder = new LocateRepository.Builder();
            builder.setContext(DadaApplication.getInstance().getApplicationContext());
            builder.setUseCache(false);
            // The provider recorded by the last handled result is the one the repository is asked
            // to use.
            builder.setProvider(LocationDispatcher.INSTANCE.getProvider());
            LocateRepository.getInstance()
                    .locate(builder)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {
                        onLocateError(throwable);
                    })
                    .subscribe(locationInfo -> {
                        onLocationInfo(locationInfo);
                    }, throwable -> {
                    });
            return;
        }
        // With interval 0 or below, no location is requested and PhoneInfo is left untouched, yet
        // the caller still receives onSuccess2.
        if (interval <= 0) {
            if (callback != null) {
                callback.onSuccess2();
            }
            return;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();// 显示对话框
        }
        isOnceMode = true;
        boolean isAMap = !isTencentMode();
        DevUtil.d(LOG_TAG, String.format("isONceMode[%s]isAMap[%s]", isOnceMode, isAMap));
        if (isAMap) {
            // -1 means no interval; single-shot mode ignores it anyway.
            requestAMapLocation(-1L);
        } else {
            requestTencentLocation(-1L);
        }
        // Armed after the request starts; the listener removes it on its first callback.
        mainHandler.postDelayed(timeoutRunnable, interval);
    }

    /**
     * Cancels the repository timeout and posts onFailure to the main looper, so failure is
     * reported on the main thread.
     */
    private void onLocateError(@NotNull Throwable th) throws Throwable {
        this.callbackHandler.removeCallbacks(this);
        if (this.callback != null) {
            this.callbackHandler.post(() -> notifyFailure());
        }
    }

    /**
     * The timeout is removed before the cancelled check, so a result arriving after the timeout
     * only clears an already-run callback.
     */
    private void onLocationInfo(@NotNull LocationInfo it) throws Throwable {
        this.callbackHandler.removeCallbacks(this);
        if (!this.cancelled) {
            LocationDispatcher.INSTANCE.dispatch(it, (locationInfo) -> {
                handleLocationInfo(locationInfo);
            });
        }
    }

    private void handleLocationInfo(@NotNull LocationInfo info) {
        // Remembers which provider served this result: provider int 2 stores 2, any other value
        // stores 1, and the next repository request reads it back.
        LocationDispatcher.INSTANCE.setProvider(info.getProviderInt() != 2 ? 1 : 2);
        if (this.callback != null) {
            this.callbackHandler.post(() -> notifySuccess());
        }
    }

    /**
     * Stops any Tencent client first so only one SDK delivers updates, then builds fresh options
     * and starts the AMap client again on every call.
     */
    private void requestAMapLocation(long interval_) {
        DevUtil.d(LOG_TAG, String.format("requestAMapLocation.interval[%d]isOnceMode[%s]", interval_, isOnceMode));
        try {
            // stopLocation and stopClient set the client to null, so each request after a stop
            // creates a new client.
            if (amapClient == null) {
                amapClient = new AMapLocationClient(ContextHolder.getContext());
            }
            if (tencentClient != null) {
                stopClient(false);
            }
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setNeedAddress(true);
            // Single-shot mode sets once-location, and a positive interval_ is applied only in
            // periodic mode; otherwise the SDK default interval is left in place.
            if (isOnceMode) {
                locationOption.setOnceLocation(true);
            }
            if (!isOnceMode && interval_ > 0) {
                locationOption.setInterval(interval_);
            }
            locationOption.setSensorEnable(true);
            amapClient.setLocationOption(locationOption);
            amapClient.setLocationListener(amapListener);
            amapClient.startLocation();// 开始定位
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any AMap client first, then requests Tencent updates at request level 3 with GPS
     * allowed, delivered on the worker thread's looper.
     */
    private void requestTencentLocation(long interval_) {
        try {
            if (tencentClient == null) {
                tencentClient = TencentLocationClient.getsInstance(ContextHolder.getContext());
            }
            if (amapClient != null) {
                stopClient(true);
            }
            DevUtil.d(LOG_TAG, String.format("requestTenMapLocation.interval[%d]isOnceMode[%s]", interval_, isOnceMode));
            TencentLocationRequest req = TencentLocationRequest.create().setRequestLevel(3);
            if (!isOnceMode && interval_ > 0) {
                req.setInterval(interval_);
            }
            req.setAllowGPS(true);
            // The listener is registered on the worker looper, while the listener's own
            // main-looper check governs which callbacks get handled.
            tencentClient.requestLocationUpdates(req, tencentListener, ContextHolder.getWorkerThread().getLooper());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时定位
     *
     * @param interval
     */
    public void startLocation(long interval) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();// 显示对话框
        }
        isOnceMode = false;
        boolean isAMap = !isTencentMode();
        if (isAMap) {
            requestAMapLocation(interval);
        } else {
            requestTencentLocation(interval);
        }
    }

    /**
     * 关闭定位
     */
    public void stopLocation() {
        if (amapClient != null) {
            amapClient.unRegisterLocationListener(amapListener);
            amapClient.stopLocation();// 需要手动停止定时定位,不然会一直循环走定位
            amapClient.onDestroy();// 销毁定位
            amapClient = null;
        }
        if (tencentClient != null) {
            tencentClient.removeUpdates(tencentListener);
            tencentClient = null;
        }
    }

    /**
     * 只关闭一种定位客户端：true关闭高德，false关闭腾讯
     */
    public void stopClient(boolean isAmap) {
        if (isAmap) {
            if (amapClient != null) {
                amapClient.unRegisterLocationListener(amapListener);
                amapClient.stopLocation();// 需要手动停止定时定位,不然会一直循环走定位
                amapClient.onDestroy();// 销毁定位
                amapClient = null;
            }
        } else {
            if (tencentClient != null) {
                tencentClient.removeUpdates(tencentListener);
                tencentClient = null;
            }
        }
    }


    /**
     * 把手机中的位置信息赋值给全局PhoneInfo对象
     *
     * @param mapLocation
     */
    public void setAMapLocation(AMapLocation mapLocation) {
        DevUtil.d(LOG_TAG, "setAMapLocation1=" + mapLocation);
        float dada_speed;
        if (mapLocation == null) {
            dada_speed = 0;
        } else {
            dada_speed = mapLocation.getSpeed();// 速度
        }
        // An SDK speed of exactly 0 is replaced by the speed derived from movement since
        // lastLocation, when one exists.
        if (lastLocation != null && dada_speed == 0) {
            dada_speed = computeSpeed(lastLocation, mapLocation.getLatitude(), mapLocation.getLongitude());
        }
        double latitude;
        double longitude;
        String cityCode;
        String adCode;
        cityCode = adCode = "";
        // In debug builds the "dev_lat" and "dev_lng" prefs override the fix; a missing pref falls
        // back to the fix's own value, and an empty one uses the fix value through a float cast.
        if (DevUtil.isDebug()) {
            if (mapLocation == null) {
                mapLocation = new com.amap.api.location.AMapLocation("");
            }
            String dev_lat = PrefsHolder.prefs.getString("dev_lat", mapLocation.getLatitude() + "");
            String dev_lng = PrefsHolder.prefs.getString("dev_lng", mapLocation.getLongitude() + "");
            latitude = TextUtils.isEmpty(dev_lat) ? (float) mapLocation.getLatitude() : Double.parseDouble(dev_lat);
            longitude = TextUtils.isEmpty(dev_lng) ? (float) mapLocation.getLongitude() : Double.parseDouble(dev_lng);
            // Writes the chosen coordinates back into mapLocation, so PhoneInfo and the dispatched
            // LocationInfo both carry the overridden values.
            mapLocation.setLatitude(latitude);
            mapLocation.setLongitude(longitude);
            cityCode = PrefsHolder.prefs.getString("dev_city_code", "");
            adCode = PrefsHolder.prefs.getString("dev_ad_code", "");
        }
        DevUtil.d(LOG_TAG, "setAMapLocation2=" + mapLocation);
        PhoneInfo.lat = mapLocation.getLatitude();
        PhoneInfo.lng = mapLocation.getLongitude();
        PhoneInfo.accuracy = mapLocation.getAccuracy() + "";
        PhoneInfo.transporterSpeed = dada_speed;
        // adcode and cityCode change only when debug prefs supply them; otherwise they keep their
        // earlier values.
        if (!TextUtils.isEmpty(adCode)) {
            PhoneInfo.adcode = adCode;
        }
        if (!TextUtils.isEmpty(cityCode)) {
            PhoneInfo.cityCode = cityCode;
        }
        PhoneInfo.locateTime = System.currentTimeMillis();
        PhoneInfo.locationProvider = mapLocation.getProvider();
        PhoneInfo.locateAddr = mapLocation.getAddress();
        PhoneInfo.locatePoiName = mapLocation.getPoiName();

        DevUtil.d("LocationUpdator", "amap PhoneInfo.locatePoiName="+PhoneInfo.locatePoiName);
        // Provider 1 marks AMap for the dispatcher; setTencentLocation records 2.
        LocationDispatcher.INSTANCE.setProvider(1);
        LocationInfo aMapLocation = new LocationInfo(mapLocation, 1);
        // onSuccess2 runs only when the dispatcher invokes this callback.
        LocationDispatcher.INSTANCE.dispatch(aMapLocation, new LocationDispatchCallback() {
            @Override
            public void onSuccess(@NotNull LocationInfo it) {
                if (callback != null) {
                    callback.onSuccess2();
                }
            }
        });
    }

    /**
     * Copies a Tencent fix into PhoneInfo, using the same speed fallback and debug override as the
     * AMap path, and also fills cityName and adName.
     */
    private void setTencentLocation(TencentLocation tencentLocation) {

        DevUtil.d(LOG_TAG, "setTencentLocation 1=" + tencentLocation);
        float dada_speed = tencentLocation.getSpeed();
        if (lastLocation != null && dada_speed == 0) {
            dada_speed = computeSpeed(lastLocation, tencentLocation.getLatitude(), tencentLocation.getLongitude());
        }
        double latitude;
        double longitude;
        if (tencentLocation != null) {
            String cityCode = "";
            if (DevUtil.isDebug()) {
                String dev_lat = PrefsHolder.prefs.getString("dev_lat", tencentLocation.getLatitude() + "");
                String dev_lng = PrefsHolder.prefs.getString("dev_lng", tencentLocation.getLongitude() + "");
                latitude = TextUtils.isEmpty(dev_lat) ? tencentLocation.getLatitude() : Double.parseDouble(dev_lat);
                // Only the longitude fallback goes through a float cast; the latitude fallback
                // above keeps full double precision.
                longitude = TextUtils.isEmpty(dev_lng) ? (float) tencentLocation.getLongitude() : Double.parseDouble(dev_lng);
                cityCode = PrefsHolder.prefs.getString("dev_city_code", "");
            } else {
                latitude = tencentLocation.getLatitude();
                longitude = tencentLocation.getLongitude();
            }
            DevUtil.d(LOG_TAG, "setTencentLocation 2=" + tencentLocation);
            // In debug, "dev_city_code" fills both adcode and cityCode; the AMap path reads a
            // separate "dev_ad_code" for adcode.
            if (!TextUtils.isEmpty(cityCode)) {
                PhoneInfo.adcode = cityCode;
                PhoneInfo.cityCode = cityCode;
            }
            PhoneInfo.lat = latitude;
            PhoneInfo.lng = longitude;
            PhoneInfo.accuracy = tencentLocation.getAccuracy() + "";
            PhoneInfo.transporterSpeed = dada_speed;
            PhoneInfo.locateTime = System.currentTimeMillis();
            PhoneInfo.locationProvider = tencentLocation.getProvider();
            PhoneInfo.locateAddr = tencentLocation.getAddress();
            PhoneInfo.locatePoiName = tencentLocation.getName();
            DevUtil.d("LocationUpdator", "tententLocation.getAddress=" + tencentLocation.getAddress());
            DevUtil.d("LocationUpdator", " tententLocation PhoneInfo.locatePoiName="+ PhoneInfo.locatePoiName+",PhoneInfo.locateAddr="+PhoneInfo.locateAddr);
            PhoneInfo.cityName = tencentLocation.getCity();
            PhoneInfo.adName = tencentLocation.getDistrict();

            // Provider 2 marks Tencent before dispatch, matching the mapping in
            // handleLocationInfo.
            LocationDispatcher.INSTANCE.setProvider(2);
            LocationInfo tMapLocation = new LocationInfo(tencentLocation, 1, 0, "");
            LocationDispatcher.INSTANCE.dispatch(tMapLocation, new LocationDispatchCallback() {
                @Override
                public void onSuccess(@NotNull LocationInfo it) {
                    if (callback != null) {
                        callback.onSuccess2();
                    }
                }
            });
        }
    }

    /**
     * LocationCallback:定位回调
     */
    public static abstract class LocationCallback {

        /**
         * Held weakly so a pending callback does not keep its Activity reachable; getActivity
         * returns null when no Activity was given or it has been collected.
         */
        WeakReference<Activity> activityRef;

        public LocationCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public LocationCallback() {
        }

        protected Activity getActivity() {
            if (activityRef != null) {
                return activityRef.get();
            }

            return null;
        }

        /**
         * Called after a successful dispatch, or at once when startLocating runs with an interval
         * of 0 or below.
         */
        public abstract void onSuccess2();

        /**
         * Called by the AMap listener for a rejected fix, by the Tencent listener for a zero-error
         * but rejected fix, and by the repository path on error.
         */
        public abstract void onFailure();

        /**
         * Called from timeoutRunnable on the SDK path, or from run() on the repository path.
         */
        public abstract void onTimeout();

    }

    /**
     * Repository timeout: marks the request cancelled so a later result is dropped, then posts
     * onTimeout to the main looper.
     */
    @Override
    public void run() {
        cancelled = true;
        if (callback != null) {
            callbackHandler.post(() -> notifyTimeout());
        }
    }

    /**
     * These helpers call callback without a null check; each caller checks callback before posting
     * them.
     */
    private void notifyFailure() {
        callback.onFailure();
    }

    private void notifyTimeout() {
        callback.onTimeout();
    }

    private void notifySuccess() {
        callback.onSuccess2();
    }

    /**
     * A Location with an empty provider that also keeps the wall-clock time it was created, so
     * computeSpeed can measure elapsed time.
     */
    private static class LocalLocation extends Location {
        private long timestamp;

        LocalLocation(double latitude, double longitude, long timestamp) {
            super("");
            this.timestamp = timestamp;

            this.setLatitude(latitude);
            this.setLongitude(longitude);
        }

        long getTimestamp() {
            return timestamp;
        }

        /**
         * Distance in metres from Location.distanceBetween; if the calculation throws, the result
         * is 0, which computeSpeed turns into speed 0.
         */
        public float distanceMeters(double latitude, double longitude) {

            float[] dis = new float[1];
            try {
                Location.distanceBetween(getLatitude(), getLongitude(), latitude, longitude, dis);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return dis[0];
        }
    }
}
