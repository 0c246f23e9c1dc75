/*
 * Tracks how many bytes the app's uid receives and sends, using Android's TrafficStats counters. A
 * shared TrafficStatsModel keeps a baseline reading; persistent() adds the growth since that
 * baseline, saves the totals to TrafficStatsDb and resets them. uploadTrafficStats() later reads
 * the stored rows, converts them to kilobytes and sends them as log "10084" at most once per day.
 * debugUploadTrafficStats() sends today's rows without the config check or the stored upload time.
 */
package com.pelbeza.commons.tools;

import android.net.TrafficStats;

import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.db.TrafficStatsDb;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.pojo.DailyTrafficStats;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;

import java.util.List;

/**
 * 流量统计工具类，现在只是记录了当前应用程序uid的TrafficStats，并将其每日保存在DB中
 */
public final class TrafficStatsUtils {

    public static final String TAG = "TrafficStatsUtils";

    /**
     * Static fields initialise in order, so model exists before utils is built and the
     * constructor's null check only matters if model was reset to null.
     */
    public static TrafficStatsModel model = new TrafficStatsModel();

    private static TrafficStatsUtils utils = new TrafficStatsUtils();

    public static TrafficStatsUtils getInstance() {
        return utils;
    }

    private TrafficStatsUtils() {
        if (model == null) {
            model = new TrafficStatsModel();
        }
    }

    public static final String LAST_UPLOAD_TIME = "traffics_stats_upload";
    public static final String UPLOAD_OPEN_CONFIG = "traffics_status_upload";

    /**
     * 记录当前流量信息
     */
    public void persistent() {
        if (Container.getContext() != null && model != null) {
            model.calc();
            TrafficStatsDb.save(model.uidRxBytes, model.uidTxBytes);
            // Clearing after the save means each DB row holds only the bytes since the previous
            // persistent() call; the baseline is kept.
            model.clearRxTxBytes();
        }
    }

    public void uploadTrafficStats() {
        try {
            int upload = ConfigUtil.getIntParamValue(UPLOAD_OPEN_CONFIG, 1);
            if (upload == 0) {
                return;
            }
        } catch (Exception e) {
            // A failure reading the config falls through to uploading, as the default 1 does; only
            // an explicit 0 disables.
            e.printStackTrace();
        }

        // 0 when nothing was uploaded yet, so the first run queries from the epoch.
        long lastUploadTime = SharedPreferencesHelper
                .getDefaultInstance().getLong(LAST_UPLOAD_TIME, 0L);
        long todayStartTime = DateUtil.startTimeOfDay();

        // 86400000 ms is one day. Example: a stamp at yesterday's start gives exactly 86400000 and
        // uploads, a stamp at today's start gives 0 and waits.
        if (todayStartTime - lastUploadTime >= 86400000L) {
            List<DailyTrafficStats> dailyTrafficStatsList =
                    TrafficStatsDb.query(lastUploadTime, todayStartTime);
            if (dailyTrafficStatsList != null) {
                for (DailyTrafficStats dailyTrafficStats : dailyTrafficStatsList) {
                    if (dailyTrafficStats != null) {
                        // Integer division drops the remainder, so 1023 bytes becomes 0 and 2048
                        // becomes 2.
                        dailyTrafficStats.setUidTxBytes(dailyTrafficStats.getUidTxBytes() / 1024);
                        dailyTrafficStats.setUidRxBytes(dailyTrafficStats.getUidRxBytes() / 1024);
                    }
                }
            }

            AppLogSender.setAccumulateLog("10084", JsonSerializer.toJson(dailyTrafficStatsList));
            SharedPreferencesHelper.getDefaultInstance().putLong(LAST_UPLOAD_TIME,
                    todayStartTime);
        }
    }

    /**
     * Does not read the upload switch or write LAST_UPLOAD_TIME, so it leaves the daily upload
     * schedule unchanged.
     */
    public void debugUploadTrafficStats() {
        long todayStartTime = DateUtil.startTimeOfDay();
        long todayEndTime = DateUtil.endTimeOfDay();

        List<DailyTrafficStats> dailyTrafficStatsList =
                TrafficStatsDb.query(todayStartTime, todayEndTime);
        if (dailyTrafficStatsList != null) {
            for (DailyTrafficStats dailyTrafficStats : dailyTrafficStatsList) {
                if (dailyTrafficStats != null) {
                    dailyTrafficStats.setUidTxBytes(dailyTrafficStats.getUidTxBytes() / 1024);
                    dailyTrafficStats.setUidRxBytes(dailyTrafficStats.getUidRxBytes() / 1024);
                }
            }
        }

        AppLogSender.setAccumulateLog("10084", JsonSerializer.toJson(dailyTrafficStatsList));
    }

    public static class TrafficStatsModel {

        /**
         * 上次记录时的当前应用uid
         */
        public int uid;

        public long lastUidRxBytes;

        public long lastUidTxBytes;

        /**
         * 本次统计了的uidRxBytes
         */
        public long uidRxBytes;

        /**
         * 本次统计了的uidTxBytes
         */
        public long uidTxBytes;

        public TrafficStatsModel() {
            super();
            lastUidRxBytes = 0;
            lastUidTxBytes = 0;
            uidRxBytes = 0;
            uidTxBytes = 0;
            // With no context, or if reading fails, uid stays 0 and calc() never counts anything
            // for this model.
            try {
                if (Container.getContext() != null) {
                    uid = AppUtil.getUID(Container.getContext());
                    lastUidRxBytes = TrafficStats.getUidRxBytes(uid);
                    lastUidTxBytes = TrafficStats.getUidTxBytes(uid);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        public void calc() {
            if (uid > 0) {
                // The counters are read once and the same readings become the next baseline, so
                // no bytes fall between intervals.
                long currentRxBytes = TrafficStats.getUidRxBytes(uid);
                long currentTxBytes = TrafficStats.getUidTxBytes(uid);
                long rxCalc = currentRxBytes - lastUidRxBytes;

                long txCalc = currentTxBytes - lastUidTxBytes;

                // Example: baseline 5000 and reading 1200 give -3800, counted as 0, while 1200
                // still becomes the new baseline.
                if (rxCalc < 0) {
                    //计数回退时按0处理
                    rxCalc = 0;
                }
                if (txCalc < 0) {
                    txCalc = 0;
                }
                // Totals grow across calc() calls until clearRxTxBytes(); e.g. baseline 1000 and
                // reading 4000 add 3000.
                uidRxBytes += rxCalc;
                uidTxBytes += txCalc;

                lastUidRxBytes = currentRxBytes;
                lastUidTxBytes = currentTxBytes;
            }
        }

        public void clearRxTxBytes() {
            uidRxBytes = 0;
            uidTxBytes = 0;
        }

        @Override
        public String toString() {
            return String.format("uid[%d]lastUidRxBytes[%d]lastUidTxBytes[%d]uidRxBytes[%d]uidTxBytes[%d]",
                    uid, lastUidRxBytes, lastUidTxBytes, uidRxBytes, uidTxBytes);
        }
    }
}
