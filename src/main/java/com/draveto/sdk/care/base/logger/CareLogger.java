/*
 * Process-wide logging setup and tag factory. initContext records the context, root tag and
 * optional printer; on its first call only, it also works out the process name and the directory
 * for saved logs. setSaverEnable then starts or stops CareLoggerSaver on that directory. getLogger
 * caches one LoggerModule per module tag, and each module hands out cached LoggerClass instances.
 * Their messages carry a "[module][class]" prefix and pass through CareLoggerPrinter under the
 * current root tag.
 */
package com.draveto.sdk.care.base.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.draveto.sdk.care.base.constants.CareConstants;
import com.draveto.sdk.care.base.utils.ProcessUtil;

import java.io.File;
import java.util.HashMap;

/**
 * @description :  日志打印工具
 */
public class CareLogger {

    /**
     * Read at each print rather than captured, so a change made by initContext or getLogger
     * applies to loggers already handed out.
     */
    public static volatile String rootTag = "";
    public static volatile boolean logcatEnable = true;

    public static volatile String dirPath;
    public static volatile String processName;
    public static volatile String savePath;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Context hostContext;
    /**
     * When set, CareLoggerPrinter sends every message here instead of to logcat.
     */
    public static IPrinter printer = null;

    /**
     * True if either the printer asks for logcat or the global flag is on, so the printer can
     * force logcat on but never off.
     */
    public static boolean isLogcatEnable() {
        if (null != printer && printer.isLogcatEnable()) {
            return true;
        }
        return logcatEnable;
    }

