/*
 * Wires several monitoring SDKs together from one init call and keeps the shared state they read.
 * init saves the Application and InitInformation and copies three switches from an optional
 * SentryConfig into static flags. It then sets up the exception reporter with a lazily built
 * InitCommonInfo, registers callbacks with JDReportInterface, and starts it, PerfMonitor and
 * JdDTSdk. The registered callbacks read the static flags and stored fields when they are invoked.
 * sReporter routes JdDTSdk's strategy queries and data through JDReportInterface. reportDraFail
 * and sendExceptionData depend on application and initCommonInfo, which stay null until init has
 * run with a non-null info.
 */
package performance.jd.jdreportperformance;

import android.app.Application;
import android.content.Context;

import com.jd.sentry.SentryConfig;
import com.weltetia.jdexreport.JDExReportInterface;
import com.weltetia.jdexreport.broadcast.UserChangedListener;
import com.weltetia.jdexreport.einterface.InitCommonInfo;
import com.weltetia.jdexreport.einterface.OnPermissionCheckListener;
import com.weltetia.sdk.dialingtest.JdDTSdk;
import com.weltetia.sdk.dialingtest.common.ma.IReporterFactory;
import com.weltetia.sdk.perfmonitor.PerfMonitor;

import java.util.HashMap;

import performance.jd.jdreportperformance.entity.StategyEntity;
import performance.jd.jdreportperformance.minterface.InitInformation;
import performance.jd.jdreportperformance.proxycallback.IAccountCallback;
import performance.jd.jdreportperformance.proxycallback.IExceptionReport;
import performance.jd.jdreportperformance.proxycallback.IProcessSwitchCallback;
import performance.jd.jdreportperformance.proxycallback.IReportProcessCallback;

/**
 * 性能监控封装类
 *
 */
public class JDPerformance {

    /**
     * Defaults for the three switches that init copies from a non-null SentryConfig. With a null
     * config they stay true, true and false.
     */
    private static boolean getRuleOnlyMainProcess = true;

    private static boolean reportOnlyMainProcess = true;

    private static boolean reportException = false;
    private static InitInformation info;
    /**
     * 应用Application对象
     */
    public static Application application;

    public static InitCommonInfo initCommonInfo;

    /**
     * Reads getRuleOnlyMainProcess at call time, so this already-registered callback returns
     * whatever value the latest init call set.
     */
    public static IProcessSwitchCallback processSwitchCallback = new IProcessSwitchCallback() {
        @Override
        public boolean isOpenMainProcess() {
            return getRuleOnlyMainProcess;
        }
    };

    public static IReportProcessCallback reportProcessCallback = new IReportProcessCallback() {
        @Override
        public boolean reportOnlyProcess() {
            return reportOnlyMainProcess;
        }
    };

    public static IExceptionReport iExceptionReport = new IExceptionReport() {
        @Override
        public void reportException(String exceptionTitle, String exceptionDetail) {
            // Exception forwarding is off by default. It turns on only when init receives a
            // SentryConfig whose isReportException is true.
            if (reportException) {
                reportDraFail(exceptionTitle, exceptionDetail);
            }
        }
    };

