/*
 * Reports file existence flags and file timestamps as short strings, and scans /proc/net/unix for
 * a fixed list of socket names. Access time comes from NIO file attributes on API 26 and up.
 * Otherwise it comes from the "Access:" line of `stat` output, parsed by parseStatTime and
 * parseTimeZone. The String wrappers turn any failure into an empty string, so getSystemInfo can
 * always join its seven fields with ";". The class has no fields, so each static method can be
 * called on its own in any order.
 */
package com.jd.stat.common;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;

public class FileCheckUtil {

    // 检测文件是否存在
    public static String getExistsFlag(String path) {
        try {
            // "1" means the path exists and "0" means it doesn't. "c" marks a failure, such as the
            // NullPointerException that new File(null) throws.
            return new File(path).exists() ? "1" : "0";
        } catch (Throwable th) {
            JLog.logInfo2("JDMob.Security.FileCheckUtil", th);
            return "c";
        }
    }

    // 检测文件是否存在
    public static boolean fileExists(String path) {
        // Unlike getExistsFlag, this catches nothing, so a null path throws to the caller.
        return new File(path).exists();
    }

    // 获取文件Access Time
    public static long getFileAccessTime(String path) throws Exception {
        // A missing file fails here, before either the NIO read or the `stat` fallback runs.
        if (!new File(path).exists()) {
            throw new FileNotFoundException();
        }
        try {
            // Any exception from the NIO path falls back to running `stat`, including the one
            // thrown on purpose below API 26.
            return getFileAccessTimeApi26(path);
        } catch (Exception e) {
            return getFileAccessTimeFromStat(path);
        }
    }

