package com.velvafen.mobile.library.applog.v3;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.http.ApiClient;
import app.util3.JsonUtil2;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.NetworkUtil;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base for log senders: each log is saved to a local database first, then uploaded in batches and
 * deleted only after the server accepts it.
 */
public abstract class Sender {
    static final int DEFAULT_MAX_MOBILE_SEND_COUNT = 20;
    static final int DEFAULT_MAX_WIFI_SEND_COUNT = 50;
    DbUtils db;
    /**
     * Kept in step with the database by save and delete; stays 0 if the initial count fails.
     */
    long logCount;
    private long lastSendTime;
    private final String PREF_LAST_SEND_TIME = "pref_last_send_time";
    private int maxWifiCount;
    private int maxMobileCount;
    private SharedPreferencesHelper helper = SharedPreferencesHelper.getCustomInstance("log_last_send_time");

    Sender(String dbName, int maxWifiCount, int maxMobileCount) {
        db = DbUtils.create(Container.getContext(), dbName);
        this.maxWifiCount = maxWifiCount;
        this.maxMobileCount = maxMobileCount;
        try {
            this.logCount = db.count(AppLog.class);
            this.lastSendTime = helper.getLong(PREF_LAST_SEND_TIME, 0L);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single thread keeps saves, counter updates and sends for one sender in order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    public void setAction(final String actionId, final String actionData) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                final AppLog log = new AppLog(actionId, actionData);
                try {
                    db.save(log);
                    synchronized (Sender.this) { logCount += 1; }
                    checkSend();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void setAction(final String actionId, final Object actionData) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                final AppLog log = new AppLog(actionId, JSON.toJSONString(actionData));
                try {
                    db.save(log);
                    synchronized (Sender.this) { logCount += 1; }
                    checkSend();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 使用run方式，所以需要返回值的方式替代异步。
     */
    synchronized boolean setActionWithBoolean(final AppLog log) {
        boolean send = false;
        try {
            db.save(log);
            logCount += 1;
            send = send();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return send;
    }

    protected abstract void checkSend();

    synchronized long getLogCount() {
        return logCount;
    }

    long getLastSendTime() {
        return lastSendTime;
    }

    synchronized boolean send() {
        int limit;
        if (NetworkUtil.isNetworkWIFI(Container.getContext())) {
            limit = maxWifiCount;
        } else {
            limit = maxMobileCount;
        }

        boolean success = false;
        DevUtil.d("zqt-web-send",limit+"-"+NetworkUtil.isNetworkAvailable(Container.getContext()));
        // Without a network nothing is read or sent and lastSendTime is left unchanged.
        if (!NetworkUtil.isNetworkAvailable(Container.getContext())) {
            return success;
        }

        try {
            // Batch size depends on the network: 50 on Wi-Fi, 20 otherwise by default; extra logs
            // wait for a later send.
            List<AppLog> logs = db.findAll(Selector.from(AppLog.class).limit(limit));
            if (!Arrays.isEmpty(logs)) {
                DevUtil.d("zqt-web-send",logs.size());
                for (AppLog appLog : logs) {
                    // Stored absolute times are turned into seconds elapsed before upload, e.g.
                    // stored 1000000 with now 1005000 gives "5".
                    appLog.setActionTime((System.currentTimeMillis() - Long.parseLong(appLog.getActionTime())) / 1000 + "");
                    appLog.setLocateTime((System.currentTimeMillis() - Long.parseLong(appLog.getLocateTime())) / 1000 + "");
                }

                if (ApiClient.getApi().appLog(JsonUtil2.toJson(logs)).isOk()) {
                    // Deleted only after an ok response, so a failed upload keeps the logs for the
                    // next batch.
                    db.deleteAll(logs);
                    logCount -= logs.size();
                    success = true;
                    DevUtil.d("zqt-web",logs.size()+"-"+JsonUtil2.toJson(logs));
                }
            }
            // Recorded even when the upload failed or no logs were found, so TimedSender waits a
            // full interval again.
            lastSendTime = System.currentTimeMillis();
            helper.putLong(PREF_LAST_SEND_TIME, lastSendTime);
        } catch (Throwable e) {
            e.printStackTrace();
            // must set a throwable to avoid crash.
        }
        return success;
    }

    public Executor getExecutor() {
        return executor;
    }

}
