/*
 * Reports location state from LocationManager and the mock-location secure setting, and opens
 * system settings screens. The LocationManager comes from AppContextHolder's context, and a failed
 * lookup is treated as absent or disabled. isMockLocationEnabled follows the remote setting
 * "checkMockLocation": it checks never, on every call, or on one call in four, counted in the
 * shared static mockCheckCount.
 */
package app.util3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.pelbeza.commons.view.DDToast;

import java.util.List;

public class GpsUtil {
    /**
     * This counter advances only in throttled mode "2".
     */
    public static int mockCheckCount;

    public static boolean isGpsProviderPresent() {
        boolean isGpsProviderPresent = false;
        try {
            LocationManager mLocationManager = (LocationManager) AppContextHolder.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);//位置管理
            if (mLocationManager == null) {
                return false;
            }
            List<String> accessibleProviders = mLocationManager.getAllProviders();
            if (accessibleProviders == null) {
                return false;
            }
            // "gps" is the value of LocationManager.GPS_PROVIDER.
            isGpsProviderPresent = accessibleProviders.contains("gps");
        } catch (Exception e) {
        }

        return isGpsProviderPresent;
    }

    public static boolean isGpsEnabled() {
        boolean gpsEnable = false;
        try {
            LocationManager mLocationManager = (LocationManager) AppContextHolder.getContext().getSystemService(Context
                    .LOCATION_SERVICE);//位置管理

            gpsEnable = mLocationManager.isProviderEnabled("gps");// gps 服务是否开启
        } catch (Exception e) {
        }

        return gpsEnable;
    }

    public static boolean isGpsNotBlocked() {
        // Only a GPS provider that exists but is switched off counts as blocked; a device without
        // one passes.
        return isGpsEnabled() || !isGpsProviderPresent();
    }

    public static String getGpsStatusCode() {
        // A failed lookup also yields "0".
        return isGpsEnabled() ? "1" : "0";
    }

    /**
     * 是否开启了模拟位置权限
     */
    public static boolean isMockLocationEnabled(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0 及以上不检测
            return false;
        }
        //是否开启了模拟位置权限;为0,不信任代码; 为1,信任代码
        boolean isAllowMockLocation = false;

        try {
            isAllowMockLocation = Settings.Secure.getInt(mContext.getContentResolver(), Settings
                    .Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String checkMockLocation = RemoteConfig.getString("checkMockLocation");
        if ("0".equals(checkMockLocation)) {      //不检测
            return false;
        } else if ("1".equals(checkMockLocation)) {//即时检测
            return isAllowMockLocation;
        } else if ("2".equals(checkMockLocation)) { //节流检测
            // The postfix increment tests the old value: starting at 0, calls with old values 0, 1
            // and 2 return false and the call with 3 returns the setting, then 7, 11 and so on.
            // The reset is tested only on those calls, e.g. old value 100003 makes the counter
            // 100004 and resets it to 0.
            if (mockCheckCount++ % 4 == 3) {
                if (mockCheckCount > 100000) {//避免溢出
                    mockCheckCount = 0;
                }
                return isAllowMockLocation;
            }
        }
        // Any other or missing remote value also returns false.
        return false;
    }

    /**
     * 打开开发者选项页面
     */
    public static void openDeveloperSettings(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            DDToast.w("打开失败，请手动前往设置->开发者选项中关闭");
        }
    }

    /**
     * 打开系统定位设置页面
     */
    public static void openLocationSettings(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(mIntent);
        } catch (final ActivityNotFoundException e) {
            // When no activity handles the location screen, the general settings screen is tried,
            // and a failure there is ignored.
            mIntent.setAction(Settings.ACTION_SETTINGS);
            try {
                mContext.startActivity(mIntent);
            } catch (Exception e2) {
            }
        }
    }
}
