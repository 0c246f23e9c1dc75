/*
 * Keeps process-wide location policy values, one shared OkHttp client, and helpers for JSON
 * requests and file uploads, all as static state. The policy setters store switches and
 * millisecond intervals; some reject or clamp out-of-range input, and others store any value. The
 * client is built when the class loads, with the platform trust store, a host allowlist and a
 * byte-counting network interceptor. setReadTimeOut and setDnsInetAddress replace that client.
 * saveHourlyTrafficSnapshot folds the counted bytes into SharedPreferences per hour and per day.
 * Uploads go as multipart forms, gzip or zip copies, 1 MiB chunks tracked in an in-memory map, or
 * PUTs to presigned URLs.
 */
package com.jd.location;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every member is static, so all callers in the process share one client, one set of policy values
 * and one set of traffic counters. There is no per-instance state, and nothing here creates an
 * instance.
 */
public class NetWorkManager {

    private static final String TAG = "NetWorkManager";
    /**
     * Assigned by initOkHttpClient and replaced by setReadTimeOut and setDnsInetAddress. Each
     * request method reads this field when it starts, so a call already executing keeps the client
     * it began with, even if the field is swapped meanwhile.
     */
    private static OkHttpClient client;
    /**
     * Media type for every JSON body built here. OkHttp sends it as the body's Content-Type, with
     * UTF-8 as the charset used to encode the string.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // Traffic statistics
    private static final AtomicLong totalUploadBytes = new AtomicLong(0);
    /**
     * Together with the upload counter above, these are running byte totals since the last hourly
     * snapshot, not since process start. The interceptor adds to them, and
     * saveHourlyTrafficSnapshot reads and zeroes them in one atomic step. They are AtomicLong
     * because OkHttp calls can run on many threads at once.
     */
    private static final AtomicLong totalDownloadBytes = new AtomicLong(0);
    /**
     * Incremented once for each request that reaches the network interceptor, including requests
     * that later fail. Only saveHourlyTrafficSnapshot resets it to zero.
     */
    private static final AtomicLong totalRequestCount = new AtomicLong(0);

    /**
     * initOkHttpClient reads both timeouts in milliseconds and also uses readTimeOut as the write
     * timeout. These non-final fields get their 8000 values in textual order, so the static block
     * that builds the client must stay below them; placed above, it would see zeros.
     */
    private static int connectTimeOut = 8000;
    private static int readTimeOut = 8000;
    /**
     * Millisecond intervals. setFreqReq and the wifi, bluetooth and event setters clamp their
     * values into MIN_FREQ_REQ..MAX_FREQ_REQ. The matching Cmd fields are 0/1 flags whose setters
     * ignore any other value.
     */
    private static int freqReq = 30000;
    private static int cmdReq = 0;
    private static int wifiFreqReq = 10000;
    private static int wifiCmd = 1;
    private static int btFreqReq = 10000;
    private static int btCmd = 0;
    private static int logFreqReq = 10000;
    private static int logCmdReq = 1;
    private static int eventFreqReq = 10000;
    private static int eventCmdReq = 1;
    /**
     * Inclusive bounds of 2000 and 120000 ms, shared by setFreqReq, setWifiFreqReq, setBtFreqReq
     * and setEventFreqReq. setLogFreqReq uses its own wider local bounds instead.
     */
    private static final int MIN_FREQ_REQ = 2000;
    private static final int MAX_FREQ_REQ = 120000;

    private static int start = 0;

    private static int end = 6;

    private static int snrCmd = 0;

    /**
     * Replaced wholesale by setOpenHourList, which keeps the caller's list object itself. The
     * empty ArrayList here is only the starting value returned before any set call.
     */
    private static List<int[]> openHourList = new ArrayList<int[]>();
    
    private static String licence = "";//SDK秘钥

    //the policy for track
    private static int inertialNavigationSwitch = 0; //惯导主动请求, 0 表示关闭惯导，1 表示打开惯导
    /**
     * Collection policy. setCollectSwitch accepts only 0 or 1. collectStart and collectEnd accept
     * hours 0 through 24 inclusive; any other value is ignored, and the previous value stays.
     */
    private static int collectSwitch = 0;
    private static int collectStart = 0;
    private static int collectEnd = 0;

    //the policy for vehicle matching
    private static int roadMatchSwitch = 1;
    /**
     * Millisecond period. setRoadMatchFreq accepts only 1000..60000 and ignores anything else,
     * rather than clamping it.
     */
    private static int roadMatchFreq = 20*1000;//单位是毫秒
    private static int lowAccuracyMatch = 1;
    /**
     * setLowAccuracyMatchFreq accepts 0..40 inclusive; other values leave this at its current
     * value.
     */
    private static int lowAccuracyMatchFreq = 10;
    private static int roadMatchThreshold = 16;
    private static int gpsSpeedSpan = 3;

    //the policy for scheme 1
    private static int wifiCollectHour = 12;
    private static int normalCollectHour= 20;

    //RTK 上下坡 进出场 KF 
    private static int rtkSafeSwtich = 0; //RTK安全模式
    private static int beidouSwitch = 0; //北斗开关

    //上下坡 进出场新模型
    private static int upDownModelSwitch = 0; //上下坡维持模型
    private static int inOutNewModelSwitch = 0; //进出场新模型

    //手机IMU执行处理相关参数
    private static float minChangeDistance = 1.0f;

    /**
     * Milliseconds. setPhoneUploadFreq clamps every input into 2000..120000, so this never leaves
     * that range once the setter has run.
     */
    private static int phoneUploadFreq = 30000;
    private static int isOpenClientCache = 1; //是否开启缓存

    private static int backupInterval = 60 * 1000;

    //夜间采点计划
    private static int nightSwitch = 1;  //夜间开关

    private static int nightStart = 0;  // 夜间开始采点时间点  24小时制

    private static int nightEnd = 7; //夜间结束采点时间点  24小时制

    private static int networkInterval = 120000;

    //静止检测策略开关，1开，0关，默认关闭
    private static int stillSwitch = 0;

    //气压计检测开关，1开，0关，默认气压计检测开关关闭
    private static int pressureSwitch = 0;

    //气压计检测变化阈值，默认0.1，
    private static double pressureThreshold = 0.1;

    //气压计检测变化时间阈值，默认30s，
    private static int pressureTimeThreshold = 30 * 1000;

    private static int batterySwitch = 0;

    //新算法开关，1开，0关，默认关闭
    private static int insNewSwitch = 0;

    //新算法采点周期
    private static int insNewInterval = 2000;

    //新算法开关，1开，0关，默认新算法开关关闭
    private static int floatKFSwitch = 0;

    //进出场新算法切换开关，1为新算法，0为旧算法，默认新算法
    private static int inOutNewPloySwitch = 1;

    private static String requestEncoding = "utf-8";

    public static String getLicence() {
        return licence;
    }

    public static void setLicence(String licence) {
        NetWorkManager.licence = licence;
    }

    /**
     * 获取主动请求开关
     * 
     * @return 1表示开启，0表示关闭
     */
    public static int getCmdReq() {
        return cmdReq;
    }

    /**
     * Values other than 0 and 1 are dropped silently. For example, setCmdReq(2) leaves cmdReq at
     * its default of 0, and the caller gets no signal that the value was refused.
     */
    public static void setCmdReq(int cmdReq) {
        if(cmdReq == 1 || cmdReq == 0) {
            NetWorkManager.cmdReq = cmdReq;
        }
    }

    public static int getRoadMatchSwitch() {
        return roadMatchSwitch;
    }

    /**
     * Same 0/1 guard as setCmdReq. Any other input keeps the previous value, which starts at 1.
     */
    public static void setRoadMatchSwitch(int roadMatchSwitch) {
        if(roadMatchSwitch == 0 || roadMatchSwitch == 1) {
            NetWorkManager.roadMatchSwitch = roadMatchSwitch;
        }
    }

    public static int getRoadMatchFreq() {
        return roadMatchFreq;
    }

    /**
     * Out-of-range input is ignored, not clamped. setRoadMatchFreq(500) leaves the default 20000
     * in place. Both 1000 and 60000 are accepted because both ends of the range are inclusive.
     */
    public static void setRoadMatchFreq(int roadMatchFreq) {
        if(roadMatchFreq >= 1000 && roadMatchFreq <= 60000) {
            NetWorkManager.roadMatchFreq = roadMatchFreq;
        }
    }

    public static int getInertialNavigationSwitch() {
        return inertialNavigationSwitch;
    }

    public static void setInertialNavigationSwitch(int inertialNavigationSwitch) {
        if(inertialNavigationSwitch == 1 || inertialNavigationSwitch == 0) {
            NetWorkManager.inertialNavigationSwitch = inertialNavigationSwitch;
        }
    }

    public static int getRoadMatchThreshold() {
        return roadMatchThreshold;
    }

    /**
     * No range check here, unlike the neighbouring switch setters. Any int is stored, zero and
     * negative values included.
     */
    public static void setRoadMatchThreshold(int roadMatchThreshold) {
        NetWorkManager.roadMatchThreshold = roadMatchThreshold;
    }

