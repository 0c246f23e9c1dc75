/*
 * Static facade over the performance-reporting SDK. It looks up report strategies per typeId and
 * chId, decides whether to report, assembles custom business reports, and forwards data and
 * callbacks. The lookup, init and send paths first ask CallbackRegistry.isCloseReporting and do
 * nothing when it is true. getEntity fetches a strategy entity, and a report is wanted only when
 * the entity's ret is "1". reportCustomData uses this check with typeId "24" before it builds and
 * sends its map. The setters store callbacks and settings in CallbackRegistry or BridgeLogger, and
 * JDPerformance.init calls several of them before it calls init here.
 */
package performance.jd.jdreportperformance;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.wireless.libs.jdperformancesdk.config.BridgeLogger;
import com.weltetia.wireless.libs.jdperformancesdk.config.CallbackRegistry;
import com.weltetia.wireless.libs.jdperformancesdk.config.ContextHolder;
import com.weltetia.wireless.libs.jdperformancesdk.config.PerfLog;
import com.weltetia.wireless.libs.jdperformancesdk.strategy.LaunchIdHelper;
import com.weltetia.wireless.libs.jdperformancesdk.strategy.StrategyManager;
import com.weltetia.wireless.libs.jdperformancesdk.reporter.PerformanceReporter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import performance.jd.jdreportperformance.bizmonitor.BizMonitorParam;
import performance.jd.jdreportperformance.entity.StategyEntity;
import performance.jd.jdreportperformance.minterface.InitInformation;
import performance.jd.jdreportperformance.proxycallback.IAccountCallback;
import performance.jd.jdreportperformance.proxycallback.IDraBridgeLogger;
import performance.jd.jdreportperformance.proxycallback.IExceptionReport;
import performance.jd.jdreportperformance.proxycallback.IExtInfoProxy;
import performance.jd.jdreportperformance.proxycallback.ILanguageEnvProxy;
import performance.jd.jdreportperformance.proxycallback.IPerMobileConfig;
import performance.jd.jdreportperformance.proxycallback.IProcessSwitchCallback;
import performance.jd.jdreportperformance.proxycallback.IReportProcessCallback;
import performance.jd.jdreportperformance.proxycallback.IReportSwitchCallback;

/**
 * 归于JDReport接口类
 */
public class JDReportInterface {

    public static  StategyEntity getEntity(Context context,String typeId, String chId){
        // Returns null without touching the reporter when reporting is closed, or when either id
        // is null or empty.
        if (CallbackRegistry.isCloseReporting()) {
            return null;
        }
        if (!TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(chId)) {
            // The context is bound to the reporter before the strategy lookup.
            PerformanceReporter.getInstance().bindContext(context);
            StategyEntity entity = StrategyManager.getInstance().getStrategy(typeId, chId);
            return entity;
        } else {
            return null;
        }
    }

