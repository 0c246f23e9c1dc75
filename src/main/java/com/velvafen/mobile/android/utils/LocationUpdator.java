/*
 * Obtains the device position from either the AMap or the Tencent location client, chosen by the
 * integer config key locType (1 means Tencent), and publishes each accepted fix into the static
 * PhoneInfo fields and into shared preferences. Callers build an instance with a timeout, a
 * LocationCallback and an optional ProgressDialog, then call requestLocationOnce or
 * requestLocationInterval; the provider's listener answers on the callback, dismisses the dialog
 * and cancels the pending timeout. In once mode a main-thread Handler runs timeoutRunnable if no
 * fix arrives first, and that also stops location. When a fix lacks a city code, city name or ad
 * code, an asynchronous AMap reverse geocode fills them in later and may call onSuccess a second
 * time. Speed is taken from the provider, or estimated from the previous accepted fix when the
 * provider reports zero.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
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
import com.velvafen.mobile.android.utils.city.CityCodeMap;
import com.tencent.immortallocation.TencentLocationClient;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppPrefs;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.TimeUtils;

import java.lang.ref.WeakReference;

public class LocationUpdator {

    /**
     * Result hooks for a request. Each fix reaches either onSuccess or onFailure, and onTimeout
     * runs only when the once-mode timer fires first.
     */
    public static abstract class LocationCallback {
        /**
         * Held weakly so a pending request does not keep the Activity alive; it stays null when
         * the no-argument constructor is used.
         */
        WeakReference<Activity> activityRef;

        public LocationCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public LocationCallback() {}

        /**
         * Returns null when no Activity was given or when it has since been collected, so
         * subclasses must check before using it.
         */
        protected Activity getActivity() {
            return activityRef != null ? activityRef.get() : null;
        }

        public abstract void onSuccess();

        public abstract void onFailure();

        public abstract void onTimeout();
    }

    /**
     * Includes the process id so that log lines from different processes of the app can be told
     * apart.
     */
    private final static String TAG = "location@" + android.os.Process.myPid();

    private static int defaultTimeout = 30 * 1000;
    /**
     * Default used only by the no-argument constructor; the other constructors overwrite it. A
     * value of zero or less makes requestLocationOnce skip locating altogether.
     */
    private int timeoutMillis = 60 * 1000;
    private int locationType;
    private AMapLocationClient amapClient;
    private TencentLocationClient tencentClient;
    /**
     * Previous accepted fix with its wall-clock time. setAMapLocation and setTencentLocation read
     * it before the listener replaces it, so the estimated speed runs from the prior fix to the
     * new one.
     */
    private LocalLocation lastLocation;
    /**
     * Bound to the main looper, so the timeout and its callback run on the UI thread whatever
     * thread started the request.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LocationCallback callback;
    private ProgressDialog progressDialog;
    /**
     * Posted by requestLocationOnce and removed by either listener once a result arrives, so it
     * runs only if no fix came within timeoutMillis.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            dismissProgress();
            if (callback != null)
                callback.onTimeout();
        }
    };

    private AMapLocationListener amapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            DevUtil.d(TAG, "amap.onLocationChanged@" + this
                + "@" + TimeUtils.format(System.currentTimeMillis()));
            DevUtil.d(TAG, "amap.PhoneInfo.lat:" + PhoneInfo.lat +
                " PhoneInfo.lng:" + PhoneInfo.lng);


            DevUtil.d(TAG, "amap.mapLocation.getProvider()=" + amapLocation.getProvider());

            // Zero means the client reported no error; any non-zero AMap error code sends the
            // callback to onFailure.
            int resultCode = 0;
            if (amapLocation != null
                && amapLocation.getErrorCode() != 0) {
                resultCode = amapLocation.getErrorCode();
            }

            // A fix counts as good only with no error and a latitude above 2; for example a fix
            // whose latitude is 0 goes to onFailure and is not stored.
            if (amapLocation != null && callback != null && resultCode == 0
                && amapLocation.getLatitude() > 2) {
                setAMapLocation(amapLocation);
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
            // Dialog and timer are cleared for failures as well as successes, so one answer of
            // either kind ends the wait.
            dismissProgress();
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            // In once mode the client is released after the first answer; in interval mode it
            // keeps delivering fixes.
            if (onceMode)
                stopLocation();
            // Only a good fix is recorded, so the next speed estimate measures from a real point.
            if (resultCode == 0 && amapLocation.getLatitude() > 2)
                lastLocation = new LocalLocation(amapLocation.getLatitude(),
                    amapLocation.getLongitude(), System.currentTimeMillis());
        }
    };

    private TencentLocationListener tencentListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // Only main-thread deliveries are handled; others return before touching the callback,
            // the dialog or the timer.
            if (Looper.myLooper() != Looper.getMainLooper())
                return;

            DevUtil.d(TAG, "tencent.onLocationChanged@" + this + "@"
                + TimeUtils.format(System.currentTimeMillis()));
            DevUtil.d(TAG, "tencent.PhoneInfo.lat:" + PhoneInfo.lat +
                " PhoneInfo.lng:" + PhoneInfo.lng);

            DevUtil.d(TAG, "tencent.mapLocation.getProvider()=" + tencentLocation.getProvider());

            // A non-zero Tencent error reaches neither onSuccess nor onFailure, yet the code below
            // still dismisses the dialog and cancels the timeout.
            if (error == 0) {
                if (tencentLocation != null && callback != null && tencentLocation.getLatitude() > 2) {
                    setTencentLocation(tencentLocation);
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
            dismissProgress();
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            if (onceMode)
                stopLocation();
            // Same rule as the AMap listener: only a fix with no error and a latitude above 2
            // becomes the base for the next speed estimate.
            if (error == 0 && tencentLocation.getLatitude() > 2)
                lastLocation = new LocalLocation(tencentLocation.getLatitude(),
                    tencentLocation.getLongitude(), System.currentTimeMillis());
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            DevUtil.d(TAG, "name = " + name + " status = " + status + " desc = " + desc);
        }
    };
    /**
     * Set by each request method before it configures the client, because requestAMapLocation and
     * requestTencentLocation read it to choose a single fix or repeated updates.
     */
    private boolean onceMode = true;

    /**
     * Creates only the client for the type configured now; the other client field stays null.
     * Creation errors are printed and leave the field null.
     */
    public LocationUpdator() {
        if (!isTencentType()) {
            try {
                amapClient = new AMapLocationClient(HandlerUtils.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                tencentClient = TencentLocationClient.getsInstance(HandlerUtils.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LocationUpdator(int timeoutMillis, LocationCallback callback) {
        this(timeoutMillis, callback, null);
    }

    /**
     * Runs the no-argument constructor first so the client exists before the timeout, callback and
     * dialog are stored.
     */
    public LocationUpdator(int timeoutMillis, LocationCallback callback,
                           ProgressDialog progressDialog) {
        this();
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    private boolean isTencentType() {
        // Re-reads the config each call, defaulting to 0 (AMap) when the key is absent, and caches
        // the value in locationType.
        locationType = ConfigUtils.getInt("locType", 0);
        if (locationType == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns metres per second, or 0 when there is no measurable movement or no elapsed time.
     */
    private float computeSpeed(LocalLocation from, double nowLat, double nowLng) {
        float distance = from.distanceTo(nowLat, nowLng);
        if (distance <= 0) {
            return 0;
        }
        // Elapsed time keeps its fraction, so two fixes 2,500 ms apart give 2.5 s. With a
        // distance of 50 m that returns 20 m/s.
        float timeBetween = (System.currentTimeMillis() - from.getTimestamp()) / 1000f;
        DevUtil.d("qw", "distance " + distance + "timeBetween" + timeBetween);
        // Guards against a zero or negative interval, for example when the system clock moved back
        // after the previous fix.
        if (timeBetween <= 0) {
            return 0;
        }
        return distance / timeBetween;
    }


    /**
     * Dismisses only a dialog that is showing and still has a window; any exception from
     * dismissing is swallowed so a finished Activity cannot break the location flow.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    if (progressDialog.getWindow() != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void requestLocationOnce() {
        // With a non-positive timeout the request reports success at once, without locating or
        // posting a timer.
        if (timeoutMillis <= 0) {
            callback.onSuccess();
            return;
        }
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        // Set before the client is configured, so the option built in requestAMapLocation asks for
        // a single fix.
        onceMode = true;
        boolean isAMap = !isTencentType();
        DevUtil.d(TAG, String.format("isONceMode[%s]isAMap[%s]", onceMode, isAMap));
        if (isAMap) {
            // An interval of -1 tells the request method that no repeating interval applies.
            requestAMapLocation(-1);
        } else {
            requestTencentLocation(-1);
        }
        // Timer starts after the request has been issued; whichever comes first, the listener's
        // answer or this timer, cancels or supersedes the other.
        handler.postDelayed(timeoutRunnable, timeoutMillis);

    }

    private void requestAMapLocation(long interval) {
        DevUtil.d(TAG, String.format("requestAMapLocation.interval[%d]isOnceMode[%s]", interval, onceMode));
        try {
            AMapLocationClientOption option = new AMapLocationClientOption();
            // Asks AMap to resolve the address, which supplies the city code, city name and ad
            // code read in setAMapLocation.
            option.setNeedAddress(true);
            if (onceMode)
                option.setOnceLocation(true);

            // Interval is applied only in repeating mode and only when positive; otherwise the
            // client's own default interval is used.
            if (!onceMode && interval > 0) {
                option.setInterval(interval);
            }
            option.setSensorEnable(true);
            // Option is set before the listener and before startLocation so the first delivery
            // already uses these settings.
            amapClient.setLocationOption(option);
            amapClient.setLocationListener(amapListener);
            amapClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestTencentLocation(long interval) {
        try {
            DevUtil.d(TAG, String.format("requestTenMapLocation.interval[%d]isOnceMode[%s]", interval, onceMode));
            TencentLocationRequest request = TencentLocationRequest.create();
            // Request level 3 is passed as the library's level constant; setTencentLocation reads
            // the city, district and street number and the resp_json extra from the result.
            request.setRequestLevel(3);
            if (!onceMode && interval > 0) {
                request.setInterval(interval);
            }
            request.setAllowGPS(true);
            // Updates are delivered on the shared worker looper, while the listener above only
            // acts on main-thread deliveries.
            tencentClient.requestLocationUpdates(request, tencentListener, HandlerUtils.getWorkerThread().getLooper());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Unlike requestLocationOnce, this posts no timeout, so onTimeout never fires for repeating
     * updates and the dialog stays until the first answer.
     */
    public void requestLocationInterval(long interval) {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        onceMode = false;
        boolean isAMap = !isTencentType();
        if (isAMap) {
            requestAMapLocation(interval);
        } else {
            requestTencentLocation(interval);
        }
    }

    /**
     * Unregisters the listener before stopping, then destroys and drops the AMap client; the
     * Tencent client only has its updates removed before the reference is dropped.
     */
    public void stopLocation() {
        if (amapClient != null) {
            amapClient.unRegisterLocationListener(amapListener);
            amapClient.stopLocation();
            amapClient.onDestroy();
            amapClient = null;
        }
        if (tencentClient != null) {
            tencentClient.removeUpdates(tencentListener);
            tencentClient = null;
        }
    }

    public void setAMapLocation(AMapLocation location) {
        DevUtil.d(TAG, "setAMapLocation1=" + location);
        // Provider speed comes first; the estimate from lastLocation replaces it only when the
        // provider reports exactly 0.
        float speed = location == null ? 0 : location.getSpeed();
        if (lastLocation != null && speed == 0) {
            speed = computeSpeed(lastLocation, location.getLatitude(), location.getLongitude());
        }
        // Debug builds may replace the fix with values stored under dev_* keys; a stored latitude
        // or longitude that is not positive keeps the real value, so storing 0 disables that
        // override.
        if (DevUtil.isDebug()) {
            if (location == null)
                location = new AMapLocation("");

            float dLat = AppPrefs.prefs.getFloat("dev_lat", ((float) location.getLatitude()));
            location.setLatitude(dLat > 0 ? dLat : (float) location.getLatitude());
            float dLng = AppPrefs.prefs.getFloat("dev_lng", ((float) location.getLongitude()));
            location.setLongitude(dLng > 0 ? dLng : ((float) location.getLongitude()));
            location.setCityCode(AppPrefs.prefs.getString("dev_city_code", location.getCityCode()));
            location.setAdCode(AppPrefs.prefs.getString("dev_ad_code", location.getAdCode()));
        }
        DevUtil.d(TAG, "setAMapLocation2=" + location);
        PhoneInfo.lat = location.getLatitude();
        PhoneInfo.lng = location.getLongitude();
        PhoneInfo.accuracy = location.getAccuracy() + "";
        PhoneInfo.transporterSpeed = speed;
        // Ad code and city code overwrite the previous values only when non-empty, so an empty
        // field keeps the last known code.
        if (!TextUtils.isEmpty(location.getAdCode())) {
            PhoneInfo.adcode = location.getAdCode();
        }
        if (!TextUtils.isEmpty(location.getCityCode())) {
            PhoneInfo.cityCode = location.getCityCode();
        }
        // Runs before the remaining fields are written; when it starts a reverse geocode, that
        // search reads PhoneInfo.lat and PhoneInfo.lng, already set above.
        updateCityInfo(location.getCityCode(), location.getCity(), location.getAdCode());
        PhoneInfo.locateTime = System.currentTimeMillis();
        PhoneInfo.locationProvider = location.getProvider();
        PhoneInfo.locateAddr = location.getAddress();

        // Logs the event when either code is still empty after this fix; provider 1 marks the AMap
        // path, 2 the Tencent path and 3 the reverse geocode.
        if (TextUtils.isEmpty(PhoneInfo.adcode) || TextUtils.isEmpty(PhoneInfo.cityCode)) {
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("lat", PhoneInfo.lat);
            paramsObj.put("lng", PhoneInfo.lng);
            paramsObj.put("adcode", PhoneInfo.adcode);
            paramsObj.put("citycode", PhoneInfo.cityCode);
            paramsObj.put("provider", 1);
            AppLogger.logEvent("100119", paramsObj.toJSONString());
        }
        // Persists the fix with apply, which writes in the background, so a later cold start can
        // read the last position without locating again.
        SharedPrefs.getInstance().getPreferences().edit()
            .putFloat("extra_lat", (float) PhoneInfo.lat)
            .putFloat("extra_lng", (float) PhoneInfo.lng)
            .putString("extra_city_code", PhoneInfo.cityCode)
            .putLong("extra_locate_time", PhoneInfo.locateTime)
            .putString("extra_location_provider", PhoneInfo.locationProvider)
            .putString("extra_adcode", PhoneInfo.adcode)
            .apply();
    }

    private void setTencentLocation(TencentLocation location) {
        DevUtil.d(TAG, "setTencentLocation 1=" + location);
        // Speed is resolved before the null check below, using the same provider-first,
        // estimate-second rule as the AMap path.
        float speed = location.getSpeed();
        if (lastLocation != null && speed == 0) {
            speed = computeSpeed(lastLocation, location.getLatitude(), location.getLongitude());
        }

        if (location != null) {
            float lat = 0.0f;
            float lng = 0.0f;
            String city = "";
            String adcode = "";
            // Debug overrides follow the same positive-only rule as in setAMapLocation, but the ad
            // code override is applied further down.
            if (DevUtil.isDebug()) {
                lat = AppPrefs.prefs.getFloat("dev_lat", ((float) location.getLatitude()));
                lat = lat > 0 ? lat : (float) location.getLatitude();
                lng = AppPrefs.prefs.getFloat("dev_lng", ((float) location.getLongitude()));
                lng = lng > 0 ? lng : ((float) location.getLongitude());
                city = AppPrefs.prefs.getString("dev_city_code", location.getCityCode());
            } else {
                lat = (float) location.getLatitude();
                lng = (float) location.getLongitude();
                city = location.getCityCode();
            }

            DevUtil.d(TAG, "setTencentLocation 2=" + location);

            PhoneInfo.lat = lat;
            PhoneInfo.lng = lng;
            PhoneInfo.accuracy = location.getAccuracy() + "";
            PhoneInfo.transporterSpeed = speed;
            // The Tencent city code first serves as both codes; for example city "X" with no extra
            // data leaves PhoneInfo.adcode and cityCode both "X".
            if (!TextUtils.isEmpty(city)) {
                adcode = city;
                PhoneInfo.adcode = city;
                PhoneInfo.cityCode = city;
            }

            // The ad code is read from resp_json.details.subnation.code; any missing level throws,
            // the exception is printed, and adcode keeps the city code set above.
            try {
                //get adcode
                adcode = JSON.parseObject(location.getExtra().get("resp_json").toString()).getJSONObject("details").getJSONObject("subnation").getString("code");
                //update city mapping
                CityCodeMap.put(location.getCityCode(), adcode);
                PhoneInfo.adcode = DevUtil.isDebug() ? AppPrefs.prefs.getString("dev_ad_code", adcode) : adcode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateCityInfo(city, location.getCity(), adcode);
            PhoneInfo.locateTime = System.currentTimeMillis();
            PhoneInfo.locationProvider = location.getProvider();
            // The address is built by joining city, district and street number with no separator.
            PhoneInfo.locateAddr = location.getCity() + location.getDistrict() + location.getStreetNo();
            PhoneInfo.cityName = location.getCity();
            PhoneInfo.adName = location.getDistrict();
            if (TextUtils.isEmpty(PhoneInfo.adcode) || TextUtils.isEmpty(PhoneInfo.cityCode)) {
                JSONObject paramsObj = new JSONObject();
                paramsObj.put("lat", PhoneInfo.lat);
                paramsObj.put("lng", PhoneInfo.lng);
                paramsObj.put("adcode", PhoneInfo.adcode);
                paramsObj.put("citycode", PhoneInfo.cityCode);
                paramsObj.put("provider", 2);
                AppLogger.logEvent("100119", paramsObj.toJSONString());
            }
            SharedPrefs.getInstance().getPreferences().edit()
                .putFloat("extra_lat", (float) PhoneInfo.lat)
                .putFloat("extra_lng", (float) PhoneInfo.lng)
                .putString("extra_city_code", PhoneInfo.cityCode)
                .putLong("extra_locate_time", PhoneInfo.locateTime)
                .putString("extra_location_provider", PhoneInfo.locationProvider)
                .putString("extra_adcode", PhoneInfo.adcode)
                .apply();
        }
    }

    // Falls back to reverse geocoding when city code, city name or ad code is missing

    private void updateCityInfo(String cityCode, String cityName, String adCode) {

        // A missing field triggers an asynchronous search, so PhoneInfo.cityCode and cityName may
        // change after the caller's onSuccess has already run.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(adCode)) {
            GeocodeSearch search;
            try {
                // Without a search object the fields simply stay as the fix set them.
                search = new GeocodeSearch(HandlerUtils.getContext());
            } catch (AMapException e) {
                return;
            }
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // Only result code 1000 is handled; any other code leaves PhoneInfo unchanged
                    // and reaches no callback.
                    if (rCode == 1000) {
                        // Captured before the fields are updated so the callback fires only when
                        // this search is what supplied the ad code.
                        boolean adCodeIsNull = TextUtils.isEmpty(PhoneInfo.adcode);
                        if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCityCode())) {
                                // The dev_city_code preference, when present, wins over the
                                // geocoded city code; otherwise the geocoded value is used.
                                PhoneInfo.cityCode = AppPrefs.prefs.getString("dev_city_code", result.getRegeocodeAddress().getCityCode());
                            }
                            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                                PhoneInfo.cityName = result.getRegeocodeAddress().getCity();
                            }
                            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getAdCode())) {
                                PhoneInfo.adcode = AppPrefs.prefs.getString("dev_ad_code", result.getRegeocodeAddress().getAdCode());
                            }
                            if (TextUtils.isEmpty(PhoneInfo.adcode) || TextUtils.isEmpty(PhoneInfo.cityCode)) {
                                JSONObject paramsObj = new JSONObject();
                                paramsObj.put("lat", PhoneInfo.lat);
                                paramsObj.put("lng", PhoneInfo.lng);
                                paramsObj.put("adcode", PhoneInfo.adcode);
                                paramsObj.put("citycode", PhoneInfo.cityCode);
                                paramsObj.put("provider", 3);
                                AppLogger.logEvent("100119", paramsObj.toJSONString());
                            } else {
                                // Signals a second onSuccess so callers waiting on the ad code can
                                // proceed now that both codes are filled.
                                if (adCodeIsNull && callback != null)
                                    callback.onSuccess();
                            }
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                }
            });
            // Looks up the point within a 200-metre radius using the coordinates stored in
            // PhoneInfo, not the raw fix.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(PhoneInfo.lat, PhoneInfo.lng), 200, "autonavi");
            search.getFromLocationAsyn(query);
        } else {
            // All three inputs are present; the ad code was already stored by the calling method,
            // so only city code and city name are set here.
            PhoneInfo.cityCode = cityCode;
            PhoneInfo.cityName = cityName;
        }

    }

    /**
     * A Location that also carries the wall-clock time it was recorded, which computeSpeed needs
     * for the elapsed interval.
     */
    private static class LocalLocation extends Location {

        private long timestamp;

        LocalLocation(double latitude, double longitude, long timeMillis) {
            // Provider name is left empty because only the coordinates and timestamp are used.
            super("");
            this.timestamp = timeMillis;
            setLatitude(latitude);
            setLongitude(longitude);
        }

        long getTimestamp() {
            return timestamp;
        }

        /**
         * Distance in metres from this point to the given coordinates; on any exception it returns
         * 0, which computeSpeed treats as no movement.
         */
        public float distanceTo(double lat2, double lng2) {
            float[] distance = new float[1];
            try {
                android.location.Location.distanceBetween(getLatitude(), getLongitude(), lat2, lng2, distance);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return distance[0];
        }
    }

    /** Replaces the callback that the next fix, failure or timeout reaches. */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
