/*
 * Decides when to ask a vendor settings client for extra-frequent Wi-Fi scans, and paces those
 * requests; the client is created only on three manufacturers. Callers feed in scan results, track
 * points and a cell location result, and onWifiScanResults widens scanInterval while the scene
 * looks unchanged. shouldImproveScanFreq runs evaluateScanCondition, which checks result count,
 * speed, allowed area, daily quota and power state, and answers yes only after the checks have
 * passed for 30 s. startOppoWifiScan then sends the request, throttled against baseScanInterval,
 * and records the async result code. Support is probed asynchronously and cached in supportState,
 * and most entry points return early until it reads 1.
 */
package wifi.scan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import app.location.ocs.c_2;
import app.location.ocs.d_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * wifi扫描节奏控制器
 */
public class WifiScanController {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile WifiScanController instance = null;

    /**
     * Stays null unless the manufacturer matches and creation succeeds; a null client makes
     * isSupportImproveWifiScan settle on 0.
     */
    private d_2 oppoSettingsClient;
    // 最后一次扫描时间
    private long lastScanTime = 0;
    // 扫描结果列表
    private List<ScanResult> scanResults = null;
    /**
     * Baseline for the overlap ratio in onWifiScanResults; it is replaced only when a scan counts
     * as a scene change, so later scans are compared with the last changed scene rather than the
     * previous scan.
     */
    private List<ScanResult> lastScanResults = null;
    // 连接的wifi
    private WlanInfo connectedWifi = null;
    // 高频区域模式，目前只有1时进行区域判定
    private int areaMode = 1;
    /**
     * Lazily filled from Build.MANUFACTURER by getManufacturer; the empty string means not read
     * yet.
     */
    private static volatile String manufacturer = "";
    // 轨迹信息
    private final LinkedList<LocationRecord> locationHistory = new LinkedList<LocationRecord>();
    // 定位结果，用于从中提取城市码
    private LocationResult cellLocation = null;

    // 基础扫描间隔
    private long baseScanInterval = 8000;
    // 扫描间隔
    private long scanInterval = 0;
    // 最后一次判定高频扫描的时间
    private long lastImproveTime = 0;
    // 从Pref中获取最后记录的高频扫描信息，精度为天
    // 扫描次数
    private long improveScanCount = 0;
    // 最后一次扫描开始的时间
    private long lastStartScanTime = 0;
    // 缓存的允许高频的区域
    private final List<GeoArea> allowAreas = new ArrayList<GeoArea>();
    // 是否全网高频
    private boolean allAreaAllowed = false;
    /**
     * Timestamp of the last real area evaluation; isInAllowArea returns allowHfCached for 30 s
     * after it.
     */
    private long lastAreaCheckTime = 0;
    // 区域缓存结果
    private boolean allowHfCached = false;

    /**
     * Set before the config read in loadAllowArea, so an empty or failing read still waits the
     * full 5 minutes before retrying.
     */
    private long lastAreaLoadTime = 0;

    // 状态记录，用于进行间隔汇报
    private int lastState = -10;

    /**
     * Read in isLowPowerMode for interactive, power-save and thermal state; null is tolerated
     * there.
     */
    private final PowerManager powerManager;

    /**
     * Only obtained on API 21 and later, where the capacity property exists; otherwise null and
     * the battery level defaults to 100.
     */
    private final BatteryManager batteryManager;

    // OPPO调用结果
    private volatile int lastResultCode = -1;
    // OPPO调用结果的时间
    private volatile long lastResultTime = 0;
    // oppo接口的扫描检测结果 -1未知 1支持 0不支持
    private volatile int supportState = -1;
    // 当前错误码
    private int errorCode = 0;

