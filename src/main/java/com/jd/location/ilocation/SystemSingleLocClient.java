/*
 * Gets one location fix, trying the Android system provider first and falling back to the Tencent
 * SDK when it is too slow. start picks a provider, registers mLocationListener and schedules a
 * timeout message on checkHandler. If a system fix arrives first, it is converted, posted for
 * delivery, the timeout is cancelled and stop unregisters everything. If the timeout fires first,
 * onCheck delivers any stored system fix or else asks Tencent for a single fix. Every result
 * reaches the JDLocationListener through the MSG_LOCATION_FEEDBACK message, so delivery always
 * happens on checkHandler's thread.
 */
package com.jd.location.ilocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;
import com.jd.location.ShareDataManager;
import com.jd.location.StatData;
import com.tencent.map.geolocation.official.TencentLocation;
import com.tencent.map.geolocation.official.TencentLocationListener;
import com.tencent.map.geolocation.official.TencentLocationManager;
import com.tencent.map.geolocation.official.TencentLocationRequest;

import java.util.Map;

public class SystemSingleLocClient {
    private static final String TAG = "SystemSingleLocClient";
    private Context mContext;
    private JDLocationListener mJdLocationListener = null;
    private LocationManager mLocationManager;
    private GnssStatus.Callback mGpsGnssStatus = null;
    private GpsStatus.Listener mGpsStatusListener = null;
    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * builds this client. Feedback delivery and the timeout check run there, and onCheck passes
     * that same Looper to the Tencent request.
     */
    public CheckHandler checkHandler = new CheckHandler();
    /**
     * Most recent system fix. The system listener sets it, onCheck reads it as the preferred
     * result, and it is cleared once a result is handed to the listener.
     */
    public JDLocation mLastLocation = null;

    private final static int MSG_LOCATION_FEEDBACK = 0x13578;
    private final static int MSG_CHECK_LOCATION_FEEDBACK = 0x13579;

    private long startTime = -1;
    /**
     * True between start and stop, so that start can tear down a previous run before registering
     * again.
     */
    private boolean isStart = false;

