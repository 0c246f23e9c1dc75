/*
 * Holds process-wide static hooks that the host app supplies: account, language and site, extra
 * info, remote config, reporting and process switches, and exception reporting. Each getter reads
 * through its hook with a fixed fallback. A missing hook and a hook that throws both give the same
 * default, so no read ever throws. Setters only replace the static field, and these fields are
 * plain statics with no locking or volatile. The bizIds set is filled by parseBizIds and queried
 * by containsBizId.
 */
package com.weltetia.wireless.libs.jdperformancesdk.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import performance.jd.jdreportperformance.proxycallback.IAccountCallback;
import performance.jd.jdreportperformance.proxycallback.IExceptionReport;
import performance.jd.jdreportperformance.proxycallback.IExtInfoProxy;
import performance.jd.jdreportperformance.proxycallback.ILanguageEnvProxy;
import performance.jd.jdreportperformance.proxycallback.IPerMobileConfig;
import performance.jd.jdreportperformance.proxycallback.IProcessSwitchCallback;
import performance.jd.jdreportperformance.proxycallback.IReportProcessCallback;
import performance.jd.jdreportperformance.proxycallback.IReportSwitchCallback;

public class CallbackRegistry {
    public static IAccountCallback accountCallback;
    /**
     * 控制开关
     */
    public static IReportSwitchCallback reportSwitchCallback;

    /*
     * 错误监控上报
     */
    public static IExceptionReport exceptionReport;
    public static IPerMobileConfig perMobileConfig;
    public static String clientType;

    /*
     * 上报的进程
     */
    public static IReportProcessCallback reportProcessCallback;

    /*
     * 语言环境接口
     */
    public static ILanguageEnvProxy languageEnvProxy;

    /**
     * Grows across parseBizIds calls and is never cleared here, so duplicates collapse and earlier
     * ids stay.
     */
    public static Set<String> bizIds = new HashSet<>();


    public static IExtInfoProxy extInfoProxy;

    public static void setAccountCallback(IAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Returns "" both when no callback is set and when it throws, so callers cannot tell the two
     * cases apart.
     */
    public static String getAccountId() {
        try {
            if (accountCallback != null) {
                return accountCallback.getAccountId();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String getLanguage() {
        try {
            if (languageEnvProxy != null) {
                return languageEnvProxy.getLanguage();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Null until setClientType runs, because this getter has no fallback, unlike its neighbours.
     */
    public static String getClientType() {
        return clientType;
    }

    public static String getSiteId() {
        try {
            if (languageEnvProxy != null) {
                return languageEnvProxy.getSiteId();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String getUuid() {
        try {
            if (extInfoProxy != null) {
                return extInfoProxy.getUUID();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * The default here is "0" rather than "", for both a missing proxy and a failing one.
     */
    public static String getUserModel() {
        try {
            if (extInfoProxy != null) {
                return extInfoProxy.getUserModel();
            }
        } catch (Exception ignore) {
        }
        return "0";
    }

    /**
     * Business code can return switch status
     */
    public static boolean isCloseReporting() {
        // A missing or failing callback yields false, so reporting stays on unless the business
        // code says otherwise.
        try {
            if (reportSwitchCallback != null) {
                return reportSwitchCallback.isCloseReporting();
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 控制开关
     */
    public static IProcessSwitchCallback processSwitchCallback;

    /**
     * 获取是否在主进程上报的switch
     */
    public static boolean isOpenMainProcess() {
        // Defaults to false when the callback is missing or throws.
        try {
            if (processSwitchCallback != null) {
                return processSwitchCallback.isOpenMainProcess();
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 获取进程上报的switch，默认为true
     */
    public static boolean isReportOnlyProcess() {
        // Defaults to true, unlike the other switches, when the callback is missing or throws.
        try {
            if (reportProcessCallback != null) {
                return reportProcessCallback.reportOnlyProcess();
            }
        } catch (Exception ignore) {
        }
        return true;
    }

    public static void setReportSwitchCallback(IReportSwitchCallback callback) {
        reportSwitchCallback = callback;
    }


    public static void setProcessSwitchCallback(IProcessSwitchCallback callback) {
        processSwitchCallback = callback;
    }

    /**
     * 错误上报
     */
    public static void reportException(String errType, String errDetail) {
        // Exceptions from the reporter are swallowed, so reporting an error never raises a new one
        // in the caller.
        try {
            if (exceptionReport != null) {
                exceptionReport.reportException(errType, errDetail);
            }
        } catch (Exception ignore) {
        }
    }

     public static void setReportProcessCallback(IReportProcessCallback callback) {
        reportProcessCallback = callback;
    }

    public static void setLanguageEnvProxy
            (ILanguageEnvProxy languageEnvProxy) {
        CallbackRegistry.languageEnvProxy = languageEnvProxy;
    }

    /**
     * 解析并保存bizIds
     */
    public static void parseBizIds(String bizIdStr) {
        // Ids go into a temporary list and are added only after the whole array is read. If
        // parsing or any element read throws, the catch skips addAll and the set stays unchanged.
        // For example, ["a","b"] adds a and b, while a malformed ["a" adds nothing.
        List<String> bizIdList = new ArrayList<String>();
        try {
            // A null or empty string skips parsing, and the later addAll of an empty list changes
            // nothing.
            if (!TextUtils.isEmpty(bizIdStr)) {
                JSONArray bizIdArray = new JSONArray(bizIdStr);
                if (bizIdArray.length() > 0) {
                    for (int i = 0; i < bizIdArray.length(); i++) {
                        // JSONArray.getString coerces non-string elements, so a number 12 is
                        // stored as "12".
                        bizIdList.add(bizIdArray.getString(i));
                        PerfLog.logDebug("DraXLog", "DraXLog bizid = " + bizIdArray.getString(i));
                    }
                }
            }
            bizIds.addAll(bizIdList);
        } catch (Exception ignore) {
        }
    }

    /**
     * 判断当前bizid是不是需要监控的
     */
    public static boolean containsBizId(String bizId) {
        // bizIds is public and non-final, so it could be reassigned to null; this check returns
        // false in that case.
        if (null != bizIds) {
            return bizIds.contains(bizId);
        }
        return false;
    }

    public static IAccountCallback getAccountCallback() {
        return accountCallback;
    }

    public static void setExceptionReport(IExceptionReport exceptionReport) {
        CallbackRegistry.exceptionReport = exceptionReport;
    }

    public static void setPerMobileConfig(IPerMobileConfig perMobileConfig) {
        CallbackRegistry.perMobileConfig = perMobileConfig;
    }

    /**
     * Looks the key up under the fixed pair "performanceReporter" and "extinfo". The caller's
     * defaultValue is returned when no config is set or the lookup throws.
     */
    public static String getExtConfig(String key, String defaultValue) {
        try {
            if (perMobileConfig != null) {
                return perMobileConfig.getConfig("performanceReporter", "extinfo", key, defaultValue);
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    /**
     * 扩展信息
     */
    public static void setExtInfoProxy(IExtInfoProxy extInfoProxy) {
        CallbackRegistry.extInfoProxy = extInfoProxy;
    }

    /**
     * 设置clientType
     */
    public static void setClientType(int clientTypeId) {
        // Stored as a decimal string, so 5 becomes "5".
        clientType = String.valueOf(clientTypeId);
    }
}