    public static int getGpsSpeedSpan() {
        return gpsSpeedSpan;
    }

    /**
     * Stored unchecked, so callers must pass a value that makes sense to whatever reads the
     * getter.
     */
    public static void setGpsSpeedSpan(int gpsSpeedSpan) {
        NetWorkManager.gpsSpeedSpan = gpsSpeedSpan;
    }

    public static int getLowAccuracyMatch() {
        return lowAccuracyMatch;
    }

    /**
     * Accepts only 0 or 1; other values leave the field unchanged.
     */
    public static void setLowAccuracyMatch(int lowAccuracyMatch) {
        if(lowAccuracyMatch == 0 || lowAccuracyMatch == 1) {
            NetWorkManager.lowAccuracyMatch = lowAccuracyMatch;
        }
    }

    public static int getLowAccuracyMatchFreq() {
        return lowAccuracyMatchFreq;
    }

    /**
     * Inclusive 0..40 window: setLowAccuracyMatchFreq(40) is stored, while
     * setLowAccuracyMatchFreq(41) or -1 is ignored.
     */
    public static void setLowAccuracyMatchFreq(int freq) {
        if(freq >= 0 && freq <= 40) {
            NetWorkManager.lowAccuracyMatchFreq = freq;
        }
    }

    /* 采点策略 */
    public static int getWifiCmdReq() {
        return wifiCmd;
    }

    /**
     * Same 0/1 guard as the other Cmd setters, so the default of 1 survives any invalid input.
     */
    public static void setWifiCmdReq(int wifiCmd) {
        if(wifiCmd == 1 || wifiCmd == 0) {
            NetWorkManager.wifiCmd = wifiCmd;
        }
    }

    public static int getWifiCollectHour() {
        return wifiCollectHour;
    }

    /**
     * Stored without validation, unlike collectStart and collectEnd, which are limited to 0..24.
     */
    public static void setWifiCollectHour(int wifiCollectHour) {
        NetWorkManager.wifiCollectHour = wifiCollectHour;
    }

    public static int getNormalCollectHour() {
        return normalCollectHour;
    }

    public static void setNormalCollectHour(int normalCollectHour) {
        NetWorkManager.normalCollectHour = normalCollectHour;
    }

    public static int getBtCmdReq() {
        return btCmd;
    }

    /**
     * Accepts only 0 or 1. The bluetooth flag defaults to 0.
     */
    public static void setBtCmdReq(int btCmd) {
        if(btCmd == 1 || btCmd == 0) {
            NetWorkManager.btCmd = btCmd;
        }
    }

    public static int getLogCmdReq() {
        return logCmdReq;
    }

    /**
     * 0/1 guard. The default of 1 stays until a valid value arrives.
     */
    public static void setLogCmdReq(int logCmdReq) {
        if(logCmdReq == 1 || logCmdReq == 0) {
            NetWorkManager.logCmdReq = logCmdReq;
        }
    }

    public static int getEventCmdReq() {
        return eventCmdReq;
    }

    /**
     * 0/1 guard, matching the log and wifi flag setters.
     */
    public static void setEventCmdReq(int eventCmdReq) {
        if(eventCmdReq == 1 || eventCmdReq == 0) {
            NetWorkManager.eventCmdReq = eventCmdReq;
        }
    }

    public static int getCollectSwitch() {
        return collectSwitch;
    }

    /**
     * Only 0 and 1 are stored; anything else is ignored.
     */
    public static void setCollectSwitch(int collectSwitch) {
        if(collectSwitch == 1 || collectSwitch == 0) {
            NetWorkManager.collectSwitch = collectSwitch;
        }
    }

    public static int getCollectStart() {
        return collectStart;
    }

    /**
     * Accepts 24 as well as 0, so a window can end exactly at midnight on either side. Values
     * outside 0..24 are dropped.
     */
    public static void setCollectStart(int collectStart) {
        if(collectStart >= 0 && collectStart <= 24) {
            NetWorkManager.collectStart = collectStart;
        }
    }

    public static int getCollectEnd() {
        return collectEnd;
    }

    /**
     * Same 0..24 inclusive guard as setCollectStart. The code does not require the start to be
     * below the end.
     */
    public static void setCollectEnd(int collectEnd) {
        if(collectEnd >= 0 && collectEnd <= 24) {
            NetWorkManager.collectEnd = collectEnd;
        }
    }

    public static long getFreqReq() {
        return freqReq;
    }

    /**
     * Takes a long so that large inputs can be clamped before they are narrowed. After clamping,
     * the cast to int cannot overflow because the largest possible value is 120000. Examples: 500
     * becomes 2000, 300000 becomes 120000, and 45000 is kept.
     */
    public static void setFreqReq(long freqReq) {

        if((freqReq > MAX_FREQ_REQ)) {
            freqReq = MAX_FREQ_REQ;
        } else if(freqReq < MIN_FREQ_REQ) {
            freqReq = MIN_FREQ_REQ;
        }
        NetWorkManager.freqReq = (int)freqReq;
    }

    /**
     * Same 2000..120000 clamp as setFreqReq. For example, 1000 is stored as 2000.
     */
    public static void setWifiFreqReq(long wifiFreqReq) {

        if((wifiFreqReq > MAX_FREQ_REQ)) {
            wifiFreqReq = MAX_FREQ_REQ;
        } else if(wifiFreqReq < MIN_FREQ_REQ) {
            wifiFreqReq = MIN_FREQ_REQ;
        }
        NetWorkManager.wifiFreqReq = (int)wifiFreqReq;
    }

    public static int getBtFreqReq() {
        return btFreqReq;
    }

    /**
     * Clamped like setFreqReq. The getter returns int because the stored value always fits.
     */
    public static void setBtFreqReq(long btFreqReq) {

        if((btFreqReq > MAX_FREQ_REQ)) {
            btFreqReq = MAX_FREQ_REQ;
        } else if(btFreqReq < MIN_FREQ_REQ) {
            btFreqReq = MIN_FREQ_REQ;
        }
        NetWorkManager.btFreqReq = (int)btFreqReq;
    }

    public static long getLogFreqReq() {
        return logFreqReq;
    }

    /**
     * Uses its own wider bounds of 5000..600000 ms. For example, 1000 becomes 5000, 900000 becomes
     * 600000, and 30000 is kept as is.
     */
    public static void setLogFreqReq(long logFreqReq) {
        final int MIN_LOG_FREQ_REQ = 5 * 1000;
        final int MAX_LOG_FREQ_REQ = 600 * 1000;
        if((logFreqReq > MAX_LOG_FREQ_REQ)) {
            logFreqReq = MAX_LOG_FREQ_REQ;
        } else if(logFreqReq < MIN_LOG_FREQ_REQ) {
            logFreqReq = MIN_LOG_FREQ_REQ;
        }
        NetWorkManager.logFreqReq = (int)logFreqReq;
    }

    public static long getEventFreqReq() {
        return eventFreqReq;
    }

    /**
     * Same clamp as setFreqReq. For example, 150000 is stored as 120000.
     */
    public static void setEventFreqReq(long eventFreqReq) {
        if((eventFreqReq > MAX_FREQ_REQ)) {
            eventFreqReq = MAX_FREQ_REQ;
        } else if(eventFreqReq < MIN_FREQ_REQ) {
            eventFreqReq = MIN_FREQ_REQ;
        }
        NetWorkManager.eventFreqReq = (int)eventFreqReq;
    }

    /**
     * Stores the given reference, not a copy. Later changes the caller makes to that list are seen
     * through getOpenHourList, and passing null makes the getter return null.
     */
    public static void setOpenHourList(List<int[]> openHourList) {
        NetWorkManager.openHourList = openHourList;
    }

    public static List<int[]> getOpenHourList(){
        return openHourList;
    }


    /* 上下坡 进出场 KF */

    /**
     * RTK安全模式
     */
    public static int getRtkSafeSwtich() {
        return rtkSafeSwtich;
    }

    /**
     * 设置RTK安全模式开关
     * @param rtkSafeSwtich RTK安全模式开关
     */
    public static void setRtkSafeSwtich(int rtkSafeSwtich) {
        // None of the switches in this group are range-checked; any int is stored, unlike the
        // 0/1-guarded setters above.
        NetWorkManager.rtkSafeSwtich = rtkSafeSwtich;
    }

    /**
     *  北斗开关
     * @return 北斗开关状态
     */
    public static int getBeidouSwitch() {
        return beidouSwitch;
    }

    /**
     * 设置北斗开关状态
     * @param beidouSwitch 北斗开关状态
     */
    public static void setBeidouSwitch(int beidouSwitch) {
        NetWorkManager.beidouSwitch = beidouSwitch;
    }

    /**
     * 获取上下坡维持模型开关
     * @return 上下坡维持模型开关
     */
    public static int getUpDownModelSwitch() {
        return upDownModelSwitch;
    }

    /**
     * 上下坡维持模型开关设置
     * @param upDownModelSwitch 上下坡维持模型开关
     */
    public static void setUpDownModelSwitch(int upDownModelSwitch) {
        NetWorkManager.upDownModelSwitch = upDownModelSwitch;
    }

