/*
 * Reads system properties through a cached PropArea that is tied to one SELinux property context
 * name. The constructor picks an initial context by API level. Each lookup first asks `getprop -Z`
 * which context the key belongs to. If that context differs from the cached one, a new PropArea is
 * created and kept for later calls. Lookups then query the current PropArea, returning "" or 0
 * when the key is empty or no area is held.
 */
package com.jd.stat.common.kit.devproperties;

import android.os.Build;
import android.text.TextUtils;

import com.jd.stat.common.utils.CostTimer;
import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.SystemUtils;

import java.util.List;

/**
 * 读取系统属性
 */
public class BuildProperty {

    /**
     * Holds the area for propAreaName and is replaced whenever a key resolves to a different
     * context.
     */
    private PropArea propArea;
    private String propAreaName;

    public BuildProperty() {
        if (propArea == null) {
            JLog.logDebug("JDMob.Security.BuildProperty", "BuildProperty constructor!");
            // Before API 28 the starting context is "default_prop", otherwise "build_prop". Later
            // lookups may switch away from this starting context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                propAreaName = "default_prop";
            } else {
                propAreaName = "build_prop";
            }
            propArea = PropArea.create(new String[]{propAreaName});
        }
    }

    public static String getPropArea(String key) {
        JLog.logDebug("JDMob.Security.BuildProperty","getPropArea starts");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Only runs on API 24 and above. It returns "" on lower APIs, on any failure, or
                // on an unexpected output shape.
                String cmd = "getprop -Z " + key;
                String cmdResult = SystemUtils.execForOutput(cmd);
                JLog.logDebug("JDMob.Security.BuildProperty","getPropArea cmdResult ："+cmdResult);
                if (!TextUtils.isEmpty(cmdResult)) {
                    // An SELinux context such as "u:object_r:build_prop:s0" splits into four
                    // parts, and index 2 gives "build_prop".
                    String[] areaArrays = cmdResult.split(":");
                    if (areaArrays != null && areaArrays.length == 4) {
                        return areaArrays[2];
                    }
                }
            } catch (Throwable t) {
            }
        }
        return "";
    }

    public String getProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        CostTimer timer = new CostTimer("JDMob.Security.BuildProperty");
        String newArea = getPropArea(key);
        timer.logLap("getPropArea " + key);
        // Replacing the cached area only on change means consecutive keys in the same context
        // reuse one PropArea. Keys that alternate between contexts recreate it on every call.
        if (!TextUtils.isEmpty(newArea) && !newArea.equals(propAreaName)) {
            propArea = PropArea.create(new String[]{newArea});
            propAreaName = newArea;
            timer.logLap("PropArea.any " + key);
        }
        if (propArea == null) {
            JLog.logDebug("JDMob.Security.BuildProperty","BuildProperty getProperty propArea is null!");
            return "";
        }
        List<String> values = propArea.findPossibleValues(key);
        timer.logLap("propArea.findPossibleValues " + key);
        // Only the first candidate value is returned, and any others are ignored.
        if (values.size() > 0) {
            JLog.logDebug("JDMob.Security.BuildProperty","BuildProperty getProperty result : " + values.get(0));
            return values.get(0);
        } else {
            JLog.logDebug("JDMob.Security.BuildProperty","BuildProperty getProperty values is null!");
            return "";
        }
    }

    public int getIntProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        // Follows the same area-switching steps as getProperty, without timing. It returns 0 for
        // an empty key or a missing area.
        String newArea = getPropArea(key);
        if (!TextUtils.isEmpty(newArea) && !newArea.equals(propAreaName)) {
            propArea = PropArea.create(new String[]{newArea});
            propAreaName = newArea;
        }
        if (propArea == null) {
            JLog.logDebug("JDMob.Security.BuildProperty","BuildProperty getProperty propArea is null!");
            return 0;
        }
        return propArea.findIntValue(key);
    }
}