    public static void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }


    public interface IPrinter {
        boolean isLogcatEnable();

        void d(String tag, String msg);

        void d(String tag, String msg, Throwable tr);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg);

        void i(String tag, String msg, Throwable tr);

        void v(String tag, String msg);

        void v(String tag, String msg, Throwable tr);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable tr);
    }

    private CareLogger() {

    }

    private static final HashMap<String, LoggerModule> moduleMap = new HashMap<>();

    public static void initContext(Context ctx) {
        initContext(ctx, null);
    }

    public static void initContext(Context ctx, String root_tag) {
        initContext(ctx, root_tag, null);
    }

    /**
     * Retention is clamped to 1..7 days: 10 becomes 7, 3 stays 3, and zero or negative stops the
     * saver. savePath is set only by initContext, so calling this first leaves dirPath null and
     * CareLoggerSaver.start returns without running.
     */
    public static void setSaverEnable(int mDays) {
        if (mDays > 0) {
            CareLoggerSaver.days = Math.min(mDays, 7);
            CareLoggerSaver.dirPath = savePath;
            CareLoggerSaver.start();
        } else {
            CareLoggerSaver.days = 0;
            CareLoggerSaver.dirPath = null;
            CareLoggerSaver.stop();
        }
    }

    /**
     * context, rootTag and printer are replaced on every call. processName, hostContext and
     * savePath are set only while processName is still null, so later calls keep the first save
     * directory.
     */
    public static void initContext(Context ctx, String root_tag, IPrinter iPrinter) {
        context = ctx;
        rootTag = root_tag;
        printer = iPrinter;
        if (null == processName) {
            processName = ProcessUtil.getProcessName(context);
            // The segment after the first colon is kept: "com.app:remote" becomes "remote" and
            // logs go to files/APKCare/logs/remote. A process name with no colon becomes "" and
            // maps to .../logs/host.
            if (processName.contains(":")) {
                processName = processName.split(":")[1];
            } else {
                processName = "";
            }
            // If a package context for the same package cannot be created, the application context
            // supplies the files directory instead.
            try {
                hostContext = ctx.createPackageContext(ctx.getPackageName(), 0);
            } catch (Exception e) {
                hostContext = ctx.getApplicationContext();
            }
            if ("".equalsIgnoreCase(processName)) {
                savePath = hostContext.getFilesDir().getPath()
                        + File.separator + CareConstants.ROOT_DIR_NAME
                        + File.separator + "logs"
                        + File.separator + "host";
            } else {
                savePath = hostContext.getFilesDir().getPath()
                        + File.separator + CareConstants.ROOT_DIR_NAME
                        + File.separator + "logs"
                        + File.separator + processName;
            }
        }
    }

    /**
     * 根据模块名获取日志打印器
     *
     * @param moduleTag module tag
     * @return LoggerModule
     */
    public static LoggerModule getLogger(String moduleTag) {
        // Turns a null rootTag into "" but leaves an empty tag as it is. An empty or null
        // moduleTag throws. The cache is a plain HashMap, guarded by locking on it.
        if (TextUtils.isEmpty(rootTag)) {
            rootTag = "";
        }
        if (TextUtils.isEmpty(moduleTag)) {
            throw new IllegalArgumentException("参数 module tag 不允许为空！");
        }
        synchronized (moduleMap) {
            // A tag present with a null value is replaced, so each module tag maps to one reused
            // LoggerModule.
            if (!moduleMap.containsKey(moduleTag)
                    || moduleMap.get(moduleTag) == null) {
                moduleMap.put(moduleTag, new LoggerModule(moduleTag));
            }
            return moduleMap.get(moduleTag);
        }
    }

    /**
     * Care模块日志
     */
    public static class LoggerModule {

        /**
         * The map is static, so it is shared by every module. Entries are keyed by both module
         * and class tag, so each module gets its own LoggerClass carrying its own tag.
         */
        private static final HashMap<String, LoggerClass> easyLoggerMap = new HashMap<>();
        /**
         * Fills the first bracket of the prefix for every message from this module.
         */
        private final String moduleTag;

        private String getRootTag() {
            return rootTag;
        }

        private LoggerModule(String tag) {
            this.moduleTag = tag;
        }

        /**
         * For module "CareBasic" and class "Net" this gives "[CareBasic][Net]", which serves as
         * both the cache key in getLogger and the text put before each message.
         */
        private String getPrefixTag(String classTag) {
            return "[" + moduleTag + "][" + classTag + "]";
        }

        /**
         * Unlike CareLogger.getLogger, which leaves an empty root tag empty, this sets it to
         * "CareLogger" when empty. The first class logger therefore fixes the default tag unless
         * initContext later replaces it.
         */
        public LoggerClass getLogger(String classTag) {
            if (TextUtils.isEmpty(classTag)) {
                throw new IllegalArgumentException("参数 module tag 不允许为空！");
            }
            if(TextUtils.isEmpty(rootTag)){
                rootTag = "CareLogger";
            }
            String key = getPrefixTag(classTag);
            synchronized (easyLoggerMap) {
                if (!easyLoggerMap.containsKey(key)
                        || easyLoggerMap.get(key) == null) {
                    easyLoggerMap.put(key, new LoggerClass(moduleTag, classTag));
                }
                return easyLoggerMap.get(key);
            }
        }


        /**
         * The argument, despite its name, fills the second bracket, while the module's own tag
         * stays in the first. Each method here only builds the prefixed text and passes it to the
         * matching CareLoggerPrinter level.
         */
        public void d(String moduleTag, String msg) {
            CareLoggerPrinter.d(getRootTag(), getPrefixTag(moduleTag) + msg);
        }

        public void d(String moduleTag, String msg, Throwable tr) {
            CareLoggerPrinter.d(getRootTag(), getPrefixTag(moduleTag) + msg, tr);
        }

        public void e(String moduleTag, String msg) {
            CareLoggerPrinter.e(getRootTag(), getPrefixTag(moduleTag) + msg);
        }

        public void e(String moduleTag, String msg, Throwable tr) {
            CareLoggerPrinter.e(getRootTag(), getPrefixTag(moduleTag) + msg, tr);
        }

        public void i(String moduleTag, String msg) {
            CareLoggerPrinter.i(getRootTag(), getPrefixTag(moduleTag) + msg);
        }

        public void i(String moduleTag, String msg, Throwable tr) {
            CareLoggerPrinter.i(getRootTag(), getPrefixTag(moduleTag) + msg, tr);
        }

        public void v(String moduleTag, String msg) {
            CareLoggerPrinter.v(getRootTag(), getPrefixTag(moduleTag) + msg);
        }

        public void v(String moduleTag, String msg, Throwable tr) {
            CareLoggerPrinter.v(getRootTag(), getPrefixTag(moduleTag) + msg, tr);
        }

        public void w(String moduleTag, String msg) {
            CareLoggerPrinter.w(getRootTag(), getPrefixTag(moduleTag) + msg);
        }

        public void w(String moduleTag, String msg, Throwable tr) {
            CareLoggerPrinter.w(getRootTag(), getPrefixTag(moduleTag) + msg, tr);
        }
    }


    /**
     * Care进程中单个类的日志
     */
    public static class LoggerClass extends LoggerModule {
        /**
         * Fixed at creation; the one-argument methods below pass it as the second bracket of the
         * prefix.
         */
        private final String classTag;

        /**
         * Private, so instances come only from LoggerModule.getLogger and its cache.
         */
        private LoggerClass(String moduleTag, String classTag) {
            super(moduleTag);
            this.classTag = classTag;
        }

        public void d(String msg) {
            super.d(classTag, msg);
        }

        public void d(String msg, Throwable tr) {
            super.d(classTag, msg, tr);
        }

        public void e(String msg) {
            super.e(classTag, msg);
        }

        public void e(String msg, Throwable tr) {
            super.e(classTag, msg, tr);
        }

        public void i(String msg) {
            super.i(classTag, msg);
        }

        public void i(String msg, Throwable tr) {
            super.i(classTag, msg, tr);
        }

        public void v(String msg) {
            super.v(classTag, msg);
        }

        public void v(String msg, Throwable tr) {
            super.v(classTag, msg, tr);
        }

        public void w(String msg) {
            super.w(classTag, msg);
        }

        public void w(String msg, Throwable tr) {
            super.w(classTag, msg, tr);
        }
    }
}
