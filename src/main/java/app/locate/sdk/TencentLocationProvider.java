/*
 * Runs Tencent location on a shared static HandlerThread, so SDK callbacks, and with them
 * callback.onLocation, arrive on that thread rather than on the caller's. One
 * TencentLocationManager is configured lazily by whichever start method runs first, and one
 * TencentLocationRequest is built once and reused for every later request. Single requests use a
 * cached type-1 listener; continuous requests replace their type-2 listener on each call, enable a
 * foreground notification first, and are undone by stop(). Every fix is copied into LocationCache
 * as type 3 before delivery.
 */
package app.locate.sdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.HandlerThread;

import com.velvafen.mobile.android.module.locate.R;
import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.tencent.map.geolocation.official.TencentLocation;
import com.tencent.map.geolocation.official.TencentLocationListener;
import com.tencent.map.geolocation.official.TencentLocationManager;
import com.tencent.map.geolocation.official.TencentLocationRequest;

import app.info.AppNameUtil;

public class TencentLocationProvider implements LocationProvider {

    // 腾讯定位回调所在的线程
    @SuppressLint("StaticFieldLeak")
    public static HandlerThread handlerThread;

    /**
     * Null until a start method runs and again after stop(); getLastKnownLocation returns null
     * while it is null.
     */
    public TencentLocationManager locationManager = null;

    /**
     * Single-request listener, created once and reused by every startSingleLocation.
     */
    public TencentLocationListener listener;

    public TencentLocationListener continuousListener;

    /**
     * Built by the first createRequest call and reused unchanged afterwards.
     */
    public TencentLocationRequest request = null;

    public LocationCallback callback;

    public Context context;

    /**
     * Updated by each start call and copied into every LocationInfo, separately from the indoor
     * setting fixed in request.
     */
    public boolean indoorMode = false;

    /**
     * 设备ID，设置给腾讯定位
     */
    public String deviceId;

    /**
     * notification manager
     */
    public NotificationManager notificationManager = null;

    /**
     * 是否创建了通道
     */
    public boolean channelCreated = false;

