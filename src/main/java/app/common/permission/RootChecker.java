/*
 * Checks whether the device looks rooted by looking for an su file in five fixed system
 * directories and reading its permission bits from ls -l output, and logs a rooted result through
 * AppLogSender. Reporting is throttled by a static timestamp to at most once per twelve hours. The
 * check runs as a task on a single background thread, so the shell call stays off the caller's
 * thread.
 */
package app.common.permission;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.mqtt.push.SettingsClient;

public class RootChecker {
    public static long lastReportTime = 0;
    /**
     * One worker thread, so queued report tasks run one at a time in submission order.
     */
    public static Executor executor = Executors.newSingleThreadExecutor();

    public static boolean isRooted() {
        boolean isRooted = false;
        isRooted = checkSuBinaries();
        return isRooted;
    }

    public static boolean checkSuBinaries() {
        String[] paths = {
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"
        };

        try {
            for (String path : paths) {
                File suFile = new File(path + "su");
                // Existence alone does not count; the file must also show an execute or setuid
                // permission.
                if (suFile.exists() && isSuFile(suFile.getAbsolutePath())) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isSuFile(String path) {
        Process process = null;
        BufferedReader bufferedReader = null;
        boolean isRooted = false;
        try {
            process = Runtime.getRuntime().exec("ls -l " + path);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = bufferedReader.readLine();
            if (line != null && line.length() >= 4) {
                // In ls -l output such as -rwsr-xr-x the fourth character is the owner execute
                // slot, where s means setuid and x plain execute; empty or shorter output falls
                // through to false.
                char flag = line.charAt(3);
                return flag == 's' || flag == 'x';
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Runs on every exit, including the early return above, so the shell process is
                // always destroyed and the reader closed.
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isRooted;
    }

    /**
     * 上报Root状态
     */
    public static void reportRootStatus() {
        // 检查上报时间间隔
        long currentTime = System.currentTimeMillis();
        if (!isReportIntervalElapsed(currentTime)) {
            // 距离上次上报时间不足12小时，直接返回
            return;
        }
        executor.execute(reportTask);
    }

    /**
     * 检查上报时间间隔
     *
     * @param currentTime 当前时间
     * @return true表示可以上报，false表示不可上报
     */
    public static boolean isReportIntervalElapsed(long currentTime) {
        // 12 * 3600 * 1000 is 43,200,000 ms. Since lastReportTime starts at 0, the first call in a
        // process always passes. The timestamp is set here, before the task runs, so an attempt
        // counts toward the interval even when no root is found.
        if (currentTime - lastReportTime > 12 * 3600 * 1000) {
            // 距离上次上报时间已经超过12小时，可以上报
            lastReportTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 具体的上报Root状态任务
     */
    public static Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            boolean isRooted = isRooted();
            if (isRooted) {
                // Root状态上报逻辑
                AppLogSender.setAccumulateLog("99999", SettingsClient.buildReportContent());
            }
        }
    };
}
