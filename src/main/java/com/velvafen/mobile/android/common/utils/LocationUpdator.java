/*
 * Obtains the device position from AMap or Tencent, chosen by the config key locType, and
 * publishes it into the static PhoneInfo fields and a persisted preferences copy. A caller builds
 * an updater with a timeout and a LocationCallback. It then calls start for one fix or
 * startContinuous for repeated fixes. Each SDK listener reports to the callback, dismisses the
 * optional progress dialog and cancels the main-thread timeout; in one-shot mode it also calls
 * stopLocating. Good fixes pass through setAMapLocation or setTencentLocation, which take speed
 * from the fix or from the distance to the previous stored fix and apply debug overrides. When
 * city or area codes are missing, they fall back to an asynchronous AMap reverse geocode.
 */
package com.velvafen.mobile.android.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.tencent.immortallocation.TencentLocationClient;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppPrefs;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DateUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.KeyValueCache;

import java.lang.ref.WeakReference;

public class LocationUpdator {
    private static final String TAG = "location@" + Process.myPid();

    /**
     * Receiver for the three outcomes. The activity, when given, is held weakly so a pending
     * locate does not keep it alive, and getActivity returns null once it is collected or was
     * never given.
     */
    public static abstract class LocationCallback {
        WeakReference<Activity> activityRef;

        public abstract void onLocated();

        public abstract void onFailed();

        public abstract void onTimeout();

        protected Activity getActivity() {
            return activityRef != null ? activityRef.get() : null;
        }

        public LocationCallback() {
        }

        public LocationCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Milliseconds; the default timeout below is twice this, 60000 ms.
     */
    private static int defaultInterval = 30 * 1000;

    private AMapLocationClient aMapClient;

    /**
     * Position and wall-clock time of the last good fix from either SDK; while it is null no speed
     * is computed.
     */
    private LocalLocation lastLocation;

    /**
     * Timeout in milliseconds for start; a value of zero or less makes start report success at
     * once without locating.
     */
    private int interval = defaultInterval * 2;
    /**
     * Main-thread handler that runs timeoutTask; the same instance posts it and removes it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fires when no answer has arrived within interval after start; it stops the SDK client and
     * dismisses the dialog before telling the callback.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stopLocating();
            dismissDialog();
            if (callback != null) {
                callback.onTimeout();
            }
        }
    };

    /**
     * Dismisses only a dialog that is showing and still has a window, and swallows any exception,
     * so every exit path can call it, including after the activity is gone.
     */
    private void dismissDialog() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()
                    && this.progressDialog.getWindow() != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True for start, false for startContinuous; decides whether a listener stops the client after
     * its first answer and whether a repeat interval is requested.
     */
    private boolean onceMode = true;
    private LocationCallback callback;

    private ProgressDialog progressDialog;

    /**
     * Handles each AMap answer in order: report to the callback, dismiss the dialog, cancel the
     * timeout, stop in one-shot mode, then remember the fix for the next speed estimate.
     */
    private AMapLocationListener aMapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            DevUtil.d(TAG, "amap.onLocationChanged@" + aMapListener + "@" + DateUtil.formatTime(System.currentTimeMillis()));
            DevUtil.d(TAG, "amap.PhoneInfo.lat:" + PhoneInfo.lat
                    + " PhoneInfo.lng:" + PhoneInfo.lng);
            DevUtil.d(TAG, "amap.mapLocation.getProvider()="
                    + aMapLocation.getProvider());
            // Stays zero unless the SDK reports an error code.
            int errorCode = 0;
            if (aMapLocation != null && aMapLocation.getErrorCode() != 0) {
                errorCode = aMapLocation.getErrorCode();
            }
            // A latitude of 2 or less counts as a failed fix even with error code zero; PhoneInfo
            // is updated only on success and only when a callback is set.
            if (aMapLocation != null && callback != null && errorCode == 0
                    && aMapLocation.getLatitude() > 2) {
                LocationUpdator.this.setAMapLocation(aMapLocation);
                callback.onLocated();
            } else if (callback != null) {
                callback.onFailed();
            }
            dismissDialog();
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
            }
            // In continuous mode the client keeps running and this listener runs again for every
            // update.
            if (onceMode) {
                stopLocating();
            }

