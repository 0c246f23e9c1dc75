/*
 * Runs root and Magisk heuristics and returns which check matched first. The checks cover:
 * installed packages, taken from built-in arrays plus config sets; su or magisk files under a
 * fixed list of directory prefixes; the PATH; a native su check; `which su`; writable mount points
 * from `mount`; debug system properties; SELinux labels on /dev/pts; and a native socket.
 * detectRoot stores its code in the static rootState. detectRootType only runs its package and
 * property checks while rootState is 0, so once detectRoot has found root, detectRootType returns
 * 0.
 */
package com.jd.stat.security.jma.feature.hookdetect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.system.Os;
import android.text.TextUtils;

import com.jd.stat.common.EncryptUtil;
import com.jd.stat.common.FileCheckUtil;
import com.jd.stat.common.NativeInfo;
import com.jd.stat.common.PackageInfoGetter;
import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.SystemUtils;
import com.jd.stat.security.SecurityConfig;
import com.jd.stat.security.jma.feature.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class RootDetector {
    /**
     * Holds 0 when no root was found, otherwise the detectRoot code 1, 2, 3 or 9. It is a plain
     * static shared by both detect methods, with no synchronization.
     */
    private static int rootState = 0;

    /**
     * Returns null if the command cannot be started; otherwise returns every stdout line, which
     * may be none. A read error is logged and the lines read so far are returned.
     */
    public static ArrayList<String> executeCommand(String[] command) {
        ArrayList<String> response = new ArrayList<String>();
        String LOG_TAG = "JDMob.Security.RootCheckUtils";
        Process process = null;
        try {
            JLog.logDebug(LOG_TAG, "executeCommand : to shell exec which for find su :");
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        // Stderr is handed to drainErrorStream before stdout is read to the end. A child process
        // can stall when a pipe nobody reads fills up.
        SystemUtils.drainErrorStream(process.getErrorStream());
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                JLog.logDebug(LOG_TAG, "executeCommand –> Line received: " + line);
                response.add(line);
            }
        } catch (Exception e) {
            JLog.logError2(LOG_TAG, e);
        } finally {
            SystemUtils.closeAndLog(reader);
            process.destroy();
        }
        JLog.logDebug("–> Full response was: " + response);
        return response;
    }

    public static boolean checkRootApps(Context context) {
        // Merged into a set, so a package listed both built in and in config is checked once.
        Set<String> pkgs = new HashSet<String>();
        pkgs.addAll(Arrays.asList(BaseTaskCardPresenter.FailureReporter));
        pkgs.addAll(getConfiguredRootApps());

        return isAnyPackageInstalled(pkgs, context);
    }

    public static int detectRootType(Context context) {
        int rootType = 0;
        // Once rootState is nonzero, this returns 0 without running any check.
        if (rootState != 0) {
            return rootType;
        }

        // Checks run in a fixed order, and the first hit decides the result: 1 for the built-in or
        // configured root apps, 2 for the extra packages, 3 for debug properties.
        if (checkRootApps(context)) {
            return 1;
        }

        if (checkExtraRootApps(context)) {
            return 2;
        }

        if (checkDebugProps()) {
            return 3;
        }

        return rootType;
    }

    /**
     * Parses `mount` output line by line. Example: "/dev/block/dm-3 /system ext4
     * ro,seclabel,relatime,discard 0 0" is split on whitespace, the device at index 0 is skipped,
     * and "/system" is the first token starting with "/". If that mount point is in the
     * ErrorLogger list, later tokens are split on "(", "," and ")" and searched for an exact "rw".
     * Here no part equals "rw", so the result is false; "rw,seclabel" would give true.
     */
    private static boolean checkRwSystemMount() {
        Scanner scanner = null;
        try {
            scanner = openMountScanner();
            while (scanner.hasNextLine()) {
                // 读取每一行的挂载信息
                String line = scanner.nextLine();
                // line : "/dev/block/dm-3 /system ext4 ro,seclabel,relatime,discard 0 0"
                String[] lineElements = line.split("\\s+");
                // Lines with fewer than four fields are skipped.
                if (lineElements.length < 4) {
                    continue;
                }

                String others = null;
                boolean isNeedCheckDevice = false;
                boolean isRwDevice = false;

                int i = 1;
                for (; i < lineElements.length; i++) {
                    String se = lineElements[i];
                    if (se.startsWith("/")) {
                        others = lineElements[i];
                        break;
                    }
                }

                if (i < lineElements.length && others != null) {
                    // 只检查列表中的挂载点
                    for (String item : BaseTaskCardPresenter.ErrorLogger) {
                        if (item.equalsIgnoreCase(others)) {
                            isNeedCheckDevice = true;
                            break;
                        }
                    }
                    if (isNeedCheckDevice) {
                        // The search for "rw" starts at the mount point's own index and continues
                        // to the end of the line.
                        for (; i < lineElements.length; i++) {
                            if (lineElements[i].contains("rw")) {
                                String[] discs = lineElements[i].split("[(,)]");
                                for (String disc : discs) {
                                    if ("rw".equalsIgnoreCase(disc)) {
                                        isRwDevice = true;
                                        break;
                                    }
                                }
                                if (isRwDevice) {
                                    break;
                                }
                            }
                        }
                        if (isRwDevice) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } catch (Throwable e) {
            // Any exception, including a failure to run `mount`, ends in false.
            if (JLog.enabled) {
                e.printStackTrace();
            }
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return false;
    }

    /**
     * Returns the code of the first check that matches: "1" magisk file under the binary path
     * prefixes, "2" riru files, "3" TWRP paths, "4" /proc/self/attr/prev naming magisk or zygote,
     * "5" a magisk SELinux label on /dev/pts, "6" the native socket check. It returns "0" when
     * nothing matches and "c" on an exception.
     */
    public static String detectMagisk() {
        try {
            if (checkSuBinaryExists("magisk")) {
                return "1";
            }

            if (FileCheckUtil.fileExists("/system/lib64/libriruloader.so")
                    || FileCheckUtil.fileExists("/data/misc/riru")) {
                return "2";
            }

            if (FileCheckUtil.fileExists("/twrp")
                    || FileCheckUtil.fileExists("/storage/emulated/0/TWRP")) {
                return "3";
            }

            if (FileUtil.fileContainsAny("/proc/self/attr/prev", new String[]{"magisk", "zygote"})) {
                return "4";
            }

            // A "c" from checkMagiskFileContext counts as no match here.
            if ("1".equals(checkMagiskFileContext())) {
                return "5";
            }

            if (NativeInfo.checkMagiskViaSocket()) {
                return "6";
            }

            return "0";
        } catch (Throwable th) {
            return "c";
        }
    }

    private static boolean checkExtraRootApps(Context context) {
        Set<String> pkgs = new HashSet<>();
        pkgs.addAll(Arrays.asList(BaseTaskCardPresenter.extraRootPackages));
        pkgs.addAll(getConfiguredRootPackages());

        return isAnyPackageInstalled(pkgs, context);
    }

    /**
     * Splits PATH on ':' and returns true at the first directory that holds a file named su.
     * Example: "/sbin:/system/bin" checks "/sbin/su" and then "/system/bin/su".
     */
    public static boolean checkSuInPath() {
        try {
            String systemEnv = System.getenv("PATH");
            JLog.logDebug("JDMob.Security.RootCheckUtils", "checkSu getenv : " + systemEnv);
            if (!TextUtils.isEmpty(systemEnv)) {
                String[] pathDirs = systemEnv.split(":");
                boolean bFind = false;
                for (String path : pathDirs) {
                    File scu = new File(path + "/su");
                    if (scu.exists()) {
                        bFind = true;
                        return bFind;
                    }
                }
            }
        } catch (Throwable th) {
            JLog.logInfo2("JDMob.Security.RootCheckUtils", th);
        }
        return false;
    }

    public static boolean checkWhichSu() {
        try {
            // Any output line counts as su being found. A null response, when exec failed, or an
            // empty one gives false.
            ArrayList<String> response = executeCommand(new String[]{"which", "su"});
            if (null != response && response.size() > 0) {
                JLog.logDebug("JDMob.Security.RootCheckUtils", "checkRootWhichSU execResult=" + response.toString());
                return true;
            } else {
                JLog.logDebug("JDMob.Security.RootCheckUtils", "checkRootWhichSU execResult=null");
            }

        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Walks /dev/pts/0, 1, … up to 1023, stops at the first missing entry, and returns "1" if any
     * entry carries the magisk_file label. Below O the label comes from the reflected
     * SELinux.getFileContext; from O on it is read from the security.selinux xattr. Failing to
     * reflect the method gives "0", not "c".
     */
    public static String checkMagiskFileContext() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Method getFileContext;
                try {
                    @SuppressLint("PrivateApi") Class<?> classSELinux = Class.forName("android.os.SELinux");
                    getFileContext = classSELinux.getDeclaredMethod("getFileContext", String.class);
                    getFileContext.setAccessible(true);
                } catch (Throwable t) {
                    JLog.logInfo2("Failed to reflect getFileContext : " + t.toString());
                    return "0";
                }
                File directory = new File("/dev/pts");
                for (int i = 0; i < 1024; i++) {
                    File file = new File(directory, Integer.toString(i));
                    if (!file.exists()) {
                        break;
                    }
                    try {
                        String context = (String) getFileContext.invoke(null, file.getAbsolutePath());
                        if ("u:object_r:magisk_file:s0".equals(context)) {
                            return "1";
                        }
                    } catch (Throwable t) {
                        JLog.logInfo2("Failed to check file context of " + file);
                    }
                }
            } else {
                File directory = new File("/dev/pts");
                for (int i = 0; i < 1024; i++) {
                    File file = new File(directory, Integer.toString(i));
                    if (!file.exists()) {
                        break;
                    }
                    try {
                        byte[] context = Os.getxattr(file.getAbsolutePath(), "security.selinux");
                        // The xattr value may end in a NUL byte, so the string is cut at the first
                        // zero. Example: "u:object_r:magisk_file:s0" followed by a zero has count
                        // 25, which makes the string equal the label.
                        int count = context.length;
                        for (int j = 0; j < context.length; j++) {
                            if (context[j] == 0) {
                                count = j;
                                break;
                            }
                        }
                        if ("u:object_r:magisk_file:s0".equals(new String(context, 0, count, StandardCharsets.UTF_8))) {
                            return "1";
                        }
                    } catch (Throwable t) {
                        JLog.logInfo2("Failed to check file context of " + file);
                    }
                }
            }
        } catch (Throwable th) {
            return "c";
        }
        return "0";
    }

    private static Scanner openMountScanner() throws IOException {
        return runShellScanner("mount");
    }

    /**
     * The first check that succeeds sets the code: 1 for an su file on the prefix list or PATH, 2
     * for the native check, 3 for `which su`, 9 for a writable listed mount, and 0 otherwise. The
     * code is stored in rootState before it is returned.
     */
    public static int detectRoot() {
        if (checkSuBinaryExists("su") || checkSuInPath()) {
            rootState = 1;
        } else if (checkSuViaNative()) {
            rootState = 2;
        } else if (checkWhichSu()) {
            rootState = 3;
        } else if (checkRwSystemMount()) {
            //检测system分区是否可写
            rootState = 9;
        } else {
            rootState = 0;
        }
        return rootState;
    }

    private static boolean isAnyPackageInstalled(Set<String> pkgs, Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : pkgs) {
            try {
                // A package counts as installed when this call returns without
                // NameNotFoundException. Other exceptions propagate to the caller, and an empty
                // set gives false.
                PackageInfoGetter.getPackageInfo2(context, pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    private static Set<String> getConfiguredRootApps() {
        SecurityConfig config = SecurityConfig.getInstance();
        return config.getRootAppPackages();
    }

    private static boolean checkSuBinaryExists(String binaryName) {
        for (String pathPrefix : BaseTaskCardPresenter.binaryPaths) {
            // The binary name is appended directly to each prefix, with no separator added.
            String path = pathPrefix + binaryName;
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the same su paths as checkSuBinaryExists and passes them to the native checker, where
     * a count above zero means found. If the native code is unavailable or throws
     * UnsatisfiedLinkError, the result is false.
     */
    private static boolean checkSuViaNative() {
        boolean result = false;
        String[] paths = new String[BaseTaskCardPresenter.binaryPaths.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = BaseTaskCardPresenter.binaryPaths[i] + "su";
        }
        try {
            if (EncryptUtil.isAvaiable()) {
                if (EncryptUtil.checkSu(paths) > 0) {
                    result = true;
                }
            }
        } catch (UnsatisfiedLinkError e) {
            if (JLog.enabled)
                e.printStackTrace();
        }
        return result;
    }

    private static Set<String> getConfiguredRootPackages() {
        SecurityConfig config = SecurityConfig.getInstance();
        return config.getExtraRootPackages();
    }

    /**
     * Returns true if ro.debuggable is "1" or ro.secure is "0", read through reflection on
     * SystemProperties.get. get is static, so the receiver passed to invoke is ignored. Any
     * reflection exception gives false.
     */
    private static boolean checkDebugProps() {
        Map<String, String> badProperties = new HashMap<String, String>();
        badProperties.put("ro.debuggable", "1");
        badProperties.put("ro.secure", "0");

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            for (String key : badProperties.keySet()) {
                Object value = method.invoke(clazz, key);
                if (value.equals(badProperties.get(key))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * All output is buffered before the Scanner is built, so the process is destroyed before
     * parsing starts. If exec fails, the IOException goes to the caller.
     */
    private static Scanner runShellScanner(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        SystemUtils.drainErrorStream(process.getErrorStream());
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
        } finally {
            SystemUtils.closeAndLog(reader);
            process.destroy();
        }
        return new Scanner(output.toString());
    }
}