    /**
     * 获取进出场新模型开关
     * @return 进出场新模型开关
     */
    public static int getInOutNewModelSwitch() {
        return inOutNewModelSwitch;
    }

    /**
     * 进出场新模型开关设置
     * @param inOutNewModelSwitch 进出场新模型开关
     */
    public static void setInOutNewModelSwitch(int inOutNewModelSwitch) {
        NetWorkManager.inOutNewModelSwitch = inOutNewModelSwitch;
    }

    /**
     * Clamps rather than rejects. For example, 1500 is stored as 2000, 200000 as 120000, and 30000
     * unchanged.
     */
    public static void setPhoneUploadFreq(int phoneUploadFreq) {
        if (phoneUploadFreq > 120000) {
            phoneUploadFreq = 120000;
        } else if (phoneUploadFreq < 2000) {
            phoneUploadFreq = 2000;
        }
        NetWorkManager.phoneUploadFreq = phoneUploadFreq;
    }

    public static int getPhoneUploadFreq() {
        return phoneUploadFreq;
    }


    public static int getIsOpenClientCache() {
        return isOpenClientCache;
    }

    /**
     * Stored without validation, like the other plain switches below.
     */
    public static void setIsOpenClientCache(int isOpenClientCache) {
        NetWorkManager.isOpenClientCache = isOpenClientCache;
    }

    public static int getNightSwitch() {
        return nightSwitch;
    }

    public static void setNightSwitch(int nightSwitch) {
        NetWorkManager.nightSwitch = nightSwitch;
    }

    public static int getNightStart() {
        return nightStart;
    }

    /**
     * nightStart and nightEnd are stored without validation. The code does not check that they are
     * valid hours, or that start is below end.
     */
    public static void setNightStart(int nightStart) {
        NetWorkManager.nightStart = nightStart;
    }

    public static int getNightEnd() {
        return nightEnd;
    }

    public static void setNightEnd(int nightEnd) {
        NetWorkManager.nightEnd = nightEnd;
    }

    //静止检测策略开关，1开，0关
    public static int getStillSwitch() {
        return stillSwitch;
    }

    public static void setStillSwitch(int stillSwitch) {
        NetWorkManager.stillSwitch = stillSwitch;
    }

    //气压计检测开关，1开，0关，默认气压计检测开关关闭
    public static int getPressureSwitch() {
        return pressureSwitch;
    }

    public static void setPressureSwitch(int pressureSwitch) {
        NetWorkManager.pressureSwitch = pressureSwitch;
    }

    //气压计检测变化阈值，默认0.1
    public static double getPressureThreshold() {
        return pressureThreshold;
    }

    /**
     * Any double is accepted, including zero or negative thresholds.
     */
    public static void setPressureThreshold(double pressureThreshold) {
        NetWorkManager.pressureThreshold = pressureThreshold;
    }

    //气压计检测变化时间阈值，默认30s
    public static int getPressureTimeThreshold() {
        return pressureTimeThreshold;
    }

    /**
     * Milliseconds; stored unchecked.
     */
    public static void setPressureTimeThreshold(int pressureTimeThreshold) {
        NetWorkManager.pressureTimeThreshold = pressureTimeThreshold;
    }

    public static int getBatterySwitch() {
        return batterySwitch;
    }

    public static void setBatterySwitch(int batterySwitch) {
        NetWorkManager.batterySwitch = batterySwitch;
    }

    /**
     * 获取新算法开关
     */
    public static int getInsNewSwitch() {
        return insNewSwitch;
    }

    /**
     * 设置新算法开关
     */
    public static void setInsNewSwitch(int insNewSwitch) {
        NetWorkManager.insNewSwitch = insNewSwitch;
    }

    public static int getInsNewInterval() {
        return insNewInterval;
    }

    /**
     * Floor only. Values below 1000 become 1000, so 500 is stored as 1000, while there is no
     * ceiling and 500000 is kept as given.
     */
    public static void setInsNewInterval(int insNewInterval) {
        if(insNewInterval<1000){
            NetWorkManager.insNewInterval = 1000;
        }else {
            NetWorkManager.insNewInterval = insNewInterval;
        }
    }

    /**
     * 获取新算法开关，0 表示关闭，1为打开
     */
    public static int getFloatKFSwitch() {
        return floatKFSwitch;
    }

    /**
     * 设置新算法开关，0 表示关闭，1为打开
     */
    public static void setFloatKFSwitch(int floatKFSwitch) {
        NetWorkManager.floatKFSwitch = floatKFSwitch;
    }

    /**
     * 获取进出场新算法开关，0 表示关闭，1为打开
     */
    public static int getInOutNewPloySwitch() {
        return inOutNewPloySwitch;
    }

    /**
     * 设置进出场新算法开关，0 表示关闭，1为打开
     */
    public static void setInOutNewPloySwitch(int inOutNewPloySwitch) {
        NetWorkManager.inOutNewPloySwitch = inOutNewPloySwitch;
    }

    public static int getReadTimeOut() {
        return readTimeOut;
    }

    /**
     * The field is updated first, so any later initOkHttpClient rebuild also uses the new value.
     * newBuilder copies the current client's DNS, TLS, pool and interceptor settings, and only the
     * read timeout changes here. The write timeout stays whatever the client was built with. For
     * example, 15000 lets reads wait up to 15 seconds; in OkHttp, 0 means no read timeout.
     */
    public static void setReadTimeOut(int readTimeOut) {
        NetWorkManager.readTimeOut = readTimeOut;
        if(client != null) {
            client = client.newBuilder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .build();
        }
    }


    // 默认初始化OkHttpClient，不使用DNS拦截器
    static {
        // Runs once when the class loads, so every request method finds a non-null client. It
        // passes null, which selects the system DNS resolver.
        initOkHttpClient(null);
    }

    /**
     * 初始化OkHttpClient
     *
     * @param dnsInterceptor DNS拦截器，如果为null则不使用自定义DNS解析
     */
    private static void initOkHttpClient(Dns dnsInterceptor) {

        // Each call builds a whole new client with its own connection pool, holding up to 5 idle
        // connections for 5 minutes, and assigns it to the static field. Failures anywhere in the
        // TLS setup fall through to the catch below.
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising the factory with a null KeyStore makes it use the platform's default
            // trusted certificate authorities.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // 创建SSL上下文
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean the client presents no certificate of its own. Only server
            // certificates are checked, using the default trust managers.
            sslContext.init(null, trustManagers, new SecureRandom());

            // 创建HostnameVerifier，只允许特定域名
            final HostnameVerifier verifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Two checks must both pass. The host must equal one of five fixed names
                    // exactly (case-sensitive), and the platform's default verifier must accept
                    // the certificate for that host. Any other host fails verification, so HTTPS
                    // calls to it end in an IOException. Plain HTTP connections never reach this
                    // verifier.
                    boolean allowed = "location.service.example".equals(hostname)
                            || "api.service.example".equals(hostname)
                            || "uat-api.service.example".equals(hostname)
                            || "sdk-data.storage.example".equals(hostname)
                            || "sdk-data-test.storage.example".equals(hostname);
                    return allowed && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };

