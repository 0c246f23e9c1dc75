/*
 * Collects network-condition samples taken at list refreshes in a static list, keeps a small
 * sample of them across restarts in preferences, and uploads them as one app log.
 * addRefreshListLog appends an entry built from NetworkUtil and PhoneInfo, and persistent writes
 * at most one chosen entry to the "RefreshListAppLog2" key. reset reloads that key and sends the
 * list on a background thread. After a successful send the key is cleared and only entries added
 * while the send was running are kept; additions and that cleanup lock on the class object.
 */
package com.velvafen.mobile.library.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.applog.v3.AppLog;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.utils.BasePrefsUtil;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RefreshListAppLog {
    private static final String TAG = RefreshListAppLog.class.getSimpleName();

    private static RefreshListAppLog log = new RefreshListAppLog();
    public static List<RefreshListLog> limitRefreshList;

    /**
     * Single worker thread, so uploads from repeated reset calls run one after another and never
     * overlap.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    private RefreshListAppLog() {
        if (limitRefreshList == null) {
            limitRefreshList = new ArrayList<>();
        }
    }

    public static RefreshListAppLog getInstance() {
        return log;
    }

    public static void reset() {
        // A stored non-empty value replaces the in-memory list outright, dropping entries that
        // were only held in memory.
        String appLogSerializeStr = BasePrefsUtil.getInstance().getString("RefreshListAppLog2", "");
        if (!TextUtils.isEmpty(appLogSerializeStr)) {
            limitRefreshList = JSON.parseArray(appLogSerializeStr, RefreshListLog.class);
        } else {
            if (limitRefreshList == null) {
                limitRefreshList = new ArrayList<>();
            }
        }
        DevUtil.d(TAG, "reset=" + JSON.toJSONString(limitRefreshList));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<RefreshListLog> sent;
                synchronized (RefreshListAppLog.class) {
                    // Snapshot taken under the lock so the upload serializes a stable copy while
                    // other threads keep adding.
                    sent = limitRefreshList == null ? null : new ArrayList<>(limitRefreshList);
                }
                if (sent != null && !sent.isEmpty()) {
                    Map requestData = new HashMap();
                    requestData.put("LimitRefreshListLog", sent);
                    String requestDataStr = JSON.toJSONString(requestData);

                    AppLog appLog = new AppLog("10079", requestDataStr);
                    boolean isAppLogSuccess = AppLogClient.send(appLog);
                    if (isAppLogSuccess) {
                        // clearPersistent swaps in a fresh list and wipes the stored key; the old
                        // list minus the sent snapshot is then added back, so entries appended
                        // during the upload survive. Example: sent holds A and B, C arrived
                        // meanwhile, so the new list holds just C.
                        synchronized (RefreshListAppLog.class) {
                            List<RefreshListLog> pending = limitRefreshList;
                            clearPersistent();
                            if (pending != null && limitRefreshList != null) {
                                pending.removeAll(sent);
                                limitRefreshList.addAll(pending);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void addRefreshListLog(String cityCode, int status, int time) {
        // The cityCode argument becomes the entry's refreshId; the entry's own cityCode field is
        // taken from PhoneInfo instead.
        RefreshListLog log = new RefreshListLog(cityCode, time);
        synchronized (RefreshListAppLog.class) {
            // Relies on the list created when class initialization builds the singleton, or the
            // one set by reset or clearPersistent.
            limitRefreshList.add(log);
        }
    }

    public static void persistent() {
        if (limitRefreshList != null) {
            List<RefreshListLog> appLogs = createRefreshList(limitRefreshList);
            DevUtil.d(TAG, "persistent=" + JSON.toJSONString(appLogs));
            BasePrefsUtil.getInstance().putString("RefreshListAppLog2", JSON.toJSONString(appLogs));
        }
    }

    /**
     * Picks one representative entry. With more than three entries it takes the middle one: size 6
     * gives index 3, size 5 gives index 2. With two or three it takes the last, and with zero or
     * one it takes none, so the result holds zero or one entry.
     */
    protected static List<RefreshListLog> createRefreshList(List<RefreshListLog> limitRefreshList) {
        List<RefreshListLog> arrayList = new ArrayList<>();
        if (limitRefreshList != null) {
            final int size = limitRefreshList.size();
            if (size > 3) {
                arrayList.add(limitRefreshList.get(Math.abs(size / 2)));
            } else if (size > 1) {
                arrayList.add(limitRefreshList.get(size - 1));
            }
        }
        return arrayList;
    }

    public static void clearPersistent() {
        if (limitRefreshList != null) {
            DevUtil.d(TAG, "clearPersistent=");
            BasePrefsUtil.getInstance().putString("RefreshListAppLog2", "");
            limitRefreshList = new ArrayList<>();
        }
    }

    public static class RefreshListLog {
        public String refreshId;
        public String teleOperators;
        public String networkName;
        public String networkSubTypeName;
        public int signal;
        public String cityCode;
        public int time;

        /**
         * No-argument constructor lets fastjson's parseArray rebuild entries from the stored JSON
         * in reset.
         */
        public RefreshListLog() {
        }

        public RefreshListLog(String refreshId, int time) {
            NetworkUtil.getSignalStrengths();
            this.refreshId = refreshId;
            this.teleOperators = NetworkUtil.getWirelessCarriers();
            this.networkName = NetworkUtil.getNetworkType();
            this.networkSubTypeName = NetworkUtil.getNetworkSubTypeName();
            this.signal = NetworkUtil.signal;
            this.cityCode = PhoneInfo.cityCode;
            this.time = time;
        }
    }
}
