/*
 * Formats log entries and appends them to a text file that changes each calendar day, behind five
 * level entry points (v, d, i, w, e), each with several overloads. Every entry point first asks
 * supportLog(); if that passes, it writes to the file when file output is on and the configured
 * level is at or below its own, and then forwards the same data to DefaultLog. The static level,
 * isNeedPrintToFile, logDir and lock are shared by all callers. setNeedPrintToFile is meant to run
 * before logging so that logDir is set; otherwise write() picks a default directory on its first
 * call.
 */
package jd.jszt.jimcommonsdk.log.defaultimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jd.jszt.jimcommonsdk.utils.FileUtils;

public class LogUtils {
    /**
     * Levels run from VERBOSE (1) to ERROR (5), but the entry points compare against literal
     * numbers rather than these constants, so changing a constant does not change any check.
     */
    public static final int DEBUG_LEVEL = 2;
    public static final int ERROR_LEVEL = 5;
    public static final int INFO_LEVEL = 3;
    public static final int VERBOSE_LEVEL = 1;
    public static final int WARN_LEVEL = 4;
    //标签前缀
    public static String customTagPrefix = "";
    //是否需要打印日志
    private static boolean isNeedPrintToFile = true;
    /**
     * Minimum level written to the file. The default 2 skips v() entries and writes d(), i(), w()
     * and e(); a value of 6 or more stops all file output, and 1 or less lets every level through.
     */
    public static int level = 2;
    /**
     * Directory path ending in a separator, set by setNeedPrintToFile; while it is null or empty,
     * write() fills it with a default.
     */
    private static String logDir;
    /**
     * One static lock shared by every thread, so concurrent write() calls append whole entries one
     * after another instead of interleaving them.
     */
    private static Lock lock = new ReentrantLock();//锁对象

    private LogUtils() {
    }

