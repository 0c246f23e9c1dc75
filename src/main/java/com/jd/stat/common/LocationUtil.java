/*
 * Gathers location-related signals: whether LocationManager's service object is the local
 * interface of the location binder, the last known location, Wi-Fi and cell records as JSON
 * arrays, and whether the passive provider's last fix is marked mock. Each public method catches
 * its own errors and returns false, null or an empty JSONArray. shouldRefresh is a separate
 * throttle built on the static lastCheckTime and an interval from SecurityConfig.
 */
package com.jd.stat.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weltetia.sdk.baseinfo.BaseInfo;
import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.StringDecoder;
import com.jd.stat.security.SecurityConfig;
import com.jd.stat.security.SecurityContext;
import com.jd.stat.security.hiddenapi.HiddenApiHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUtil {

  /**
   * True only when LocationManager's hidden mService field holds the same object that the location
   * binder returns from queryLocalInterface for a descriptor decoded at run time. Missing pieces
   * and any exception give false.
   */
  public static boolean isLocationProxied(Context context) {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    try {
      IBinder binder = getLocationBinder();
      if (binder == null) {
        return false;
      }
      Field field = HiddenApiHelper.findDeclaredField(locationManager.getClass(), "mService");
      field.setAccessible(true);
      Object obj = field.get(locationManager);
      if (obj == null) {
        return false;
      }
      IInterface anInt = binder.queryLocalInterface(StringDecoder.decode("525f51415e5c571f595c525447585a5d1f7c7f5e5652455c5c5f78525f54545447","315"));
      // This compares references, so only the very same instance counts, not an equal one.
      return obj == anInt;
    } catch (Throwable th) {
      JLog.logInfo2("JDMob.Security.LocationUtil", "checkProxyInDualApp IllegalAccessException : " + th);
      return false;
    }
  }

  private static IBinder getLocationBinder() {
    IBinder binder = null;
    try {
      // The class name is decoded at run time, and its static getService("location") is called
      // through reflection. Any failure is logged and gives null.
      Class<?> clazz = Class.forName(StringDecoder.decode("525f51415e5c571f5a401f665643435a52507e505b52565041","315"));
      Method method = clazz.getDeclaredMethod("getService", String.class);
      binder = (IBinder) method.invoke(null, "location");
    } catch (Throwable e) {
      JLog.logInfo2("JDMob.Security.LocationUtil", "getLmBinder error : " + e.getMessage());
    }
    return binder;
  }


  /**
   * Prefers the "gps" provider and then "network". If neither is enabled, the call is made with an
   * empty provider name. Any exception, such as a missing permission, gives null.
   */
  public static Location getLastKnownLocation2(Context context) {
    if (context == null) {
      return null;
    }
    try {
      LocationManager locationManager = (LocationManager) context.getApplicationContext()
          .getSystemService(Context.LOCATION_SERVICE);
      List<String> providers = locationManager.getProviders(true);
      String provider = "";
      if (!providers.contains("gps")) {
        if (providers.contains("network")) {
          provider = "network";
        }
      } else {
        provider = "gps";
      }
      Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
      return lastKnownLocation;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }


  public static JSONArray getWifiInfoArray(Context context) {
    try {

      JSONArray jsonArray = new JSONArray();
      if (context == null) {
        return jsonArray;
      }

      // The empty if-body means only the else branch matters: without both the Wi-Fi state and
      // fine location permissions, the array stays empty.
      if(PermissionUtil.hasPermission(context,"android.permission.ACCESS_WIFI_STATE")&&PermissionUtil.hasPermission(context,"android.permission.ACCESS_FINE_LOCATION")){

      } else {
        return jsonArray;
      }
      WifiManager wifiManager = (WifiManager) context.getApplicationContext()
          .getSystemService(Context.WIFI_SERVICE);
      // The connected network goes first, with con "1" and dit "0". Scan results follow with con
      // "0".
      WifiInfo connectionInfo = wifiManager.getConnectionInfo();
      if(connectionInfo!=null){

        JSONObject jsonObjectItem = new JSONObject();
        // Concatenating with "" turns a null BSSID or SSID into the text "null" instead of leaving
        // the key out.
        jsonObjectItem.put("bssid",""+connectionInfo.getBSSID());
        jsonObjectItem.put("ssid",""+connectionInfo.getSSID());
        jsonObjectItem.put("con","1");
        jsonObjectItem.put("dit","0");
        jsonArray.put(jsonObjectItem);
      }
      List<ScanResult> results = wifiManager.getScanResults();
      if (results != null) {
        // At most 50 scan entries are visited, and the cap is fixed before sorting, which does not
        // change the list size.
        int wifiNum = results.size() < 50 ? results.size() : 50;
        try {
          // Sorts by signal level, strongest first, so -40 dBm comes before -70 dBm. If sorting
          // throws, the original order is kept.
          Collections.sort(results, new Comparator<ScanResult>() {
            public int compare(ScanResult scanResult, ScanResult scanResult2) {
              return Integer.compare(scanResult2.level,scanResult.level);
            }
          });
        } catch (Exception e2) {
        }
        // Entries with a null or empty SSID are skipped but still count toward the 50, so fewer
        // than 50 may be written.
        for (int i = 0; i < wifiNum; i++) {
          ScanResult scanResult = results.get(i);
          if(scanResult!=null&&!TextUtils.isEmpty(scanResult.SSID)){
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("bssid",""+scanResult.BSSID);
            jsonObjectItem.put("ssid",""+scanResult.SSID);
            jsonObjectItem.put("con","0");
            // ScanResult.timestamp is microseconds since boot, so dividing by 1000 gives
            // milliseconds and dit is the result's age. With elapsedRealtime 100000 and a
            // timestamp of 95000000, dit is "5000".
            jsonObjectItem.put("dit", String.valueOf(SystemClock.elapsedRealtime() - (scanResult.timestamp/1000)));
            jsonArray.put(jsonObjectItem);
          }
        }
      }
      return jsonArray;
    } catch (Exception e) {
      JLog.logInfo("JDMob.Security.LocationUtil", e.getMessage());
      return new JSONArray();
    }
  }


  /**
   * 判断获取到的位置信息是否为模拟位置
   * @param context App上下文
   * @return true表示最近位置来自模拟位置
   */
  public static boolean isLocationMocked(Context context) {
    boolean enabled = false;
    try {
      // 判断是否有定位权限
      boolean hasPermission = PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
      if (hasPermission) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 消费被动提供者产生的位置
        String providerName = "passive";
        // The passive provider gives the last fix from any provider without asking for a new one.
        // It may be null, which counts as not mocked.
        Location location = locationManager.getLastKnownLocation(providerName);
        // isMock is used from API 31 and isFromMockProvider from API 18 to 30. Below API 18 the
        // result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          enabled = location!=null && location.isMock();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          enabled = location!=null && location.isFromMockProvider();
        }
      }
    } catch (Throwable th) {
    }
    return enabled;
  }

  @SuppressLint("MissingPermission")
  public static JSONArray getCellInfoArray(Context context) {
    try {
      JSONArray jsonArray = new JSONArray();
      if (context == null) {
        return jsonArray;
      }

      boolean canReadCellInfo = PermissionUtil.canReadCellInfo(context);
      // The array stays empty unless SecurityContext has cell info enabled, the app is in the
      // foreground and cell info can be read.
      if (SecurityContext.isCellInfoEnabled()&&BaseInfo.isAppForeground() &&canReadCellInfo){

      }else {
        return jsonArray;
      }

      TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
          .getSystemService(Context.TELEPHONY_SERVICE);
      // Starting from an empty list means the loop is skipped below API 17. getAllCellInfo may
      // return null, which the next check covers.
      List<CellInfo> cellInfos=new ArrayList();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        cellInfos = telephonyManager.getAllCellInfo();
      }
      if (cellInfos!=null && !cellInfos.isEmpty()){
        for (CellInfo cellInfo : cellInfos) {
          // Default values: "-1" for the IDs, rig "0" and a type of -1. They remain when the API
          // is below 29 or the cell type isn't one of the six handled here.
          int rid=-1;
          String lac ="-1";
          String cid ="-1";
          String mcc ="-1";
          String mnc ="-1";
          String rig ="0";
          String wts ="-1";
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1&& cellInfo.isRegistered()){
            rig = "1";
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // dit is how many milliseconds old the cell record is, and it is only available from
            // API 30.
            wts = String.valueOf(SystemClock.elapsedRealtime() - cellInfo.getTimestampMillis());
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Type codes: 1 is CDMA, 2 GSM, 3 LTE, 4 NR, 5 TD-SCDMA and 6 WCDMA. CDMA stores the
            // base station ID as cid and the network ID as lac, and it keeps "-1" for mcc and mnc.
            if(cellInfo instanceof CellInfoCdma){
              rid=1;
              CellIdentityCdma ciCdma = (CellIdentityCdma)((CellInfoCdma)cellInfo).getCellIdentity();
              cid = ciCdma.getBasestationId()+"";
              lac = ciCdma.getNetworkId()+"";
            }else if(cellInfo instanceof CellInfoGsm){
              rid=2;
              CellIdentityGsm ciGsm = ((CellInfoGsm)cellInfo).getCellIdentity();
              cid = ciGsm.getCid()+"";
              lac = ciGsm.getLac()+"";
              // getMccString and getMncString can return null, and JSONObject.put with a null
              // value removes the key, so such entries have no mcc or mnc field.
              mcc =ciGsm.getMccString();
              mnc =ciGsm.getMncString();
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (cellInfo instanceof CellInfoLte)) {
              CellIdentityLte ciLte = ((CellInfoLte) cellInfo).getCellIdentity();
              rid=3;
              cid = ciLte.getCi()+"";
              lac = ciLte.getTac()+"";
              mcc =ciLte.getMccString();
              mnc =ciLte.getMncString();
            }else if (cellInfo instanceof CellInfoNr) {
              CellIdentityNr cir = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
              rid=4;
              cid = cir.getNci()+"";
              lac = cir.getTac()+"";
              mcc =cir.getMccString();
              mnc =cir.getMncString();
            }else if (cellInfo instanceof CellInfoTdscdma) {
              rid=5;
              CellIdentityTdscdma ciTdscdma= ((CellInfoTdscdma)CellInfoTdscdma.class.cast(cellInfo)).getCellIdentity();
              cid = ciTdscdma.getCid()+"";
              lac = ciTdscdma.getLac()+"";
              mcc =ciTdscdma.getMccString();
              mnc =ciTdscdma.getMncString();
            }else if (cellInfo instanceof CellInfoWcdma) {
              rid=6;
              CellIdentityWcdma ciWcdma= ((CellInfoWcdma)CellInfoWcdma.class.cast(cellInfo)).getCellIdentity();
              cid = ciWcdma.getCid()+"";
              lac = ciWcdma.getLac()+"";
              mcc =ciWcdma.getMccString();
              mnc =ciWcdma.getMncString();
            }
          }
          JSONObject jsonObjectItem = new JSONObject();
          jsonObjectItem.put("mcc",mcc);
          jsonObjectItem.put("mnc",mnc);
          jsonObjectItem.put("lac",lac);
          jsonObjectItem.put("cid",cid);
          jsonObjectItem.put("rig",rig);
          jsonObjectItem.put("dit",wts);
          // rts is the wall-clock time of collection, while dit is a relative age.
          jsonObjectItem.put("rts",System.currentTimeMillis()+"");

          jsonObjectItem.put("ty",rid+"");
          jsonArray.put(jsonObjectItem);
        }
      }
      return jsonArray;
    } catch (Exception e) {
      e.printStackTrace();
      return new JSONArray();
    }
  }

  /**
   * This field is shared by every caller. A starting value of 0 means the first call returns true.
   */
  private static long lastCheckTime = 0;

  /**
   * The interval is read in seconds and turned into milliseconds. With 300, a call at time t
   * returns true and records t, and calls before t + 300000 return false. An interval of 0 or less
   * always returns true.
   */
  public static boolean shouldRefresh() {
    long now = System.currentTimeMillis();
    long data_loc_time = SecurityConfig.getInstance().getDataLocTime()*1000L;
    if (now - lastCheckTime >= data_loc_time) {
      lastCheckTime = now;
      return true;
    }
    return false;
  }
}