            // Saved after every successful answer and used by computeSpeed on the next fix.
            if (errorCode == 0 && aMapLocation.getLatitude() > 2) {
                lastLocation = new LocalLocation(
                        aMapLocation.getLatitude(),
                        aMapLocation.getLongitude(),
                        System.currentTimeMillis()
                );
            }
        }
    };

    /**
     * Reads the config on every call and also stores the value in locationType; only the value 1
     * selects Tencent, and any other value, including the default 0 for a missing key, selects
     * AMap.
     */
    private boolean useTencent() {
        locationType = ConfigCenter.getInt("locType", 0);

        return locationType == 1;
    }

    /**
     * 根据经纬度计算速度
     *
     * @param oldLocation 上次位置
     * @param newLat      新位置维度
     * @param newLng      新位置经度
     * @return 返回速度
     */
    private float computeSpeed(LocalLocation oldLocation, double newLat, double newLng) {
        // Fallback speed in metres per second from the straight-line distance and the wall-clock
        // gap since the last answer, e.g. 300 m over 60 s gives 5.0. The gap keeps its fraction
        // of a second.
        float speed = 0f;
        float distance = oldLocation.distanceTo(newLat, newLng);
        // No movement, or a distance that failed and came back as 0, returns 0 before the clock is
        // read.
        if (distance <= 0) {
            return speed;
        }
        long timestamp = System.currentTimeMillis();
        float timeBetween = (timestamp - oldLocation.getTimestamp()) / 1000f;
        DevUtil.d("qw", "distance " + distance + "timeBetween" + timeBetween);
        // A gap of zero or less, as with two fixes in the same millisecond, returns 0 instead of
        // dividing.
        if (timeBetween <= 0) {
            return speed;
        }
        speed = distance / timeBetween;
        return speed;
    }


    private int locationType;
    private TencentLocationClient tencentClient;

    /**
     * Creates only the client that the current config selects; if creation throws, the error is
     * printed and that client stays null.
     */
    public LocationUpdator() {
        if (!useTencent()) {
            try {
                aMapClient = new AMapLocationClient(ContextHolder.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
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
     * Runs the no-arg constructor first so the SDK client exists before the fields are set;
     * progressDialog may be null, and then no dialog is shown or dismissed.
     */
    public LocationUpdator(int interval, LocationCallback callback, ProgressDialog progressDialog) {
        this();
        this.interval = interval;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    /**
     * One-shot locate: the result arrives through the selected listener, or onTimeout fires after
     * interval milliseconds, e.g. after 60000 ms with the default.
     */
    public void start() {
        // Zero or negative skips locating entirely and reports success with whatever PhoneInfo
        // already holds; callback must be non-null on this path.
        if (interval <= 0) {
            callback.onLocated();
            return;
        }

        // Shown only if not already showing, so a dialog shared across calls is not shown twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        this.onceMode = true;
        boolean isAMap = !useTencent();
        DevUtil.d(TAG, String.format("isONceMode[%s]isAMap[%s]", onceMode, isAMap));
        if (isAMap) {
            // -1 means no repeat interval; the request helpers ignore it in one-shot mode anyway.
            requestAMapLocation(-1);
        } else {
            requestTencentLocation(-1);
        }
        // Posted after the request; a listener answer removes it, and the timeout stops the
        // client, so whichever comes first ends the one-shot run.
        handler.postDelayed(timeoutTask, interval);
    }

    /**
     * Builds a fresh option set on each call, asking for address data and sensors; a one-shot
     * request sets once-location, and a continuous one sets the interval only when positive.
     * Exceptions, including those from a client left null by the constructor or by stopLocating,
     * are printed and no answer arrives, so in one-shot mode only the timeout ends the run.
     */
    private void requestAMapLocation(long interval) {
        DevUtil.d(TAG, String.format("requestAMapLocation.interval[%d]isOnceMode[%s]", interval, onceMode));
        try {
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setNeedAddress(true);
            if (onceMode) {
                mLocationOption.setOnceLocation(true);
            }
            if (!onceMode && interval > 0) {
                mLocationOption.setInterval(interval);
            }
            mLocationOption.setSensorEnable(true);

            aMapClient.setLocationOption(mLocationOption);
            aMapClient.setLocationListener(aMapListener);
            aMapClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestTencentLocation(final long interval) {
        try {
            DevUtil.d(TAG, String.format("requestTenMapLocation.interval[%d]isOnceMode[%s]", interval, onceMode));
            // No one-shot flag is set for Tencent; one-shot mode relies on the listener calling
            // stopLocating after the first answer.
            TencentLocationRequest tencentRequest =
                    TencentLocationRequest.create()
                            .setRequestLevel(3);
            if (!onceMode && interval > 0) {
                tencentRequest.setInterval(interval);
            }
            tencentRequest.setAllowGPS(true);
            // Updates are delivered on the worker thread's looper; any Throwable, including one
            // from a null client, is printed and swallowed.
            tencentClient.requestLocationUpdates(tencentRequest, tencentListener, ContextHolder.getWorkerThread().getLooper());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Repeated updates every interval milliseconds until stopLocating. No timeout is posted, so
     * onTimeout never fires in this mode, and the first answer dismisses the dialog.
     */
    public void startContinuous(int interval) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        this.onceMode = false;
        boolean isAMap = !useTencent();
        if (isAMap) {
            requestAMapLocation(interval);
        } else {
            requestTencentLocation(interval);
        }
    }

    /**
     * Releases whichever client exists and nulls it, so repeated calls do nothing; nothing in this
     * class recreates a client afterwards, so this updater cannot locate again.
     */
    public void stopLocating() {
        if (aMapClient != null) {
            aMapClient.unRegisterLocationListener(aMapListener);
            aMapClient.stopLocation();
            aMapClient.onDestroy();
            aMapClient = null;
        }
        if (null != tencentClient) {
            tencentClient.removeUpdates(tencentListener);
            tencentClient = null;
        }
    }

    /**
     * Publishes an AMap fix into PhoneInfo and the persisted cache. Speed falls back to
     * computeSpeed only when the SDK reports exactly 0 and a previous fix exists. For example, 0
     * reported and 300 m from the fix stored 60 s earlier gives 5.0.
     */
    public void setAMapLocation(AMapLocation amapLocation) {
        DevUtil.d(TAG, "setAMapLocation1=" + amapLocation);
        float speed = amapLocation == null ? 0f : amapLocation.getSpeed();
        DevUtil.d("qw", "高德地图速度" + speed);
        if (lastLocation != null && speed == 0f) {
            speed = computeSpeed(lastLocation,
                    amapLocation.getLatitude(),
                    amapLocation.getLongitude());
            DevUtil.d("qw", "高德地图计算速度" + speed);
        }
        // Debug builds substitute stored developer coordinates and codes; a stored coordinate of 0
        // or less, or a missing one, keeps the real value, e.g. dev_lat 0 keeps the fix latitude.
        // Coordinates pass through float here, so they lose precision.
        if (DevUtil.isDebug()) {
            if (amapLocation == null) {
                amapLocation = new AMapLocation("");
            }
            float dev_lat = AppPrefs.devPreferences.getFloat("dev_lat", (float) amapLocation.getLatitude());
            amapLocation.setLatitude(dev_lat > 0 ? dev_lat : (float) amapLocation.getLatitude());
            float dev_lng = AppPrefs.devPreferences.getFloat("dev_lng", (float) amapLocation.getLongitude());
            amapLocation.setLongitude(dev_lng > 0 ? dev_lng : (float) amapLocation.getLongitude());
            amapLocation.setCityCode(AppPrefs.devPreferences.getString("dev_city_code", amapLocation.getCityCode()));
            amapLocation.setAdCode(AppPrefs.devPreferences.getString("dev_ad_code", amapLocation.getAdCode()));
        }
        DevUtil.d(TAG, "setAMapLocation2=" + amapLocation);
        PhoneInfo.lat = amapLocation.getLatitude();
        PhoneInfo.lng = amapLocation.getLongitude();
        PhoneInfo.accuracy = "" + amapLocation.getAccuracy();
        PhoneInfo.transporterSpeed = speed;
        // Codes overwrite PhoneInfo only when present, so an empty code keeps the value from an
        // earlier fix.
        if (!TextUtils.isEmpty(amapLocation.getAdCode())) {
            PhoneInfo.adcode = amapLocation.getAdCode();
        }
        if (!TextUtils.isEmpty(amapLocation.getCityCode())) {
            PhoneInfo.cityCode = amapLocation.getCityCode();
        }
        // Runs before locateTime and the address are set; if a code or the city is missing, it
        // starts an asynchronous reverse geocode that may fill PhoneInfo later.
        resolveCityInfo(amapLocation.getCityCode(), amapLocation.getCity(), amapLocation.getAdCode());
        PhoneInfo.locateTime = System.currentTimeMillis();
        PhoneInfo.locationProvider = amapLocation.getProvider();
        PhoneInfo.locateAddr = amapLocation.getAddress();
        // Logs event 100119 when either code is still empty; the provider value 1 marks this AMap
        // path, and 2 and 3 below mark the Tencent and reverse-geocode paths.
        if (TextUtils.isEmpty(PhoneInfo.adcode) || TextUtils.isEmpty(PhoneInfo.cityCode)) {
            JSONObject extraTrack = new JSONObject();
            extraTrack.put("lat", PhoneInfo.lat);
            extraTrack.put("lng", PhoneInfo.lng);
            extraTrack.put("adcode", PhoneInfo.adcode);
            extraTrack.put("citycode", PhoneInfo.cityCode);
            extraTrack.put("provider", 1);
            AppLogger.log("100119", extraTrack.toJSONString());
        }
        // Persists the published values with apply, which writes asynchronously, so the last known
        // location is kept outside the in-memory PhoneInfo fields.
        KeyValueCache.getInstance().getPreferences()
                .edit()
                .putFloat("extra_lat", (float) PhoneInfo.lat)
                .putFloat("extra_lng", (float) PhoneInfo.lng)
                .putString("extra_city_code", PhoneInfo.cityCode)
                .putLong("extra_locate_time", PhoneInfo.locateTime)
                .putString("extra_location_provider", PhoneInfo.locationProvider)
                .putString("extra_adcode", PhoneInfo.adcode)
                .apply();
    }

    /**
     * Publishes a Tencent fix like setAMapLocation, but the debug overrides go into locals instead
     * of into the location object. The Tencent city code is written to both adcode and cityCode
     * before a finer adcode is parsed from the raw response.
     */
    private void setTencentLocation(TencentLocation tencentLocation) {
        DevUtil.d(TAG, "setTencentLocation 1=" + tencentLocation);
        float speed = tencentLocation.getSpeed();
        DevUtil.d("qw", "腾讯地图速度" + speed);
        if (lastLocation != null && speed == 0f) {
            speed = computeSpeed(lastLocation,
                    tencentLocation.getLatitude(),
                    tencentLocation.getLongitude());
            DevUtil.d("qw", "腾讯地图计算速度" + speed);
        }
        if (tencentLocation == null) {
            return;
        }
        float mlat = 0;
        float mlng = 0;
        String adcode;
        String cityCode;
        if (DevUtil.isDebug()) {
            mlat = AppPrefs.devPreferences.getFloat("dev_lat", (float) tencentLocation.getLatitude());
            mlat = mlat > 0 ? mlat : ((float) tencentLocation.getLatitude());
            mlng = AppPrefs.devPreferences.getFloat("dev_lng", (float) tencentLocation.getLongitude());
            mlng = mlng > 0 ? mlng : ((float) tencentLocation.getLongitude());
            cityCode = AppPrefs.devPreferences.getString("dev_city_code", tencentLocation.getCityCode());
        } else {
            mlat = (float) tencentLocation.getLatitude();
            mlng = (float) tencentLocation.getLongitude();
            cityCode = tencentLocation.getCityCode();
        }
        DevUtil.d(TAG, "setTencentLocation 2=" + tencentLocation);
        PhoneInfo.lat = mlat;
        PhoneInfo.lng = mlng;
        PhoneInfo.accuracy = "" + tencentLocation.getAccuracy();
        PhoneInfo.transporterSpeed = speed;
        if (!TextUtils.isEmpty(cityCode)) {
            PhoneInfo.adcode = cityCode;
            PhoneInfo.cityCode = cityCode;
        }
        try {
            // Reads details.subnation.code from the resp_json extra, and any missing level throws
            // and is caught below; in debug builds a stored dev_ad_code wins over the parsed code.
            adcode = JSON.parseObject(tencentLocation.getExtra().get("resp_json").toString()).getJSONObject("details").getJSONObject("subnation").getString("code");
            try {
                PhoneInfo.adcode = DevUtil.isDebug() ? AppPrefs.devPreferences.getString("dev_ad_code", adcode) : adcode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // On a parse failure the city code stands in for adcode when deciding whether a
            // reverse geocode is needed, and PhoneInfo.adcode keeps whatever was set above.
            adcode = cityCode;
            e.printStackTrace();
        }
        resolveCityInfo(cityCode, tencentLocation.getCity(), adcode);
        PhoneInfo.locateTime = System.currentTimeMillis();
        PhoneInfo.locationProvider = tencentLocation.getProvider();
        // Built by plain string concatenation, so a null part appears as the text null.
        PhoneInfo.locateAddr = tencentLocation.getCity()
                + tencentLocation.getDistrict()
                + tencentLocation.getStreetNo();
        PhoneInfo.cityName = tencentLocation.getCity();
        PhoneInfo.adName = tencentLocation.getDistrict();
        if (TextUtils.isEmpty(PhoneInfo.adcode) || TextUtils.isEmpty(PhoneInfo.cityCode)) {
            JSONObject extraTrack = new JSONObject();
            extraTrack.put("lat", PhoneInfo.lat);
            extraTrack.put("lng", PhoneInfo.lng);
            extraTrack.put("adcode", PhoneInfo.adcode);
            extraTrack.put("citycode", PhoneInfo.cityCode);
            extraTrack.put("provider", 2);
            AppLogger.log("100119", extraTrack.toJSONString());
        }
        KeyValueCache.getInstance().getPreferences()
                .edit()
                .putFloat("extra_lat", (float) PhoneInfo.lat)
                .putFloat("extra_lng", (float) PhoneInfo.lng)
                .putString("extra_city_code", PhoneInfo.cityCode)
                .putLong("extra_locate_time", PhoneInfo.locateTime)
                .putString("extra_location_provider", PhoneInfo.locationProvider)
                .putString("extra_adcode", PhoneInfo.adcode)
                .apply();
    }

    /**
     * With all three values present, it only copies the city code and name into PhoneInfo, and the
     * adcode argument serves solely in that presence test. Otherwise it reverse-geocodes
     * PhoneInfo's current coordinates through AMap and fills in the codes when the answer arrives.
     */
    private void resolveCityInfo(String cityCode, String city, String adcode) {
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(city)
                || TextUtils.isEmpty(adcode)) {
            GeocodeSearch geocodeSearch;
            try {
                geocodeSearch = new GeocodeSearch(ContextHolder.getContext());
            } catch (AMapException e) {
                // Without a geocoder the codes stay as they are.
                return;
            }
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // Only result code 1000 is handled; any other code, or a result without a
                    // formatted address, changes nothing.
                    if (rCode == 1000) {
                        // Sampled when the answer arrives, so the callback is told again only if
                        // adcode was still empty at that moment.
                        boolean needCallback = TextUtils.isEmpty(PhoneInfo.adcode) ? true : false;
                        if (result != null && result.getRegeocodeAddress() != null
                                && result.getRegeocodeAddress().getFormatAddress() != null) {
                            if (!TextUtils.isEmpty(
                                    result.getRegeocodeAddress().getCityCode())) {
                                // The dev overrides here are read without an isDebug check, with
                                // the geocoded value as the default.
                                PhoneInfo.cityCode = AppPrefs.devPreferences.getString("dev_city_code", result.getRegeocodeAddress()
                                        .getCityCode());
                            }
                            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                                PhoneInfo.cityName = result.getRegeocodeAddress().getCity();
                            }
                            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getAdCode())) {
                                PhoneInfo.adcode = AppPrefs.devPreferences.getString("dev_ad_code", result.getRegeocodeAddress()
                                        .getAdCode());
                            }
                            if (TextUtils.isEmpty(PhoneInfo.adcode) || TextUtils.isEmpty(PhoneInfo.cityCode)) {
                                JSONObject extraTrack = new JSONObject();
                                extraTrack.put("lat", PhoneInfo.lat);
                                extraTrack.put("lng", PhoneInfo.lng);
                                extraTrack.put("adcode", PhoneInfo.adcode);
                                extraTrack.put("citycode", PhoneInfo.cityCode);
                                extraTrack.put("provider", 3);
                                AppLogger.log("100119", extraTrack.toJSONString());
                            } else {
                                // This can be a second onLocated for the same run, following the
                                // listener's own, once both codes are known.
                                if (needCallback && callback != null) {
                                    callback.onLocated();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {

                }
            });
            // Queries around the published PhoneInfo coordinates, which include any debug
            // overrides, with a radius of 200 in AMap's coordinate system.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(PhoneInfo.lat, PhoneInfo.lng), 200,
                    GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        } else {
            PhoneInfo.cityCode = cityCode;
            PhoneInfo.cityName = city;
        }
    }

    /**
     * Location subclass that adds the wall-clock time at which the fix was stored; its provider
     * name is empty.
     */
    private static class LocalLocation extends Location {

        private long timestamp;

        LocalLocation(double latitude, double longitude, long timestamp) {
            super("");
            this.timestamp = timestamp;
            setLatitude(latitude);
            setLongitude(longitude);
        }

        long getTimestamp() {
            return timestamp;
        }

        /**
         * Distance in metres from this point to the given one, via Location.distanceBetween; any
         * exception yields 0, which computeSpeed treats as no movement.
         */
        public float distanceTo(double lat2, double lon2) {
            float[] results = new float[1];
            try {
                Location.distanceBetween(getLatitude(), getLongitude(), lat2, lon2, results);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return results[0];
        }
    }

    /**
     * Mirrors aMapListener for Tencent, but reports to the callback only when error is ERROR_OK;
     * the dialog, the timeout and the one-shot stop are handled on every answer that reaches the
     * main thread.
     */
    private TencentLocationListener tencentListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {

            // Answers on any thread other than the main one return here without touching the
            // callback, dialog, timeout or state.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            DevUtil.d(TAG, "tencent.onLocationChanged@" + tencentListener + "@" + DateUtil.formatTime(System.currentTimeMillis()));
            DevUtil.d(TAG, "tencent.PhoneInfo.lat:" + PhoneInfo.lat
                    + " PhoneInfo.lng:" + PhoneInfo.lng);
            DevUtil.d(TAG, "tencent.mapLocation.getProvider()="
                    + tencentLocation.getProvider());

            // A non-OK error produces no callback, but the dialog is still dismissed and the
            // timeout cancelled; lastLocation is updated below only for a good fix.
            if (error == TencentLocation.ERROR_OK) {
                /** 定位成功回调信息，设置相关消息 */
                if (tencentLocation != null && callback != null && tencentLocation.getLatitude() > 2) {
                    // setTencentLocation runs only when a callback is set, and a latitude of 2 or
                    // less counts as a failure.
                    LocationUpdator.this.setTencentLocation(tencentLocation);
                    callback.onLocated();
                } else if (callback != null) {
                    callback.onFailed();
                }
            }

            dismissDialog();

            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
            }
            if (onceMode) {
                stopLocating();
            }

            // Stored after publishing, so setTencentLocation compared the new fix with the
            // previous one.
            if (error == TencentLocation.ERROR_OK && tencentLocation.getLatitude() > 2) {
                lastLocation = new LocalLocation(
                        tencentLocation.getLatitude(),
                        tencentLocation.getLongitude(),
                        System.currentTimeMillis()
                );
            }
        }

        // Provider status changes are only logged.
        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            DevUtil.d(TAG, "name = " + name + " status = " + status + " desc = " + desc);
        }
    };
}
