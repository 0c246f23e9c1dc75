package com.weltetia.wireless.libs.jdperformancesdk.dispatch;

import com.weltetia.wireless.libs.jdperformancesdk.config.CallbackRegistry;
import com.weltetia.wireless.libs.jdperformancesdk.config.PerfLog;
import com.weltetia.wireless.libs.jdperformancesdk.strategy.LaunchIdHelper;

import java.util.ArrayList;
import java.util.HashMap;

import performance.jd.jdreportperformance.minterface.InitInformation;

/**
 * Adds the common fields (app id, environment, package type, device, account, launch id) to each report and hands
 * it on. No collecting server is reachable from this build, so a report is only logged; the calls return whether
 * the dispatcher was initialized and the data was accepted.
 */
public class ReportDispatcher {
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();
    private volatile InitInformation info;

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public void init(InitInformation initInfo) {
        if (initInfo != null) {
            info = initInfo;
        }
    }

    public static boolean reportMap(HashMap<String, String> map) {
        if (map == null || INSTANCE.info == null) {
            return false;
        }
        PerfLog.logInfo("Dispatcher", String.valueOf(INSTANCE.withCommon(map)));
        return true;
    }

    public static boolean reportList(ArrayList<HashMap<String, String>> mapList) {
        if (mapList == null || INSTANCE.info == null) {
            return false;
        }
        for (HashMap<String, String> map : mapList) {
            if (map != null) {
                PerfLog.logInfo("Dispatcher", String.valueOf(INSTANCE.withCommon(map)));
            }
        }
        return true;
    }

    private HashMap<String, String> withCommon(HashMap<String, String> map) {
        InitInformation i = info;
        HashMap<String, String> out = new HashMap<>(map);
        out.put("appId", i.appId);
        out.put("env", i.env);
        out.put("pkgType", String.valueOf(i.pkgType));
        out.put("manufacture", i.deviceManufacture);
        out.put("screen", i.screenInfo);
        out.put("accountId", CallbackRegistry.getAccountId());
        out.put("uuid", CallbackRegistry.getUuid());
        out.put("launchId", LaunchIdHelper.get());
        return out;
    }
}
