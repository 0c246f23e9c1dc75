package com.draveto.sdk.care.base.report;

import android.content.Context;

import com.draveto.sdk.care.base.CareBasic;
import com.draveto.sdk.care.base.logger.CareLogger;

public class CareReporter {

    // 上报事件日志接口
    public interface ReporterImpl {
        void report(String id, String poi, String message);
    }

    private static volatile CareReporter instance;

    private static CareLogger.LoggerClass logger = CareBasic.logger.getLogger("Reporter");

    private final ReporterImpl reporter;
    private final Context context;

    private CareReporter(Context context, ReporterImpl reporter) {
        // Holds the application context, so a short-lived caller context is not kept alive.
        this.context = context.getApplicationContext();
        this.reporter = reporter;
    }

    /**
     * Only the first call takes effect. Later calls keep the first context and reporter.
     */
    public static void init(Context context, ReporterImpl reporter) {
        if (instance == null) {
            synchronized (CareReporter.class) {
                if (instance == null) {
                    instance = new CareReporter(context, reporter);
                }
            }
        }
    }

    public static void sendEvent(String id) {
        // Passes a null poi, so the reporter receives "null" rather than null.
        sendEvent(id, null, null);
    }

    public void report(String id, String poi, String message) {
        // Reading into a local keeps the null check and the call on the same reference.
        ReporterImpl reporter = this.reporter;
        if (reporter != null) {
            reporter.report(id, poi, message);
        }
    }

    public static void sendEvent(String id, Object poi) {
        sendEvent(id, String.valueOf(poi), null);
    }

    /**
     * The event is never queued. While instance is null, this either starts a poller or, if one is
     * running, retries itself every second. A null poi reaches report() as the string "null"
     * through String.valueOf.
     */
    public static void sendEvent(String id, Object poi, String message) {
        if (instance != null) {
            instance.report(id, String.valueOf(poi), message);
        } else if (isChecking) {
            // 推迟一秒
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 预留 1000ms
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Ignored
                    }
                    // Re-enters sendEvent after the delay. It keeps looping each second for as
                    // long as instance is null and a poller is still running.
                    sendEvent(id, poi, message);
                }
            }).start();
        } else {
            // 启动检测线程，10s 超时
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The flag is only raised once this thread runs, so calls made before then
                    // also take the polling branch.
                    isChecking = true;

                    int count = 0;
                    int limit = 10;
                    // Polls up to 10 times at 1000ms each, about 10s. If instance is still null
                    // after that, the event is dropped.
                    while (instance == null && count < limit) {
                        count++;
                        // 预留 1000ms
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // Ignored
                        }
                    }

                    // instance 不再为空
                    if (instance != null) {
                        // Goes through sendEvent again so this path hits the same null check as
                        // the first call.
                        sendEvent(id, poi, message);
                    }

                    isChecking = false;
                }
            }).start();
        }
    }

    private static volatile boolean isChecking = false;

    public static class EventID {
        public static final String ID_ON_STORAGE_READY      = "onStorageReady";         // APKCare 目录初始化完成

        public static final String ID_ON_MANAGER_START      = "onManagerStart";         // 宿主 Manager 启动
        public static final String ID_ON_APP_CRASH          = "onAppCrash";             // APP 崩溃
        public static final String ID_ON_CHECK_UPDATE       = "onCheckUpdate";          // 开始检查更新
        public static final String ID_ON_PLUGIN_NEW_VERSION = "onPluginNewVersion";     // 插件有新版本

        public static final String ID_ON_PLUGIN_DOWNLOAD         = "onPluginDownload";         // 开始下载
        public static final String ID_ON_PLUGIN_DOWNLOAD_FAILURE = "onPluginDownloadFailure";  // 插件下载失败
        public static final String ID_ON_PLUGIN_DOWNLOAD_SUCCESS = "onPluginDownloadSuccess";  // 插件下载成功
        public static final String ID_ON_PLUGIN_DEGRADE          = "onPluginDegrade";          // 插件降级

        public static final String ID_ON_PLUGIN_INSTALL    = "onPluginInstall";    // 插件安装
        public static final String ID_ON_PLUGIN_START      = "onPluginStart";      // 插件启动
        public static final String ID_ON_PLUGIN_CRASH      = "onPluginCrash";      // 插件运行时崩溃
        public static final String ID_ON_PLUGIN_UNINSTALL  = "onPluginUninstall";  // 插件已卸载
        public static final String ID_ON_PLUGIN_CLEAR      = "onPluginClear";      // 清除插件相关目录
    }
}
