/*
 * Collects nearby Wi-Fi access points from the platform WifiManager, keeps the latest filtered
 * list, and hands lists both to a Handler (message 172) and to callers. start() gets WifiManager
 * and registers a receiver for scan-complete broadcasts. Each broadcast moves to an IO thread and
 * ends in scanSuccess() or scanFailure(), which keep the ten strongest results, replace
 * mLastWifiList, release any waiting scanLatch and post the list. requestWifiScan() blocks on that
 * latch for a fresh scan. requestWifiScanAsync() first serves a list younger than five seconds,
 * otherwise joins a running scan or starts a new one.
 */
package com.jd.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * wifi list信息处理类
 *
 */
public class WifiListManager {
    private static final String TAG = "WifiListManager";

    /**
     * Used for getSystemService and for registering and unregistering both receivers.
     */
    private Context mContext;
    /**
     * Target of every message 172; the posted WifiList travels in msg.obj.
     */
    private Handler mServerHandler;
    /**
     * Assigned only in start(). startScan() and getWifiList() fall back when it is null, but
     * requestWifiScan() calls it without a check, so start() must have run first.
     */
    private WifiManager mWifiManager;

    // wifi scan相关
    private BroadcastReceiver mWifiScanReceiver;
    /**
     * Registered by start() through registerScreenOnReceiver() and released by stop().
     */
    private BroadcastReceiver mScreenOnReceiver;
    /**
     * Starts as an empty WifiList with scanTime 0, so the cache checks treat it as no cache. It is
     * only ever replaced by a new instance, never set to null.
     */
    private WifiList mLastWifiList = new WifiList();
    /**
     * Copied into every WifiList built here; changed only through setConnectedWifiInfo().
     */
    private android.net.wifi.WifiInfo mConnectedWifiInfo;
    /**
     * Filtered results of the scan that requestWifiScan() waits for. It is cleared before and
     * after each request, so a non-null value after the wait means a broadcast was handled during
     * it.
     */
    private List<ScanResult> pendingScanResults;
    /**
     * One-count latch shared between the broadcast path and waiting requests. A null value means
     * nobody waits, so the broadcast handlers skip countDown().
     */
    private CountDownLatch scanLatch;
    /**
     * True while a requestWifiScan() runs; requestWifiScanAsync() claims it with compareAndSet so
     * only one caller starts a scan while the others wait.
     */
    private AtomicBoolean isScanning = new AtomicBoolean(false);
    /**
     * Set before a scan and read by the broadcast handlers to tag the list; after each outcome it
     * goes back to passive, so an untriggered broadcast is tagged passive.
     */
    private String mCurrentScanType = SCAN_TYPE_PASSIVE; // 记录当前扫描的类型
    /**
     * Once true, scanFailure() stops posting; scanSuccess() posts regardless and sets it.
     */
    private boolean mHasEverUploaded = false; // 标记是否曾经上传过数据

    // 缓存过期时间：5秒
    private static final long CACHE_VALID_DURATION_MS = 5000;

    // 扫描类型常量
    public static final String SCAN_TYPE_PASSIVE = "0"; // 被动扫描
    /**
     * scanType is not validated anywhere; whatever string is passed is stored and compared with
     * equals.
     */
    public static final String SCAN_TYPE_ACTIVE = "1";  // 主动扫描

    /**
     * 构造函数
     * @param handler 用于发送wifi list消息的handler
     */
    public WifiListManager(Context context, Handler handler) {
        // Only stores the references; no system service is touched until start().
        this.mContext = context;
        this.mServerHandler = handler;
    }

    /**
     * wifi扫描回调接口
     */
    public interface WifiScanCallback {
        /**
         * Both async entry points invoke these on an IO thread, never on the caller's thread.
         */
        void onResult(WifiList wifiList);
        void onError(int errorCode, String errorMsg);
    }

    /**
     * wifi扫描异常
     */
    public static class WifiScanException extends RuntimeException {
        /**
         * Passed unchanged to WifiScanCallback.onError; requestWifiScan() throws it with 214 when
         * no scan starts and no fresh cache exists.
         */
        private final int errorCode;

