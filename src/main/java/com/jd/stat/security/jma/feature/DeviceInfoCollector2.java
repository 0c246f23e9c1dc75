/*
 * Gathers a configurable set of device and environment features into a JSON object, keyed by short
 * feature names. A static table maps each feature key to a collector callback. addDeviceInfo first
 * checks whether collection is enabled, using the remote screen config or the local
 * SecurityConfig. It then takes the key set from getFeatureKeys and calls putFeature for each key
 * not already in the target object. putFeature runs the callback and stores the result as a
 * string, with "a" for a null or empty result and "c" for an unknown key or a failing collector.
 */
package com.jd.stat.security.jma.feature;

import android.os.Build;
import android.text.TextUtils;

import com.jd.stat.common.AbiUtils;
import com.jd.stat.common.AeaHelper;
import com.jd.stat.common.AppInfoHelper;
import com.jd.stat.common.CommonUtils2;
import com.jd.stat.common.DeviceIdHelper;
import com.jd.stat.common.FileCheckUtil;
import com.jd.stat.common.LachCollector;
import com.jd.stat.common.LocationUtil;
import com.jd.stat.common.ProcessIdentityReader;
import com.jd.stat.common.process.VirtualAppChecker;
import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.ScreenState;
import com.jd.stat.security.SecurityConfig;
import com.jd.stat.security.SecurityContext;
import com.jd.stat.security.jma.feature.hookdetect.AbnormalChecker;
import com.jd.stat.security.jma.feature.hookdetect.HookDetector;
import com.weltetia.sdk.baseinfo.BaseInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息采集类
 */
public class DeviceInfoCollector2 {

    /**
     * Registry from feature key to collector, filled once by the static block and read by
     * putFeature. Keys named in configuration but absent here are reported as "c". It is a public,
     * mutable HashMap, so entries added or replaced elsewhere change what gets collected.
     */
    public static final Map<String, FeatureCollector> collectors = new HashMap<>();

    static {
        // Each entry is a method reference matching FeatureCollector's single method. The private
        // getters below adapt fields and calls that do not already have that shape.
        collectors.put("isroot", CommonUtils2::isRoot);
        collectors.put("rootConfirm", DeviceInfoCollector2::getRootConfirm);
        collectors.put("ctx", DeviceInfoCollector2::getContextInfo);
        collectors.put("fghw", DeviceInfoCollector2::getSelinuxEnforce);
        collectors.put("feft", HookDetector::getFeft);
        collectors.put("isPipeExist", CommonUtils2::isPipeExist);
        collectors.put("abi", AbiUtils::getAbi);
        collectors.put("platform", DeviceInfoCollector2::getModel);
        collectors.put("sb", BaseInfo::getDeviceManufacture);
        collectors.put("lach", LachCollector::getLach);
        collectors.put("hardware", DeviceInfoCollector2::getHardware);
        collectors.put("fingerprint", DeviceInfoCollector2::getFingerprint);
        collectors.put("bbd", DeviceInfoCollector2::getBaseband);
        collectors.put("gmsl", AppInfoHelper::getGmsl);
        collectors.put("board", DeviceInfoCollector2::getBoard);
        collectors.put("aea", DeviceInfoCollector2::getAeaInfo);
        collectors.put("refer", SecurityContext::getRefer);
        collectors.put("cbmi", FileCheckUtil::getSuspiciousSocketFlags);
        collectors.put("sensors", CommonUtils2::getSensors);
        collectors.put("ipAddress", CommonUtils2::getIpAddress);
        collectors.put("eknm", AppInfoHelper::getEknm);
        collectors.put("fcgn", DeviceIdHelper::getFcgn);
        collectors.put("aiow", DeviceInfoCollector2::getAiow);
        collectors.put("buildInfo",CommonUtils2::getBuildInfo);
        collectors.put("vapp", VirtualAppChecker::check);
        collectors.put("virtualMemoryAbnormal", DeviceInfoCollector2::getVirtualMemoryAbnormal);
        collectors.put("fileAbnormal",  AbnormalChecker::getFileAbnormal);
        collectors.put("fghv",DeviceInfoCollector2::getFghv);
        collectors.put("multi_open", DeviceInfoCollector2::getMultiOpen);
    }



