/*
 * Scans the Unix domain socket table at /proc/net/unix for lines containing any of a fixed set of
 * lowercase markers and returns the markers found, joined with "#". Whether the file can be read
 * is reported in the same result: on API 29 and above a readable file adds a brand-tagged note
 * unless the brand is "tianyi", and below API 29 an unreadable file adds a denial note. Any
 * exception is logged, and whatever was gathered before it is still returned.
 */
package com.jd.stat.common.feature.alter;

import android.os.Build;

import com.jd.stat.common.utils.JLog;

import java.io.File;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import java.util.Arrays;

/**
 * 远程控制检测
 */
public class RemoteControlScanner {

    /**
     * 获取 remote control 检测结果
     * 包括 Magisk/Minitouch/STFService/STFAgent/Scrcpy/.cyjh.mobileanjianen/com.excelliance.dualaid
     *
     * @return 命中的 remote control 名称，聚合为 #split 的字符串
     */
    public static String detectRemoteControl() {
        String[] controlsArray = {"magisk", "minitouch", "stfservice", "stfagent", "scrcpy", ".cyjh.mobileanjianen", "com.excelliance.dualaid"};
        Set<String> controls = new HashSet<>(Arrays.asList(controlsArray));
        Set<String> res = new HashSet<>();
        final String tag = "JDMob.Security.RemoteControlDetection";

        try {
            JLog.logInfo(tag, "scanProcNetUnix start scanning /proc/net/unix");
            long startTime = System.currentTimeMillis();
            File file = new File("/proc/net/unix");
            // The readability check comes first, so the notes about file access go into the result
            // before any socket marker is scanned.
            if (file.canRead()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    String brand = android.os.Build.BRAND == null ? "" : android.os.Build.BRAND.toLowerCase();
                    if (!brand.equals("tianyi")) {
                        res.add(brand + " gt 10 Access allowed");
                    }
                }
                JLog.logInfo(tag, "scanProcNetUnix Access allowed!");
                try (Scanner scanner = new Scanner(file)) {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine().trim();
                    JLog.logInfo(tag, "scanProcNetUnix line : " + line);
                    for (String control : controls) {
                        // Skips markers already found, so each marker is checked at most once per
                        // line and added once overall. Matching is case-sensitive against the
                        // trimmed line.
                        if (res.contains(control)) {
                            continue;
                        }
                        if (line.contains(control)) {
                            res.add(control);
                        }
                    }
                }
                }
            } else {
                // On API 29 and above, an unreadable file adds nothing to the result and only
                // logs.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    res.add("lt 10 Access denied");
                }
                JLog.logInfo(tag, "scanProcNetUnix Access denied!");
            }
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            JLog.logInfo(tag, "scanProcNetUnix scan process time taken : " + cost + "ms!");
        } catch (Throwable tr) {
            JLog.logError(tag, "scanProcNetUnix error : " + tr.getMessage());
        }
        JLog.logInfo(tag, "scanProcNetUnix result : " + String.join("#", res));
        // The order of the joined markers follows HashSet iteration, so "magisk#scrcpy" may come
        // back as "scrcpy#magisk". If nothing matched and no note was added, the result is "".
        return String.join("#", res);
    }

}
