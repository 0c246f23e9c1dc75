/*
 * Runs a set of independent checks for traces of Xposed, Substrate and Frida in the current
 * process and on the device, and reduces them to one boolean. detectHooks creates the three
 * HookReport flag groups and passes them to the scan methods, which only ever set flags to true.
 * collectHookFlags and the Frida service check then store each check's result directly. Each check
 * catches its own failures and reports not found, so flags that are never set stay false. Two of
 * the checks start a shell through ShellExecutor and block until it exits.
 */
package app.detect.check;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import device.info.DebugConfig;
import app.detect.model.HookReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HookDetector {
    /**
     * Reads this process's memory map line by line. Any line containing "frida", in any case,
     * marks Frida as found. Lines ending in .so or .jar contribute their mapped path to a set, so
     * a file mapped in several regions is checked only once for the Substrate and XposedBridge
     * names.
     */
    public static void scanProcMaps(HookReport.HookFlags info, HookReport.SubstrateFlags substrateInfo, HookReport.FridaFlags fridaInfo) {
        String maps = "/proc/" + Process.myPid() + "/maps";
        Set<String> skipPaths = new HashSet();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(maps));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (line.toLowerCase().contains("frida")) {
                    fridaInfo.setMapsFound(true);
                }
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    // The path is the text after the last space. For example, "7f00-7f10 r-xp
                    // 00000000 fd:01 1234 /system/framework/XposedBridge.jar" yields
                    // "/system/framework/XposedBridge.jar".
                    skipPaths.add(line.substring(line.lastIndexOf(" ") + 1));
                }
            }
            Iterator it = skipPaths.iterator();
            while (it.hasNext()) {
                String line = (String) it.next();
                if (line.contains("com.saurik.substrate")) {
                    substrateInfo.setSubstrateMaps(true);
                }
                if (line.contains("XposedBridge.jar")) {
                    info.setXposedJarMaps(true);
                }
            }
            reader.close();
        } catch (Exception ex) {
            if (DebugConfig.isDebug()) {
                ex.printStackTrace();
            }
        }
    }

    public static void scanInstalledPackages(Context context, HookReport.HookFlags info, HookReport.SubstrateFlags substrateInfo) {
        try {
            PackageManager manager = context.getApplicationContext().getPackageManager();
            // Only exact package-name matches count; two different names both set the same
            // installer flag.
            Iterator it = manager.getInstalledApplications(PackageManager.GET_META_DATA).iterator();
            while (it.hasNext()) {
                ApplicationInfo appInfo = (ApplicationInfo) it.next();
                if ("de.robv.android.xposed.installer".equals(appInfo.packageName)) {
                    info.setXposedInstaller(true);
                }
                if ("io.va.exposed".equals(appInfo.packageName)) {
                    info.setXposedInstaller(true);
                }
                if ("com.saurik.substrate".equals(appInfo.packageName)) {
                    substrateInfo.setSubstrateInstalled(true);
                }
            }
        } catch (Exception ex) {
            if (DebugConfig.isDebug()) {
                ex.printStackTrace();
            }
        }
    }

    public static void scanStackTrace(HookReport.HookFlags info, HookReport.SubstrateFlags substrateInfo) {
        try {
            // Throwing and catching here captures the current thread's call stack; the message
            // text is never read.
            throw new Exception("Deteck hook");
        } catch (Exception ex) {
            int count = 0;
            for (StackTraceElement stack : ex.getStackTrace()) {
                if ("com.android.internal.os.ZygoteInit".equals(stack.getClassName())) {
                    count++;
                    // Only the second ZygoteInit frame sets the flag; a third or later occurrence
                    // changes nothing further.
                    if (count == 2) {
                        substrateInfo.setHookedByZygote(true);
                    }
                }
                if ("com.saurik.substrate.MS$2".equals(stack.getClassName()) && "invoke".equals(stack.getMethodName())) {
                    substrateInfo.setHookedByZygote(true);
                }
                if ("de.robv.android.xposed.XposedBridge".equals(stack.getClassName()) && "main".equals(stack.getMethodName())) {
                    info.setXposedBridgeStack(true);
                }
                if ("de.robv.android.xposed.XposedBridge".equals(stack.getClassName()) && "handleHookedMethod".equals(stack.getMethodName())) {
                    info.setXposedBridgeStack(true);
                }
            }
        }
    }

    public static void collectHookFlags(Context context, HookReport.HookFlags info) {
        // These six flags are disjoint from those the scan methods set, so overwriting them with
        // true or false loses no earlier result.
        info.setLoadXposedClass(hasXposedClass());
        info.setStackTraceNative(hasNativeStackTrace());
        info.setVxpProperty(hasVxpProperty());
        info.setXposedLibFile(hasXposedLibFile());
        info.setCheckmanFile(hasCheckmanFile(context));
        info.setClasspathXposed(hasXposedClasspath());
    }

    public static boolean hasCheckmanFile(Context context) {
        // Runs a checkman executable from the app's files directory with the pid as its argument.
        // Any non-empty standard output counts as found. If the file is absent, the shell's error
        // goes to /dev/null, the output is empty and the result is false.
        String output = ShellExecutor.getInstance().runShell(context.getFilesDir().getAbsolutePath() + "/checkman " + Process.myPid());
        return !TextUtils.isEmpty(output);
    }

    public static boolean hasXposedLibFile() {
        try {
            String result = ShellExecutor.getInstance().runShell("ls /system/lib");
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            // The match is case-sensitive against the text of the /system/lib directory listing.
            if (result.contains("xposed")) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            if (DebugConfig.isDebug()) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    public static boolean hasNativeStackTrace() {
        try {
            // True when Throwable.getStackTrace is declared native. A missing method yields false.
            return Modifier.isNative(Throwable.class.getDeclaredMethod("getStackTrace").getModifiers());
        } catch (NoSuchMethodException ex) {
            if (DebugConfig.isDebug()) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    public static boolean hasXposedClass() {
        try {
            // Only ClassNotFoundException is caught; any other throwable propagates to
            // detectHooks.
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
            return true;
        } catch (ClassNotFoundException e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static boolean hasFridaService(Context context) {
        boolean hasFound = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at up to 300 running services. A null or empty list gives false, and any
            // process name containing "fridaserver" gives true.
            List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(300);
            if (serviceList != null) {
                if (serviceList.size() <= 0) {
                    return false;
                }
                for (int i = 0; i < serviceList.size(); i++) {
                    String processName = serviceList.get(i).process;
                    if (processName != null && processName.contains("fridaserver")) {
                        hasFound = true;
                    }
                }
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return hasFound;
    }

    public static boolean hasVxpProperty() {
        try {
            // Any value of the "vxp" system property counts, including an empty string.
            return System.getProperty("vxp") != null;
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static boolean hasXposedClasspath() {
        try {
            // A missing or empty CLASSPATH environment variable gives false.
            String cp = System.getenv("CLASSPATH");
            if (TextUtils.isEmpty(cp)) {
                return false;
            }
            if (cp.contains("XposedBridge")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static boolean detectHooks(Context context) {
        HookReport info = new HookReport();
        HookReport.HookFlags hookInfo = new HookReport.HookFlags();
        HookReport.SubstrateFlags substrateInfo = new HookReport.SubstrateFlags();
        HookReport.FridaFlags fridaInfo = new HookReport.FridaFlags();
        // The steps run in this order. An exception escaping one of them skips the rest, whose
        // flags then stay false.
        try {
            scanInstalledPackages(context, hookInfo, substrateInfo);
            scanStackTrace(hookInfo, substrateInfo);
            scanProcMaps(hookInfo, substrateInfo, fridaInfo);
            fridaInfo.setServiceFound(hasFridaService(context));
            collectHookFlags(context, hookInfo);
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        // The flag groups are attached even after a failure, so results from the steps that did
        // finish still count.
        info.setHookFlags(hookInfo);
        info.setSubstrateFlags(substrateInfo);
        info.setFridaFlags(fridaInfo);
        boolean hasNormalHook = false;
        hasNormalHook = hasNormalHook || info.getHookFlags().getCheckmanFile();
        hasNormalHook = hasNormalHook || info.getHookFlags().getLoadXposedClass();
        hasNormalHook = hasNormalHook || info.getHookFlags().getXposedLibFile();
        hasNormalHook = hasNormalHook || info.getHookFlags().getStackTraceNative();
        hasNormalHook = hasNormalHook || info.getHookFlags().getVxpProperty();
        hasNormalHook = hasNormalHook || info.getHookFlags().getClasspathXposed();
        hasNormalHook = hasNormalHook || info.getHookFlags().getXposedBridgeStack();
        hasNormalHook = hasNormalHook || info.getHookFlags().getXposedJarMaps();
        hasNormalHook = hasNormalHook || info.getHookFlags().getXposedInstaller();
        boolean hasSubstrateHook = false;
        hasSubstrateHook = hasSubstrateHook || info.getSubstrateFlags().getHookedByZygote();
        hasSubstrateHook = hasSubstrateHook || info.getSubstrateFlags().getSubstrateMaps();
        hasSubstrateHook = hasSubstrateHook || info.getSubstrateFlags().getSubstrateInstalled();
        boolean hasFridaHook = false;
        hasFridaHook = hasFridaHook || info.getFridaFlags().getMapsFound();
        hasFridaHook = hasFridaHook || info.getFridaFlags().getServiceFound();
        // Any single true flag in any of the three groups makes the result true.
        return hasNormalHook || hasSubstrateHook || hasFridaHook;
    }
}
