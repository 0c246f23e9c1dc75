/*
 * Reads Android connectivity, telephony and Wi-Fi state to label the current connection and report
 * operator, IP and signal details. Most queries start from ConnectivityManager: getSummaryType
 * checks the mobile link before Wi-Fi, so a connected or connecting mobile link wins. getNetType
 * combines that summary with SIM and operator data from TelephonyManager into a NetType snapshot,
 * and getNetworkClass, the is*Network checks, printNetworkInfo and NetworkIDsInfo read that
 * snapshot. getMobileNetworkSignal blocks its thread in a Looper until a listener writes the
 * shared static result field. Many methods swallow exceptions and fall back to an empty string,
 * null, zero or SUMMARY_TYPE_OTHER.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private static final String TAG = "NetUtils";
    private static boolean sIsUseProxy = true;
    /**
     * Labels returned by getNetworkClass and compared by isWiifOr4G.
     */
    public static final String NETWORK_CLASS_WIFI = "ACCESS_TYPE_WIFI";
    public static final String NETWORK_CLASS_4G = "ACCESS_TYPE_4G";
    public static final String NETWORK_CLASS_3G = "ACCESS_TYPE_3G";
    public static final String NETWORK_CLASS_2G = "ACCESS_TYPE_2G";
    public static final String NETWORK_CLASS_UNKNOWN = "ACCESS_TYPE_OTHER";
    /**
     * Summary codes produced by getSummaryType; they hold the same values as the NetType
     * constants, so they can be compared directly with NetType.summaryType.
     */
    private static final int SUMMARY_TYPE_OTHER = 0;
    private static final int SUMMARY_TYPE_WIFI = 1;
    private static final int SUMMARY_TYPE_MOBILE = 2;

    /**
     * 返回当前的IP、运营商、网络类型、WIFI信号情况
     */
    public static String getConnectParam(Context context, String ip) {
        LogUtils.d(TAG, "getConnectParam>>>");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ip:" + ip);
        stringBuilder.append("-");
        stringBuilder.append("运营商:" + getNetworkOperatorName(context));
        stringBuilder.append("-");
        stringBuilder.append("网络类型:" + getCurrentNetType(context));
        stringBuilder.append("-");
        stringBuilder.append("wifi信号:" + getWifiSignalLevel(context));
        LogUtils.d(TAG, stringBuilder.toString());
        LogUtils.d(TAG, "getConnectParam<<<");
        return stringBuilder.toString();
    }

    /**
     * Returns lower-case labels ("wifi", "2g", "3g", "4g", "5g" or "") taken from the active
     * network's type and subtype. These differ from the upper-case labels of getNetworkType and
     * the ACCESS_TYPE_ constants of getNetworkClass.
     */
    public static String getCurrentNetType(Context context) {
        LogProxy.d(TAG, "getCurrentNetType>>>");
        String type = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            //没有网络信息或者是wifi都是wifi
            type = "wifi";
            // A null active network leaves the preset "wifi".
            if (info != null) {
                // The empty Wi-Fi branch keeps the preset "wifi".
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int netType = info.getSubtype();
                    if (netType == TelephonyManager.NETWORK_TYPE_GPRS
                            || netType == TelephonyManager.NETWORK_TYPE_CDMA
                            || netType == TelephonyManager.NETWORK_TYPE_EDGE
                            || netType == TelephonyManager.NETWORK_TYPE_1xRTT
                            || netType == TelephonyManager.NETWORK_TYPE_IDEN
                            || netType == TelephonyManager.NETWORK_TYPE_GSM) {
                        // 2g
                        type = "2g";
                    } else if (netType == TelephonyManager.NETWORK_TYPE_UMTS
                            || netType == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || netType == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || netType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || netType == TelephonyManager.NETWORK_TYPE_HSUPA
                            || netType == TelephonyManager.NETWORK_TYPE_HSPA
                            || netType == TelephonyManager.NETWORK_TYPE_EVDO_B
                            || netType == TelephonyManager.NETWORK_TYPE_EHRPD
                            || netType == TelephonyManager.NETWORK_TYPE_HSPAP
                            || netType == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                        type = "3g";
                        // 3g
                    } else if (netType == TelephonyManager.NETWORK_TYPE_LTE
                            || netType == TelephonyManager.NETWORK_TYPE_IWLAN) {
                        type = "4g";
                    } else if (netType == TelephonyManager.NETWORK_TYPE_NR) {
                        type = "5g";
                    } else {
                        // A mobile subtype in none of the lists gives "".
                        type = "";
                    }
                } else {
                    // Active networks that are neither Wi-Fi nor mobile give "".
                    type = "";
                }
            }

            LogProxy.d(TAG, "getCurrentNetType<<<");

            return type;
        } catch (Exception ex) {
            // Any failure, including a null context or service, gives "" rather than "wifi".
            return "";
        }
    }

    /**
     * Returns SUMMARY_TYPE_OTHER when no network is connected. Otherwise it returns the
     * mobile-first summary. is3GNetwork and is4GNetwork use it to skip Wi-Fi.
     */
    private static int getNetType1(android.content.Context context) {
        if (isNetworkAvailable(context)) {
            return getSummaryType(context);
        }
        return SUMMARY_TYPE_OTHER;
    }

    /**
     * Wi-Fi gives ACCESS_TYPE_WIFI. Anything else is classified from the telephony network type
     * stored in NetType. With no connection, getNetType returns a default NetType whose
     * networkType is 0, and the switch sends that to ACCESS_TYPE_OTHER.
     */
    public static String getNetworkClass(android.content.Context context) {
        NetType type = getNetType(context);

        if (type.summaryType == SUMMARY_TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        } else {
            return getNetworkClass(type.getNetworkType());
        }
    }

    /**
     * 获取当前运营商
     */
    public static String getNetworkOperatorName(Context context) {
        String networkOperatorName = "未知";
        LogProxy.d(TAG, "getNetworkOperatorName>>>");
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            networkOperatorName = telephonyManager.getNetworkOperatorName();
            // Both an empty and a null operator name fall back to "未知", as does a failed lookup.
            networkOperatorName = TextUtils.isEmpty(networkOperatorName)?"未知":networkOperatorName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogProxy.d(TAG, "getNetworkOperatorName<<<");
        return networkOperatorName;

    }

    /**
     * Returns "2G", "3G", "4G", "WIFI" or null. A connected mobile link is checked before Wi-Fi. A
     * mobile type none of the is*Network checks accept, such as NR, also yields null.
     */
    public static String getNetworkType(Context context) {
        String netType = null;
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取网络连接管理的对象
        NetworkInfo.State gprs = null;
        try {
            // getNetworkInfo can return null. The resulting NullPointerException is caught and
            // leaves the state null, and so does a null connectivity manager.
            gprs = connectivity.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        NetworkInfo.State wifi = null;
        try {
            wifi = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A mobile link that is connected or connecting takes precedence even when Wi-Fi is also
        // up.
        if (gprs == NetworkInfo.State.CONNECTED
                || gprs == NetworkInfo.State.CONNECTING) {
            if (is2GNetwork(context)) {
                netType = "2G";
            } else if (is3GNetwork(context)) {
                netType = "3G";
            } else if (is4GNetwork(context)) {
                netType = "4G";
            }
        } else if (wifi == NetworkInfo.State.CONNECTED
                || wifi == NetworkInfo.State.CONNECTING) {
            netType = "WIFI";
        }
        return netType;
    }

    /**
     * A null info throws inside the try, so the method returns "". getNetType relies on this when
     * no active network is found. The platform value itself may also be null.
     */
    public static String getExtraInfo(NetworkInfo info) {
        String ex_info = "";
        try {
            ex_info = info.getExtraInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ex_info;
    }

    /**
     * Scans interfaces in enumeration order and returns the first address that is site-local and
     * not loopback or link-local, such as 192.168.x.x or 10.x.x.x. It returns null when none is
     * found or the interfaces cannot be listed.
     */
    public static String getIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()
                            && inetAddress.isSiteLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            LogProxy.e(TAG, "getIPAddress: ", e);
        }
        return null;
    }

    /**
     * Blocks the calling thread until the first signal-strength callback arrives. It prepares a
     * Looper, registers the listener and runs Looper.loop(); the callback writes result,
     * unregisters itself and quits the loop. The thread must not already have a Looper, because
     * Looper.prepare throws in that case.
     */
    public static String getMobileNetworkSignal(Context context) {
        // 检查手机终端的电话管理服务（检查手机服务，不是检查网络管理服务）
        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 强制准备Looper，否则报（java.lang.RuntimeException: Can't create handler inside thread
        // that has not called Looper.prepare()）错误
        Looper.prepare();
        // 设置一个监听器，监听手机信号强度的变化
        telephonyManager.listen(new PhoneStateListener() {
            // 监听载波信号
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Stays 0 if parsing fails, which produces "0dbm".
                int dbm = 0;
                String signal = signalStrength.toString();
                // On LTE with GSM-type readings, the dBm value is taken from the tenth
                // space-separated token of SignalStrength.toString(). A missing or non-numeric
                // token throws a RuntimeException, which is caught.
                String[] parts = signal.split(" ");
                if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    if (signalStrength.isGsm()) {
                        try {
                            dbm = Integer.parseInt(parts[9]);
                        } catch (RuntimeException e) {
                            LogProxy.e(TAG, "onSignalStrengthsChanged: ", e);
                        }
                    } else {
                        final int cdmaDbm = signalStrength.getCdmaDbm();
                        final int evdoDbm = signalStrength.getEvdoDbm();
                        // Keeps the lower reading. For example, CDMA -95 and EVDO -80 give -95.
                        dbm = (cdmaDbm < evdoDbm) ? cdmaDbm : evdoDbm;
                    }
                    // Written to the static field so the outer method can return it once the loop
                    // ends.
                    result = dbm + "dbm";
                } else {
                    final int cdmaDbm = signalStrength.getCdmaDbm();
                    final int evdoDbm = signalStrength.getEvdoDbm();
                    dbm = (cdmaDbm < evdoDbm) ? cdmaDbm : evdoDbm;
                    result = dbm + "dbm";
                }
                super.onSignalStrengthsChanged(signalStrength);
                // Unregisters first so that no further callback runs after the loop is stopped.
                telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                // Quitting the looper makes Looper.loop() in the outer method return.
                Looper.myLooper().quit();
            }

            // 监听服务状态（非载波信号）
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                super.onServiceStateChanged(serviceState);
            }

            // 监听小区变化
            @Override
            public void onCellLocationChanged(CellLocation cellLocation) {
                int cid;
                if (cellLocation instanceof GsmCellLocation) {
                    // GsmCellLocation用于获取GSM网络中基站的信息
                    GsmCellLocation cellLocation1 = (GsmCellLocation) cellLocation;
                    // GsmCellLocation的getCid()方法获取小区cell的id，返回数值为基站Id或-1（未知）
                    cid = cellLocation1.getCid();
                } else if (cellLocation instanceof CdmaCellLocation) {
                    // CdmaCellLocation用于获取CDMA网络中基站的信息
                    CdmaCellLocation cellLocation2 = (CdmaCellLocation) cellLocation;
                    // CdmaCellLocation的getBaseStationId()返回基站识别码，即小区Cell ID，返回数值为基站Id或-1（未知）
                    cid = cellLocation2.getBaseStationId();
                }
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // 这里监听的是电话的信号强度，属性为LISTEN_SIGNAL_STRENGTHS
        Looper.loop();
        // Holds whatever the callback stored just before quitting the loop.
        return result;

    }

    /**
     * Shared by every call of getMobileNetworkSignal. The listener writes it on the same thread
     * that later reads it, so the write happens before the return.
     */
    private static String result = "";

    /**
     * Returns a default NetType (summary OTHER, networkType 0, other fields null) when the service
     * is missing or nothing is connected. Otherwise it builds a NetType with the summary, the
     * active network's extra info and the SIM and operator data.
     */
    public static NetType getNetType(Context context) {
        NetType netType = new NetType();
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
        }
        if (connectivityManager == null) {
            return netType;
        }
        if (!isNetworkAvailable(connectivityManager)) {
            return netType;
        }

        // The result can still be OTHER while connected, for example when only a network that is
        // neither mobile nor Wi-Fi is up.
        int summaryType = getSummaryType(connectivityManager);

        NetworkInfo nwInfo = null;
        try {
            nwInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable t) {
            // ignore
        }
        String extraInfo = getExtraInfo(nwInfo);
        netType = new NetType(context, summaryType, extraInfo);
        return netType;
    }

    /**
     * 判断网络连接状态,如果有网络连接，用户设置可以使用移动网络，它不去考虑是否能连上互联网；
     * 这个用于检测用户的网络设置选项.
     */
    public static final boolean isNetworkAvailable(android.content.Context content) {
        // A null context or a missing service gives false.
        if (content != null) {
            ConnectivityManager cManager = (ConnectivityManager) content
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cManager != null) {
                return isNetworkAvailable(cManager);
            }
        }
        return false;
    }

    /**
     * 判断网络连接状态
     */
    private static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        try {
            // Returns true as soon as any known network reports connected. An exception, for
            // instance from a null array, falls through to false.
            NetworkInfo[] nwInfo = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo infos : nwInfo) {
                if (infos.isConnected()) {
                    return true;
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return false;
    }

    /**
     * Uses the same mobile-first decision as the ConnectivityManager overload, but obtains the
     * manager itself and prints failures.
     */
    private static int getSummaryType(android.content.Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivityManager == null) {
            return SUMMARY_TYPE_OTHER;
        }
        // 获取网络连接管理的对象
        NetworkInfo.State gprs = null;
        try {
            gprs = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        NetworkInfo.State wifi = null;
        try {
            wifi = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI).getState();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        int type = SUMMARY_TYPE_OTHER;
        // For example, with mobile CONNECTING and Wi-Fi CONNECTED the result is MOBILE.
        if (gprs == NetworkInfo.State.CONNECTED
                || gprs == NetworkInfo.State.CONNECTING) {
            type = SUMMARY_TYPE_MOBILE;
        } else if (wifi == NetworkInfo.State.CONNECTED
                || wifi == NetworkInfo.State.CONNECTING) {
            type = SUMMARY_TYPE_WIFI;
        }
        return type;
    }

    /**
     * A null manager makes both lookups throw inside their try blocks, so both states stay null
     * and the result is SUMMARY_TYPE_OTHER.
     */
    public static int getSummaryType(ConnectivityManager connectivityManager) {
        // 获取网络连接管理的对象
        NetworkInfo.State gprs = null;
        try {
            gprs = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Throwable e) {
            // ignore
        }

        NetworkInfo.State wifi = null;
        try {
            wifi = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI).getState();
        } catch (Throwable e) {
            // ignore
        }
        int type = SUMMARY_TYPE_OTHER;
        if (gprs == NetworkInfo.State.CONNECTED
                || gprs == NetworkInfo.State.CONNECTING) {
            type = SUMMARY_TYPE_MOBILE;
        } else if (wifi == NetworkInfo.State.CONNECTED
                || wifi == NetworkInfo.State.CONNECTING) {
            type = SUMMARY_TYPE_WIFI;
        }
        return type;
    }

    /**
     * Its lists are narrower than getCurrentNetType's. GSM, IWLAN, NR and any other type fall into
     * the default branch.
     */
    private static String getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_CLASS_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * Returns a bar level from 0 to 4 computed from RSSI over five levels; for example, RSSI -50
     * gives 4. It returns 0 when there is no connection info, no BSSID, or any exception.
     */
    public static int getWifiSignalLevel(Context context) {
        LogProxy.d(TAG, "getWifiSignalLevel>>>");
        //获取Wifi服务
        int level = 0;
        try {
            // Uses the application context to obtain the Wi-Fi service.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String mBSSID = wifiInfo.getBSSID();
                if (mBSSID != null) {
                    level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                    int linkSpeed = wifiInfo.getLinkSpeed();
                    String mSSID = wifiInfo.getSSID();
                }
            }
        } catch (Exception e) {
        }
        LogProxy.d(TAG, "getWifiSignalLevel<<<");
        return level;
    }

    /**
     * Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no card. States such as PIN required or
     * ready return true. Exceptions from the telephony lookup are not caught.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    public static String intToIp(int i) {

        if (i == 0) {
            return null;

        } else {

            // Each byte is masked with 0xFF so that sign extension from the shift does not produce
            // negative parts when the top byte is 128 or more.
            return (i & 0xFF) + "." +
                    ((i >> 8) & 0xFF) + "." +
                    ((i >> 16) & 0xFF) + "." +
                    (i >> 24 & 0xFF);
        }
    }

    public static void setWifiNeverSleep(Context context) {
        Settings.System.getInt(context.getContentResolver(),
                Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
    }
    public static boolean is3GNetwork(Context context) {

        // With no connection, getNetType1 returns OTHER rather than WIFI, so the telephony type is
        // still checked.
        if (getNetType1(context) != SUMMARY_TYPE_WIFI) {
            int phoneType = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            LogProxy.d(TAG, "Net work type:" + phoneType);
            if (phoneType == TelephonyManager.NETWORK_TYPE_UMTS
                    || phoneType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || phoneType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || phoneType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || phoneType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || phoneType == TelephonyManager.NETWORK_TYPE_HSPA
                    || phoneType == TelephonyManager.NETWORK_TYPE_HSPAP
                    || phoneType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || phoneType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || phoneType == TelephonyManager.NETWORK_TYPE_TD_SCDMA
            ) {
                return true;
            }
        }
        return false;

    }

    /**
     * 检测当前网络是否是4G
     *
     * @return 是，否
     */
    public static boolean is4GNetwork(Context context) {

        // As in is3GNetwork, only a Wi-Fi summary stops the check. LTE and IWLAN both count as 4G.
        if (getNetType1(context) != SUMMARY_TYPE_WIFI) {
            int phoneType = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            LogProxy.d(TAG, "Network type: " + phoneType);
            return phoneType == TelephonyManager.NETWORK_TYPE_LTE || phoneType == TelephonyManager.NETWORK_TYPE_IWLAN;
        }
        return false;
    }

    /**
     * Decides Wi-Fi through the full getNetType, which also reads SIM data. Its 2G set of CDMA,
     * GPRS and EDGE is narrower than getCurrentNetType's.
     */
    public static boolean is2GNetwork(Context context) {
        if (getNetType(context).summaryType == SUMMARY_TYPE_WIFI) {
            return false;
        }

        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telephonyManager.getNetworkType();
        return (TelephonyManager.NETWORK_TYPE_CDMA == phoneType || TelephonyManager.NETWORK_TYPE_GPRS == phoneType || TelephonyManager.NETWORK_TYPE_EDGE == phoneType);
    }

    public static boolean isWifi(Context context) {
        return getNetType(context).summaryType == SUMMARY_TYPE_WIFI ? true
                : false;
    }

    /**
     * Each call to getNetworkClass queries the system again. Because IWLAN maps to
     * ACCESS_TYPE_OTHER there, only LTE counts as 4G.
     */
    public static boolean isWiifOr4G(Context context) {
        return NETWORK_CLASS_WIFI.equals(NetworkUtils.getNetworkClass(context))
                || NETWORK_CLASS_4G.equals(NetworkUtils.getNetworkClass(context));
    }

    /**
     * 打印当前连接上的网络信息*
     */
    public static void printNetworkInfo(Context context) {
        // Mobile logs the first site-local interface address. Wi-Fi logs BSSID, IP and SSID from
        // WifiInfo. Other summaries log an empty description, and exceptions are logged instead of
        // thrown.
        try {
            NetworkUtils.NetType netType = NetworkUtils.getNetType(context);
            if (netType != null) {
                StringBuffer sb = new StringBuffer();
                int summaryType = netType.summaryType;
                if (SUMMARY_TYPE_MOBILE == summaryType) {
                    sb.append(String.format("移动网络 # IP=%s", NetworkUtils.getIPAddress()));
                } else if (SUMMARY_TYPE_WIFI == summaryType) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        String ipString = NetworkUtils.intToIp(wifiInfo.getIpAddress());
                        sb.append(String.format("WIFI # MAC=%s , IP=%s , AP(access point)=%s",
                                wifiInfo.getBSSID(), ipString, wifiInfo.getSSID()));
                    }
                }
                LogProxy.d(TAG, "当前连接上的网络信息：" + sb.toString());
            } else {
                LogProxy.d(TAG, "NetworkUtils.NetType 获取失败");
            }
        } catch (Exception ex) {
            LogProxy.d(TAG, "NetworkUtils.printNetworkInfo.exception=" + ex.toString());
        }
    }

    /**
     * The caller assigns netType, for example from getNetType, and then calls obtainNetworkInfo to
     * fill ip, bssid and ssid according to that type.
     */
    public static class NetworkIDsInfo {
        private Context context;
        /**
         * 网络类型 *
         */
        public NetType netType;
        /**
         * IP地址 *
         */
        public String ip = null;
        /**
         * BSSID属性（所连接的WIFI设备的MAC地址） *
         */
        public String bssid = null;
        /**
         * SSID（所连接的WIFI的网络名称） *
         */
        public String ssid = null;

        public NetworkIDsInfo(Context ctx) {
            context = ctx;
        }

        /**
         * Also drops netType, so obtainNetworkInfo does nothing until a new type is assigned.
         */
        public void clear() {
            netType = null;
            ip = null;
            bssid = null;
            ssid = null;
        }

        /**
         * Always resets the three fields first. A null netType or an OTHER summary leaves them
         * null, and mobile fills only ip.
         */
        public void obtainNetworkInfo() {
            ip = null;
            bssid = null;
            ssid = null;
            if (netType != null) {
                StringBuffer sb = new StringBuffer();
                int summaryType = netType.summaryType;
                if (SUMMARY_TYPE_MOBILE == summaryType) {
                    ip = NetworkUtils.getIPAddress();
                    sb.append("\n获取移动网络信息");
                    sb.append("\n获取移动网络IP地址：" + ip);
                } else if (SUMMARY_TYPE_WIFI == summaryType) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        ip = NetworkUtils.intToIp(wifiInfo.getIpAddress());
                        bssid = wifiInfo.getBSSID();
                        ssid = wifiInfo.getSSID();
                        sb.append("\n获取wifi网络信息");
                        sb.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）：" + bssid);
                        sb.append("\n获取IP 字符串地址：" + ip);
                        sb.append("\n获取SSID（所连接的WIFI的网络名称）：" + ssid);
                    }
                }
                LogProxy.d(TAG, "JIMCore->当前连接上的网络信息如下：" + sb.toString());
            }
        }
    }

    /**
     * Holds a snapshot of one connection. The summary and extra info are supplied by the caller;
     * SIM and operator fields are read when the three-argument constructor runs.
     */
    public static class NetType {
        public static final int SUMMARY_TYPE_OTHER = 0;
        public static final int SUMMARY_TYPE_WIFI = 1;
        public static final int SUMMARY_TYPE_MOBILE = 2;
        /**
         * Codes returned by getNSP.
         */
        public static final int NSP_NO = -1;
        public static final int NSP_OTHER = 0;
        public static final int NSP_CHINA_MOBILE = 1;
        public static final int NSP_CHINA_UNICOM = 2;
        public static final int NSP_CHINA_TELECOM = 3;

        public int summaryType = SUMMARY_TYPE_OTHER;
        public String extraInfo;
        /**
         * Stays null if the SIM state could not be read, which getNSP treats as NSP_NO.
         */
        public Integer simState;
        public String networkOperatorName;
        public String networkOperator;
        public int networkType;
        public String networkTypeName;
        public String detailType;
        /**
         * Filled only by getProxyHost on a non-Wi-Fi summary.
         */
        public String proxyHost;
        public Integer proxyPort;

        public NetType() {
        }

        public NetType(Context context, int summaryType, String eInfo) {
            this.summaryType = summaryType;
            extraInfo = eInfo;
            getSimAndOperatorInfo(context);
        }

        /**
         * Each telephony read has its own try, so one failure leaves only that field null or 0.
         * The service lookup itself is outside the try blocks, so the context must be non-null.
         */
        private void getSimAndOperatorInfo(Context ctx) {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(android.content.Context.TELEPHONY_SERVICE);

            try {
                simState = tm.getSimState();
            } catch (Throwable t) {
                // ignore
            }

            try {
                networkOperatorName = tm.getNetworkOperatorName();
            } catch (Throwable t) {
                // ignore
            }

            try {
                networkOperator = tm.getNetworkOperator();
            } catch (Throwable t) {
                // ignore
            }
            try {
                networkType = tm.getNetworkType();
                networkTypeName = getNetworkTypeName(networkType);
            } catch (Throwable t) {
                // ignore
            }
        }


        /**
         * Names only ten legacy types. LTE and every other value return "UNKNOWN".
         */
        public String getNetworkTypeName(int networkType) {
            String res = "UNKNOWN";
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    res = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    res = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    res = "CDMA - EvDo rev. 0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    res = "CDMA - EvDo rev. A";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    res = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    res = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    res = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    res = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    res = "CDMA - 1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    res = "UMTS";
                    break;
            }
            return res;
        }

        public int getNSP() {

            // Checks for null first, because comparing the Integer with an int unboxes it. An
            // absent SIM passes this check and is decided by the operator fields.
            if (simState == null || simState == TelephonyManager.SIM_STATE_UNKNOWN)
                return NSP_NO;
            else {
                // For example, an absent SIM with an empty operator name and code returns NSP_NO.
                if (TextUtils.isEmpty(networkOperatorName) && TextUtils.isEmpty(networkOperator)) {
                    return NSP_NO;
                }
                // Compares the name or numeric operator code without regard to case against fixed
                // lists. The lists are tried in the order of return values 1, 3, then 2; no match
                // gives NSP_OTHER.
                if ("中国移动".equalsIgnoreCase(networkOperatorName)
                        || "CMCC".equalsIgnoreCase(networkOperatorName)
                        || "46000".equalsIgnoreCase(networkOperator)
                        || "China Mobile".equalsIgnoreCase(networkOperatorName))
                    return NSP_CHINA_MOBILE;
                else if ("中国电信".equalsIgnoreCase(networkOperatorName)
                        || "China Telecom".equalsIgnoreCase(networkOperatorName)
                        || "46003".equalsIgnoreCase(networkOperator))
                    return NSP_CHINA_TELECOM;
                else if ("中国联通".equalsIgnoreCase(networkOperatorName)
                        || "China Unicom".equalsIgnoreCase(networkOperatorName)
                        || "46001".equalsIgnoreCase(networkOperator)
                        || "CU-GSM".equalsIgnoreCase(networkOperatorName)) {
                    return NSP_CHINA_UNICOM;
                } else {
                    return NSP_OTHER;
                }
            }
        }

        public int getNetworkType() {
            return networkType;
        }

        /**
         * On Wi-Fi it returns null and leaves the proxy fields unchanged. Otherwise it stores the
         * system default proxy host and port and returns the host.
         */
        public String getProxyHost() {
            String host = Proxy.getDefaultHost();
            if (SUMMARY_TYPE_WIFI == summaryType) {
                return null;
            }
            proxyHost = host;
            proxyPort = Proxy.getDefaultPort();
            return proxyHost;
        }

        /**
         * Null until getProxyHost has run on a non-Wi-Fi summary.
         */
        public Integer getProxyPort() {
            return proxyPort;
        }
    }

}
