/*
 * Reads remote configuration switches through ConfigUtil and caches them in static fields. JSON
 * host lists decide which web or API hosts are replaced by IPs, and "1"/"0" strings turn IP hosts
 * and a proxy address on or off. Each cached value is read once per process, except the API host
 * list, which is read again while empty, and the active interval, which is read on each call.
 */
package com.velvafen.mobile.library.utils;

import android.text.TextUtils;

import com.velvafen.mobile.library.http.JsonSerializer;

import java.util.ArrayList;
import java.util.List;

public class CommonConfigUtils {

    private static final String TAG = "CommonConfigUtils";

    private static List<String> targetWebHost;

    private static List<String> targetApiHost;

    private static final String API_HOST_REPLACE_IP = "api_host_replace_ip";

    private static final String DADA_HOST_REPLACE_IP = "dada_host_replace_ip";

    private static final String IS_USE_IP_HOST = "is_use_ip_host";

    private static final String IS_USER_PROXY_ADDR = "is_use_proxy_addr";

    private static final String ACTIVE_INTERVAL_TIME = "active_interval_time";

    public static boolean hasReplaceWebHost2Ip(String host) {
        return TextUtils.isEmpty(host) ? false : getWebTargetHost().contains(host);
    }

    public static boolean hasReplaceApiHost2Ip(String host) {
        return TextUtils.isEmpty(host) ? false : getApiTargetHost().contains(host);
    }

    /**
     * An empty list is cached as well, so it is not read again later; AliHttpDNSUtils.findHostByIp
     * adds these hosts to its search.
     */
    public static List<String> getWebTargetHost() {
        if (targetWebHost == null) {
            targetWebHost = new ArrayList<>();
            List<String> tmp = JsonSerializer.parseList(getWebHostReplaceIp(), String.class);
            targetWebHost.clear();
            targetWebHost.addAll(tmp);
        }
        return targetWebHost;
    }

    private static List<String> getApiTargetHost() {
        if (targetApiHost == null || targetApiHost.isEmpty()) {
            targetApiHost = new ArrayList<>();
            List<String> tmp = JsonSerializer.parseList(getApiHostReplaceIp(), String.class);
            targetApiHost.clear();
            targetApiHost.addAll(tmp);
        }
        return targetApiHost;
    }

    private static String getWebHostReplaceIp() {
        // The "[]" default parses to an empty list.
        return ConfigUtil.getParamValue(DADA_HOST_REPLACE_IP, "[]");
    }

    private static String getApiHostReplaceIp() {
        return ConfigUtil.getParamValue(API_HOST_REPLACE_IP, "[]");
    }

    private static String userIpHost;

    /**
     * Only the exact string "1" enables this; any other value, including the default "0", disables
     * it.
     */
    public static boolean isUseIpHost() {
        if (userIpHost == null) {
            userIpHost = ConfigUtil.getParamValue(IS_USE_IP_HOST, "0");
        }
        return "1".equals(userIpHost);
    }

    private static String userProxy;

    public static boolean isUseProxyAddress() {
        if (userProxy == null) {
            userProxy = ConfigUtil.getParamValue(IS_USER_PROXY_ADDR, "0");
        }
        return "1".equals(userProxy);
    }

    public static int activeIntervalTime() {
        // Falls back to 30000 when the key yields no value.
        return ConfigUtil.getIntParamValue(ACTIVE_INTERVAL_TIME, 30000);
    }
}