            // 创建OkHttpClient.Builder并应用配置
            if (dnsInterceptor != null) {
                // The two branches differ only in the dns() call; without it, OkHttp resolves
                // names through the system resolver. The cast of trustManagers[0] requires the
                // first default trust manager to be an X509TrustManager; if it is not, the
                // ClassCastException lands in the catch below.
                client = new OkHttpClient.Builder()
                        .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS)
                        .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                        .writeTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                        .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                        .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0])
                        .hostnameVerifier(verifier)
                        .dns(dnsInterceptor)
                        .addNetworkInterceptor(createTrafficInterceptor())
                        .build();
            } else {
                client = new OkHttpClient.Builder()
                        .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS)
                        .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                        .writeTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                        .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                        .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0])
                        .hostnameVerifier(verifier)
                        .addNetworkInterceptor(createTrafficInterceptor())
                        .build();
            }
        } catch (Exception e) {
            // Reached on any exception during TLS setup. The replacement client keeps the timeouts
            // and the traffic interceptor, but it uses OkHttp's default TLS and hostname handling,
            // with no allowlist and no custom DNS.
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            // 如果SSL配置失败，至少创建一个基本的client
            client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(createTrafficInterceptor())
                    .build();
        }
    }

    /**
     * 设置DNS拦截器，支持自定义DNS解析
     *
     * @param dnsInterceptor DNS拦截器实现
     */
    public static void setDnsInetAddress(Dns dnsInterceptor) {
        // Rebuilds from scratch rather than deriving from the current client, so it picks up the
        // current connectTimeOut and readTimeOut values. Passing null brings back the system DNS
        // resolver.
        initOkHttpClient(dnsInterceptor);
    }

    /**
     * Blocking GET. It returns the body text only for a 2xx response with a body, and null for
     * other status codes or an IOException. On Android it must not run on the main thread: the
     * platform throws there, and that exception is not the IOException caught below.
     */
    public static String doGet(String mUrl, String tag, int connectTimeout) {
        OkHttpClient clientToUse = client;
        // A positive connectTimeout becomes the connect, read and write timeout of a derived
        // client, so 2000 limits each phase to 2 seconds. The derived client shares the base
        // client's pool, dispatcher and interceptor. Zero or a negative value uses the shared
        // client unchanged.
        if (connectTimeout > 0) {
            clientToUse = client.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }

        Request request = new Request.Builder()
                .url(mUrl)
                .get()
                .build();

        try {
            Response response = clientToUse.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body into memory and closes it, so this path needs no
                // separate close.
                return response.body().string();
            }
            // Closing the unsuccessful response returns its connection to the pool.
            response.close();
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Blocking JSON POST on the shared client and its configured timeouts. It returns the body for
     * a 2xx response, and null for any other status or an IOException.
     */
    public static String doPost(String $url,String body,String param) {
        RequestBody requestBody = RequestBody.create(JSON, body);
        Request request = new Request.Builder()
                .url($url)
                .post(requestBody)
                .header("Content-type", "application/json")
                .build();

        try {
            LocUtils.logd("LocService","000");
            Response response = client.newCall(request).execute();
            LocUtils.logd("LocService","111");
            if(response.isSuccessful() && response.body() != null) {
                // The numbered log lines only mark progress through the call in debug output; the
                // result does not depend on them.
                LocUtils.logd("LocService", "url_con.getResponseCode() = " + response.code());
                String result = response.body().string();
                LocUtils.logd("LocService","333");
                return result;
            }
            response.close();
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 统一HTTP请求方法，支持GET和POST
     * @param url 请求URL
     * @param method 请求方法 (GET/POST)
     * @param jsonData JSON数据（POST请求时使用，可为null）
     * @return 响应内容，失败返回空字符串
     */
    public static String httpRequest(String url, String method, String jsonData) {
        // 使用自定义超时时间
        OkHttpClient customClient = client.newBuilder()
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(3000, TimeUnit.MILLISECONDS)
                .writeTimeout(3000, TimeUnit.MILLISECONDS)
                .build();
        
        // The client built just above is derived for this call, with 3000 ms for connect, read and
        // write. It still shares the base client's pool, allowlist and traffic interceptor.
        Request.Builder builder = new Request.Builder()
                .url(url);
                
        // 根据请求方法设置请求体
        if ("POST".equalsIgnoreCase(method) && jsonData != null) {
            // A POST is sent only when the method matches "POST" case-insensitively and data is
            // non-null. "post" with null data becomes a GET, and any other method string, such as
            // PUT, also becomes a GET.
            RequestBody requestBody = RequestBody.create(JSON, jsonData);
            builder.post(requestBody);
        } else {
            builder.get();
        }
        
        Request request = builder.build();
        
        try {
            Response response = customClient.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            response.close();
        } catch (IOException e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
        // Failure yields an empty string rather than null, so callers should test isEmpty().
        return "";
    }

    /**
     * Unlike doGet and doPost, this returns the body for any status code, 4xx and 5xx included.
     * The empty string comes back only when the call throws an IOException or the response has no
     * body. It uses the shared client and its configured timeouts.
     */
    public static String httpsRequest(String url, String type, String content) {
        LocUtils.logd(TAG,"requestUrl:" + url);
        
        Request.Builder builder = new Request.Builder()
                .url(url);
        
        // Identity headers are attached only when LocUtils.isLoationVerify() is true. OkHttp's
        // addHeader rejects null values, so the token, device id and auth type must be non-null at
        // this point; only the account is null-checked.
        if (LocUtils.isLoationVerify()) {
            LocUtils.logd("NetworkManager", "deviceId:" + ShareDataManager.getInstance().getUserDeviceId());
            builder.addHeader("token", ShareDataManager.getInstance().getUserToken());
            builder.addHeader("deviceId", ShareDataManager.getInstance().getUserDeviceId());
            
            String userAccount = ShareDataManager.getInstance().getUserAccount();
            if (userAccount != null) {
                try {
                    // URL encode the user account to handle special characters
                    String encodedAccount = URLEncoder.encode(userAccount, "UTF-8");
                    // URL-encoding keeps the header value ASCII, which OkHttp requires. For
                    // example, "li si@x" is sent as "li+si%40x", and non-ASCII characters become
                    // percent-encoded UTF-8 bytes.
                    builder.addHeader("useraccount", encodedAccount);
                } catch (UnsupportedEncodingException e) {
                    // Fallback to original value if encoding fails
                    LocUtils.logd("NetWorkManager", "Failed to encode user account: " + e.getMessage());
                    // UTF-8 is a charset every Java platform must support, so this fallback only
                    // matters if encode still throws. The raw account is then sent unencoded.
                    builder.addHeader("useraccount", userAccount);
                }
            }
            
            builder.addHeader("authtype", ShareDataManager.getInstance().getAuthType());
        }
        
        // 设置请求方法和请求体
        if ("POST".equalsIgnoreCase(type) && content != null) {
            // POST with a JSON body when the type is "POST" in any case and content is non-null;
            // every other combination builds a GET.
            RequestBody body = RequestBody.create(JSON, content);
            builder.post(body);
        } else {
            // 默认GET请求
            builder.get();
        }
        
        Request request = builder.build();

        try {
            Response response = client.newCall(request).execute();
            if (response.body() != null) {
                // string() consumes and closes the body, so it can be read only once.
                return response.body().string();
            }
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Preference file and keys. daily_* hold today's folded byte totals, and last_snap_* hold
     * those totals as of the last snapshot. hour_delta_* hold the bytes added by that snapshot,
     * and pending_hour holds the hour it was given. prev_daily_* keep the previous day's totals
     * until clearPrevDailyTraffic removes them.
     */
    private static final String TRAFFIC_PREF = "jd_location_traffic";
    private static final String KEY_DATE = "date";
    private static final String KEY_DAILY_UP = "daily_up";
    private static final String KEY_DAILY_DOWN = "daily_down";
    private static final String KEY_PENDING_HOUR = "pending_hour";
    private static final String KEY_LAST_SNAP_UP = "last_snap_up";
    private static final String KEY_LAST_SNAP_DOWN = "last_snap_down";
    private static final String KEY_HOUR_DELTA_UP = "hour_delta_up";
    private static final String KEY_HOUR_DELTA_DOWN = "hour_delta_down";
    private static final String KEY_PREV_DAILY_UP = "prev_daily_up";
    private static final String KEY_PREV_DAILY_DOWN = "prev_daily_down";

    /**
     * 创建网络流量监控拦截器
     */
    private static Interceptor createTrafficInterceptor() {
        // Registered as a network interceptor, so it runs once per network attempt: redirects and
        // retries are each counted. It also sees headers OkHttp adds itself, such as Host. The
        // byte figures are estimates built from lengths, not counts read from the socket.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // 计算请求流量（上行）
                long requestSize = 0;
                // 请求方法
                requestSize += request.method().length();
                // 请求URL
                requestSize += request.url().toString().length();
                // 请求头
                requestSize += request.headers().toString().getBytes().length;
                // 请求体
                if (request.body() != null) {
                    // contentLength() returns -1 when the length is unknown, for example on a
                    // streamed body. The > 0 test makes such bodies, and empty ones, add nothing.
                    long bodySize = request.body().contentLength();
                    if (bodySize > 0) {
                        requestSize += bodySize;
                    }
                }

                // 更新总上行流量
                long currentUpload = totalUploadBytes.addAndGet(requestSize);
                totalRequestCount.incrementAndGet();

                Response response;
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {
                    // 请求失败时也记录上行流量
                    if (JDEBUG.DEBUG) {
                        LocUtils.logd(TAG, "Traffic - url: " + request.url().encodedPath() +
                                ", upload: " + requestSize + " bytes (request failed: " + e.getMessage() + ")" +
                                ", total upload: " + currentUpload);
                    }
                    // Rethrowing keeps the caller's view of the failure unchanged; only the
                    // counters and the debug log are affected.
                    throw e;
                }

                // 计算响应流量（下行）
                long responseSize = 0;
                // 响应头
                responseSize += response.headers().toString().getBytes().length;
                // 响应体
                if (response.body() != null) {
                    // A negative contentLength means the length is unknown, so the code falls back
                    // to the Content-Length header. If that header is missing or not a number,
                    // only the response header bytes are counted.
                    long bodySize = response.body().contentLength();
                    if (bodySize >= 0) {
                        responseSize += bodySize;
                    } else {
                        // 如果contentLength为-1，尝试从Content-Length头获取
                        String contentLengthHeader = response.header("Content-Length");
                        if (contentLengthHeader != null) {
                            try {
                                long contentLength = Long.parseLong(contentLengthHeader);
                                responseSize += contentLength;
                            } catch (NumberFormatException e) {
                                // 忽略解析错误
                            }
                        }
                    }
                }

                // addAndGet returns the new running total, which is used only in the debug log.
                long currentDownload = totalDownloadBytes.addAndGet(responseSize);

                // 打印流量信息
                if (JDEBUG.DEBUG) {
                    LocUtils.logd(TAG, "Traffic - url: " + request.url().encodedPath() +
                            ", upload: " + requestSize + " bytes" +
                            ", download: " + responseSize + " bytes" +
                            ", total upload: " + currentUpload +
                            ", total download: " + currentDownload);
                }

                // The response is passed on unread, so the caller still gets the full body stream;
                // reading it here would drain it.
                return response;
            }
        };
    }

    /**
     * 每日清理并初始化流量统计存储
     */
    public static void initDailyTraffic(Context ctx) {
        // The date string comes from the default time zone, for example 20240131 becomes the key
        // value. If the stored date differs, including the first run, when none is saved, every
        // key is wiped, prev_daily_* included. Called after midnight but before the next snapshot,
        // it therefore discards the previous day's totals, which only the snapshot's own
        // day-change branch keeps.
        try {
            SharedPreferences sp = ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE);
            String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            String saved = sp.getString(KEY_DATE, "");
            if (!today.equals(saved)) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read straight afterwards already sees the new date.
                sp.edit().clear().putString(KEY_DATE, today).apply();
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) e.printStackTrace();
        }
    }

    /**
     * 保存每小时快照并累加当日流量
     * 语义：保存当前运行累计（totalUpload/totalDownload），并累加到当日daily，然后清零累计。
     */
    public static void saveHourlyTrafficSnapshot(Context ctx, int hour) {
        // -1 is the same "no hour" value that getPendingHour returns, so passing its result
        // straight back in does nothing.
        if (hour == -1) return;
        try {
            SharedPreferences sp = ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE);
            String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            // The daily sum is the persisted daily value plus the bytes counted in memory since
            // the last reset. Both running totals are taken and zeroed here in one step, so the
            // bytes are folded in exactly once.
            long total_up = totalUploadBytes.getAndSet(0);
            long total_down = totalDownloadBytes.getAndSet(0);
            // Today's total is the persisted daily value plus the in-memory bytes. For example, a
            // stored 5000 and a running 1200 give 6200.
            long daily_up = sp.getLong(KEY_DAILY_UP, 0) + total_up;
            long daily_down = sp.getLong(KEY_DAILY_DOWN, 0) + total_down;
            // Read previous snapshots (baseline for delta)
            long last_snap_up = sp.getLong(KEY_LAST_SNAP_UP, -1);
            // A default of -1 marks the case where no snapshot has been saved yet, since a real
            // snapshot is never negative.
            long last_snap_down = sp.getLong(KEY_LAST_SNAP_DOWN, -1);

            // If no previous snapshot or values went backwards (reset), treat delta as total new
            long delta_up = (last_snap_up < 0 || last_snap_up > daily_up) ? total_up : (daily_up - last_snap_up);
            // Worked cases. Last snapshot 5000 and new daily 6200 give a delta of 1200. No
            // snapshot (-1) gives the running total. After a day change, the last snapshot is
            // yesterday's total, say 80000, while the new daily may be 900; since 80000 > 900, the
            // delta falls back to 900.
            long delta_down = (last_snap_down < 0 || last_snap_down > daily_down) ? total_down : (daily_down - last_snap_down);
            // The same stored date means a plain accumulation. A different or missing date takes
            // the other branch, which restarts today at 0. That branch moves the just-computed
            // total, yesterday's stored bytes plus any running bytes, into prev_daily_*, even if
            // some of those bytes arrived after midnight.
            if (today.equals(sp.getString(KEY_DATE, ""))) {
                sp.edit()
                        .putLong(KEY_DAILY_UP, daily_up)
                        .putLong(KEY_DAILY_DOWN, daily_down)
                        .putLong(KEY_LAST_SNAP_UP, daily_up)
                        .putLong(KEY_LAST_SNAP_DOWN, daily_down)
                        .putLong(KEY_HOUR_DELTA_UP, delta_up)
                        .putLong(KEY_HOUR_DELTA_DOWN, delta_down)
                        .putInt(KEY_PENDING_HOUR, hour)
                        .apply();
            } else {
                // 新的一天：清零，并保存昨日负载为prev
                sp.edit()
                        .clear()
                        .putString(KEY_DATE, today)
                        .putLong(KEY_DAILY_UP, 0)
                        .putLong(KEY_DAILY_DOWN, 0)
                        .putLong(KEY_PREV_DAILY_UP, daily_up)
                        .putLong(KEY_PREV_DAILY_DOWN, daily_down)
                        .putLong(KEY_LAST_SNAP_UP, daily_up)
                        .putLong(KEY_LAST_SNAP_DOWN, daily_down)
                        .putLong(KEY_HOUR_DELTA_UP, delta_up)
                        .putLong(KEY_HOUR_DELTA_DOWN, delta_down)
                        .putInt(KEY_PENDING_HOUR, hour)
                        .apply();
            }
            // Running byte totals were zeroed when read above; clear the request count
            totalRequestCount.set(0);
            // The logged figures are the values just computed, whichever branch stored them.
            if (JDEBUG.DEBUG) {
                LocUtils.logd(TAG, "Traffic snapshot lastHour:" + hour + ",deltaUp:" + delta_up + ",deltaDown:" + delta_down + ",dailyUp:" + daily_up + ",dailyDown:" + daily_down);
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) e.printStackTrace();
        }
    }

    /**
     * 获取上一个已存档小时
     */
    public static int getPendingHour(Context ctx) {
        // Returns the hour passed to the last snapshot, or -1 when none is stored or reading
        // fails.
        try {
            SharedPreferences sp = ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE);
            return sp.getInt(KEY_PENDING_HOUR, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取当前日累计上行字节数
     */
    public static long getDailyUp(Context ctx) {
        // Reads only the persisted daily total, so bytes counted since the last snapshot are not
        // included. If reading the preferences throws, it falls back to the in-memory running
        // total.
        try {
            return ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE)
                    .getLong(KEY_DAILY_UP, 0);
        } catch (Exception e) {
            return totalUploadBytes.get();
        }
    }

    /**
     * 获取当前日累计下行字节数 
     */
    public static long getDailyDown(Context ctx) {
        try {
            return ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE)
                    .getLong(KEY_DAILY_DOWN, 0);
        } catch (Exception e) {
            return totalDownloadBytes.get();
        }
    }

    /**
     * 获取“昨天”的上行字节数
     */
    public static long getDailyUploadBytes(Context ctx) {
        // Returns the saved previous-day total while one exists. The -1 default tells a missing
        // value apart from a real 0. Before the first day change, or after clearPrevDailyTraffic,
        // it reports today's stored total plus the running bytes instead.
        try {
            SharedPreferences sp = ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE);
            long prev = sp.getLong(KEY_PREV_DAILY_UP, -1);
            if (prev >= 0) return prev;
            return sp.getLong(KEY_DAILY_UP, 0) + totalUploadBytes.get();
        } catch (Exception e) {
            return totalUploadBytes.get();
        }
    }

    /**
     * 获取“昨天”的下行字节数
     */
    public static long getDailyDownloadBytes(Context ctx) {
        // Same rule as getDailyUploadBytes, applied to downloaded bytes.
        try {
            SharedPreferences sp = ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE);
            long prev = sp.getLong(KEY_PREV_DAILY_DOWN, -1);
            if (prev >= 0) return prev;
            return sp.getLong(KEY_DAILY_DOWN, 0) + totalDownloadBytes.get();
        } catch (Exception e) {
            return totalDownloadBytes.get();
        }
    }

    /**
     * 清除“昨天”缓存
     */
    public static void clearPrevDailyTraffic(Context ctx) {
        // After this runs, getDailyUploadBytes and getDailyDownloadBytes fall back to today's
        // figures until the next day change saves new prev values.
        try {
            ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE)
                    .edit()
                    .remove(KEY_PREV_DAILY_UP)
                    .remove(KEY_PREV_DAILY_DOWN)
                    .apply();
        } catch (Exception e) {
            if (JDEBUG.DEBUG) e.printStackTrace();
        }
    }

    /**
     * 获取上一小时上行增量（上小时快照结束时产生）
     */
    public static long getHourDeltaUp(Context ctx) {
        // -1 means no snapshot has stored a delta yet, or initDailyTraffic has wiped the file
        // since.
        try {
            return ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE)
                    .getLong(KEY_HOUR_DELTA_UP, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取上一小时下行增量（上小时快照结束时产生）
     */
    public static long getHourDeltaDown(Context ctx) {
        // Same -1 rule as getHourDeltaUp.
        try {
            return ctx.getSharedPreferences(TRAFFIC_PREF, Context.MODE_PRIVATE)
                    .getLong(KEY_HOUR_DELTA_DOWN, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取总上行流量统计
     */
    public static long getTotalUploadBytes() {
        // Bytes counted since the last hourly snapshot, which zeroes this counter.
        return totalUploadBytes.get();
    }

    /**
     * 获取总下行流量统计
     */
    public static long getTotalDownloadBytes() {
        return totalDownloadBytes.get();
    }

    /**
     * 获取总流量统计（上行+下行）
     */
    public static long getTotalTrafficBytes() {
        // Two separate reads, so a request finishing between them can make the sum mix moments;
        // each part is exact on its own.
        return totalUploadBytes.get() + totalDownloadBytes.get();
    }

    /**
     * 获取总请求数
     */
    public static long getTotalRequestCount() {
        // Requests counted since the last snapshot reset.
        return totalRequestCount.get();
    }

    // 上传进度：key 为 url + "_" + 文件名
    private static final Map<String, Long> uploadProgressMap = new ConcurrentHashMap<>();
    /**
     * Each request in the resume and chunked uploads carries at most 1048576 bytes of file data.
     */
    private static final int CHUNK_SIZE = 1024 * 1024; // 1MB chunks for resume
    
    /**
     * Sends the whole file as one multipart form, with a "file" part and a "filename" text field.
     * No identity headers are added, unlike httpsRequest. It returns the body of a 2xx response
     * and null on a missing file, a non-2xx status or an IOException.
     */
    public static String uploadFile(String $url, String filePath, String fileName, String contentType) {
        if(JDEBUG.DEBUG) {
            LocUtils.logd(TAG, "uploadFile url is: " + $url + ", filePath: " + filePath + ", fileName: " + fileName);
        }

        File file = new File(filePath);
        if (!file.exists()) {
            if(JDEBUG.DEBUG) {
                LocUtils.logd(TAG, "File does not exist: " + filePath);
            }
            return null;
        }
        
        // 根据contentType设置MediaType，无法解析时使用默认的
        MediaType mediaType = MediaType.parse(contentType);
        // MediaType.parse returns null for text it cannot parse, such as "zip" with no slash, and
        // application/octet-stream is used then.
        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream");
        }

        try {
            // The file body streams from disk as OkHttp writes it, so large files are not loaded
            // into memory first.
            RequestBody fileBody = RequestBody.create(mediaType, file);
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, fileBody)
                    .addFormDataPart("filename", fileName)
                    .build();
            Request request = new Request.Builder()
                    .url($url)
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                return result;
            } else {
                if(JDEBUG.DEBUG) {
                    LocUtils.logd(TAG, "Upload failed with response code: " + response.code());
                    LocUtils.logd(TAG, "Upload failed with response message: " + response.message());
                    if (response.body() != null) {
                        // Reading the body for the log consumes it; the close that follows only
                        // releases the connection.
                        LocUtils.logd(TAG, "Upload failed with response body: " + response.body().string());
                    }
                    LocUtils.logd(TAG, "Upload URL: " + $url);
                }
                response.close();
            }
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 根据文件扩展名确定类型后上传文件
     */
    public static String uploadFileAutoDetect(String $url, String filePath, String fileName) {
        // The extension is matched case-insensitively, so "Report.JSON" maps to application/json
        // and "a.JPEG" to image/jpeg. Any other ending, ".gz" for example, stays
        // application/octet-stream.
        String contentType = "application/octet-stream";
        if (fileName.toLowerCase().endsWith(".zip")) {
            contentType = "application/zip";
        } else if (fileName.toLowerCase().endsWith(".txt")) {
            contentType = "text/plain";
        } else if (fileName.toLowerCase().endsWith(".json")) {
            contentType = "application/json";
        } else if (fileName.toLowerCase().endsWith(".xml")) {
            contentType = "application/xml";
        } else if (fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".jpeg")) {
            contentType = "image/jpeg";
        } else if (fileName.toLowerCase().endsWith(".png")) {
            contentType = "image/png";
        }
        return uploadFile($url, filePath, fileName, contentType);
    }

    // ==================== 压缩文件上传功能 ====================
    
    /**
     * 上传普通文本文件
     */
    public static String uploadTextFile(String $url, String filePath, String fileName) {
        // Always labels the file text/plain, whatever its extension.
        return uploadFile($url, filePath, fileName, "text/plain");
    }
    
    /**
     * 上传文本文件并进行GZIP压缩
     */
    public static String uploadCompressedTextFile(String $url, String filePath, String fileName) {

        // 创建临时压缩文件
        String compressedPath = filePath + ".gz";
        // The temporary copy sits next to the source with ".gz" appended, and any existing file of
        // that name is overwritten. A null result means the source was missing or compression
        // failed, so nothing is sent.
        String result = compressTextFileToGzip(filePath, compressedPath);
        
        if (result == null) {
            return null;
        }
        
        try {
            // 上传压缩文件
            String uploadResult = uploadFile($url, compressedPath, fileName + ".gz", "application/gzip");
            // 删除临时压缩文件
            File compressedFile = new File(compressedPath);
            // The temporary file is removed after the upload whatever its outcome, since
            // uploadFile reports failure as null rather than by throwing.
            if (compressedFile.exists()) {
                compressedFile.delete();
            }
            return uploadResult;
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            // 确保清理临时文件
            File compressedFile = new File(compressedPath);
            if (compressedFile.exists()) {
                compressedFile.delete();
            }
            return null;
        }
    }
    
    /**
     * 上传文本文件并进行ZIP压缩
     */
    public static String uploadCompressedTextFileToZip(String $url, String filePath, String fileName) {

        // 创建临时ZIP文件
        String zipPath = filePath + ".zip";
        // Same flow as the gzip variant, except the copy is a zip at filePath + ".zip" and is
        // uploaded under fileName + ".zip".
        String result = compressTextFileToZip(filePath, zipPath);
        
        if (result == null) {
            return null;
        }
        
        try {
            // 上传ZIP文件
            String uploadResult = uploadFile($url, zipPath, fileName + ".zip", "application/zip");
            // 删除临时ZIP文件
            File zipFile = new File(zipPath);
            // Deleted whether or not the upload succeeded.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            return uploadResult;
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            // 确保清理临时文件
            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            return null;
        }
    }
    
    /**
     * 智能上传：根据文件大小自动选择上传方式
     */
    public static String uploadTextFileSmart(String $url, String filePath, String fileName) {
        // The default threshold is 100 * 1024 = 102400 bytes.
        return uploadTextFileSmart($url, filePath, fileName, 100 * 1024); // 默认100KB阈值
    }
    
    /**
     * 智能上传：根据文件大小自动选择上传方式
     * @param threshold 大小阈值，超过此大小的文本文件将被压缩
     */
    public static String uploadTextFileSmart(String $url, String filePath, String fileName, long threshold) {
        // A size strictly above the threshold goes gzip-compressed under fileName + ".gz"; a size
        // equal to or below it goes as plain text. For example, 150000 bytes is compressed, while
        // exactly 102400 is sent as is.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        
        long fileSize = file.length();
        
        // 根据大小决定上传方式
        if (fileSize > threshold) {
            // 大文件：使用压缩上传
            return uploadCompressedTextFile($url, filePath, fileName);
        } else {
            // 小文件：直接上传
            return uploadTextFile($url, filePath, fileName);
        }
    }
    
    /**
     * GZIP压缩文本文件
     */
    public static String compressTextFileToGzip(String sourceFilePath, String targetFilePath) {
        // Copies raw bytes, so it works for any file, not only text. It returns the target path on
        // success and null when the source is missing or an IOException occurs.
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            return null;
        }
        
        // The resources close in reverse order: gzos first, which writes the gzip trailer and
        // closes fos, then fos and fis. Closing happens after the return value is chosen but
        // before the method returns, so a failure while writing the trailer still ends in the
        // catch and returns null.
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(targetFilePath);
             GZIPOutputStream gzos = new GZIPOutputStream(fos)) {
            
            // A 1024-byte buffer; read() returns -1 only at end of file, so every byte is copied.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                gzos.write(buffer, 0, len);
            }
            return targetFilePath;
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }
    
    /**
     * ZIP压缩文本文件
     */
    public static String compressTextFileToZip(String sourceFilePath, String targetFilePath) {
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            return null;
        }
        
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(targetFilePath);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            
            // The archive holds a single entry named after the source file without its
            // directories, so "/data/logs/a.txt" becomes entry "a.txt".
            ZipEntry entry = new ZipEntry(sourceFile.getName());
            zos.putNextEntry(entry);
            
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            
            // closeEntry finishes this entry, and closing zos afterwards writes the archive's
            // central directory.
            zos.closeEntry();
            return targetFilePath;
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }
    
    // ==================== 断点续传功能 ====================
    
    /**
     * 支持断点续传的普通上传（自动检测是否需要继续上传）
     */
    public static String uploadFileWithResume(String $url, String filePath, String fileName, String contentType) {
        // Sends one chunk per call and then calls itself for the next, so a full upload nests one
        // call per remaining chunk; a 50 MiB file nests 50. Only the last chunk's response body
        // reaches the caller.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        
        // The offset comes from the in-memory progress map, keyed by url and file name. It is 0
        // for a key never seen, and after a process restart, because the map is not persisted.
        long uploadedBytes = getUploadedBytes($url, fileName);
        long fileSize = file.length();
        
        // Returns a marker string without touching the network once the recorded offset reaches
        // the file size. An empty file (size 0, offset 0) takes this path at once.
        if (uploadedBytes >= fileSize) {
            return "File already uploaded";
        }
        
        MediaType mediaType = MediaType.parse(contentType);
        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream");
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(uploadedBytes);
            
            // A full 1 MiB buffer is allocated even for the last, shorter chunk; bytesRead limits
            // what is sent. With a 2.5 MiB file at offset 2097152, read() returns 524288.
            byte[] buffer = new byte[CHUNK_SIZE];
            int bytesRead = raf.read(buffer);
            // Zero or -1 bytes means nothing is left at the offset, for example because the file
            // shrank, so the method stops without a request.
            if (bytesRead <= 0) {
                raf.close();
                return "No more data to read";
            }
            
            // Only the first bytesRead bytes of the buffer become the part body.
            RequestBody chunkBody = RequestBody.create(mediaType, buffer, 0, bytesRead);
            // The server gets the chunk together with resume=true and startByte, the chunk's
            // offset in the whole file.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, chunkBody)
                    .addFormDataPart("filename", fileName)
                    .addFormDataPart("resume", "true")
                    .addFormDataPart("startByte", String.valueOf(uploadedBytes))
                    .build();

            Request.Builder formbuilder = new Request.Builder().url($url).post(requestBody);
            // Same identity headers as httpsRequest, under the same verification flag and with the
            // same URL-encoding of the account.
            if (LocUtils.isLoationVerify()) {
                LocUtils.logd("NetworkManager", "deviceId:" + ShareDataManager.getInstance().getUserDeviceId());
                formbuilder.addHeader("token", ShareDataManager.getInstance().getUserToken());
                formbuilder.addHeader("deviceId", ShareDataManager.getInstance().getUserDeviceId());
                
                String userAccount = ShareDataManager.getInstance().getUserAccount();
                if (userAccount != null) {
                    try {
                        String encodedAccount = URLEncoder.encode(userAccount, "UTF-8");
                        formbuilder.addHeader("useraccount", encodedAccount);
                    } catch (UnsupportedEncodingException e) {
                        LocUtils.logd("NetWorkManager", "Failed to encode user account: " + e.getMessage());
                        formbuilder.addHeader("useraccount", userAccount);
                    }
                }
                
                formbuilder.addHeader("authtype", ShareDataManager.getInstance().getAuthType());
            }
            Request request = formbuilder.build();

            Response response = client.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                // The file is closed before the recursive call, so each nested level holds its
                // handle only while reading its own chunk.
                raf.close();
                String result = response.body().string();
                // 更新上传进度
                long newUploadedBytes = uploadedBytes + bytesRead;
                // For example, an offset of 1048576 plus a full chunk records 2097152. The next
                // recursive call seeks there.
                updateUploadProgress($url, fileName, newUploadedBytes);
                
                // 检查是否需要继续上传
                if (newUploadedBytes < fileSize) {
                    // 递归继续上传下一个chunk
                    return uploadFileWithResume($url, filePath, fileName, contentType);
                }
                
                // Reached when the final chunk succeeds. The progress entry stays equal to the
                // file size, so a later call with the same url and name returns "File already
                // uploaded" without sending anything.
                return result;
            }
            // On a non-2xx status the recorded offset does not move, so the next call resends the
            // same chunk from the same offset.
            response.close();
            
            raf.close();
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            if (raf != null) {
                try { raf.close(); } catch (IOException ignored) { }
            }
        }

        return null;
    }
    
    /**
     * 支持断点续传的压缩文件上传
     */
    public static String uploadCompressedTextFileWithResume(String $url, String filePath, String fileName) {
        // 创建临时压缩文件
        String compressedPath = filePath + ".gz";
        // The progress key uses fileName + ".gz", so resumed attempts must pass the same fileName
        // to continue where they stopped.
        String result = compressTextFileToGzip(filePath, compressedPath);
        
        if (result == null) {
            return null;
        }
        
        try {
            // 上传压缩文件（支持断点续传）
            String uploadResult = uploadFileWithResume($url, compressedPath, fileName + ".gz", "application/gzip");
            // 删除临时压缩文件
            File compressedFile = new File(compressedPath);
            // The compressed copy is removed after each attempt, whether or not the upload
            // completed, and a retry recompresses it.
            if (compressedFile.exists()) {
                compressedFile.delete();
            }
            return uploadResult;
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            // 确保清理临时文件
            File compressedFile = new File(compressedPath);
            if (compressedFile.exists()) {
                compressedFile.delete();
            }
            return null;
        }
    }
    
    // ==================== 分块上传功能 ====================
    
    /**
     * 分块上传函数
     */
    public static String uploadFileChunked(String $url, String filePath, String fileName, String contentType) {
        // Sends all remaining chunks in a loop in one call. It returns a fixed success string,
        // null on any failure, or a marker when nothing is left to send.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        
        long fileSize = file.length();
        long uploadedBytes = getUploadedBytes($url, fileName);
        
        if (uploadedBytes >= fileSize) {
            // Progress is cleared here so that the next call for the same url and name starts
            // again from byte 0.
            clearUploadProgress($url, fileName);
            return "File already uploaded";
        }
        
        MediaType mediaType = MediaType.parse(contentType);
        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream");
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            
            // 上传所有剩余的chunks
            while (uploadedBytes < fileSize) {
                // Seeking on every pass keeps the file position equal to the recorded offset, even
                // though reads also advance it.
                raf.seek(uploadedBytes);
                
                // The buffer size is the smaller of 1 MiB and the bytes left, so the int cast
                // cannot overflow. A 2621440-byte file goes as 1048576, 1048576 and 524288 bytes,
                // at startByte 0, 1048576 and 2097152.
                byte[] buffer = new byte[(int) Math.min(CHUNK_SIZE, fileSize - uploadedBytes)];
                int bytesRead = raf.read(buffer);
                // A zero or negative read means the file ended early. The loop stops and continues
                // to the completion path below.
                if (bytesRead <= 0) {
                    break;
                }
                
                RequestBody chunkBody = RequestBody.create(mediaType, buffer, 0, bytesRead);
                // Each chunk's form carries chunk=true, its startByte and the whole file's size as
                // totalBytes.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", fileName, chunkBody)
                        .addFormDataPart("filename", fileName)
                        .addFormDataPart("chunk", "true")
                        .addFormDataPart("startByte", String.valueOf(uploadedBytes))
                        .addFormDataPart("totalBytes", String.valueOf(fileSize))
                        .build();

                Request.Builder formbuilder = new Request.Builder().url($url).post(requestBody);
                if (LocUtils.isLoationVerify()) {
                    LocUtils.logd("NetworkManager", "deviceId:" + ShareDataManager.getInstance().getUserDeviceId());
                    formbuilder.addHeader("token", ShareDataManager.getInstance().getUserToken());
                    formbuilder.addHeader("deviceId", ShareDataManager.getInstance().getUserDeviceId());
                    
                    String userAccount = ShareDataManager.getInstance().getUserAccount();
                    if (userAccount != null) {
                        try {
                            String encodedAccount = URLEncoder.encode(userAccount, "UTF-8");
                            formbuilder.addHeader("useraccount", encodedAccount);
                        } catch (UnsupportedEncodingException e) {
                            LocUtils.logd("NetWorkManager", "Failed to encode user account: " + e.getMessage());
                            formbuilder.addHeader("useraccount", userAccount);
                        }
                    }
                    
                    formbuilder.addHeader("authtype", ShareDataManager.getInstance().getAuthType());
                }
                Request request = formbuilder.build();

                Response response = client.newCall(request).execute();
                // The body is not needed, so the response is closed at once; its status code can
                // still be read afterwards.
                response.close();
                // On a non-2xx status the method returns null while keeping the progress recorded
                // so far, so the next call starts at the chunk that failed.
                if (!response.isSuccessful()) {
                    raf.close();
                    return null;
                }
                
                // 更新上传进度
                uploadedBytes += bytesRead;
                // The offset is saved after each accepted chunk, so a failure or an IOException
                // loses only the chunk in flight.
                updateUploadProgress($url, fileName, uploadedBytes);
            }
            
            raf.close();
            // Runs only after every byte has been accepted; the progress is dropped so a later
            // call uploads the file again from the start.
            clearUploadProgress($url, fileName);
            return "Upload completed successfully";
            
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            if (raf != null) {
                try { raf.close(); } catch (IOException ignored) { }
            }
        }

        return null;
    }

    /**
     * 上传文件到预签名URL（默认使用PUT方法）
     * @param presignedUrl 预签名URL
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    public static String uploadFileToPresignedUrl(String presignedUrl, String filePath, String fileName) {
        // No identity headers are added, since the URL carries its own signature. The content type
        // follows the same extension table as uploadFileAutoDetect. It returns a fixed string for
        // a 2xx response and null otherwise.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        
        // 根据文件扩展名确定MediaType
        String contentType = "application/octet-stream";
        if (fileName.toLowerCase().endsWith(".zip")) {
            contentType = "application/zip";
        } else if (fileName.toLowerCase().endsWith(".txt")) {
            contentType = "text/plain";
        } else if (fileName.toLowerCase().endsWith(".json")) {
            contentType = "application/json";
        } else if (fileName.toLowerCase().endsWith(".xml")) {
            contentType = "application/xml";
        } else if (fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".jpeg")) {
            contentType = "image/jpeg";
        } else if (fileName.toLowerCase().endsWith(".png")) {
            contentType = "image/png";
        }

        MediaType mediaType = MediaType.parse(contentType);
        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream");
        }

        try {
            // The file streams from disk as the body of either a PUT or a multipart POST.
            RequestBody fileBody = RequestBody.create(mediaType, file);
            
            Request.Builder builder = new Request.Builder()
                    .url(presignedUrl);
            
            // 根据URL中的X-Amz-Method参数决定HTTP方法
            if (presignedUrl.contains("X-Amz-Method=PUT") || presignedUrl.contains("x-amz-method=PUT")) {
                // 使用PUT方法上传文件
                builder.put(fileBody);
            } else if (presignedUrl.contains("X-Amz-Method=POST") || presignedUrl.contains("x-amz-method=POST")) {
                // 使用POST方法上传文件
                RequestBody multipartBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", fileName, fileBody)
                        .build();
                // The method is chosen by substring search for an X-Amz-Method parameter, in
                // either capitalisation of the name. "...&X-Amz-Method=POST&..." gives a multipart
                // POST with one "file" part, while a URL without the parameter gets a PUT of the
                // raw file.
                builder.post(multipartBody);
            } else {
                // 默认使用PUT方法
                builder.put(fileBody);
            }

            Request request = builder.build();

            // The shared client's hostname allowlist applies, so an HTTPS presigned URL must point
            // at one of the allowed hosts, or the call fails with an IOException and returns null.
            Response response = client.newCall(request).execute();
            response.close();
            // On success only the fixed text comes back; the storage service's response body is
            // discarded.
            if (response.isSuccessful()) {
                return "Upload successful";
            }
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 完整的文件上传流程：先获取预签名URL，然后使用预签名URL上传文件
     * @param filePath 要上传的文件路径
     * @param fileName 文件名（用于构建keyName）
     * @return 上传结果，成功返回"Upload successful"，失败返回null
     */
    public static String uploadFileWithPresignedUrl(String filePath, String fileName) {
        // 第一步：获取预签名URL
        String keyName = ShareDataManager.getInstance().getUserId() + "_" + ShareDataManager.getInstance().getUserDeviceId() + "_" + fileName;
        
        // 构建请求参数
        JSONObject jsonObject = new JSONObject();
        // The object key joins user id, device id and file name with underscores, so "u1", "d9"
        // and "log.zip" give "u1_d9_log.zip".
        try {
            jsonObject.put("srcId", LocUtils.getSrcId());
            jsonObject.put("keyName", keyName);
        } catch (Exception e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
        
        // The request body is a JSON array: a fixed label string first, then the object just
        // built.
        String jsonString = "[\"location_file_v2\"," + jsonObject.toString() + "]";
                
        // 发送获取预签名URL的请求
        String response = httpsRequest(LocUtils.UPLOAD_URL_FILE, "POST", jsonString);

        // httpsRequest returns an empty string rather than null on failure, so the isEmpty test is
        // the one that catches it.
        if (response == null || response.isEmpty()) {
            return null;
        }
        
        try {
            // httpsRequest returns error bodies too, so parsing may fail or find no statusCode. A
            // missing statusCode, result or presignUrl throws JSONException, which the catch below
            // turns into null.
            JSONObject resultObj = new JSONObject(response);
            int statusCode = resultObj.getInt("statusCode");
            
            // Only a statusCode of exactly 200 moves on to the second step; any other value ends
            // with null.
            if (statusCode == 200) {
                JSONObject result = resultObj.getJSONObject("result");
                String presignedUrl = result.getString("presignUrl");
                
                // 第二步：使用预签名URL上传文件
                return uploadFileToPresignedUrl(presignedUrl, filePath, fileName);
            } else {
                return null;
            }
        } catch (Exception e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
        
        return null;
    }
    
    /**
     * 判断上传响应是否表示成功
     */
    public static boolean isUploadSuccessful(String response) {
        // Null or empty text counts as failure before any parsing.
        if (response == null || response.isEmpty()) {
            return false;
        }
        
        try {
            // The keys are checked in a fixed order, statusCode, then code, then success, and the
            // first one present decides the answer. For example, {"code":500,"msg":"200"} returns
            // false from the code check, and the text test below is never reached.
            JSONObject json = new JSONObject(response);
            // Common success indicators
            if (json.has("statusCode")) {
                return json.getInt("statusCode") == 200;
            }
            if (json.has("code")) {
                return json.getInt("code") == 200;
            }
            // When none of the three keys exists, or the text is not JSON, the substring test
            // below decides. "Upload successful" and "Upload completed successfully" pass through
            // "success", while "File already uploaded" fails.
            if (json.has("success")) {
                return json.getBoolean("success");
            }
        } catch (Exception e) {
            // JSON解析失败时按文本判断
        }
        
        // Some APIs return simple text responses
        return response.contains("success") || response.contains("200");
    }
    
    private static void updateUploadProgress(String $url, String fileName, long uploadedBytes) {
        String key = $url + "_" + fileName;
        uploadProgressMap.put(key, uploadedBytes);
    }
    
    private static long getUploadedBytes(String $url, String fileName) {
        String key = $url + "_" + fileName;
        Long uploaded = uploadProgressMap.get(key);
        // An unknown key reads as 0, which makes an upload start from the beginning of the file.
        return uploaded != null ? uploaded : 0;
    }
    
    /**
     * Clear upload progress for a specific file (useful when upload is complete or cancelled)
     */
    public static void clearUploadProgress(String $url, String fileName) {
        // Removing a key that does not exist does nothing.
        String key = $url + "_" + fileName;
        uploadProgressMap.remove(key);
    }
    
    /**
     * 上传完成后删除文件
     */
    public static void deleteFileAfterUpload(String filePath, String fileName) {
        // Deletes only a regular file. Directories are left alone, and the delete result and any
        // exception are ignored.
        try {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            // 忽略删除失败
        }
    }

    /**
     * 上传ZIP文件：预签名URL走PUT上传，其它走表单上传
     */
    public static String uploadZipFile(String $url, String zipFilePath, String fileName) {
        // Matches the substrings anywhere in the URL, query string included. URLs carrying the
        // credential parameter, or containing either storage host text, go to a raw PUT;
        // everything else goes to a multipart POST through uploadFile.
        if ($url.contains("X-Amz-Credential") || $url.contains("x-amz-credential")
                || $url.contains("amazonaws.com") || $url.contains("storage.example")) {
            return uploadZipFileToS3PresignedUrl($url, zipFilePath, fileName);
        }
        return uploadFile($url, zipFilePath, fileName, "application/zip");
    }
    
    /**
     * 直接上传预压缩的ZIP文件到S3预签名URL
     * @param presignedUrl S3预签名URL
     * @param zipFilePath ZIP文件路径
     * @param fileName 文件名
     * @return 上传结果，成功返回"Upload successful"，失败返回null
     */
    public static String uploadZipFileToS3PresignedUrl(String presignedUrl, String zipFilePath, String fileName) {
        if(JDEBUG.DEBUG) {
            LocUtils.logd(TAG, "S3 uploadZipFileToS3PresignedUrl presignedUrl: " + presignedUrl + ", filePath: " + zipFilePath);
        }

        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            if(JDEBUG.DEBUG) {
                LocUtils.logd(TAG, "File does not exist: " + zipFilePath);
            }
            return null;
        }

        MediaType mediaType = MediaType.parse("application/zip");
        
        // 记录S3上传前的流量
        long s3UploadBefore = totalUploadBytes.get();
        long s3DownloadBefore = totalDownloadBytes.get();

        try {
            // The zip goes as the raw PUT body, not as a form. Its length is known from the file,
            // and no identity headers are added.
            RequestBody fileBody = RequestBody.create(mediaType, zipFile);
            
            Request request = new Request.Builder()
                    .url(presignedUrl)
                    .put(fileBody)
                    .build();

            Response response = client.newCall(request).execute();
            
            // A 2xx response returns the fixed text; the response is closed first so its
            // connection returns to the pool.
            if (response.isSuccessful()) {
                if(JDEBUG.DEBUG) {
                    LocUtils.logd(TAG, "S3 ZIP file uploaded successfully to S3 presigned URL");
                }
                response.close();
                return "Upload successful";
            } else {
                // The failure code is logged in every build; the message and body that follow are
                // logged only in debug builds.
                LocUtils.logd(TAG, "S3 ZIP upload failed with response code: " + response.code());
                if(JDEBUG.DEBUG) {
                    LocUtils.logd(TAG, "S3 ZIP upload failed with response message: " + response.message());
                    if (response.body() != null) {
                        String responseBody = response.body().string();
                        LocUtils.logd(TAG, "S3 ZIP upload failed with response body: " + responseBody);
                        
                        // 检查常见的S3错误，并提供诊断信息
                        if (responseBody.contains("<Error>")) {
                            LocUtils.logd(TAG, "S3 Access Denied - Check IAM permissions and object key format");
                            LocUtils.logd(TAG, "S3 Object key should match: userId_deviceId_filename");
                        }
                    }
                }
                response.close();
            }
        } catch (IOException e) {
            if(JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