    public static void d(String tag, String msg, boolean debug) {
        // Every entry point keeps this order: the supportLog() gate, then the optional file write,
        // then DefaultLog. When supportLog() returns false, both outputs are skipped.
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 2) {
                write(getLogMessage("D", tag, msg));
            }
            DefaultLog.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, boolean debug) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 5) {
                write(getLogMessage("E", tag, msg));
            }
            DefaultLog.e(tag, msg);
        }
    }

    private static String generateTag(StackTraceElement caller)
    {
        String tag = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        // With no dot in the name, lastIndexOf returns -1, so the substring starts at 0 and keeps
        // the whole name; a nested class keeps its "Outer$Inner" form.
        callerClazzName = callerClazzName.substring(callerClazzName
                .lastIndexOf(".") + 1);
        tag = String.format(tag, new Object[] { callerClazzName,
                caller.getMethodName(), Integer.valueOf(caller.getLineNumber()) });
        tag = !TextUtils.isEmpty(customTagPrefix) ? customTagPrefix + ":" + tag
                : tag;
        return tag;
    }

    public static StackTraceElement getCallerStackTraceElement()
    {
        // Fixed depth into the current thread's stack, so adding or removing a wrapper call
        // between the logging site and here shifts which frame comes back.
        return Thread.currentThread().getStackTrace()[4];
    }

    public static StackTraceElement getCurrentStackTraceElement()
    {
        // One frame shallower than getCallerStackTraceElement, under the same fixed-depth rule.
        return Thread.currentThread().getStackTrace()[3];
    }

    private static String getLogDirName(Context context)
    {
        String dirName = "log";
        try
        {
            // 128 is PackageManager.GET_META_DATA. If the app has no meta-data, metaData is null,
            // and the resulting NullPointerException is caught below as a RuntimeException.
            String configuredName = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("log_path_name");
            boolean isEmpty = TextUtils.isEmpty(configuredName);
            if (!isEmpty) {
                dirName = configuredName;
            }
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException)
        {
        }
        catch (RuntimeException runtimeException)
        {
        }
        // Falls back to "log" when the package lookup fails, meta-data is missing, or the
        // "log_path_name" value is empty.
        return dirName;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getLogFileName()
    {
        // Uses the device's local date with pattern yyyy-MM-dd, so entries go to a new file after
        // midnight and earlier files stay untouched.
        return String.format("log-jim-%s.log", new Object[] { new SimpleDateFormat("yyyy-MM-dd").format(new Date()) });
    }

    private static String getLogMessage(String level, String tag, String msg) {
        // Same format as the four-argument form, with no throwable section.
        return getLogMessage(level, tag, msg, null);
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSystemTime()
    {
        // The pattern ends in ": ", which separates the timestamp from the level letter in each
        // entry.
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS: ").format(new Date(System.currentTimeMillis()));
    }

    public static String getTrackInfo()
    {
        // The trace is taken at this point, so its top frames are this method and its callers, not
        // any logged throwable.
        return Log.getStackTraceString(new Throwable());
    }

    public static void i(String tag, String msg, boolean debug) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 3) {
                write(getLogMessage("I", tag, msg));
            }
            DefaultLog.i(tag, msg);
        }
    }

    public static boolean isNeedPrintToFile()
    {
        return isNeedPrintToFile;
    }

    /**
     * logRootDir is concatenated with no separator in between, so it must already end in one: "R/"
     * plus the default name gives "R/log/".
     */
    public static void setNeedPrintToFile(Context context, boolean isNeedPrintToFile, String logRootDir, boolean debug)
    {
        LogUtils.isNeedPrintToFile = isNeedPrintToFile;
        logDir = logRootDir + getLogDirName(context) + File.separator;
    }

    public static void v(String tag, String msg, boolean debug) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 1) {
                write(getLogMessage("V", tag, msg));
            }
            DefaultLog.v(tag, msg);
        }
    }

    public static void w(String tag, String msg, boolean debug) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 4) {
                write(getLogMessage("W", tag, msg));
            }
            DefaultLog.w(tag, msg);
        }
    }

    private static void write(String str)
    {
        //通过lock加锁可以让线程同步。
        lock.lock();
        //文件输出流(字符)
        FileWriter fileWriter = null;
        // Default directory used when setNeedPrintToFile was never called: "log" appended directly
        // to the path FileUtils.getExternalFilesDir() returns.
        if (TextUtils.isEmpty(logDir)) {
            logDir = FileUtils.getExternalFilesDir() + "log" + File.separator;
        }
        File file = new File(logDir);
        if (!file.exists()) {
            // mkdirs also creates missing parents. If it fails, createNewFile below throws an
            // IOException, which is caught, and the entry is dropped.
            file.mkdirs();
        }
        //日志输出完整路径(含文件名)
        File logFile = new File(file, getLogFileName());
        //创建日志文件
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Opens in append mode and closes on every call, so earlier entries of the same day
            // are kept. Because entries already end in "\n", the extra newline leaves an empty
            // line after each entry.
            fileWriter = new FileWriter(logFile, true);
            //将日志写入文件
            fileWriter.append(str + "\n");
            //立即将流中的数据写入文件
            fileWriter.flush();
        } catch (IOException e) {
            // A failed write only prints the stack trace. The caller is not told, and the entry is
            // lost.
            e.printStackTrace();
        }finally {
            if (fileWriter != null)
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // Unlocking in finally releases the lock even after an I/O failure, so later writers
            // do not block forever.
            lock.unlock();
        }
    }

    /**
     * Produces "<MM-dd HH:mm:ss.SSS>: E/Tag(tid=12 pid=345):text" followed by a newline. With a
     * throwable, the text becomes "throwable:msg", then a newline and its frames, one per line.
     */
    private static String getLogMessage(String level, String tag, String msg, Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        builder.append(getSystemTime());
        builder.append(level);
        builder.append('/');
        builder.append(tag);
        builder.append("(");
        builder.append("tid=");
        builder.append(Thread.currentThread().getId());
        builder.append(" pid=");
        builder.append(android.os.Process.myPid());
        builder.append("):");
        if (throwable != null) {
            builder.append(throwable);
            builder.append(":");
            builder.append(msg);
            builder.append("\n");
            builder.append(getTrackInfo(throwable));
        } else {
            builder.append(msg);
        }
        builder.append("\n");
        return builder.toString();
    }

    /**
     * A null throwable yields an empty builder. Each frame becomes "Class.method(line)", and the
     * line number is negative when the runtime does not know it.
     */
    public static StringBuilder getTrackInfo(Throwable throwable) {
        StringBuilder trackInfo = new StringBuilder();
        if(throwable != null){
            for (StackTraceElement element : throwable.getStackTrace()) {
                trackInfo.append(element.getClassName()).append(".").append(element.getMethodName()).append("(")
                        .append(element.getLineNumber()).append(")").append("\n");
            }
        }
        return trackInfo;
    }

    public static void d(String tag, String msg) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 2) {
                write(getLogMessage("D", tag, msg));
            }
            DefaultLog.d(tag,msg);
        }
    }

    public static void e(String tag, String msg) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 5) {
                write(getLogMessage("E", tag, msg));
            }
            DefaultLog.e(tag,msg);
        }
    }

    public static void i(String tag, String msg) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 3) {
                write(getLogMessage("I", tag, msg));
            }
            DefaultLog.i(tag,msg);
        }
    }

    public static void v(String tag, String msg) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 1) {
                write(getLogMessage("V", tag, msg));
            }
            DefaultLog.v(tag,msg);
        }
    }

    public static void w(String tag, String msg) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 4) {
                write(getLogMessage("W", tag, msg));
            }
            DefaultLog.w(tag,msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable, boolean withStackTrace) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 2) {
                write(getLogMessage("D", tag, msg, throwable));
            }
            // The file entry lists the throwable's own frames. DefaultLog instead receives a new
            // Exception whose message is the throwable's toString(), or no message when throwable
            // is null.
            DefaultLog.d(tag, msg, new Exception(throwable));
        }
    }

    public static void e(String tag, String msg, Throwable throwable, boolean withStackTrace) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 5) {
                write(getLogMessage("E", tag, msg, throwable));
            }
            DefaultLog.e(tag,msg, new Exception(throwable));
        }
    }

    public static void i(String tag, String msg, Throwable throwable, boolean withStackTrace) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 3) {
                write(getLogMessage("I", tag, msg, throwable));
            }
            DefaultLog.i(tag,msg, new Exception(throwable));
        }
    }

    /**
     * Verbose is the only level with no four-argument overload; this three-argument form takes the
     * same path as the others.
     */
    public static void v(String tag, String msg, Throwable throwable) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 1) {
                write(getLogMessage("V", tag, msg, throwable));
            }
            DefaultLog.v(tag,msg, new Exception(throwable));
        }
    }

    public static void w(String tag, String msg, Throwable throwable, boolean withStackTrace) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 4) {
                write(getLogMessage("W", tag, msg, throwable));
            }
            DefaultLog.w(tag,msg, new Exception(throwable));
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 2) {
                write(getLogMessage("D", tag, msg, throwable));
            }
            DefaultLog.d(tag,msg, new Exception(throwable));
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 5) {
                write(getLogMessage("E", tag, msg, throwable));
            }
            DefaultLog.e(tag,msg, new Exception(throwable));
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 3) {
                write(getLogMessage("I", tag, msg, throwable));
            }
            DefaultLog.i(tag,msg, new Exception(throwable));
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (supportLog()) {
            if (isNeedPrintToFile && level <= 4) {
                write(getLogMessage("W", tag, msg, throwable));
            }
            DefaultLog.w(tag,msg, new Exception(throwable));
        }
    }

    /**
     * Gate checked first by every LogUtils entry point and again inside DefaultLog; returning
     * false turns off both file and DefaultLog output.
     */
    public static boolean supportLog() {
        return false;
    }

    /**
     * Second output stage, reached from every LogUtils entry point after the file write.
     */
    public static class DefaultLog {

        public static void d(String tag, String msg) {
            supportLog();
        }

        public static void e(String tag, String msg) {
            supportLog();
        }

        public static void i(String tag, String msg) {
            supportLog();
        }

        public static void v(String tag, String msg) {
            supportLog();
        }

        public static void w(String tag, String msg) {
            supportLog();
        }

        //有printStackTrace方法参数
        public static void d(String TAG, String msg, Exception e) {
            if (supportLog()) {
                StringBuilder sb = new StringBuilder();
                // e is never null when called from LogUtils, because every caller passes a freshly
                // created Exception.
                sb.append(e.toString()).append(":  [").append(msg).append("]");
                String llMsg = sb.toString();
            }
        }

        public static void e(String TAG, String msg, Exception e) {
            if (supportLog()) {
                StringBuilder sb = new StringBuilder();
                sb.append(e.toString()).append(":  [").append(msg).append("]");
                String llMsg = sb.toString();
                StackTraceElement[] stackTraceArray = e.getStackTrace();
                int len = stackTraceArray.length;
                // Builds one line per stack frame of the wrapping Exception, in order from the
                // innermost call outward.
                for (int i = 0; i < len; i++) {
                    String line = "        at\t " + stackTraceArray[i].toString();
                }
            }
        }

        public static void i(String TAG, String msg, Exception e) {
            if (supportLog()) {
                StringBuilder sb = new StringBuilder();
                sb.append(e.toString()).append(":  [").append(msg).append("]");
                String llMsg = sb.toString();
            }
        }

        public static void v(String TAG, String msg, Exception e) {
            if (supportLog()) {
                StringBuilder sb = new StringBuilder();
                sb.append(e.toString()).append(":  [").append(msg).append("]");
                String llMsg = sb.toString();
            }
        }

        public static void w(String TAG, String msg, Exception e) {
            if (supportLog()) {
                StringBuilder sb = new StringBuilder();
                sb.append(e.toString()).append(":  [").append(msg).append("]");
                String llMsg = sb.toString();
                StackTraceElement[] stackTraceArray = e.getStackTrace();
                int len = stackTraceArray.length;
                for (int i = 0; i < len; i++) {
                    String line = "        at\t " + stackTraceArray[i].toString();
                }
            }
        }
    }
}