    public static boolean getIsNeedReport(Context context,String typeId,String chId){
        try {
            // The entity is logged before the ret check. Any exception during the lookup or the
            // logging makes the result false.
            StategyEntity entity = getEntity(context,typeId, chId);
            if (entity != null) {
                PerfLog.logInfo("JDPInterface", "requestStrategy: rt:" + entity.rt + ", ret"
                        + ":" + entity.ret + ", param:" + entity.param);
            } else {
                PerfLog.logInfo("JDPInterface", "requestStrategy: null");
            }

            return entity != null && "1".equals(entity.ret);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     *  获取SDKLaunchId
     * @return
     */
    public static String getLaunchId() {
        return LaunchIdHelper.get();
    }

    /**
     * 初始化部分信息
     * @param info SDK必要信息
     */
    public static void init(Context context,final InitInformation info){
        try {
            // The context is stored before the close check, so it is kept even when reporting is
            // vetoed and the reporter is not initialized.
            ContextHolder.initContext(context);
            if (CallbackRegistry.isCloseReporting()) {
                //否决上报
                return;
            }
            PerformanceReporter.getInstance().initialize(context,info);
        } catch (Exception e) {
            // Failures go to CallbackRegistry.reportException under the title "init_fail" and are
            // not thrown.
            CallbackRegistry.reportException("init_fail", e.getLocalizedMessage());
        }
    }

    public static void destroy() {
    }

    public static void initXlog(String bizIds) {

        CallbackRegistry.parseBizIds(bizIds);
    }

    /**
     * 自定义上报(map)
     *
     * @param context   上下文
     * @param bizMonitorParam 业务参数，关键为业务id
     * @param data            要上报的数据，类型为map
     */
    @Deprecated
    public static void reportCustomData(Context context,BizMonitorParam bizMonitorParam, HashMap<String, String> data) {
        // A null context returns at once. A null param or an empty bizId also ends the call with
        // no logging and no report.
        if (context == null) {
            return;
        }
        try {
            if (bizMonitorParam != null && !TextUtils.isEmpty(bizMonitorParam.bizId)) {
                // Debug logging happens only for bizIds that CallbackRegistry.containsBizId
                // accepts. The data map is turned into JSON text just for the log line.
                if (CallbackRegistry.containsBizId(bizMonitorParam.bizId)) {
                    PerfLog.logDebug("Custom","param.bizId = " + bizMonitorParam.bizId);
                    String datastr = "";
                    if (data != null) {
                        JSONObject jsondata = new JSONObject(data);
                        datastr = datastr + jsondata;
                    }
                    BridgeLogger.log(Log.DEBUG,"JDPerM-Perf-Custom","param.bizId = " + bizMonitorParam.bizId + " ,data = " + datastr);
                }
                // Custom reports use typeId "24" with the bizId as chId. Unless that strategy's
                // ret is "1", the call returns without sending.
                boolean isNeedReport = getIsNeedReport(context,"24", bizMonitorParam.bizId);
                if (!isNeedReport) {
                    if (CallbackRegistry.containsBizId(bizMonitorParam.bizId)) {
                        BridgeLogger.log(Log.DEBUG,"JDPerM-Perf-Custom",bizMonitorParam.bizId+ " not need report");
                        PerfLog.logDebug("Custom",bizMonitorParam.bizId + " not need report");
                    }
                    return;
                }

                // Copying into a new map leaves the caller's map untouched. The five fixed keys
                // are written after putAll, so they overwrite same-named keys from data; for
                // example, data {typeId=9, k=v} is sent with typeId=24 and k=v kept.
                HashMap<String, String> report = new HashMap<String, String>();
                if (data != null) {
                    report.putAll(data);
                }

                report.put("typeId", "24");
                report.put("chId", bizMonitorParam.bizId);
                report.put("bizMonitor_eventName",bizMonitorParam.eventName);
                report.put("bizMonitor_page",bizMonitorParam.page);
                report.put("occurTime", bizMonitorParam.getOccurTime());

                // Goes through the deprecated sendData overload, which also stores the context.
                sendData(context,report);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so callers never see a failure.
            e.printStackTrace();
            String stackTrace = "test: " + Log.getStackTraceString(e);
        }
    }

    /**
     * 自定义上报(map)
     *
     * @param context   上下文
     * @param initInformation 通用参数
     * @param bizMonitorParam 业务参数，关键为业务id
     * @param data            要上报的数据，类型为map
     */
    public static void reportCustomData(Context context,InitInformation initInformation,BizMonitorParam bizMonitorParam, HashMap<String, String> data) {
        // Same flow as the deprecated overload above; only the final send differs.
        if (context == null) {
            return;
        }
        try {
            if (bizMonitorParam != null && !TextUtils.isEmpty(bizMonitorParam.bizId)) {
                if (CallbackRegistry.containsBizId(bizMonitorParam.bizId)) {
                    PerfLog.logDebug("Custom","param.bizId = " + bizMonitorParam.bizId);
                    String datastr = "";
                    if (data != null) {
                        JSONObject jsondata = new JSONObject(data);
                        datastr = datastr + jsondata;
                    }
                    BridgeLogger.log(Log.DEBUG,"JDPerM-Perf-Custom","param.bizId = " + bizMonitorParam.bizId + " ,data = " + datastr);
                }
                boolean isNeedReport = getIsNeedReport(context,"24", bizMonitorParam.bizId);
                if (!isNeedReport) {
                    if (CallbackRegistry.containsBizId(bizMonitorParam.bizId)) {
                        BridgeLogger.log(Log.DEBUG,"JDPerM-Perf-Custom",bizMonitorParam.bizId+ " not need report");
                        PerfLog.logDebug("Custom",bizMonitorParam.bizId + " not need report");
                    }
                    return;
                }

                HashMap<String, String> report = new HashMap<String, String>();
                if (data != null) {
                    report.putAll(data);
                }

                report.put("typeId", "24");
                report.put("chId", bizMonitorParam.bizId);
                report.put("bizMonitor_eventName",bizMonitorParam.eventName);
                report.put("bizMonitor_page",bizMonitorParam.page);
                report.put("occurTime", bizMonitorParam.getOccurTime());

                // Sends with the given InitInformation. The boolean result of sendData is
                // discarded.
                sendData(context,initInformation,report);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String stackTrace = "test: " + Log.getStackTraceString(e);
        }
    }

    /**
     * 数据上报(map)
     *
     * @param context 上下文
     * @param data    要上报的数据，类型为map
     */
    @Deprecated
    public static void sendData(Context context, HashMap<String, String> data) {
        // When reporting is closed, nothing is stored or sent.
        if (CallbackRegistry.isCloseReporting()) {
            return;
        }
        // Stores the context before reporting. The InitInformation overloads below do not do this.
        ContextHolder.initContext(context);
        PerformanceReporter.getInstance().reportMap(context, data);
    }

    /**
     * 数据上报(List)
     *
     * @param context   上下文
     * @param dataList 要上报的数据，类型为list(map)
     */
    @Deprecated
    public static void sendData(Context context, ArrayList<HashMap<String, String>> dataList) {
        if (CallbackRegistry.isCloseReporting()) {
            return;
        }
        ContextHolder.initContext(context);
        PerformanceReporter.getInstance().reportList(context, dataList);
    }

    /**
     * 数据上报(map)
     *
     * @param context   上下文
     * @param initInformation SDK必要信息
     * @param data            要上报的数据，类型为map
     * @return
     */
    public static boolean sendData(Context context, InitInformation initInformation, HashMap<String, String> data) {
        // Returns false when reporting is closed; otherwise returns the reporter's own result.
        if (CallbackRegistry.isCloseReporting()) {
            return false;
        }
        return PerformanceReporter.getInstance().reportMapInit(context, initInformation, data);
    }

    /**
     * 数据上报(List)
     *
     * @param context   上下文
     * @param initInformation SDK必要信息
     * @param dataList 要上报的数据，类型为list(map)
     * @return
     */
    public static boolean sendData(Context context, InitInformation initInformation, ArrayList<HashMap<String, String>> dataList) {
        // Same gating as the map overload, here for a list of maps.
        if (CallbackRegistry.isCloseReporting()) {
            return false;
        }
        return PerformanceReporter.getInstance().reportListInit(context, initInformation, dataList);
    }

    /**
     * 设置包类型
     *
     * @param clientType
     */
    public static void setPkgType(int clientType) {
        // This setter, like the callback setters below, only forwards its argument to
        // CallbackRegistry.
        CallbackRegistry.setClientType(clientType);
    }

    /**
     * 设置多语言相关
     *
     * @param languageRedirect
     */
    public static void setLanguage(ILanguageEnvProxy languageRedirect) {
        CallbackRegistry.setLanguageEnvProxy(languageRedirect);
    }

    // 回调设置
    public static void setAccountCallback(IAccountCallback accountCallback) {
        // JDPerformance.init registers an account callback here that returns the SentryConfig pin,
        // or "" when there is no config.
        CallbackRegistry.setAccountCallback(accountCallback);
    }
    /***
     * Execption 上报时回调
     * @param exceptionReport
     */
    public static void setExceptionReport(IExceptionReport exceptionReport) {
        // JDPerformance.init registers an exception callback here that forwards only when its
        // reportException flag is true.
        CallbackRegistry.setExceptionReport(exceptionReport);
    }

    /***
     * 获取拓展信息的回调
     * @param extInfoProxy
     */
    public static void setExtInfoProxy(final IExtInfoProxy extInfoProxy) {
        CallbackRegistry.setExtInfoProxy(extInfoProxy);
    }

    /**
     * 设置全局总开关
     *
     * @param reportSwitchCallback
     */
    public static void setReportSwitchCallback(IReportSwitchCallback reportSwitchCallback) {
        CallbackRegistry.setReportSwitchCallback(reportSwitchCallback);
    }

    /**
     * 设置是否在主进程开启开关拉取
     *
     * @param processSwitchCallback
     */
    public static void setMainProcessSwitchCallback(IProcessSwitchCallback processSwitchCallback) {
        // JDPerformance.init registers a callback here that returns its getRuleOnlyMainProcess
        // flag.
        CallbackRegistry.setProcessSwitchCallback(processSwitchCallback);
    }

    /**
     * 设置只在主进程上报开关
     * @param reportProcessCallback
     */
    public static void setReportProcessSwitchCallback(IReportProcessCallback reportProcessCallback) {
        // JDPerformance.init registers a callback here that returns its reportOnlyMainProcess
        // flag.
        CallbackRegistry.setReportProcessCallback(reportProcessCallback);
    }

    /**
     * 设置log替代
     *
     * @param bridgeLogger
     */
    public static void setLoggerX(IDraBridgeLogger bridgeLogger) {
        // The logger is handed to BridgeLogger, the same class that reportCustomData uses for its
        // debug output.
        BridgeLogger.setLogger(bridgeLogger);
    }

    /**
     * 设置mobileconfig
     *
     * @param mobileConfig
     */
    public static void setMobileConfig(IPerMobileConfig mobileConfig) {
        CallbackRegistry.setPerMobileConfig(mobileConfig);
    }
}
