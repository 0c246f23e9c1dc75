/*
 * Wraps the AMap location SDK behind LocationProvider using two separate clients: a one-shot
 * client that destroys itself after its first fix, and a continuous client that also runs as
 * background location with a notification from buildNotification. Each fix is copied into
 * LocationCache as type 3 and handed to LocationCallback as type 1 (single) or type 2
 * (continuous). Options, listeners and the notification channel are created lazily on first use
 * and then reused. Client construction failures become error AMapLocation objects and travel the
 * same path as real fixes.
 */
package app.locate.sdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velvafen.mobile.android.module.locate.R;
import com.velvafen.mobile.android.module.locate.bean.LocationInfo;

import app.info.AppNameUtil;

public class AmapLocationProvider implements LocationProvider {

    /**
     * One-shot client; set to null after each delivered fix, so the next startSingleLocation
     * builds a fresh one.
     */
    public AMapLocationClient amapClient;
    public AMapLocationClientOption amapOption;
    public AMapLocationListener amapListener;

    /**
     * Continuous client; non-null means continuous location is running, and only stop() clears it.
     */
    public AMapLocationClient backgroundClient;
    public AMapLocationClientOption backgroundOption;
    public AMapLocationListener backgroundListener;

    public LocationCallback callback;
    public Context context;

    /**
     * notification manager
     */
    public NotificationManager notificationManager = null;
    /**
     * 是否创建了通道
     */
    public boolean channelCreated = false;
    /**
     * 设备唯一标识
     */
    public String deviceId;

    public AmapLocationProvider(Context context, LocationCallback callback) {

        this.context = context;
        this.callback = callback;

        // Privacy consent is declared before any AMapLocationClient is constructed; a failure here
        // is only printed, and client construction later reports its own error.
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取设备唯一标识
        deviceId = AMapLocationClient.getDeviceId(context);

    }

    /**
     * 停止定位
     */
    @Override
    public void stop() {
        // Only the continuous client is torn down here, because the one-shot client disposes of
        // itself in onSingleLocation; exceptions from the SDK are swallowed.
        try {
            if (backgroundClient != null) {
                backgroundClient.disableBackgroundLocation(true);
                backgroundClient.stopLocation();
                backgroundClient.onDestroy();
                backgroundClient = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void startSingleLocation(boolean indoorMode) {

        // Built once and kept, so every single request uses the same settings.
        if (amapOption == null) {
            amapOption = createOption(true, 0);
        }

        // If construction throws, the failure is reported to the callback and the request is skipped below.
        if (amapClient == null) {
            try {
                amapClient = new AMapLocationClient(context);
                amapClient.setLocationOption(amapOption);
            } catch (Exception e) {
                onSingleLocation(createErrorLocation(e));
            }
        }
        if (amapListener == null) {
            amapListener = location -> onSingleLocation(location);
        }

        // Skipped when construction failed; otherwise each call re-attaches the listener and
        // starts a new request on the existing client.
        if (amapClient != null) {
            amapClient.setLocationListener(amapListener);
            amapClient.startLocation();
        }
    }

    @Override
    public void startContinuousLocation(long minTime, long minDistance, boolean indoorMode) {

        // Built only on the first call, so the interval comes from the first minTime, and later
        // calls with another minTime keep the old interval.
        if (backgroundOption == null) {
            backgroundOption = createOption(false, minTime);
        }

        if (backgroundListener == null) {
            backgroundListener = location -> onBackgroundLocation(location);
        }

        // If a continuous client already exists the call does nothing, so a running session is
        // neither restarted nor reconfigured; call stop() first to change it.
        if (backgroundClient == null) {
            // Location is started before enableBackgroundLocation posts the notification with id
            // 1; if any step throws, an error location is passed to onBackgroundLocation.
            try {
                backgroundClient = new AMapLocationClient(context);
                backgroundClient.setLocationOption(backgroundOption);
                backgroundClient.setLocationListener(backgroundListener);
                // 启动定位
                backgroundClient.startLocation();
                // 启动后台定位
                backgroundClient.enableBackgroundLocation(1, buildNotification());
            } catch (Exception e) {
                onBackgroundLocation(createErrorLocation(e));
            }
        }
    }

    /**
     * Builds a synthetic failed fix with ERROR_CODE_FAILURE_INIT; a null exception message becomes
     * the text "null" through String.valueOf.
     */
    private AMapLocation createErrorLocation(Exception e) {
        AMapLocation error = new AMapLocation("");
        error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_INIT);
        error.setErrorInfo(String.valueOf(e.getMessage()));
        return error;
    }

    @SuppressLint("NewApi")
    public final Notification buildNotification() {
        // 设置后台定位
        Notification.Builder builder;
        // Android O and later need a channel; it is created once per provider instance, keyed by
        // the package name and tracked by channelCreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = context.getPackageName();
            if (!channelCreated) {
                NotificationChannel channel = new NotificationChannel(channelId, "后台定位", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
                channelCreated = true;
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(AppNameUtil.getAppName(context))
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        return notification;
    }

    /**
     * isSingle turns on once-location and latest-once mode, and only continuous options get an
     * interval, e.g. minTime 5000 asks for a fix about every 5 seconds. Requests time out after
     * 8000 ms and mock locations are rejected.
     */
    public final AMapLocationClientOption createOption(boolean isSingle, long minTime) {

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置高精度定位模式
        option.setOnceLocation(isSingle);//单次定位
        option.setOnceLocationLatest(isSingle);//单次定位
        option.setNeedAddress(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setHttpTimeOut(8 * 1000);
        if (!isSingle) {
            option.setInterval(minTime);
        }
        return option;
    }


    /**
     * 获取最后一次定位位置缓存
     */
    @Override
    public LocationInfo getLastKnownLocation() {
        // When both clients exist, the continuous client's cache wins because it is read last; the
        // result is null if neither client exists or neither has a cached fix.
        AMapLocation locInfo = null;
        if (amapClient != null) {
            locInfo = amapClient.getLastKnownLocation();
        }
        if (backgroundClient != null) {
            locInfo = backgroundClient.getLastKnownLocation();
        }
        return locInfo != null ? new LocationInfo(locInfo, 3, deviceId) : null;
    }


    /**
     * A null fix or a missing callback is dropped; error locations from createErrorLocation pass
     * this check, so they are cached and delivered too.
     */
    private void onBackgroundLocation(AMapLocation loc) {
        if (null != callback) {
            if (loc != null) {
                LocationCache.getInstance().setLastLocation(new LocationInfo(loc, 3, deviceId));
                LocationInfo location = new LocationInfo(loc, 2, deviceId);
                callback.onLocation(location);
            }
        }

    }

    /**
     * After the first non-null fix, the one-shot client is stopped, destroyed and cleared; if
     * callback is null, nothing here runs and the client is left as it is.
     */
    private void onSingleLocation(AMapLocation loc) {
        if (null != callback) {
            if (loc != null) {
                LocationCache.getInstance().setLastLocation(new LocationInfo(loc, 3, deviceId));
                LocationInfo location = new LocationInfo(loc, 1, deviceId);
                callback.onLocation(location);
                if (null != amapClient) {
                    amapClient.stopLocation();
                    amapClient.onDestroy();
                    amapClient = null;
                }
            }
        }
    }
}