        public WifiScanException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * 自有的WifiList结构体
     * scanType: "0"被动扫描 "1"主动扫描
     * extInfo: 扩展信息，用于保存业务相关的附加数据
     */
    public class WifiList {
        /**
         * Milliseconds from System.currentTimeMillis(); compared with the current time for the
         * five-second cache rule.
         */
        public long scanTime;
        /**
         * At most ten entries after filtering. Copies built by the request methods share this same
         * list object instead of copying it.
         */
        public List<ScanResult> results;
        public android.net.wifi.WifiInfo connectedWifiInfo;
        public String scanType;
        public String extInfo; // 扩展信息，用于保存业务相关的附加数据

        /**
         * results starts non-null, so callers can call size() without a null check. As an inner
         * class, each instance needs an enclosing WifiListManager.
         */
        public WifiList() {
            scanTime = 0;
            results = new ArrayList<>();
            connectedWifiInfo = null;
            scanType = SCAN_TYPE_PASSIVE;
            extInfo = "";
        }

        /**
         * Renders each access point as BSSID|SSID|level|frequency; used in scanSuccess()'s log
         * line.
         */
        public String toString() {
            String rst = "";
            if (results != null) {
                for (int i = 0; i < results.size(); i++) {
                    ScanResult scanResult = results.get(i);
                    rst += scanResult.BSSID + "|" + scanResult.SSID + "|" + scanResult.level
                        + "|" + scanResult.frequency;
                }
            }
            return "scanTime=" + scanTime + ", scanType=" + scanType + ", extInfo=" + extInfo
                + ", size=" + (results != null ? results.size() : 0) + ", [" + rst + "]";
        }

    }

    /**
     * wifi list筛选信号强度最强的:最多10个
     */
    private List<ScanResult> filterWifiResults(List<ScanResult> results) {
        List<ScanResult> filtedWifiScans = null;
        // Returns a fresh empty list for null or empty input, so callers always get a non-null
        // list.
        if (results == null || results.isEmpty()) {
            filtedWifiScans = new ArrayList<>();
            return filtedWifiScans;
        }

        // Sorts a copy so the list returned by getScanResults() is not reordered.
        filtedWifiScans = new ArrayList<>(results);
        Collections.sort(filtedWifiScans, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                // rhs comes first so the order is strongest first; for example, a level of -45 dBm
                // sorts ahead of -70 dBm.
                return WifiManager.compareSignalLevel(rhs.level, lhs.level);
            }
        });
        Integer numFilteredNetsToAdd = 10;

        // With 14 results, the first 10 after sorting remain; subList is a view over the copy, not
        // over the system list.
        if (filtedWifiScans.size() > numFilteredNetsToAdd) {
            filtedWifiScans = filtedWifiScans.subList(0, numFilteredNetsToAdd.intValue());
        }

