/*
 * Acts as the singleton entry point for performance reporting. initialize binds the application
 * context, then runs SdkInitializer and then ReportDispatcher init in that order, timing each
 * step. reportMapInit and reportListInit check their arguments, initialize, and then dispatch,
 * returning the dispatcher's result. reportMap and reportList only check their arguments and
 * dispatch, leaving initialization to an earlier call.
 */
package com.weltetia.wireless.libs.jdperformancesdk.reporter;

import android.content.Context;
import android.os.SystemClock;

import com.weltetia.wireless.libs.jdperformancesdk.config.PerfLog;
import com.weltetia.wireless.libs.jdperformancesdk.dispatch.ReportDispatcher;
import com.weltetia.wireless.libs.jdperformancesdk.init.SdkInitializer;

import java.util.ArrayList;
import java.util.HashMap;

import performance.jd.jdreportperformance.minterface.InitInformation;

public class PerformanceReporter {
    /**
     * volatile is needed for double-checked locking, so other threads never see a partly built
     * instance.
     */
    private static volatile PerformanceReporter instance = null;
    // 全局持有 Application Context
    private volatile Context appContext = null; // 全局上下文

    private PerformanceReporter() {
    }

    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * racing threads from each building one.
     */
    public static PerformanceReporter getInstance() {
        if (instance == null) {
            synchronized (PerformanceReporter.class) {
                if (instance == null) {
                    instance = new PerformanceReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing here guards against repeated calls, so both init steps run each time, while the
     * context binds only once.
     */
    public void initialize(Context context, InitInformation initInfo) {
        long Cost0= SystemClock.elapsedRealtime();
        // 初始化全局 Context
        bindContext(context);
        // SdkInitializer must finish before the dispatcher is initialized with the same info.
        SdkInitializer.getInstance().init(initInfo);
        long Cost1=SystemClock.elapsedRealtime();
        String cost00Msg = "cost00 = " + (Cost1-Cost0);
        ReportDispatcher.getInstance().init(initInfo);
        String cost11Msg = "cost11 = " + (SystemClock.elapsedRealtime()-Cost1);
    }

    public boolean reportMapInit(Context context, InitInformation initInfo, HashMap<String, String> map) {
        // Any null argument returns false before anything is initialized or dispatched.
        if ((map == null) || (context == null) || (initInfo == null)) {
            PerfLog.logInfo("Reporter", "exist invoke param == null");
            return false;
        }
        // 初始化 SDK
        initialize(context, initInfo);
        return ReportDispatcher.reportMap(map);
    }

    public boolean reportListInit(Context context, InitInformation initInfo, ArrayList<HashMap<String, String>> mapList) {
        if ((mapList == null) || (context == null) || (initInfo == null)) {
            PerfLog.logInfo("Reporter", "exist invoke param == null");
            return false;
        }
        // 初始化 SDK
        initialize(context, initInfo);
        return ReportDispatcher.reportList(mapList);
    }

    // 记录单条性能上报
    public void reportMap(Context context, HashMap<String, String> map) {
        // The context is only checked for null and is not otherwise used, and no initialization
        // happens on this path.
        if ((map == null) || (context == null)) {
            PerfLog.logInfo("Reporter", "exist invoke param == null");
            return;
        }
        ReportDispatcher.reportMap(map);
    }

    // 通过list发起一次性能数据上报
    public void reportList(Context context, ArrayList<HashMap<String, String>> mapList) {
        if (mapList == null || (context == null)) {
            PerfLog.logInfo("Reporter", "exist invoke param == null");
            return;
        }
        ReportDispatcher.reportList(mapList);
    }

    /**
     * The first non-null context wins, and later calls are ignored even with a different context.
     * The check is repeated inside synchronized(this) so that only one thread assigns.
     */
    public void bindContext(Context context) {
        if (context == null)
            return;
        if (appContext == null) {
            synchronized (this) {
                if (appContext == null) {
                    // 优先获取 Application Context
                    appContext = (context.getApplicationContext() != null)
                            ? context.getApplicationContext()
                            : context;
                }
            }
        }
    }

    /**
     * Null until bindContext has received a non-null context.
     */
    public Context getAppContext() {
        return appContext;
    }
}
