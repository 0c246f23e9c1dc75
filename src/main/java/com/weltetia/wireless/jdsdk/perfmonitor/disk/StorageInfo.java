/*
 * Supplies the device-level storage figures and the install time that DiskScanner adds to its
 * report map. Both methods swallow exceptions and skip their work on a null context.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.disk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import com.weltetia.wireless.jdsdk.perfmonitor.utils.Logger2;

public class StorageInfo {
    public static void putDeviceDiskInfo(Context context, HashMap<String, String> data) {
        if (context != null) {
            if (data != null) {
                try {
                    File dataDir = Environment.getDataDirectory();
                    long total = dataDir.getTotalSpace();
                    long free = dataDir.getFreeSpace();
                    // Used space is the total minus the unallocated bytes that File.getFreeSpace
                    // reports for the data partition.
                    long used = total - free;
                    data.put("totalDeviceSize", String.valueOf(total));
                    data.put("usedDeviceSize", String.valueOf(used));
                    Logger2.log("JDPerM-Perf-Monitor", "device disk info = " + new JSONObject(data));
                } catch (Exception ex) {

                }
            }
        }
    }

    public static long getFirstInstallTimeSeconds(Context context) {
        long time = 0;
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                time = pi.firstInstallTime;
            } catch (Exception ex) {

            }
        }
        // Milliseconds are truncated to whole seconds, so 1234567890999 gives 1234567890. The
        // result is 0 on a null context or a failed lookup.
        return time / 1000;
    }
}
