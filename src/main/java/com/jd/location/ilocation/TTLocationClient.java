/*
 * Wraps the Tencent location SDK as a continuous JDLocationTarget. The constructor accepts the SDK
 * privacy terms, builds an update request at the INTERVAL rate and sets GCJ02 coordinates. start
 * registers the shared listener with the current request and stop removes it. Each fix the SDK
 * reports is converted to a JDLocation and handed to the listener set through setLoctionListener,
 * when one is set.
 */
package com.jd.location.ilocation;

import android.content.Context;

import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.JDLocationTarget;
import com.jd.location.LocUtils;
import com.jd.location.StatData;
import com.tencent.map.geolocation.official.TencentLocation;
import com.tencent.map.geolocation.official.TencentLocationListener;
import com.tencent.map.geolocation.official.TencentLocationManager;
import com.tencent.map.geolocation.official.TencentLocationRequest;

public class TTLocationClient implements JDLocationTarget {
    public static final String TAG = "TTLocationClient";
    private Context mContext;
    private JDLocationListener mJdLocationListener = null;

    /**
     * Request that start passes to requestLocationUpdates; setInterval replaces it rather than
     * modifying it.
     */
    public TencentLocationRequest request = null;

    /**
     * Logs every callback and forwards the converted fix only when a listener has been set.
     */
    private TencentLocationListener locationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            LocUtils.logd(TAG, "tencent:" + location.toString());
            if (mJdLocationListener != null) {
                JDLocation temp = revertLocation(location);
                mJdLocationListener.onReceiveLocation(temp);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    };

    public TTLocationClient(Context context) {
        this.mContext = context;
        // Privacy consent is set before any TencentLocationManager instance is obtained, here or
        // in initCoordType.
        TencentLocationManager.setUserAgreePrivacy(true);
        request = TencentLocationRequest.create()
                .setInterval(INTERVAL)
                .setRequestLevel(0);
        initCoordType();
    }

    /**
     * Sets GCJ02 on the shared manager instance. Any exception is printed so that construction
     * still completes.
     */
    private void initCoordType() {
        try {
            TencentLocationManager.getInstance(mContext).setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the Tencent fields one for one into a JDLocation, taking direction from getBearing
     * and storing time as a decimal string. It sets no location type or cTime.
     */
    private JDLocation revertLocation(TencentLocation location) {
        JDLocation temp = new JDLocation();
        temp.setAccuracy(location.getAccuracy());
        temp.setAddress(location.getAddress());
        temp.setLongitude(location.getLongitude());
        temp.setLatitude(location.getLatitude());
        temp.setDirection(location.getBearing());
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
        temp.setProvider(location.getProvider());
        return temp;
    }

    /**
     * Builds a new request. A running session keeps the old request until stop and start are
     * called again.
     */
    @Override
    public void setInterval(int interval) {
        request = TencentLocationRequest.create()
                .setInterval(interval)
                .setRequestLevel(0);
    }

    @Override
    public void setLoctionListener(JDLocationListener jdLocationListener) {
        this.mJdLocationListener = jdLocationListener;
    }

    @Override
    public void start() {
        LocUtils.logd(TAG, "tencent loc sdk start!");
        LocUtils.logd("tencent loc sdk start!");
        LocUtils.saveStatusLog(StatData.SdkStatus.TENCENT_START);
        TencentLocationManager.getInstance(mContext).requestLocationUpdates(request, locationListener);
    }

    /**
     * Removes the listener from the shared manager. start can be called again afterwards to resume
     * with the current request.
     */
    @Override
    public void stop() {
        LocUtils.logd(TAG, "tencent loc sdk stop");
        LocUtils.logd("tencent loc sdk stop");
        LocUtils.saveStatusLog(StatData.SdkStatus.TENCENT_STOP);
        TencentLocationManager.getInstance(mContext).removeUpdates(locationListener);
    }
}
