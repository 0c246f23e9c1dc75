/*
 * Shared helpers: a logger tagged "CareBasic" at both module and class level, a matcher for dotted
 * class-name patterns, and a plugin-to-host call bridge. onPluginRunning must supply a messenger
 * before onPluginCallHost does anything.
 */
package com.draveto.sdk.care.base;

import com.draveto.sdk.care.base.logger.CareLogger;
import com.draveto.sdk.care.base.messenger.CareMessenger;
import com.draveto.sdk.care.base.messenger.ICareMessengerCallback;

import java.util.HashMap;
import java.util.UUID;

/**
 * @description  : 全局工具类
 */
public class CareBasic {

    public static final CareLogger.LoggerClass logger = getLogger("CareBasic");

    public static CareLogger.LoggerClass getLogger(String name) {
        return CareLogger.getLogger("CareBasic").getLogger(name);
    }

    /**
     * Three pattern forms: "a.b.*" matches direct members such as "a.b.C" but not "a.b.c.D";
     * "a.b.**" matches any name starting with "a.b"; any other pattern needs an exact match.
     */
    public static boolean isInterface(String s, String interfaceName) {
        String basePath = interfaceName.replace(".**", "").replace(".*", "");
        return interfaceName.endsWith(".*") && !s.replace(basePath + ".", "").contains(".") && s.startsWith(basePath) ||
                interfaceName.endsWith(".**") && s.startsWith(basePath) ||
                s.equals(interfaceName);
    }


    /** **********CARE宿主通信机制***********/
    public static final String CARE_MESSENGER_BASE = "CARE_MESSENGER_BASE";

    private static volatile CareMessenger messenger;

    /**
     * With no messenger the call returns at once and the callback is never invoked. Each call that
     * goes through gets a fresh random ticket ID.
     */
    public static void onPluginCallHost(String type, HashMap<String, Object> params, ICareMessengerCallback callback) {
        if (null == messenger) {
            return;
        }
        String ticketID = UUID.randomUUID().toString();
        messenger.callMethod(CARE_MESSENGER_BASE, ticketID, type, params, callback);
    }

    public static void onPluginRunning(CareMessenger careMessenger) {
        CareBasic.messenger = careMessenger;
    }
}