    public TencentLocationProvider(Context context, LocationCallback callback, String deviceId) {
        this.context = context;
        this.callback = callback;
        this.deviceId= deviceId;

        // Privacy consent is declared in the constructor, before any manager is obtained; a
        // failure is only printed.
        try {
            //隐私权政策接口：是否同意定位隐私权政策
            TencentLocationManager.setUserAgreePrivacy(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 停止定位接口
     */
    @Override
    public void stop() {
        String.format("stopContinuousLocation mLocationManager == %s, continuousLocationListener = %s", locationManager, continuousListener);
        try {
            // Acts only when a continuous session exists, so after only single requests it does
            // nothing. Clearing both fields makes the next start reconfigure the manager and
            // attach a new listener; exceptions are ignored.
            if (locationManager != null && continuousListener != null) {
                locationManager.removeUpdates(continuousListener);
                locationManager.disableForegroundLocation(true);
                continuousListener = null;
                locationManager = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void startSingleLocation(boolean indoorMode) {
        try {
            this.indoorMode = indoorMode;
            // Configured only when the manager is absent, so GCJ-02 coordinates and the device ID
            // are applied once per session; a null or empty deviceId is not bound.
            if (locationManager == null) {
                // 获取定位管理器，单例
                locationManager = TencentLocationManager.getInstance(context);
                // 设置坐标系类型
                locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
                locationManager.triggerCodeGuarder(true);
                if (this.deviceId != null && !this.deviceId.isEmpty()) {
                    // 绑定设备ID
                    locationManager.setDeviceID(context, this.deviceId);
                }
            }

            if (this.listener == null) {
                listener = createListener(1);
            }

            // The static thread is shared by all instances and recreated when missing or when
            // getLooper returns null because the thread is no longer alive.
            if (handlerThread == null || handlerThread.getLooper() == null) {
                handlerThread = createHandlerThread();
            }

            // Each call sends a fresh single request with the cached listener; any SDK failure
            // surfaces as a RuntimeException.
            locationManager.requestSingleFreshLocation(createRequest(true, 0, indoorMode), listener, handlerThread.getLooper());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void startContinuousLocation(long minTime, long minDistance, boolean indoorMode) throws IllegalStateException {
        try {
            this.indoorMode = indoorMode;
            // This path also disables mock locations, but only when it is the one creating the
            // manager; after an earlier startSingleLocation the manager stays as that call
            // configured it.
            if (locationManager == null) {
                // 获取定位管理器，单例
                locationManager = TencentLocationManager.getInstance(context);
                // 设置坐标系类型
                locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
                locationManager.triggerCodeGuarder(true);
                locationManager.setMockEnable(false);
                if (this.deviceId != null && !this.deviceId.isEmpty()) {
                    // 绑定设备ID
                    locationManager.setDeviceID(context, this.deviceId);
                }

            }

            //启动之前尝试停止
            if (continuousListener != null) {
                // Removing the old listener first keeps at most one continuous listener
                // registered.
                locationManager.removeUpdates(continuousListener);
            }

            if (handlerThread == null || handlerThread.getLooper() == null) {
                handlerThread = createHandlerThread();
            }

            continuousListener = createListener(2);

            // 开启前台定位服务通知，在 requestLocationUpdates 之前调用
            try {
                // A failure to enable the foreground notification is ignored, so updates are still
                // requested.
                locationManager.enableForegroundLocation(1, buildNotification());
            } catch (Exception e) {
            }

            // The interval comes from the shared request: if startSingleLocation built it first, a
            // later startContinuousLocation(5000, ...) reuses it and setInterval is never called.
            locationManager.requestLocationUpdates(createRequest(false, minTime, indoorMode), continuousListener, handlerThread.getLooper());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same channel scheme as the AMap provider: the package name is the channel id, and
     * channelCreated limits creation to once per instance; this builder adds a large icon and a
     * red light.
     */
    public final Notification buildNotification() {
        // 设置后台定位
        Notification.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = context.getPackageName();
            if (!channelCreated) {
                NotificationChannel channel = new NotificationChannel(channelId, "后台定位", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
                channelCreated = true;
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(AppNameUtil.getAppName(context))
                .setContentText("正在后台运行")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        return notification;
    }

    public final HandlerThread createHandlerThread() {
        HandlerThread handlerThread = new HandlerThread("Tencent-Location");
        handlerThread.start();
        return handlerThread;
    }

    /**
     * 获取最后一次定位位置缓存
     */
    @Override
    public LocationInfo getLastKnownLocation() {
        // A missing manager or an SDK exception yields null; a cached fix becomes a type-3 record
        // with code 0 and an empty message.
        TencentLocation cacheLocation = null;
        try {
            if (locationManager != null) {
                cacheLocation = locationManager.getLastKnownLocation();
            }
        } catch (Exception e) {
        }
        LocationInfo locationInfo = null;
        if (cacheLocation != null) {
            locationInfo = new LocationInfo(cacheLocation, 3, 0, "", deviceId, indoorMode);
        }
        return locationInfo;
    }

    public final TencentLocationListener createListener(int type) {
        return new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                // type is captured per listener, 1 or 2; the SDK's int and String arguments are
                // stored with the fix, and null fixes or a null callback are dropped without
                // caching.
                if (null != callback) {
                    if (tencentLocation != null) {
                        LocationCache.getInstance().setLastLocation(new LocationInfo(tencentLocation, 3, i, s, deviceId, indoorMode));
                        LocationInfo location = new LocationInfo(tencentLocation, type, i, s, deviceId, indoorMode);
                        callback.onLocation(location);
                    }
                }
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {
            }
        };
    }

    public final TencentLocationRequest createRequest(boolean isSingle, long minTime, boolean isOpenIndoorLocationMode) {
        // Only the first call's arguments count: isSingle, minTime and the indoor flag are fixed
        // then, and later calls return the same object unchanged.
        if (request == null) {
            // 创建定位请求，单例
            request = TencentLocationRequest.create();
            // 是否允许使用定位的位置方向
            request.setAllowDirection(true);
            // 是否允许使用GPS获取位置信息
            request.setAllowGPS(true);
            // 是否允许展示室内位置
            request.setIndoorLocationMode(isOpenIndoorLocationMode);
            String.format("generateTencentLocationRequestOption isOpenIndoorLocationMode == %s", isOpenIndoorLocationMode);
            if (!isSingle) {
                request.setInterval(minTime);
            }
            // 指定位置服务返回信息详细程度: 3-可获取包括坐标同时，获取更精确的地址及位置描述
            request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
            // 指定当前定位使用的LocMode
            request.setLocMode(10);
            // GPS优先及其等待超时
            request.setGpsFirst(true);
            // GPS is tried first for up to 5000 ms, and the request's extras carry
            // NetLocationImprove set to true.
            request.setGpsFirstTimeOut(5 * 1000);
            request.getExtras().putBoolean("NetLocationImprove", true);
        }

        return request;
    }
}