    // 获取文件Timestamp
    public static long getFileAccessTimeApi26(String path) throws Exception {
        long timestamp;
        // java.nio.file is only available from Android O, so older releases throw to push the
        // caller onto the `stat` fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            JLog.logDebug("JDMob.Security.FileCheckUtil", "getFileAccessTimeApi26 failed with path:" + path);
            throw new Exception();
        }
        Path filePath = Paths.get(path, new String[0]);
        // The empty LinkOption array means symbolic links are followed, so a link reports its
        // target's access time.
        BasicFileAttributes attributes = Files.readAttributes(filePath, BasicFileAttributes.class, new LinkOption[0]);
        FileTime lastAccessTime = attributes.lastAccessTime();
        timestamp = lastAccessTime.toMillis();
        return timestamp;
    }

    // 获取文件Access Time
    public static long getFileAccessTimeFromStat(String path) throws Exception {
        String command = "stat " + path;
        // `stat` prints two lines that begin with "Access:": a permissions line of the form
        // "Access: (mode/...)" and the timestamp line. Excluding "Access: (" keeps only the
        // timestamp line.
        SystemUtils.LineFilter filter = new SystemUtils.LineFilter() {
            @Override
            public boolean accept(String rawLine) {
                String line = rawLine.trim();

            return line.startsWith("Access:") && !line.startsWith("Access: (");
            }
        };
        String accessLine = SystemUtils.execFirstMatch(command, filter);
        // TextUtils.isEmpty treats null and "" alike, so either form of "no matching line" ends in
        // this exception.
        if (TextUtils.isEmpty(accessLine)) {
            throw new Exception("cannot find timestamp");
        } else {
            // Removing the label leaves text such as "14:34:47.000000000 +0800" after the date,
            // which is the form parseStatTime expects.
            String timeText = accessLine.replace("Access:", "").trim();
            long timestamp = parseStatTime(timeText);
            return timestamp;
        }

    }

    // 获取文件访问时间
    public static String getFileAccessTimeStr(String path) {
        // The empty string is the failure value, so callers can concatenate the result without
        // null checks.
        String theResult = "";

        try {
            // Throwable is caught here, so FileNotFoundException, a failed `stat` and parse errors
            // all end as "".
            theResult = String.valueOf(getFileAccessTime(path));
        } catch (Throwable th) {
            JLog.logSafe("JDMob.Security.FileCheckUtil", "getFileAccessTimeStr:" + path, th);
        }

        return theResult;
    }

    // 获取文件Modify Time
    public static long getFileModifyTime(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        // File.lastModified returns milliseconds since the epoch, or 0 when the time can't be
        // read.
        return file.lastModified();
    }

    // 获取文件修改时间
    public static String getFileModifyTimeStr(String path) {
        String theResult = "";
        try {
            theResult = String.valueOf(getFileModifyTime(path));
        } catch (Throwable th) {
            JLog.logSafe("JDMob.Security.FileCheckUtil", "getFileModifyTimeStr:" + path, th);
        }

        return theResult;
    }

    /**
     * Expects three space-separated tokens at fixed widths: date "yyyy-MM-dd", time
     * "HH:mm:ss.fraction" and zone "±HHmm". With fewer tokens, Scanner.next throws
     * NoSuchElementException. A time with no fraction, such as "14:34:47", makes substring(9)
     * throw. Both errors reach the caller. For time "14:34:47.500000000" with zone "+0800", the
     * fields are 14, 34 and 47, the fraction is 0.5 and the zone is GMT+08:00, so the result is
     * the epoch time of 06:34:47.500 UTC that day.
     */
    private static long parseStatTime(String timeText) throws Exception {
        // timeText类似 2023-06-30 14:34:47.000000000 +0800

        // 使用Scanner解析日期和时间
        Scanner scanner = new Scanner(timeText);
        String datePart = scanner.next();
        String timeString = scanner.next();
        String timeZonePart = scanner.next();
        scanner.close();

        int year = Integer.parseInt(datePart.substring(0, 4));
        int month = Integer.parseInt(datePart.substring(5, 7));
        int day = Integer.parseInt(datePart.substring(8, 10));

        // 获取时间部分
        int hourOfDay = Integer.parseInt(timeString.substring(0, 2));
        int minute = Integer.parseInt(timeString.substring(3, 5));
        int second = Integer.parseInt(timeString.substring(6, 8));

        // 获取时区部分
        TimeZone timeZone = parseTimeZone(timeZonePart);

        // 小数部分
        double decimals = Double.parseDouble("0." + timeString.substring(9));

        // 创建Calendar对象并设置字段值
        Calendar calendar = Calendar.getInstance(timeZone);
        // Calendar months start at 0, hence month - 1. set() leaves the millisecond field as
        // Calendar.getInstance filled it, so the next line must overwrite it.
        calendar.set(year, month - 1, day, hourOfDay, minute, second);
        // Milliseconds are truncated: ".123456789" gives 0.123456789 * 1000 = 123.45..., which
        // becomes 123.
        calendar.set(Calendar.MILLISECOND, (int) (decimals * 1000));

        // 返回Java时间戳（毫秒）
        final Date date = calendar.getTime();
        return date.getTime();
    }

    /**
     * "+0800" gives the offset "08:00" and the ID "GMT+08:00", while "-0530" gives "GMT-05:30".
     * Any text that doesn't start with "+" is treated as negative. Text shorter than five
     * characters throws, and GMT+8 is used instead.
     */
    private static TimeZone parseTimeZone(String zoneText) {
        try {
            // zoneText 类似"-0800"
            // 解析偏移量
            boolean sign = zoneText.startsWith("+");
            String offsetString = zoneText.substring(1);
            String hours = offsetString.substring(0, 2);
            String minutes = offsetString.substring(2, 4);
            String offsets = hours + ":" + minutes;

            // 构建表示偏移量的ID
            String sIDString = "GMT" + (sign ? "+" : "-") + offsets;
            return TimeZone.getTimeZone(sIDString);
        } catch (Throwable th) {
            return TimeZone.getTimeZone("GMT+8");
        }

    }

    /**
     * The result has seven ";"-separated fields in a fixed order: the modify time of the first
     * path argument, then the /system modify time, the /data and /cache access times, uptime,
     * elapsed realtime and the /system/build.prop modify time. A file field that fails is empty,
     * as in "a;;b".
     */
    public static String getSystemInfo() {
        try {
            String encodedPathModifyTime = getFileModifyTimeStr("2f70726f632f7379732f6b65726e656c2f72616e646f6d2f626f6f745f6964");
            String systemModifyTime = getFileModifyTimeStr("/system");
            String dataAccessTime = getFileAccessTimeStr("/data");
            String cacheAccessTime = getFileAccessTimeStr("/cache");
            // uptimeMillis stops during deep sleep while elapsedRealtime keeps counting, so the
            // two values differ by the total time spent asleep since boot.
            long uptime = SystemClock.uptimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            StringBuilder builder = new StringBuilder();
            builder.append(encodedPathModifyTime);
            builder.append(";");
            builder.append(systemModifyTime);
            builder.append(";");
            builder.append(dataAccessTime);
            builder.append(";");
            builder.append(cacheAccessTime);
            builder.append(";");
            builder.append(uptime);
            builder.append(";");
            builder.append(elapsedRealtime);
            builder.append(";");
            builder.append(getFileModifyTimeStr("/system/build.prop"));
            return builder.toString();
        } catch (Throwable th) {
            // "c" is the same failure marker that getExistsFlag uses.
            return "c";
        }
    }

    /**
     * The result is 13 characters: 3 digits for firstGroup, one getExistsFlag character, then 9
     * digits for secondGroup. Each name listed in suffixNames or containedNames appears in exactly
     * one group.
     */
    public static String getSuspiciousSocketFlags() {
        String[] suffixNames = new String[]{"@rwkport", "@stfservice", "@stfagent", "@scrcpy", "@minitouchagent", "@minitouch", "@minicapagent", "@jdwp-control", "@chrome_devtools_remote", "@android:debuggerd", "/dev/socket/adbd"};
        String[] containedNames = new String[]{"re.frida.server"};
        String result = "";
        String prefix = "";

        HashSet<String> foundNames = new HashSet<>();
        Scanner scanner = null;
        try {
            // Each /proc/net/unix line ends with the socket path, which is why suffixNames uses
            // endsWith. A leading "@" marks a name in the abstract namespace.
            for (scanner = new Scanner(new File("/proc/net/unix")); scanner.hasNextLine(); ) {
                String rawLine = scanner.nextLine();
                String line = rawLine.trim();
                for (String name : suffixNames) {
                    if (!foundNames.contains(name) && line.endsWith(name)) {
                        foundNames.add(name);
                    }
                }
                // The one name in containedNames may appear anywhere in the line, so it uses
                // contains instead of a suffix match.
                for (String name : containedNames) {
                    if (!foundNames.contains(name) && line.contains(name)) {
                        foundNames.add(name);
                    }
                }
            }
        } catch (Throwable th) {
            JLog.logInfo2("JDMob.Security.FileCheckUtil", th);
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }

        {
            String[] firstGroup = new String[]{"@rwkport", "@stfservice", "@stfagent"};
            prefix = "" + getBool(foundNames, firstGroup);
            // This position can be "1", "0" or "c", because getExistsFlag returns "c" on failure.
            prefix += getExistsFlag("/system/bin/topxz");

            String[] secondGroup = new String[]{"@scrcpy", "@minitouchagent", "@minitouch", "@minicapagent", "@jdwp-control", "@chrome_devtools_remote", "@android:debuggerd", "re.frida.server", "/dev/socket/adbd"};
            result = prefix + getBool(foundNames, secondGroup);

            return result;
        }
    }

    private static String getBool(Set<String> foundNames, String[] names) {
        String output = "";

        for (String name : names) {
            String flag = "0";
            if (foundNames.contains(name)) {
                flag = "1";
            }
            output += flag;
        }
        return output;
    }
}