        return filtedWifiScans;
    }


    /**
     * 判断两个wifi列表是否相同，按顺序逐个比较BSSID
     */
    private boolean isWifiListsEquals(List<ScanResult> oldWifiLists, List<ScanResult> scanResults) {
        // Either list being null gives false, even when both are null.
        if (oldWifiLists == null || scanResults == null) {
            return false;
        }
        if (oldWifiLists.size() != scanResults.size()) {
            return false;
        }

        // The comparison is order-sensitive: the same BSSIDs in a different order compare unequal.
        for (int i = 0; i < oldWifiLists.size(); i++) {
            ScanResult oldInfo = oldWifiLists.get(i);
            ScanResult newInfo = scanResults.get(i);
            if (!oldInfo.BSSID.equals(newInfo.BSSID)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置当前连接的WiFi信息
     *
     * @param connectedWifiInfo 当前连接的WiFi信息
     */
    public void setConnectedWifiInfo(android.net.wifi.WifiInfo connectedWifiInfo) {
        try {
            // The reference is stored first, so it is kept even if the logging below throws.
            mConnectedWifiInfo = connectedWifiInfo;
            if(null != connectedWifiInfo){
                DeviceInfoUtils.setNetWorkType(1); // wifi
                String freq = "";
                // getFrequency() exists only from API 21, so older devices log an empty frequency.
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                    freq = String.valueOf(connectedWifiInfo.getFrequency());
                }
                String wifiListInfo = connectedWifiInfo.getBSSID() + "|" + connectedWifiInfo.getSSID() + "|" + connectedWifiInfo.getRssi() + "|" + freq;
                LocUtils.logd(TAG, "wifi connected: " + wifiListInfo);
            }else{
                DeviceInfoUtils.setNetWorkType(0); // default
            }
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "setConnectedWifiInfo error: " + e.getMessage());
        }
    }

    // 开始wifi扫描
    public void start() {
        try {
            LocUtils.logd(TAG, "wifi scan start!!!");
            mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
            // Returning here happens before any receiver is registered, so a later stop() has
            // nothing to unregister.
            if (mWifiManager == null) {
                LocUtils.logd(TAG, "WifiManager is null, cannot start wifi scan");
                return;
            }
            mWifiScanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // onReceive runs on the main thread by default, so reading and filtering the
                    // results moves to an IO thread.
                    ThreadPoolManager.getInstance().executeIO(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // A false value means the platform did not refresh its results;
                                // scanFailure() then reads whatever older results the system still
                                // holds.
                                boolean success = intent.getBooleanExtra(
                                        WifiManager.EXTRA_RESULTS_UPDATED, false);
                                if (success) {
                                    scanSuccess();
                                } else {
                                    scanFailure();
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); 
            // Registering before startScan() ensures the broadcast for this first scan is not
            // missed.
            mContext.registerReceiver(mWifiScanReceiver, filter);
            registerScreenOnReceiver();
            startScan();
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "WifiListManager start error: " + e.getMessage());
        }
    }

    /**
     * 执行wifi扫描，默认为被动扫描
     */
    public void startScan() {
        startScan(SCAN_TYPE_PASSIVE);
    }

    /**
     * 执行wifi扫描
     * @param scanType 扫描类型：SCAN_TYPE_PASSIVE(被动扫描) 或 SCAN_TYPE_ACTIVE(主动扫描)
     */
    public void startScan(String scanType) {
        try {
            // The type is stored even when WifiManager is missing, and stays set until a scan
            // outcome or request resets it.
            mCurrentScanType = scanType; // 记录当前扫描类型
            LocUtils.logd(TAG, "wifi startScan! scanType: " + scanType);
            if(null == mWifiManager){
                LocUtils.logd(TAG, "startScan: WifiManager is null");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The return value only says whether the platform accepted the request; here it is
            // just logged, with no fallback.
            boolean resut = mWifiManager.startScan();
            LocUtils.logd(TAG, "wifi startScan result: " + resut);
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "startScan error: " + e.getMessage());
        }
    }

    // 停止wifi扫描
    public void stop() {
        LocUtils.logd(TAG, "wifi scan stop!!!");
        try {
            // Nulling each receiver after unregistering makes a repeated stop() skip it. Threads
            // waiting on scanLatch are not released here and end by their timeout.
            if(null != mWifiScanReceiver){
                mContext.unregisterReceiver(mWifiScanReceiver);
                mWifiScanReceiver = null;
            }
            if(null != mScreenOnReceiver){
                mContext.unregisterReceiver(mScreenOnReceiver);
                mScreenOnReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册屏幕亮屏监听广播
     */
    private void registerScreenOnReceiver() {
        mScreenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // 亮屏时不做处理
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);

        try {
            mContext.registerReceiver(mScreenOnReceiver, filter);
            LocUtils.logd(TAG, "screen on receiver registered");
        } catch (Exception e) {
            LocUtils.logd(TAG, "register screen on receiver failed: " + e.getMessage());
        }
    }

    /**
     * wifi扫描失败的处理
     */
    private void scanFailure() {
        LocUtils.logd(TAG, "wifi scan failure !!!");
        try {
            // Reads the system's existing results even though this scan failed, so the reported
            // list can be stale.
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            List<ScanResult> filteredResults = filterWifiResults(scanResults);
            pendingScanResults = filteredResults;

            // sync请求需要通知等待
            if (scanLatch != null) {
                // The latch is released before the empty check, so a waiting requestWifiScan()
                // wakes even with no results; pendingScanResults is then an empty non-null list,
                // and the request returns a WifiList with no entries.
                scanLatch.countDown();
            }

            if (filteredResults == null || filteredResults.isEmpty()) {
                // With no results, mLastWifiList keeps its previous value and nothing is posted.
                return;
            }

            // 创建新的WifiList
            mLastWifiList = new WifiList();
            mLastWifiList.scanTime = System.currentTimeMillis();
            mLastWifiList.results = filteredResults;
            mLastWifiList.connectedWifiInfo = mConnectedWifiInfo;
            mLastWifiList.scanType = mCurrentScanType;

            // 仅在从未上传过时上传
            if (!mHasEverUploaded) {
                Message msg = Message.obtain(mServerHandler, 172);
                msg.obj = mLastWifiList;
                LocUtils.logd(TAG, "scanFailure: upload wifi list for first scan failure, scanType=" + mCurrentScanType);
                msg.sendToTarget();
                mHasEverUploaded = true;
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "scanFailure error: " + e.getMessage());
        } finally {
            // 重置扫描类型为默认值
            mCurrentScanType = SCAN_TYPE_PASSIVE;
        }
    }

    /**
     * wifi扫描成功的处理
     */
    private void scanSuccess() {
        try {
            List<ScanResult> results = mWifiManager.getScanResults();
            if (results != null) {
                LocUtils.logd(TAG, "wifi scan success size: " + results.size());
            } else {
                // A null result returns without releasing the latch, so a waiting
                // requestWifiScan() times out and falls back to getWifiList().
                return;
            }
            List<ScanResult> filteredResults = filterWifiResults(results);
            // An empty non-null list still proceeds: it replaces mLastWifiList and is posted, and
            // the cache checks then treat it as absent.
            pendingScanResults = filteredResults;

            // 创建新的WifiList并发送给服务器
            mLastWifiList = new WifiList();
            mLastWifiList.scanTime = System.currentTimeMillis();
            mLastWifiList.results = filteredResults;
            mLastWifiList.connectedWifiInfo = mConnectedWifiInfo;
            mLastWifiList.scanType = mCurrentScanType;

            // sync请求需要通知等待
            if (scanLatch != null) {
                // Counting down only after mLastWifiList is replaced lets waiters that read
                // mLastWifiList see this scan's list.
                scanLatch.countDown();
            }

            LocUtils.logd(TAG, "scanSuccess: mCurrentScanType=" + mCurrentScanType + ", filteredSize=" + filteredResults.size());

            // Posted on every success whatever mHasEverUploaded holds. The Handler receives
            // mLastWifiList itself, the same object that later cache reads share.
            Message msg = Message.obtain(mServerHandler, 172);
            msg.obj = mLastWifiList;
            LocUtils.logd(TAG, "send wifilist: " + mLastWifiList.toString());
            msg.sendToTarget();
            mHasEverUploaded = true; // 标记已成功上传
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "scanSuccess error: " + e.getMessage());
        } finally {
            // 重置扫描类型为默认值
            mCurrentScanType = SCAN_TYPE_PASSIVE;
        }
    }

    /**
     * 获取缓存的wifi list
     */
    public WifiList getLastWifiList() {
        // Never null, since the field is only assigned new instances; the caller gets the shared
        // object, not a copy.
        return mLastWifiList;
    }

    /**
     * 获取当前连接的WiFi信息
     */
    public android.net.wifi.WifiInfo getConnectedWifiInfo() {
        return mConnectedWifiInfo;
    }

    /**
     * 获取wifi list (同步方式，默认被动扫描)
     * @return wifi列表
     */
    public WifiList getWifiList() {
        return getWifiList(SCAN_TYPE_PASSIVE);
    }

    /**
     * 获取wifi list (同步方式，从系统缓存读取)
     * @param scanType 扫描类型
     * @return wifi列表
     */
    public WifiList getWifiList(String scanType) {
        try {
            // Starts no scan: it only reads the system's last results, and its result is not
            // stored in mLastWifiList.
            if (mWifiManager == null) {
                return mLastWifiList;
            }

            List<ScanResult> results = mWifiManager.getScanResults();
            if (results == null || results.isEmpty()) {
                // The fallback object keeps its own scanType, which can differ from the one
                // requested.
                return mLastWifiList;
            }

            WifiList wifiList = new WifiList();
            wifiList.scanTime = System.currentTimeMillis();
            wifiList.results = filterWifiResults(results);
            wifiList.connectedWifiInfo = mConnectedWifiInfo;
            wifiList.scanType = scanType;

            return wifiList;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "getWifiList error: " + e.getMessage());
            return mLastWifiList;
        }
    }

    /**
     * 主动请求wifi扫描（同步方式）
     * @param timeoutMillis 超时时间
     * @param scanType 扫描类型：SCAN_TYPE_PASSIVE(被动扫描) 或 SCAN_TYPE_ACTIVE(主动扫描)
     * @return 扫描结果
     */
    public WifiList requestWifiScan(long timeoutMillis, String scanType) {
        // Set even on a direct call, so concurrent async requests wait for this scan instead of
        // starting another.
        isScanning.set(true);
        mCurrentScanType = scanType;
        // Cleared so results from an earlier scan are not taken as this scan's result.
        pendingScanResults = null;

        try {
            // Reuses the latch that requestWifiScanAsync() created beforehand, so waiters already
            // holding it are released by the same countDown().
            CountDownLatch latch = scanLatch;
            if (latch == null) {
                latch = new CountDownLatch(1);
                scanLatch = latch;
            }
            boolean scanStarted = mWifiManager.startScan();
            LocUtils.logd(TAG, "request wifi scan, started: " + scanStarted + ", scanType: " + scanType);

            // The platform refused the scan, so no broadcast is expected and the wait is skipped.
            if (!scanStarted) {
                isScanning.set(false);

                // 检查缓存是否有效（5秒内的数据可用）
                WifiList cachedResult = mLastWifiList;
                long currentTime = System.currentTimeMillis();
                if (cachedResult != null && cachedResult.results != null && !cachedResult.results.isEmpty()) {
                    long cacheAge = currentTime - cachedResult.scanTime;
                    if (cacheAge < CACHE_VALID_DURATION_MS) {
                        LocUtils.logd(TAG, "requestWifiScan: scan not started, return cached data within " + CACHE_VALID_DURATION_MS + "ms, cacheScanTime=" + cachedResult.scanTime + ", scanType=" + scanType);

                        // 创建WifiList副本，复用缓存数据
                        WifiList result = new WifiList();
                        result.scanTime = cachedResult.scanTime;
                        result.results = cachedResult.results;
                        result.connectedWifiInfo = cachedResult.connectedWifiInfo;
                        result.scanType = scanType;
                        return result;
                    }
                }
                LocUtils.logd(TAG, "requestWifiScan: scan not started, no valid cache, throw error, scanType=" + scanType);
                // requestWifiScanAsync() turns this into onError(214, message); a direct caller
                // receives the unchecked exception.
                throw new WifiScanException(214, "WiFi scan not started and no valid cache within " + CACHE_VALID_DURATION_MS + "ms");
            }

            // Waits at most timeoutMillis. Any scan-results broadcast handled in the meantime
            // counts the latch down, including one for a scan started elsewhere.
            boolean completed = latch.await(timeoutMillis, TimeUnit.MILLISECONDS);

            if (completed && pendingScanResults != null) {
                LocUtils.logd(TAG, "wifi scan completed, results: " + pendingScanResults.size() + ", scanType: " + scanType);
                WifiList result = new WifiList();
                result.scanTime = System.currentTimeMillis();
                result.results = pendingScanResults;
                result.connectedWifiInfo = mConnectedWifiInfo;
                result.scanType = scanType;
                return result;
            } else {
                LocUtils.logd(TAG, "wifi scan timeout, return cached result, scanType: " + scanType);
                // On timeout, the fallback reads the system's last results without scanning again.
                return getWifiList(scanType);
            }
        } catch (InterruptedException e) {
            LocUtils.logd(TAG, "wifi scan interrupted");
            return getWifiList(scanType);
        } finally {
            // Runs on every path, including the thrown 214. Nulling the latch makes later
            // broadcasts skip countDown(), and the next request creates a new latch.
            isScanning.set(false);
            mCurrentScanType = SCAN_TYPE_PASSIVE;
            pendingScanResults = null;
            scanLatch = null;
        }
    }

    /**
     * 主动请求wifi扫描（异步方式）
     * @param callback 扫描结果回调
     * @param timeoutMillis 超时时间
     */
    public void requestWifiScanAsync(WifiScanCallback callback, long timeoutMillis) {
        // Unlike startScan() and getWifiList(), this default uses the active type; extInfo is
        // empty.
        requestWifiScanAsync(callback, timeoutMillis, SCAN_TYPE_ACTIVE, "");
    }

    /**
     * 主动请求wifi扫描（异步方式，支持指定扫描类型）
     * @param callback 扫描结果回调
     * @param timeoutMillis 超时时间
     * @param scanType 扫描类型：SCAN_TYPE_PASSIVE(被动扫描) 或 SCAN_TYPE_ACTIVE(主动扫描)
     */
    public void requestWifiScanAsync(WifiScanCallback callback, long timeoutMillis, String scanType) {
        requestWifiScanAsync(callback, timeoutMillis, scanType, "");
    }

    /**
     * 主动请求wifi扫描（异步方式，支持指定扫描类型和扩展信息）
     * @param callback 扫描结果回调
     * @param timeoutMillis 超时时间
     * @param scanType 扫描类型：SCAN_TYPE_PASSIVE(被动扫描) 或 SCAN_TYPE_ACTIVE(主动扫描)
     * @param extInfo 扩展信息，用于保存业务相关的附加数据
     */
    public void requestWifiScanAsync(WifiScanCallback callback, long timeoutMillis, String scanType, String extInfo) {
        if (callback == null) {
            // A null callback returns silently, and no scan is started.
            return;
        }

        // 获取字段的本地引用，保证在此次调用中的一致性
        final WifiList cachedResult = mLastWifiList;
        long currentTime = System.currentTimeMillis();
        if (cachedResult != null && cachedResult.results != null && !cachedResult.results.isEmpty()) {
            long cacheAge = currentTime - cachedResult.scanTime;
            // For example, a cached scanTime of 20000 read at 23000 gives age 3000, so the cached
            // path is taken; read at 25000, it falls through.
            if (cacheAge < CACHE_VALID_DURATION_MS) {
                LocUtils.logd(TAG, "requestWifiScanAsync: return cached data within "
                    + CACHE_VALID_DURATION_MS + "ms, cacheScanTime=" + cachedResult.scanTime
                    + ", requestScanType=" + scanType + ", cacheScanType=" + cachedResult.scanType);
                // 如果缓存的扫描类型与请求的不一致，需要单独上传到服务器
                if (!scanType.equals(cachedResult.scanType)) {
                    WifiList uploadWifiList = new WifiList();
                    // The upload is stamped with the current time rather than the cached scanTime,
                    // unlike the cached path in requestWifiScan().
                    uploadWifiList.scanTime = currentTime;
                    uploadWifiList.results = cachedResult.results;
                    uploadWifiList.connectedWifiInfo = cachedResult.connectedWifiInfo;
                    uploadWifiList.scanType = scanType;
                    uploadWifiList.extInfo = extInfo;
                    Message uploadMsg = Message.obtain(mServerHandler, 172);
                    uploadMsg.obj = uploadWifiList;
                    LocUtils.logd(TAG, "requestWifiScanAsync: upload wifi list with different scanType=" + scanType + ", cacheScanType=" + cachedResult.scanType);
                    uploadMsg.sendToTarget();
                }

                // 直接使用缓存数据回调给客户端
                ThreadPoolManager.getInstance().executeIO(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WifiList result = new WifiList();
                            result.scanTime = currentTime;
                            result.results = cachedResult.results;
                            result.connectedWifiInfo = cachedResult.connectedWifiInfo;
                            result.scanType = scanType;
                            result.extInfo = extInfo;
                            callback.onResult(result);
                        } catch (Exception e) {
                            LocUtils.logd(TAG, "wifi scan async error: " + e.getMessage());
                            // Any exception thrown by onResult() itself is also caught here and
                            // reported as onError(213).
                            callback.onError(213, e.getMessage());
                        }
                    }
                });
                return;
            }
        }

        // 检查是否正在扫描中，如果是则等待上一次结果，不发起新扫描
        // Otherwise compareAndSet has already marked the new scan as running.
        if (!isScanning.compareAndSet(false, true)) {
            LocUtils.logd(TAG, "requestWifiScanAsync: scan in progress, wait for result, requestScanType=" + scanType);
            // This waiter never starts a scan; it only observes the scan already claimed through
            // isScanning.
            ThreadPoolManager.getInstance().executeIO(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 等待当前扫描完成
                        CountDownLatch latch = scanLatch;
                        // The latch may already be null if the scan just finished, and then the
                        // list is read at once. The await result is ignored, so after a timeout
                        // mLastWifiList may still hold an older list.
                        if (latch != null) {
                            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                        }

                        // 扫描完成后，使用mLastWifiList作为结果
                        // 注意：scanSuccess()/scanFailure()内部已经通过mServerHandler发送了上传消息
                        WifiList latestResult = mLastWifiList;
                        if (latestResult != null && latestResult.results != null && !latestResult.results.isEmpty()) {
                            // 如果请求的扫描类型与扫描结果的类型不一致，需要重新上传
                            if (!scanType.equals(latestResult.scanType)) {
                                WifiList uploadWifiList = new WifiList();
                                // The scan's own time is kept here, whereas the cached path above
                                // uses the current time.
                                uploadWifiList.scanTime = latestResult.scanTime;
                                uploadWifiList.results = latestResult.results;
                                uploadWifiList.connectedWifiInfo = latestResult.connectedWifiInfo;
                                uploadWifiList.scanType = scanType;  // 修正为请求的扫描类型
                                uploadWifiList.extInfo = extInfo;
                                Message uploadMsg = Message.obtain(mServerHandler, 172);
                                uploadMsg.obj = uploadWifiList;
                                LocUtils.logd(TAG, "requestWifiScanAsync: wait completed, upload wifi list with different scanType=" + scanType + ", latestScanType=" + latestResult.scanType);
                                uploadMsg.sendToTarget();
                            }

                            // 使用最新的扫描结果，但保留请求的扫描类型
                            WifiList callbackResult = new WifiList();
                            callbackResult.scanTime = latestResult.scanTime;
                            callbackResult.results = latestResult.results;
                            callbackResult.connectedWifiInfo = latestResult.connectedWifiInfo;
                            callbackResult.scanType = scanType;  // 保留请求的扫描类型
                            callbackResult.extInfo = extInfo;
                            LocUtils.logd(TAG, "requestWifiScanAsync: wait completed, return latest data, requestScanType=" + scanType + ", latestScanType=" + latestResult.scanType);
                            callback.onResult(callbackResult);
                        } else {
                            // 扫描完成但没有结果，返回系统缓存
                            LocUtils.logd(TAG, "requestWifiScanAsync: wait completed but no data, return system cache");
                            // Falls back to the system's last results, which may themselves be
                            // mLastWifiList when the system has none.
                            callback.onResult(getWifiList(scanType));
                        }
                    } catch (InterruptedException e) {
                        LocUtils.logd(TAG, "requestWifiScanAsync: wait interrupted");
                        callback.onResult(getWifiList(scanType));
                    }
                }
            });
            return;
        }

        // 无有效缓存且没有正在扫描，才发起新的扫描请求
        LocUtils.logd(TAG, "requestWifiScanAsync: no cache and no scan, start new scan, requestScanType=" + scanType);
        // Both are reset only after isScanning was claimed. The latch is created before the IO
        // task is queued, so callers that lose compareAndSet find a latch to wait on.
        pendingScanResults = null;
        scanLatch = new CountDownLatch(1);

        // 在IO线程中执行扫描，但注意：scanSuccess()/scanFailure()内部会通过mServerHandler发送上传消息
        ThreadPoolManager.getInstance().executeIO(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the IO thread and reuses the latch created above; its finally clears
                    // isScanning and scanLatch.
                    WifiList result = requestWifiScan(timeoutMillis, scanType);
                    // 设置扩展信息并上传给服务器
                    result.extInfo = extInfo;
                    Message uploadMsg = Message.obtain(mServerHandler, 172);
                    uploadMsg.obj = result;
                    LocUtils.logd(TAG, "requestWifiScanAsync: upload wifi list with scanType=" + scanType);
                    uploadMsg.sendToTarget();
                    callback.onResult(result);
                } catch (WifiScanException e) {
                    LocUtils.logd(TAG, "wifi scan async error: errorCode=" + e.getErrorCode() + ", msg=" + e.getMessage());
                    // A WifiScanException keeps its own code, such as 214.
                    callback.onError(e.getErrorCode(), e.getMessage());
                } catch (Exception e) {
                    LocUtils.logd(TAG, "wifi scan async error: " + e.getMessage());
                    // Every other exception, including one thrown by onResult(), is reported with
                    // 213.
                    callback.onError(213, e.getMessage());
                }
            }
        });
    }

}
