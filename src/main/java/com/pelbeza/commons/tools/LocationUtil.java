/*
 * Reports location-provider state, opens the location and developer settings screens, and checks
 * and reports the system allow-mock-location setting. isGPSEnable reads the GPS provider switch,
 * and isGPSEnableV14 combines it with hasGPSDevice. isMockLocation reads the secure setting and
 * filters it by the "checkMockLocation" config. showMockLocation turns a positive result into a
 * dialog whose button calls openDeveloperSetting. sendLocationLog reads the same setting plus root
 * status and queues a JSON log at most once per six hours, tracking the last send time in shared
 * preferences.
 */
package com.pelbeza.commons.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import app.common.permission.RootChecker;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.R;

import java.util.Date;
import java.util.List;

public class LocationUtil {

   /**
    * Preference key holding the epoch milliseconds of the last queued mock/root log.
    */
   private static String EXTRAS_SEND_MOCK_LOG = "extra_send_mock_log";


   private static boolean isGPSEnable() {
      // Any exception, including a null system service, yields false.
      boolean result = false;
      try {
         LocationManager locationManager = (LocationManager) Container.getContext().getSystemService(Context.LOCATION_SERVICE);// 获取系统服务
         result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);// 开关是否打开定位
      } catch (Exception ignore) {
      }
      return result;
   }

   public static String isGPSEnableValue() {
      if (isGPSEnable()) {
         return "1";
      } else {
         return "0";
      }
   }

   public static void openGPSSettingsActivity(Context context) {

      // NEW_TASK lets a non-activity context start the screen. If no activity handles location
      // settings, general settings are tried, and a failure there is ignored.
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
         context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         intent.setAction(Settings.ACTION_SETTINGS);
         try {
            context.startActivity(intent);
         } catch (Exception ignore) {
         }
      }

   }

   /**
    * 判断设备是否有GPS
    */
   public static boolean hasGPSDevice() {
      LocationManager mgr = (LocationManager) Container.getContext().getSystemService(Context.LOCATION_SERVICE);
      if (mgr == null) {
         return false;
      }
      final List<String> providers = mgr.getAllProviders();
      if (providers == null) {
         return false;
      }
      return providers.contains(LocationManager.GPS_PROVIDER);
   }

   public static boolean isGPSEnableV14() {
      // Result is false only on API 14+ when a GPS provider exists and is switched off; older
      // devices and devices without GPS count as enabled.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         return true;
      }
      if (isGPSEnable()) {
         return true;
      }

      return !hasGPSDevice();
   }

   /**
    * 检测是否开启了模拟位置
    */
   public static boolean isMockLocation(Context context, String from) {
      if (context == null) {
         return false;
      }
      // From API 23 (M) upward the result is always false, and the setting is not read.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
         return false;
      }
      boolean isMockLocation = false;
      try {
         isMockLocation = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Config "1" returns the raw setting, "2" returns it only on sampled calls, and "0" or any
      // other value, including absent, gives false.
      if ("0".equals(ConfigUtil.getParamValue("checkMockLocation"))) {
         isMockLocation = false;
      } else if ("1".equals(ConfigUtil.getParamValue("checkMockLocation"))) {
         isMockLocation = isMockLocation;
      } else if ("2".equals(ConfigUtil.getParamValue("checkMockLocation"))) {
         // 每4次调用才返回一次检测结果
        if((mockLocationCount++ % 4) == 3){
           isMockLocation = isMockLocation;
           if (mockLocationCount > 100000) {
              mockLocationCount = 0;
           }
        } else {
           isMockLocation = false;
        }
      } else {
         isMockLocation = false;
      }

      return isMockLocation;
   }

   /**
    * Static counter shared by every caller in mode "2" and updated without synchronization; it
    * resets to 0 once it exceeds 100000 on a sampled call.
    */
   private static int mockLocationCount = 0;

   public static boolean showMockLocation(final Context context, String from) {
      // Returns true only when the dialog was shown; its single button, index 0, opens developer
      // settings.
      if (context == null) {
         return false;
      } else if (isMockLocation(context, from)) {
         new MultiDialogView("closeMockLocation", context.getString(R.string.please_close_mock_location)
               , context.getString(R.string.close_mock_location_message),
               context.getString(R.string.crop__cancel), null,
               new String[]{context.getString(R.string.go_to_close)},
               context,
               MultiDialogView.Style.Alert, 1,
               new DialogItemClickListener() {
                  @Override
                  public void onDialogItemClick(Object tag, int which) {
                     if (which == 0) {
                        LocationUtil.openDeveloperSetting(context);
                     }
                  }
               }).setCancelable(true)
               .show();
         return true;
      } else {
         return false;
      }
   }

   /**
    * 上报是否开启了模拟位置或root，最多每6小时一次
    */
   public static void sendLocationLog(Context context) {
      // Skipped within 6*60*60*1000 = 21,600,000 ms of the last send, or while the user id is 0.
      if (context == null) {
         return;
      }
      SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getDefaultInstance();
      long lastTime = sharedPreferencesHelper.getLong(EXTRAS_SEND_MOCK_LOG, 0);
      long now = new Date().getTime();
      if (now - lastTime < 6*60*60*1000 || HttpInterceptor.getUserId() == 0) {
         return;
      }
      boolean isMockLocation = false;
      try {
         // Unlike isMockLocation, this read ignores API level and the checkMockLocation config.
         isMockLocation = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
      } catch (Exception e) {
         e.printStackTrace();
      }
      // This produces JSON such as {"isMockLocation":true,"isRootSystem":false}.
      String  mockRootJson = JSON.toJSONString(ChainMap.create("isMockLocation",
            isMockLocation).put("isRootSystem", RootChecker.isRooted()).map());
      // The log is queued for only two app names. For any other app name nothing is sent, but the
      // timestamp below is still updated.
      if (PhoneInfo.appName.equals(PhoneInfo.APP_NAME_ANDROID_DADA)) {
         AppLogSender.setAccumulateLog("10018", mockRootJson);
      } else if (PhoneInfo.appName.equals(PhoneInfo.APP_NAME_ANDROID_SHOP)) {
         AppLogSender.setAccumulateLog("20018", mockRootJson);
      }
      sharedPreferencesHelper.putLong(EXTRAS_SEND_MOCK_LOG, new Date().getTime());
   }

   /**
    * 打开开发者选项
    */
   public static void openDeveloperSetting(Context context) {

      // If the screen cannot be opened, a warning toast asks the user to switch mock location off
      // manually in developer options.
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
         context.startActivity(intent);
      } catch (Exception e) {
         Toasts.shortToastWarn(
               "打开失败，请手动前往设置->开发者选项中关闭");
      }
   }
}