    /**
     * Reads the application context, so AppContext must already be set up before the first
     * getInstance call.
     */
    public WifiScanController() {
        Context context = AppContext.getContext();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        } else {
            batteryManager = null;
        }
        // Only the three manufacturer names in isOppoDevice get a client; on other devices it
        // stays null.
        if (isOppoDevice()) {
            try {
                oppoSettingsClient = c_2.a(context);
            } catch (Throwable e) {
                oppoSettingsClient = null;
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.error("TxWifiFreq", "OppoSettingsClient create error", e);
                }
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids the lock after creation, and
     * the second check under the lock stops two racing threads from each building an instance.
     */
    public static WifiScanController getInstance() {
        if (instance == null) {
            synchronized (WifiScanController.class) {
                if (instance == null) {
                    instance = new WifiScanController();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否是oppo系列的手机
     */
    private static boolean isOppoDevice() {
        return isManufacturer("OPPO") || isManufacturer("OnePlus") || isManufacturer("realme");
    }

    /**
     * 防止不能触发失败回调的情况
     * oppo返回的结果码
     */
    public int getScanResultCode() {
        // If no success or failure callback has arrived within 40 s, the stored code is treated as
        // stale and -2 is returned. Because lastResultTime starts at 0 and reset() zeroes it, -2
        // is also what you get before any request has been answered.
        if (Math.abs(System.currentTimeMillis() - lastResultTime) > 40000) {
            return -2;
        }
        return lastResultCode;
    }

    /**
     * 判断厂商
     *
     * @param production 厂商
     */
    private static boolean isManufacturer(String production) {
        // Comparison ignores case, so "oppo" and "OPPO" both match.
        return production.equalsIgnoreCase(getManufacturer());
    }

    /**
     * 初始化计数
     */
    private void loadImproveFreqCount() {
        try {
            // The stored timestamp and count are written together by saveImproveFreqCount.
            long ch = (long) PrefsHelper.getValue(PrefsHelper.getDefault(), "sp_key_wifi_scan_hf_utc", 0L);
            long cnt = (long) PrefsHelper.getValue(PrefsHelper.getDefault(), "sp_key_wifi_scan_hf_count", 0L);
            // The count survives only within the same UTC day, because both sides are epoch
            // milliseconds divided by 86,400,000. For example, a stored time of 90,000,000 and a
            // current time of 100,000,000 both give day 1, so cnt is kept; at a current time of
            // 180,000,000 (day 2) the count restarts at 0.
            improveScanCount = Math.floor((double) ch / (24 * 3600 * 1000L)) == Math.floor((System.currentTimeMillis()) / (24 * 3600 * 1000L)) ? cnt : 0;

        } catch (Throwable e) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.warn("TxWifiFreq", "getImproveFreqCountFromPref failed:" + e);
            }
        }
    }

    /**
     * 获取实时扫描间隔
     */
    public long getScanInterval() {
        // A zero interval means onWifiScanResults has not set one yet, so the base 8000 ms is used
        // and stored.
        if (scanInterval <= 0) {
            scanInterval = baseScanInterval;
        }
        return scanInterval;
    }

    /**
     * 判定是否进行高频扫描
     */
    public boolean shouldImproveScanFreq() {
        // 如果是不支持的ROM，直接返回不进行高频
        if (!isSupportImproveWifiScan()) {
            return false;
        }
        // 返回0表示满足高频条件，否则为不满足的原因
        int sfCase = evaluateScanCondition();
        int snState;
        // Any failing check records the time, which restarts the 30 s wait that must pass before
        // high frequency is granted again.
        if (sfCase > 0) {
            snState = 0;
            lastImproveTime = System.currentTimeMillis();
        } else {
            // A yes is kept while the previous answer was yes; otherwise 30 s must have passed
            // since the last failing check. Example: a failure at t=100 s followed by a pass at
            // t=110 s gives -1, and a pass at t=130 s gives 1. With lastImproveTime still 0, the
            // very first pass qualifies at once.
            if (lastState == 1 || System.currentTimeMillis() - lastImproveTime >= 30000) {
                snState = 1;
                // Each yes counts against the daily quota and is saved at once; startOppoWifiScan
                // takes one back when it refuses to scan.
                improveScanCount++;
                saveImproveFreqCount();
            } else {
                snState = -1;
            }
        }
        // The trace log fires only on state transitions, which lastState tracks; its initial -10
        // makes the first call always count as a change.
        if (lastState != snState && LogUtil.isTraceEnabled()) {
            LogUtil.trace("HFW", "sfChange:" + snState + "," + sfCase + "," + lastImproveTime + "," + isInAllowArea() + "," + allowAreas.size() + "," + improveScanCount);
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debug("TxWifiFreq", "isImproveScanFreq:" + snState + "," + sfCase + "," + lastImproveTime + "," + isInAllowArea() + "," + allowAreas.size() + "," + improveScanCount);
        }
        lastState = snState;
        return snState == 1;
    }

    /**
     * 是否在允许高频扫描的区域
     */
    private boolean isInAllowHfArea() {
        boolean airAllow = isInAllowArea();
        // -100 stands for no cell result and matches none of the accepted area types.
        int cellAreaType = (cellLocation == null) ? -100 : cellLocation.getAreaType();
        // Either the configured allow-area match or one of the three area-type values 6, 7 or 10
        // from the cell result is enough.
        boolean allowed = airAllow || cellAreaType == 6 || cellAreaType == 7 || cellAreaType == 10;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.info("TxWifiFreq", "isInAllowHfArea:" + allowed + "," + airAllow + "," + cellAreaType + "," + airAllow);
        }
        return allowed;
    }

    private boolean isLowPowerMode() {
        boolean isLp = false;
        try {
            // CPU load is only logged; it plays no part in the decision.
            double cpuLoad = CpuMonitor.getCpuLoad();
            int batteryLevel = 100;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && batteryManager != null) {
                batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
            boolean isInteractive = true;
            boolean isPsm = false;
            int thermalStatus = 0;
            if (powerManager != null) {
                isInteractive = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) ? powerManager.isInteractive() : powerManager.isScreenOn();
                isPsm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode();
                // A status of 4 or more is THERMAL_STATUS_CRITICAL and above in PowerManager;
                // below API 29 the status is taken as 0.
                thermalStatus = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? powerManager.getCurrentThermalStatus() : 0;
            }
            // 省电模式下不进行扫描 低电量不进行扫描 息屏不进行扫描 严重过热不进行扫描
            isLp = isPsm || !isInteractive || batteryLevel < 15 || thermalStatus >= 4;
            if (isLp && LogUtil.isTraceEnabled()) {
                LogUtil.trace("HFW", "isLowPowerMode:" + isLp + "," + isPsm + "," + isInteractive + "," + batteryLevel + "," + cpuLoad + "," + thermalStatus);
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("TxWifiFreq", "isLowPowerMode:" + isLp + "," + isPsm + "," + isInteractive + "," + batteryLevel + "," + cpuLoad + "," + thermalStatus);
            }
        } catch (Throwable e) {
            // On any failure isLp keeps false, so an exception never blocks high-frequency
            // scanning.
            if (LogUtil.isDebugEnabled()) {
                LogUtil.warn("TxWifiFreq", "isLowPower failed");
            }
        }
        return isLp;
    }

    /**
     * 评估当前条件
     */
    private int evaluateScanCondition() {
        // Reloads the persisted count first so the quota check below sees a count that has reset
        // for a new day.
        loadImproveFreqCount();
        // 扫描到的wifi数量小于10
        if (scanResults != null && scanResults.size() < 10) {
            return 1;
        }
        // 只检查5s内的速度
        boolean isMovingFast = false;
        for (LocationRecord loc : locationHistory) {
            // Records older than 5 s are skipped; Location.getSpeed is in metres per second, so
            // the limit is 10 m/s (36 km/h).
            if (System.currentTimeMillis() - loc.time > 5 * 1000) {
                continue;
            }
            if (loc.location != null && loc.location.getSpeed() > 10) {
                isMovingFast = true;
                break;
            }
        }
        // 高速不进行高频扫描
        if (isMovingFast) {
            return 2;
        }

        // 白名单区域
        if (!isInAllowHfArea()) {
            return 3;
        }
        // 高频控制
        if (improveScanCount > CloudConfig.getInstance().getLong("wifi_inc_freq_max_freq_count")) {
            return 4;
        }
        // 低电量等不允许的状态
        if (isLowPowerMode()) {
            return 5;
        }
        // Checks run cheapest and most local first, and the first failure decides the returned
        // reason code.
        return 0;
    }

    /**
     * 是否支持Oppo提升Wifi扫描频率
     */
    public boolean isSupportImproveWifiScan() {
        // 1 and 0 are final until reset(); only -1 triggers a probe.
        if (supportState == 1) {
            return true;
        }
        if (supportState == 0) {
            return false;
        }
        // 调用检测接口
        if (oppoSettingsClient == null) {
            // Without a client the device is marked unsupported for good, until reset().
            supportState = 0;
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("TxWifiFreq", "isSupportImproveWifiScan start.");
            }
            // The probe is asynchronous: this call always returns false, and supportState changes
            // only when a callback runs. While the state is still -1, each call issues another
            // probe.
            oppoSettingsClient.a().b(new k.r.a.a.e.b<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    supportState = aBoolean ? 1 : 0;
                    if (LogUtil.isTraceEnabled()) {
                        LogUtil.trace("HFW", "isSupportS:" + aBoolean + "," + supportState);
                    }
                }
            }).a(new k.r.a.a.e.a() {
                @Override
                public void onFailure(Exception e) {
                    supportState = 0;
                    if (LogUtil.isTraceEnabled()) {
                        LogUtil.trace("HFW", "isSupportF:0,1");
                    }
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.error("TxWifiFreq", "isSupportImproveWifiScan failed", e);
                    }
                }
            });
        }
        return false;
    }

    /**
     * Holds one allowed area in one of two forms: a centre with a radius, or a city code. The city
     * form keeps zero coordinates, so matchAllowArea skips it in the distance check.
     */
    private static class GeoArea {
        double latitude;
        double longitude;
        double radius;
        String cityCode;

        GeoArea(double latitude, double longitude, double radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.cityCode = "";
        }
        GeoArea(String cityCode) {
            this.latitude = 0;
            this.longitude = 0;
            this.radius = 0;
            this.cityCode = cityCode;
        }
    }

    /**
     * 是否在允许进行高频扫描的区域范围内
     */
    public boolean isInAllowArea() {
        long currentTime = System.currentTimeMillis();
        // Math.abs also lets a clock that has moved backwards within 30 s reuse the cached answer.
        if (Math.abs(currentTime - lastAreaCheckTime) < 30000) {
            return allowHfCached;
        }
        lastAreaCheckTime = currentTime;
        // loadAllowArea applies its own 5-minute throttle, so most uncached calls here only re-run
        // the match.
        loadAllowArea();
        allowHfCached = matchAllowArea();
        return allowHfCached;
    }

    private boolean matchAllowArea() {
        // Only mode 1 evaluates areas; any other value set through setAreaMode makes the area
        // check fail.
        if (areaMode != 1) {
            // 其他值，目前不使用
            return false;
        }
        if (allAreaAllowed) {
            return true;
        }
        // 没有位置不允许
        if (cellLocation == null && locationHistory.isEmpty()) {
            return false;
        }
        LocationRecord lastLocation = locationHistory.isEmpty() ? null : locationHistory.getLast();
        // 取最近轨迹点和定位结果中更新的一个
        long stateTs = (cellLocation == null ? 0 : cellLocation.getTime());
        long airTs = (lastLocation == null ? 0 : lastLocation.time);
        double lat = 0;
        double lon = 0;
        // Whichever source has the newer timestamp supplies the coordinates. If both timestamps
        // are equal, or both are 0, lat and lon stay 0.
        if (stateTs != 0 && stateTs > airTs) {
            lat = cellLocation.getLatitude();
            lon = cellLocation.getLongitude();
        } else if (airTs != 0 && airTs > stateTs) {
            // Track-point coordinates are read from the Location extras under "lat" and "lng"
            // rather than from the Location's own fields.
            if (lastLocation.location != null && lastLocation.location.getExtras() != null) {
                lat = lastLocation.location.getExtras().getDouble("lat");
                lon = lastLocation.location.getExtras().getDouble("lng");
            }
        }
        // 在城市内或者在区域半径之内，定义为允许区内
        String cityCode = (cellLocation == null ? "" : cellLocation.getCityCode());
        if (cityCode == null) {
            cityCode = "";
        }
        String parentCityCode;
        // The parent code replaces the last three digits with "000"; for example, "440305" gives
        // "440000", so listing a parent code admits all of its sub-codes.
        if (cityCode.length() >= 6) {
            parentCityCode = cityCode.substring(0, cityCode.length() - 3) + "000";
        } else {
            parentCityCode = "";
        }
        // With no coordinates and no city code there is nothing to match against.
        if (MathUtil.isZero(lat) && cityCode.isEmpty()) {
            return false;
        }
        for (GeoArea area : allowAreas) {
            // 城市码优先
            if (!area.cityCode.isEmpty() && (area.cityCode.equals(cityCode) || area.cityCode.equals(parentCityCode))) {
                return true;
            }
            // City-code entries and entries with a zero coordinate go no further.
            if (MathUtil.isZero(area.latitude) || MathUtil.isZero(area.longitude)) {
                continue;
            }
            // 先粗略筛选
            if ((Math.abs(lat - area.latitude) > 0.5)
                    || (Math.abs(lon - area.longitude) > 0.5)) {
                continue;
            }
            // radius is compared in whatever unit GeoUtil.distance returns.
            double distance = GeoUtil.distance(lat, lon, area.latitude, area.longitude);
            if (distance <= area.radius) {
                return true;
            }
        }
        return false;

    }

    /**
     * Stores the current time with the count so loadImproveFreqCount can tell whether the count
     * belongs to today.
     */
    private void saveImproveFreqCount() {
        try {
            PrefsHelper.putValue(PrefsHelper.getDefault(), "sp_key_wifi_scan_hf_utc", System.currentTimeMillis());
            PrefsHelper.putValue(PrefsHelper.getDefault(), "sp_key_wifi_scan_hf_count", improveScanCount);
        } catch (Throwable e) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.warn("TxWifiFreq", "recordImproveFreqCountToPref failed:" + e);
            }
        }
    }

    /**
     * Clears scan and result state and returns supportState to -1 so support is probed again. The
     * daily count, area cache, track history and scanInterval are kept.
     */
    public void reset() {
        errorCode = 0;
        lastScanTime = 0;
        lastScanResults = null;
        scanResults = null;
        connectedWifi = null;
        lastResultCode = -1;
        lastResultTime = 0;
        supportState = -1;
        lastStartScanTime = 0;
    }

    /**
     * 进行Oppo的Wifi强制扫描
     */
    public boolean startOppoWifiScan() {
        try {
            long curTime = System.currentTimeMillis();
            // 首先判定本次触发是否在循环范围内
            if (curTime - lastStartScanTime < baseScanInterval - 2000) {
                improveScanCount--;
                saveImproveFreqCount();
                return false;
            }
            // ROM 高频
            if (oppoSettingsClient != null) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("TxWifiFreq", "startWifiScan oppo start.");
                }
                // The request is sent with this app's package name, and the result code arrives
                // later in one of the callbacks.
                oppoSettingsClient.c(AppInfo.getPackageName()).b(new k.r.a.a.e.b<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        lastResultCode = integer;
                        lastResultTime = System.currentTimeMillis();
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debug("TxWifiFreq", "startWifiScan oppo suc:" + integer + "," + lastResultTime);
                        }
                    }
                }).a(new k.r.a.a.e.a() {
                    @Override
                    public void onFailure(Exception e) {
                        // 异常情况这儿固定为100
                        lastResultCode = 100;
                        lastResultTime = System.currentTimeMillis();
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debug("TxWifiFreq", "startWifiScan oppo fail:" + lastResultTime);
                        }
                    }
                });
                // 长时间没有收到扫描结果，而上次触发扫描不久，判定为不支持
                if (lastScanTime != 0 && (curTime - lastScanTime) > getScanInterval() + 10000) {
                    // 距离最后一次触发时间小于扫描间隔
                    if (lastStartScanTime != 0 && curTime - lastStartScanTime < getScanInterval() + 5000) {
                        supportState = 0;
                        if (LogUtil.isTraceEnabled()) {
                            LogUtil.trace("HFW", "isSupportF:0,2");
                        }
                    }
                }
                lastStartScanTime = curTime;
                return true;
            }
        } catch (Throwable e) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.error("TxWifiFreq", "Start Improve WifiScan error.", e);
            }
        }
        // Reached without a client or after an exception, so no request was sent.
        return false;
    }

    public void recordError(int extra) {
        // 只记录不相同的错误
        if (extra == 0 || extra == errorCode) {
            return;
        }
        errorCode = extra;
        if (LogUtil.isTraceEnabled()) {
            LogUtil.trace("HFW", "recordError," + extra + "," + (oppoSettingsClient != null));
        }
        if (oppoSettingsClient != null) {
            // 记录 日志错误
            oppoSettingsClient.b(AppInfo.getPackageName(), extra);
        }
    }

    public void setAreaMode(int mode) {
        this.areaMode = mode;
    }

    /**
     * Wifi的扫描结果轨迹记录
     */
    public void onWifiScanResults(List<ScanResult> results) {
        // 支持的ROM
        if (!isSupportImproveWifiScan()) {
            return;
        }
        long curTime = System.currentTimeMillis();
        lastScanTime = curTime;
        // 创建
        scanResults = results != null ? new ArrayList<ScanResult>(results) : new ArrayList<ScanResult>();
        int size1 = scanResults.size();
        int size2 = lastScanResults == null ? 0 : lastScanResults.size();
        int fwSameN = ScanResultUtil.countSame(scanResults, lastScanResults);
        // Union size is computed by inclusion-exclusion from the two sizes and the shared count.
        int fwUnionN = size1 + size2 - fwSameN;

        // Five or fewer shared results count as no overlap. Example: 20 now, 20 before and 18
        // shared give a union of 22 and a ratio of about 0.818, which counts as the same scene.
        // With 20, 18 and 15 shared, the union is 23 and the ratio about 0.652, which counts as a
        // change.
        float sameRatio = fwSameN <= 5 ? 0 : ((float) fwSameN) / fwUnionN;
        // 与上次扫描结果重合度高，判定场景未发生变换
        boolean isRelocate = sameRatio > 0.80f;

        LocationRecord lastAirFeature = locationHistory.isEmpty() ? null : locationHistory.getLast();
        boolean isWlanRelocate = false;
        // 更新wifi信息
        WlanInfo newSsidFeature = WlanInfoProvider.getLastWlanInfo();
        // 距离最近一次轨迹点超过5s
        if (lastAirFeature == null || Math.abs(curTime - lastAirFeature.time) > 5000) {
            // 3s之前获取的wlan信息
            if (connectedWifi != null && newSsidFeature != null
                    && newSsidFeature.getTime() == connectedWifi.getTime()
                    && Math.abs(curTime - newSsidFeature.getTime()) > 3000) {
                // Called only when the cached WLAN info is the same entry already stored and over
                // 3 s old.
                newSsidFeature = WlanInfoProvider.getWlanInfo(true);
            }
            if (connectedWifi != null && newSsidFeature != null) {
                // A length of 17 matches the colon-separated six-octet form, such as
                // "aa:bb:cc:dd:ee:ff".
                if (newSsidFeature.getBssid().length() == 17) {
                    // 连接的wifi信息发生变化
                    if (newSsidFeature.getTime() != connectedWifi.getTime()) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.info("TxWifiFreq", "getWlanInfo: " + connectedWifi.getTime() + "," + connectedWifi.getBssid() + "," + connectedWifi.getRssi() + "," + newSsidFeature.getTime() + "," + newSsidFeature.getBssid() + "," + newSsidFeature.getRssi());
                        }
                        // 排除本地管理的(随机)MAC地址
                        if (!"2367abefABEF".contains(newSsidFeature.getBssid().substring(1, 2))) {
                            // MAC相同并且信号强度变化小于20
                            isWlanRelocate = newSsidFeature.getBssid().equals(connectedWifi.getBssid())
                                    && Math.abs(newSsidFeature.getRssi() - connectedWifi.getRssi()) < 20;
                        }
                    }
                }
            }
        }
        // Stored even when it is null, so the next call compares against this reading.
        connectedWifi = newSsidFeature;
        if (isRelocate || isWlanRelocate) {
            // An unchanged scene adds 5 s per scan up to 30 s; from 8000 ms this gives 13000,
            // 18000, 23000, 28000 and then 30000. Any scene change drops straight back to the base
            // interval and moves the baseline.
            scanInterval = Math.min(scanInterval + 5000, 30000);
        } else {
            scanInterval = baseScanInterval;
            lastScanResults = scanResults;
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.info("TxWifiFreq", "setWifiInfo: " + scanInterval + "," + isRelocate + "," + isWlanRelocate + "," + size1 + "," + size2 + "," + MathUtil.round(sameRatio, 4) + "," + fwSameN + "," + fwUnionN);
        }
    }

    public static String getManufacturer() {
        // The string is cached after the first read; Build.MANUFACTURER is fixed for the process.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    public void addLocationRecord(LocationRecord record) {
        // Track points are kept only after support is confirmed; this call may also start the
        // support probe.
        if (!isSupportImproveWifiScan()) {
            return;
        }
        // 最多保留10个轨迹点
        if (locationHistory.size() >= 10) {
            locationHistory.removeFirst();
        }
        locationHistory.addLast(record);
    }

    public void setCellLocation(LocationResult location) {
        this.cellLocation = location;
    }

    /**
     * 从CC获取的允许高频的列表
     */
    private void loadAllowArea() {
        long currentTime = System.currentTimeMillis();
        // 缓存周期，大概5分钟刷新一次列表
        if (Math.abs(currentTime - lastAreaLoadTime) < 300000) {
            return;
        }
        lastAreaLoadTime = currentTime;
        try {
            String cut = CloudConfig.getInstance().getString("wifi_inc_freq_allow_area");
            if (LogUtil.isDebugEnabled()) {
                LogUtil.info("TxWifiFreq", "getAllowAreaFromCC:" + (cut == null ? "null" : cut.isEmpty() ? "empty" : cut));
            }
            // An empty or missing config keeps the previously loaded areas, because this return
            // comes before the clear below.
            if (StringUtil.isEmpty(cut)) {
                return;
            }

            // The flag and list are cleared before the new config is parsed, so "no_area" leaves
            // nothing allowed.
            allAreaAllowed = false;
            allowAreas.clear();
            // 统一过滤规则
            if ("no_area".equalsIgnoreCase(cut)) {
                return;
            }
            if ("all_area".equalsIgnoreCase(cut)) {
                allAreaAllowed = true;
                return;
            }
            // 城市码
            if (cut.startsWith("city:")) {
                // Entries are separated by semicolons, and empty pieces such as a trailing ";" are
                // skipped.
                String[] cities = cut.replace("city:", "").split(";");
                for (String city : cities) {
                    if (StringUtil.isEmpty(city)) {
                        continue;
                    }
                    allowAreas.add(new GeoArea(city));
                }
                return;
            }
            //分号分割几块区域，逗号分割三个数
            String[] areas = cut.split(";");
            for (String str : areas) {
                if (StringUtil.isEmpty(str)) {
                    continue;
                }
                // Each entry is latitude, longitude and radius; entries with fewer than three
                // fields are dropped and extra fields are ignored. A number that fails to parse
                // ends the loop through the catch, keeping the areas added before it.
                String[] item = str.split(",");
                if (item.length >= 3) {
                    double lat = Double.parseDouble(item[0]);
                    double lon = Double.parseDouble(item[1]);
                    double rad = Double.parseDouble(item[2]);
                    allowAreas.add(new GeoArea(lat, lon, rad));
                    continue;
                }
            }
        } catch (Throwable e) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.warn("TxWifiFreq", "get cc area failed:" + e);
            }
        }
    }

}