    /**
     * Converts milliseconds to seconds with six decimals. For example, 1500 gives "1.500000".
     * String.format uses Locale.US, so the decimal separator is always a dot.
     */
    public static String formatMillis(long millis) {
        double type = millis / 1000d;
        return String.format(java.util.Locale.US, "%.6f", type);
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * 获取微秒格式的时间戳
     *
     * @return
     */
    public static String getCurrentMicrosecond() {
        long millis = System.currentTimeMillis();
        // Despite the microsecond wording, the result is epoch seconds with six decimals built
        // from milliseconds, so the last three digits are always zero; for example, 12345 ms gives
        // "12.345000".
        return formatMillis(millis);
    }

    public synchronized static InitCommonInfo getExInitInfo(final InitInformation init, final SentryConfig sentryConfig) {
        // Built once under the class lock. Later calls return the first instance and ignore their
        // arguments, so values passed to a second init never reach it.
        if (initCommonInfo == null) {
            initCommonInfo = new InitCommonInfo();
            initCommonInfo.appv = init.appVersion;
            initCommonInfo.hmv = init.harmonyVersion;
            initCommonInfo.cpuModel = init.cpuModel;
            initCommonInfo.build = init.build;
            initCommonInfo.appId = init.appId;
            initCommonInfo.guid = init.guid;
            // The pin is looked up on each updateGuid call rather than copied. An empty string is
            // returned when no SentryConfig was given.
            initCommonInfo.setCheckListener(new OnPermissionCheckListener() {
                @Override
                public String updateGuid() {
                    return sentryConfig != null ? sentryConfig.getPin() : "";
                }
            });
            initCommonInfo.zipFlag = 1;
        }
        return initCommonInfo;
    }

    private static final IReporterFactory sReporter = new IReporterFactory() {

        @Override
        public boolean getIsNeedReport(Context context,String typeId, String chId) {
            StategyEntity stategyEntity = JDReportInterface.getEntity(context,typeId, chId);
            // Reports only when a strategy exists and its ret is exactly "1". A null entity,
            // including one returned because reporting is closed, means no report.
            return stategyEntity != null && "1".equals(stategyEntity.ret);
        }

        @Override
        public String getParam(Context context,String typeId, String chId) {
            StategyEntity stategyEntity = JDReportInterface.getEntity(context,typeId, chId);
            return stategyEntity == null ? "" : stategyEntity.param;
        }

        @Override
        public void reportData(HashMap<String, String> map) {
            try {
                // Uses the application and info stored by init. Failures are printed and not
                // passed on to the caller.
                JDReportInterface.sendData(application,info,map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * SDK初始化
     *
     * @param application 应用Application
     * @param info        SDK必要信息
     */
    public static void init(Application application
            , boolean checkIsMainProcess
            , InitInformation info
            , SentryConfig sentryConfig) {
        // A null info returns before any state is set, so none of the SDKs are initialized.
        if (info == null) {
            return;
        }
        JDPerformance.application = application;
        JDPerformance.info = info;
        if (sentryConfig != null) {
            getRuleOnlyMainProcess = sentryConfig.isGetRuleOnlyMainProcess();
            reportOnlyMainProcess = sentryConfig.isReportOnlyMainProcess();
            reportException = sentryConfig.isReportException();
        }

        // Any nonzero logLevel turns logging on, both here and for PerfMonitor below.
        JDExReportInterface.setShowLog(info.logLevel != 0);
        JDExReportInterface.setPin(info.pin);
        JDExReportInterface.init(JDPerformance.application, getExInitInfo(info,sentryConfig));
        JDExReportInterface.setUseChangedListener(new UserChangedListener() {
            @Override
            public String onUserChanged() {
                return sentryConfig != null ? sentryConfig.getPin() : "";
            }
        });
        // Callbacks are registered before JDReportInterface.init, so they are already in place
        // when it runs.
        JDReportInterface.setMainProcessSwitchCallback(JDPerformance.processSwitchCallback);
        JDReportInterface.setReportProcessSwitchCallback(JDPerformance.reportProcessCallback);
        JDReportInterface.setExceptionReport(JDPerformance.iExceptionReport);
        JDReportInterface.setAccountCallback(new IAccountCallback() {
            @Override
            public String getAccountId() {
                return sentryConfig != null ? sentryConfig.getPin() : "";
            }
        });
        JDReportInterface.init(JDPerformance.application,info);
        PerfMonitor.setLoggle(info.logLevel != 0);
        PerfMonitor.getInstance().install(JDPerformance.application, checkIsMainProcess);
        // A null config means non-test mode.
        boolean isTestType = sentryConfig != null ? sentryConfig.isDebug() : false;
        JdDTSdk.init(application, isTestType, sReporter);

    }

    public static void reportDraFail(String errMsg, String exception) {
        try {
            // A fixed error code, type and function tag mark this report. occurTime uses the
            // seconds-with-six-decimals format.
            HashMap<String, String> errorMap = new HashMap<String, String>();
            errorMap.put("errCode", "836");
            errorMap.put("errMsg", errMsg);
            errorMap.put("errType", "2");
            errorMap.put("function", "dra_channel_exception");
            errorMap.put("exception", exception);
            errorMap.put("occurTime", JDPerformance.getCurrentMicrosecond());
            // Any Throwable is caught and ignored, so this method never throws back into its
            // caller.
            JDPerformance.sendExceptionData(JDPerformance.application, errorMap);
        } catch (Throwable e) {
        }
    }

    public static void sendExceptionData(Context context,HashMap<String, String> map) {
        try {
            // A null map, or a map without an errCode key, is dropped silently. Sending uses
            // initCommonInfo, which stays null until init has built it.
            if (map != null && map.containsKey("errCode")) {
                JDExReportInterface.sendData(context, JDPerformance.initCommonInfo, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