    public SystemSingleLocClient(Context context) {
        this.mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public class CheckHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hands the JDLocation in msg.obj to the listener. With no listener set, the
                // message is dropped and mLastLocation is left unchanged.
                case MSG_LOCATION_FEEDBACK:
                    if (mJdLocationListener != null) {
                        JDLocation location = (JDLocation) msg.obj;
                        LocUtils.logd(TAG,"system single backup:"+location.toString());
                        mJdLocationListener.onReceiveLocation(location);
                        mLastLocation = null;
                    }
                    break;
                // Timeout posted by start; it runs only if no system fix cancelled it first.
                case MSG_CHECK_LOCATION_FEEDBACK:
                    SystemSingleLocClient.this.onCheck();
                    break;
            }
        }
    }

    /**
     * Converts an Android Location to a JDLocation. Coordinates pass through MapUtils.transform
     * and are read back from its "lon" and "lat" entries. Address fields are empty strings because
     * a raw system fix carries none. Time and cTime are stored as decimal strings, and location
     * type is 4, the same value the Tencent fallback uses.
     */
    private JDLocation revertLocation(Location location) {
        JDLocation temp = new JDLocation();
        temp.setAccuracy(location.getAccuracy());
        temp.setAddress("");
        Map<String, Double> map = MapUtils.transform(location.getLongitude(),location.getLatitude());
        temp.setLongitude(map.get("lon"));
        temp.setLatitude(map.get("lat"));
        temp.setDirection(location.getBearing());
        temp.setProvince("");
        temp.setCity("");
        temp.setDistrict("");
        temp.setTown("");
        temp.setStreet("");
        temp.setStreetNo("");
        temp.setSpeed(location.getSpeed());
        temp.setTime(location.getTime() + "");
        temp.setcTime(System.currentTimeMillis() + "");
        temp.setCityCode("");
        temp.setAltitude(location.getAltitude());
        temp.setProvider(location.getProvider());
        temp.setLocationType(4);
        return temp;
    }

    /**
     * Same shape as revertLocation, but for a Tencent fallback fix. Coordinates are copied as
     * returned, since the request asks for GCJ02, and the address fields come from the SDK.
     */
    private JDLocation revertTXLocation(TencentLocation location) {
        JDLocation temp = new JDLocation();
        temp.setAccuracy(location.getAccuracy());
        temp.setAddress(location.getAddress());
        temp.setLongitude(location.getLongitude());
        temp.setLatitude(location.getLatitude());
        temp.setDirection(location.getDirection());
        temp.setProvince(location.getProvince());
        temp.setCity(location.getCity());
        temp.setDistrict(location.getDistrict());
        temp.setTown(location.getTown());
        temp.setStreet(location.getStreet());
        temp.setStreetNo(location.getStreetNo());
        temp.setSpeed(location.getSpeed());
        temp.setTime(location.getTime() + "");
        temp.setCityCode(location.getCityCode());
        temp.setAltitude(location.getAltitude());
        temp.setcTime(System.currentTimeMillis() + "");
        temp.setProvider(location.getProvider());
        temp.setLocationType(4);
        return temp;
    }

    /**
     * On the first system fix, it converts and stores the fix, posts it for delivery, cancels the
     * timeout and calls stop so no further fixes arrive; this is what makes the client
     * single-shot.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            JDLocation temp = revertLocation(location);
            mLastLocation = temp;
            LocUtils.logd(TAG, "system single success:" + temp.toString());
            Message msg = new Message();
            msg.what = MSG_LOCATION_FEEDBACK;
            msg.obj = mLastLocation;
            checkHandler.sendMessage(msg);
            // Cancelling here keeps onCheck from also running and sending a second result or a
            // Tencent request.
            checkHandler.removeMessages(MSG_CHECK_LOCATION_FEEDBACK);
            stop();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LocUtils.logd(TAG, "onStatusChanged:" + provider+" ,status:"+status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LocUtils.logd(TAG, "onProviderEnabled:" + provider);
            LocUtils.logd("onProviderEnabled:" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LocUtils.logd(TAG, "onProviderDisabled:" + provider);
            LocUtils.logd("onProviderDisabled:" + provider);
        }
    };

    public void getCurrentLocation() {
        start();
    }

    /**
     * Runs when the timeout expires: a stored system fix is posted as the result, otherwise a
     * one-off Tencent fix is requested on the handler's Looper. The stop call that follows removes
     * only the system listener, so a pending Tencent callback still posts its result later.
     */
    private void onCheck() {
        LocUtils.logd(TAG, "system single delay 30000!!!!");
        if (mLastLocation != null) {
            LocUtils.logd(TAG, "system single delay 30000 gps!!!!");
            Message msg = new Message();
            msg.what = MSG_LOCATION_FEEDBACK;
            msg.obj = mLastLocation;
            checkHandler.sendMessage(msg);
        } else {
            LocUtils.logd(TAG, "system single delay 30000 tencent!!!!");
            requestSingleLocation(checkHandler.getLooper());
        }
        stop();
    }

    /**
     * Cancels only the pending timeout; removing the system listener is left to stop.
     */
    public void release(){
        checkHandler.removeMessages(MSG_CHECK_LOCATION_FEEDBACK);
    }

    /**
     * Requests one fresh Tencent fix in GCJ02 coordinates, with callbacks on the given Looper. On
     * a nonzero error, the listener is removed and nothing is delivered. On success, the converted
     * fix is posted as MSG_LOCATION_FEEDBACK and the listener is removed. Exceptions inside the
     * callback are printed and swallowed.
     */
    public void requestSingleLocation(Looper looper) {
        final TencentLocationManager tencentLocationManager = TencentLocationManager.getInstance(mContext);
        tencentLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        tencentLocationManager.requestSingleFreshLocation(TencentLocationRequest.create().setRequestLevel(0), new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                try {
                    if (error != 0) {
                        tencentLocationManager.removeUpdates(this);
                        return;
                    }
                    JDLocation temp = revertTXLocation(location);
                    LocUtils.logd(TAG, "system single tencent success:" + temp.toString());
                    Message msg = new Message();
                    msg.what = MSG_LOCATION_FEEDBACK;
                    msg.obj = temp;
                    checkHandler.sendMessage(msg);
                    tencentLocationManager.removeUpdates(this);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        }, looper);
    }

    public void setLoctionListener(JDLocationListener jdLocationListener) {
        this.mJdLocationListener = jdLocationListener;
    }

    /**
     * Begins one request. It stops any running request, asks LocationManager for the best enabled
     * provider matching the criteria below, registers mLocationListener with zero time and
     * distance filters, and schedules the timeout check.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        if (isStart){
            stop();
        }
        isStart = true;
        LocUtils.logd(TAG, "system single location start!");
        LocUtils.logd("system single location start!");
        LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_SINGLE_START);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
        criteria.setAltitudeRequired(false);//不需要获取海拔
        criteria.setBearingRequired(false);//不需要获取方位
        criteria.setCostAllowed(false);//不允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
        criteria.setSpeedRequired(true);//需要获取速度
        String provider = mLocationManager.getBestProvider(criteria, true);
        // A failed registration, such as a missing permission, is only printed. The timeout below
        // is still scheduled, so the Tencent fallback covers that case.
        try {
            // 注册监听函数
            mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener);
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timeout is half the background interval in milliseconds; for example, an interval of
        // 60000 gives 30000 ms before onCheck runs. Removing first keeps only one check pending.
        int timeout = ShareDataManager.getInstance().getBackgroundInterval()/2;
        checkHandler.removeMessages(MSG_CHECK_LOCATION_FEEDBACK);
        checkHandler.sendEmptyMessageDelayed(MSG_CHECK_LOCATION_FEEDBACK, timeout);
        startTime = System.currentTimeMillis();
    }

    /**
     * Unregisters the system listener and cancels the timeout. It is called from the fix callback,
     * from onCheck and from start before a restart.
     */
    public void stop() {
        LocUtils.logd(TAG, "system single location stop!");
        LocUtils.logd("system single location stop!");
        LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_SINGLE_STOP);
        mLocationManager.removeUpdates(mLocationListener);
        release();
        isStart = false;
    }
}