    /**
     * Fills param in place and never overwrites a key it already holds, so values supplied by the
     * caller take precedence over collected ones. The enable flag comes from ScreenState when
     * remote config is in use, otherwise from SecurityConfig. When the flag is off, param is left
     * untouched.
     */
    public static void addDeviceInfo(JSONObject param) {
        if (ScreenState.useRemoteConfig()) {
            if (!ScreenState.isCollectEnabled()) {
                return;
            }
        } else {
            if (!SecurityConfig.getInstance().isCollectEnabled()) {
                return;
            }
        }

        for (String key : getFeatureKeys()) {
            if (param.has(key)) {
                continue;
            }
            // The catch is per key, so one failing feature, including a JSONException thrown out
            // of putFeature, does not stop the remaining keys.
            try {
                putFeature(param, key);
            } catch (Throwable e) {
                JLog.logError2("JDMob.Security.GICF", e);
            }
        }
    }

    private static Object getRootConfirm() throws Exception {
        return String.valueOf(HookDetector.getRootConfirm());
    }

    private static Object getContextInfo() throws Exception {
        // Uses the third element of the array returned by readProcessIdentity. A shorter array
        // throws, and putFeature records that as "c".
        return ProcessIdentityReader.readProcessIdentity()[2];
    }

    private static Object getVirtualMemoryAbnormal() throws Exception {
       return AbnormalChecker.getVirtualMemoryAbnormal(com.jd.stat.security.SecurityContext.context).toString();
    }

    private static Object getFghv() throws Exception {
        return AppInfoHelper.getFghv(com.jd.stat.security.SecurityContext.context);
    }

    private static Object getMultiOpen() throws Exception {
        return AppInfoHelper.getMultiOpenInfo(com.jd.stat.security.SecurityContext.context).value;
    }
    private static Object getSelinuxEnforce() throws Exception {
        // Reports the access time of the SELinux enforce node as text, not the contents of that
        // file.
        return String.valueOf(FileCheckUtil.getFileAccessTime("/sys/fs/selinux/enforce"));
    }

    private static Object getModel() throws Exception {
        return Build.MODEL;
    }

    private static Object getHardware() throws Exception {
        return Build.HARDWARE;
    }

    private static Object getFingerprint() throws Exception {
        return Build.FINGERPRINT;
    }

    private static Object getBaseband() throws Exception {
        return CommonUtils2.getSystemProperty("gsm.version.baseband");
    }

    private static Object getBoard() throws Exception {
        return Build.BOARD;
    }

    private static Object getAeaInfo() throws Exception {
        return AeaHelper.getAea(SecurityContext.context);
    }

    private static Object getAiow() throws Exception {
        return LocationUtil.isLocationMocked(SecurityContext.context);
    }

    /**
     * Result encoding: "c" when the key has no collector or anything throws, "a" for null or an
     * empty string, otherwise String.valueOf of the value. For example, a Boolean true is stored
     * as "true" and an Integer 0 as "0".
     */
    private static void putFeature(JSONObject param, String key) throws JSONException {
        try {
            FeatureCollector fDef = collectors.get(key);
            if (fDef == null) {
                param.put(key, "c");
                return;
            }
            JLog.logInfo("JDMob.Security.GICF", "key " + key + " start collect.");
            // The start time is captured before collect and turned into a duration only inside the
            // logging branch, so no timing work is done when logging is off.
            long timeUsed = System.currentTimeMillis();
            Object obj = fDef.collect();

            if (JLog.enabled) {
                timeUsed = System.currentTimeMillis() - timeUsed;
                JLog.logInfo("JDMob.Security.GICF", "key " + key + " collect cost time: " + timeUsed + " ms");
            }
            if (obj == null || (obj instanceof String && TextUtils.isEmpty((String) obj))) {
                param.put(key, "a");
            } else {
                param.put(key, String.valueOf(obj));
            }
        } catch (Throwable e) {
            param.put(key, "c");
        }
    }

    /**
     * Reads a comma-separated string from ScreenState or SecurityConfig, depending on
     * useRemoteConfig. Split pieces are not trimmed, so "isroot, abi" yields "isroot" and " abi",
     * and " abi" ends up as "c". The HashSet drops duplicates, so "abi,abi" is collected once, and
     * iteration order does not follow the config order.
     */
    public static Set<String> getFeatureKeys() {
        Set<String> result = new HashSet<>();

        String features = "";
        if (ScreenState.useRemoteConfig()) {
            features = ScreenState.getFeatureKeys();
        } else {
            SecurityConfig config = SecurityConfig.getInstance();
            features = config.getFeatureKeys();
        }

        if (!TextUtils.isEmpty(features)) {
            List<String> featureKeys = Arrays.asList(features.split(","));
            result.addAll(featureKeys);
        }

        String extFeatureKeys = "";
        if (!TextUtils.isEmpty(extFeatureKeys)) {
            List<String> featureKeys = Arrays.asList(extFeatureKeys.split(","));
            result.addAll(featureKeys);
        }

        return result;
    }

}
