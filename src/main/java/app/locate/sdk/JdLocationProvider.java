/*
 * Adapts the JDLocation SDK, through JdLocationClient, to LocationProvider. Single requests get a
 * fresh type-1 listener on every call, while continuous requests keep one type-2 listener in the
 * listener field and unregister the previous one before replacing it. Both kinds of listener
 * report into the same callback, store what they deliver in lastLocation, and any start failure is
 * rethrown wrapped in a RuntimeException.
 */
package app.locate.sdk;

import android.app.Application;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;

/**
 * 京东定位服务提供者
 */
public class JdLocationProvider implements LocationProvider {

    /**
     * 当前应用Application
     */
    public Application application;

    public LocationCallback callback;

    public JDLocationListener listener = null;

    public LocationInfo lastLocation = null;

    /**
     * Created once in the constructor and never replaced, so every request goes through the same
     * client.
     */
    public JdLocationClient jdClient = null;

    public final String deviceId;

    public String userId;

    public JdLocationProvider(Application application, LocationCallback callback, String deviceId, LocationErrorListener locationException, SdkEventListener jdlSdkEventListener) {
        this.application = application;
        this.callback = callback;
        this.deviceId = deviceId;

        jdClient = new JdLocationClient(application, locationException, jdlSdkEventListener);
    }

    /**
     * 销毁单次/连续定位
     */
    @Override
    public void stop() {
        // Passes the continuous listener, which is null if startContinuousLocation was never
        // called; single-request listeners are not tracked here.
        try {
            if (jdClient != null) {
                jdClient.stopLocationForever(listener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void startSingleLocation(boolean indoorMode) {
        try {
            if (null != this.jdClient) {
                // userId is whatever setUserId last stored and may be null; the listener is not
                // kept, so stop() cannot name it.
                this.jdClient.startOnceLocation(application, deviceId, userId, createListener(1));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void startContinuousLocation(long minTime, long minDistance, boolean indoorMode) {
        try {
            if (this.jdClient != null) {
                // Removing the old listener first keeps at most one continuous listener registered
                // with the client.
                if (this.listener != null) {
                    jdClient.unregisterLocationListener(this.listener);
                }
                this.listener = createListener(2);
                this.jdClient.startContinuousLocation(application, minTime, deviceId, userId, this.listener);
                String.format("startContinuousLocation jdLocationListener = %s", listener);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final JDLocationListener createListener(final int type) {
        return new JDLocationListener() {
            @Override
            public void onReceiveLocation(JDLocation jdLocation) {
                try {

                    String msg = "定位成功: " + jdLocation.toString();

                    // Nothing is cached or stored when callback is null. A success writes a type-3
                    // copy to LocationCache with code 0 and an empty message, then stores and
                    // delivers a record with the requested type.
                    if (JdLocationProvider.this.callback != null) {
                        LocationCache.getInstance().setLastLocation(new LocationInfo(jdLocation, 3, 0, "", deviceId));
                        lastLocation = new LocationInfo(jdLocation, type, 0, "", deviceId);
                        JdLocationProvider.this.callback.onLocation(lastLocation);
                    }
                } catch (Exception e) {
                    String msg = "定位成功 数据转换错误 " + e.getMessage();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                try {
                    String msg = "定位失败: " + errorcode;
                    // Errors deliver an empty JDLocation carrying errorcode and overwrite
                    // lastLocation, so getLastKnownLocation can return them; they are not written
                    // to LocationCache.
                    if (JdLocationProvider.this.callback != null) {
                        lastLocation = new LocationInfo(new JDLocation(), type, errorcode, "", deviceId);
                        JdLocationProvider.this.callback.onLocation(lastLocation);
                    }
                } catch (Exception e) {
                    String msg = "定位失败 数据转换错误 " + e.getMessage();
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * 获取最后一次定位位置缓存
     */
    @Override
    public LocationInfo getLastKnownLocation() {
        // Returns the last record delivered by either request kind, error records included; null
        // until the first callback.
        return this.lastLocation;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
