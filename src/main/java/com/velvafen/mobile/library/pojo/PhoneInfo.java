package com.velvafen.mobile.library.pojo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.ManifestUtils;
import app.device2.NetworkUtils2;
import web.urls.DadaApi;
import web.urls.H5Host;
import com.pelbeza.commons.tools.SerialInfo;
import com.pelbeza.commons.tools.Strings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class PhoneInfo {
   public static String APP_NAME_ANDROID_DADA = "a-dada";
   public static String APP_NAME_ANDROID_KT40 = "a-kt40";
   public static String APP_NAME_ANDROID_SHOP = "a-shop";
   public static String APP_NAME_ANDROID_DASHOP = "a-dashop";
   public static String APP_NAME_IOS_DADA = "i-dada";
   public static String APP_NAME_IOS_SHOP = "i-shop";
   public static String APP_NAME_BD = "a-bd";
   public static String APP_NAME_ANDROID_PAILEQU = "a-pailequ";
   public static String APP_NAME_CMS = "a-cms";
   public static String appName;
   public static String cityCode = "";
   public static String cityName = "";
   public static int cityId = 0;
   public static String platform = "Android";
   public static String umengChannel;
   public static String umengKey;
   public static int versionCode;
   public static String versionName;
   public static String uuid;
   public static String uniqueId = "";
   public static String memoryId = "";
   public static String sdcardId = "";
   public static String systemId = "";
   public static String deviceId = "";
   public static String serialId = "";
   public static String macAddress;
   public static String imsi;
   public static String osVersion;
   public static String imei;
   public static String model;
   public static String locationProvider;
   public static String accuracy = "0";
   public static String adcode = "";
   public static String adName = "";
   public static String operator = "";
   public static boolean isForeGround = true;
   public static boolean isScreenOn = true;
   public static double lat = 0.0D;
   public static double lng = 0.0D;
   public static long locateTime = 0L;
   public static String locateAddr = "";

   public PhoneInfo() {
   }

   public static void setAppName(String name) {
      appName = name;
   }

   public static void init(final Context context, String appName) {
      SharedPreferencesHelper sp = SharedPreferencesHelper.getDefaultInstance();
      // Restores the last saved location and city from preferences; lat and lng are stored as
      // floats and widened to double here.
      init(context, appName, sp.getFloat("extra_lat", 0.0F), sp.getFloat("extra_lng", 0.0F), sp.getLong("extra_locate_time", 0L), sp.getString("extra_city_code", ""), sp.getInteger("extra_city_id", 0), sp.getString("extra_location_provider", ""), sp.getString("extra_accuracy", ""), sp.getString("extra_adcode", ""));
   }

   /**
    * Overwrites all location statics, then re-reads version, channel and device identifiers, so
    * calling it again refreshes every field.
    */
   public static void init(final Context context, String appName, double lat, double lng, long locateTime, String scityCode, int cityId, String locationProvider, String accuracy, String adcode) {
      PhoneInfo.cityCode = scityCode;
      PhoneInfo.cityId = cityId;
      PhoneInfo.lat = lat;
      PhoneInfo.lng = lng;
      PhoneInfo.appName = appName;
      PhoneInfo.locateTime = locateTime;
      PhoneInfo.locationProvider = locationProvider;
      PhoneInfo.accuracy = accuracy;
      PhoneInfo.adcode = adcode;
      versionCode = SerialInfo.getVersionCode(context);
      versionName = SerialInfo.getVersionName(context);
      umengChannel = SerialInfo.getMetaData(context, "UMENG_CHANNEL");
      umengKey = SerialInfo.getMetaData(context, "UMENG_APPKEY");
      osVersion = Build.VERSION.RELEASE;
      // The "Android-" prefix is part of the reported model string.
      model = "Android-" + Build.MODEL;
      uuid = SerialInfo.getUUId(context);
      uniqueId = SerialInfo.getUniqueId(context);
      systemId = SerialInfo.getAndroidId(context);
      deviceId = SerialInfo.getDeviceId(context);
      serialId = SerialInfo.getSerialNumber();
      macAddress = SerialInfo.getMacAddress();
      imei = SerialInfo.getIMEI(context);
      imsi = SerialInfo.getIMSI(context);
      // The file-backed and carrier identifiers are resolved on a background scheduler.
      Observable.create(new ObservableOnSubscribe<Void>() {
         // These fields stay at their "" defaults until this runs on the computation scheduler, so
         // reads right after init can still see empty values. No error handler is attached to the
         // subscription.
         public void subscribe(ObservableEmitter<Void> subscriber) throws Exception {
            PhoneInfo.memoryId = PhoneInfo.getMemoryId(context);
            PhoneInfo.sdcardId = HttpInterceptor.getSdcardId(context);
            PhoneInfo.operator = NetworkUtils2.getCarrierCode();
            subscriber.onComplete();
         }
      }).subscribeOn(Schedulers.computation()).subscribe();
   }

   /**
    * Builds a newline-separated key:value summary of build, host and location settings.
    */
   public static String info(String pythonApiHost) {
      return "UMENG_CHANNEL:" + umengChannel + "\n" + "UMENG_APPKEY:" + umengKey + "\n" + "isDebug:" + DevUtil.isDebug() + "\n" + "versionName:" + versionName + "\n" + "versionCode:" + versionCode + "\n" + "pythonApiHost:" + pythonApiHost + "\n" + "javaApiHost:" + DadaApi.getDeliveryApiHost() + "\n" + "h5Host:" + H5Host.knightHost() + "\n" + "lat:" + lat + "\n" + "lng:" + lng + "\n" + "gaode_api_key:" + ManifestUtils.getMetaData(Container.getContext(), "com.amap.api.v2.apikey");
   }

   public static boolean hasLocated() {
      // Both coordinates must exceed 2.0, so the 0.0 defaults, and any point at or west of
      // longitude 2 or at or south of latitude 2, read as not located.
      return lat > 2.0D && lng > 2.0D;
   }

   // A location older than four hours counts as timed out.
   public static boolean isLocatedTimeOut() {
      // 14400000 ms is 4 h × 3,600,000 ms. A locateTime of 0 (nothing stored yet) always counts as
      // timed out.
      return System.currentTimeMillis() - locateTime > 14400000L;
   }

   /**
    * Reuses the cached value when set; otherwise reads the hidden per-app file, or creates a new
    * ID and persists it so later launches reuse it. If the store fails, the ID is still kept in
    * memory for this process but a new one is made next launch.
    */
   static String getMemoryId(Context context) {
      if (TextUtils.isEmpty(memoryId)) {
         // The file name depends on appName, so init must set appName before this runs, and each
         // app name gets its own ID.
         File memoryIdFile = new File(context.getFilesDir(), "." + appName + "tmp");
         if (memoryIdFile.exists()) {
            memoryId = FileUtil.file2String(memoryIdFile.getAbsolutePath());
         } else {
            memoryId = Strings.uniqueID();

            try {
               FileUtil.store(memoryIdFile, memoryId.getBytes());
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      return memoryId;
   }

   public static boolean isEmulator() {
      try {
         // Any failure, such as a missing phone permission, makes the device count as a real
         // device, not an emulator.
         String telephonyDeviceId = ((TelephonyManager)Container.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
         // A device ID of fifteen zeros or a model of "sdk" or "google_sdk" marks an emulator.
         if (telephonyDeviceId == null || !telephonyDeviceId.equals("000000000000000")) {
            if (!Build.MODEL.equals("sdk")) {
               return Build.MODEL.equals("google_sdk");
            }

            return true;
         }

         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Returns 0 for an emulator and 1 for a real device.
    */
   public static int deviceType() {
      return isEmulator() ? 0 : 1;
   }
}
