/*
 * Decides whether to run a disk scan and hands the scan to DiskScanner on a background thread. The
 * constructor loads a report strategy once. runDiskScan then checks two remote switches and,
 * unless a forced report is configured, a persisted time gate. Only after that does it queue
 * DiskScanner.scanDisk with the stored strategy and callback. A null strategy means no scan ever
 * runs for this instance, so the constructor must parse the strategy successfully first.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.disk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.weltetia.wireless.jdsdk.perfmonitor.base.AppContextProvider;
import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;
import com.weltetia.wireless.jdsdk.perfmonitor.config.ReportStrategy;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.ConfigReader;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.Logger2;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.PreferenceStore;

import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.entity.StategyEntity;

public class DiskScanTask {
    public Context context;
    public ReportStrategy strategy;
    public ReportCallback callback;

    /**
     * Passed with defaultDays as the two constructor arguments of the ReportStrategy, which is
     * built before the server JSON is parsed into it.
     */
    public int defaultInterval = 1;

    public int defaultDays = 7;

    public int forceReportFlag = 0;
    public int timeoutMillis = 10000;

    public DiskScanTask(Context context, ReportCallback callback) {
        this.context = context;
        this.callback = callback;
        try {
            // Only a result whose ret is "1" and whose param string is non-empty produces a
            // strategy. Any exception while fetching or parsing is swallowed and leaves strategy
            // null, which runDiskScan later logs as an empty config.
            StategyEntity staEntity = JDReportInterface.getEntity(AppContextProvider.getApplication(),
                    "11", "6");
            if (Logger2.debugEnabled) {
                Logger2.log("JDPerM-Perf-Monitor", String.format("DiskScanTask: %s, params: %s", staEntity.ret, staEntity.param));
            }
            if (!TextUtils.isEmpty(staEntity.param) && "1".equals(staEntity.ret)) {
                JSONObject jo = new JSONObject(staEntity.param);
                ReportStrategy strategy = new ReportStrategy(defaultInterval, defaultDays);
                strategy.parse(jo);
                this.strategy = strategy;
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Returns true when at least intervalHours have passed since the stored last_report_time; for
     * example, 24 hours needs a gap of 86,400,000 ms. The new time is stored as soon as the check
     * passes, before any scan is queued, so a scan that later fails still waits a full interval.
     */
    public boolean isReportDue(Context context, int intervalHours) {
        boolean ret = false;
        long last = PreferenceStore.getLong(context, "last_report_time");
        long now = System.currentTimeMillis();
        if (now - last >= intervalHours * 60 * 60 * 1000L) {
            ret = true;
        }
        if (ret) {
            PreferenceStore.putLong(this.context, "last_report_time", now);
        }
        return ret;
    }

    public void runDiskScan() {
        try {
            ReportStrategy temp = strategy;
            if (temp != null) {
                String disallow = ConfigReader.read("performanceReporter", "extinfo",
                        "disk_report", "");
                // Only an explicit "0" disables the scan; an empty or missing value lets it
                // continue.
                boolean is_disallow_report = "0".equals(disallow);
                Logger2.log("JDPerM-Perf-Monitor", "is is_disallow_report = " + is_disallow_report);
                if (is_disallow_report) {
                    return;
                }
                String force_report = ConfigReader.read("performanceReporter", "extinfo",
                        "disk_force_report", "");
                // A value of "1" bypasses the time gate and leaves last_report_time untouched.
                boolean is_force_report = "1".equals(force_report);
                Logger2.log("JDPerM-Perf-Monitor", "disk_force_report = " + is_force_report);
                if (is_force_report) {
                    // Each call creates a new single-thread executor that is shut down once the scan is queued.
                    ExecutorService executors = Executors.newSingleThreadExecutor();
                    executors.execute(new Runnable() {

                        @Override
                        public void run() {
                            Logger2.log("JDPerM-Perf-Monitor", "executeV2 in forcereport");
                            Application application = AppContextProvider.getApplication();
                            DiskScanner.scanDisk(application, strategy, callback);
                        }
                    });
                    // shutdown does not cancel the task already submitted; it only lets the worker
                    // thread end once the scan finishes.
                    executors.shutdown();
                } else {
                    boolean reportIntervalOk = isReportDue(context, strategy.intervalHours);

                    if (!reportIntervalOk) {
                        Logger2.log("JDPerM-Perf-Monitor", "is not expried");
                        return;
                    }
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.execute(new Runnable() {


                        @Override
                        public void run() {
                            Logger2.log("JDPerM-Perf-Monitor", "executeV2");
                            Application application = AppContextProvider.getApplication();
                            DiskScanner.scanDisk(application, strategy, callback);
                        }
                    });
                    executorService.shutdown();
                }
            } else {
                Logger2.log("JDPerM-Perf-Monitor", "disk config is empty");
            }
        } catch (Exception ex) {

        }
    }
}
