/*
 * Buffers log lines in memory and appends them to a per-day file on a background schedule. start
 * launches a thread that runs a Looper whose Handler stores incoming messages in msgList. From
 * that thread it also queues a loop on a second executor that, every five seconds, deletes files
 * outside the retention window and flushes msgList into today's file. stop clears the running
 * flag, and both threads wind down on their next pass.
 */
package com.draveto.sdk.care.base.logger;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

/**
 * @description : 日志缓存
 */
public class CareLoggerSaver {

    /**
     * Runs the delete-and-flush loop; being single-threaded, a second loop queued here waits until
     * the first one ends.
     */
    private static final ExecutorService singleSaveThread = Executors.newSingleThreadExecutor();
    /**
     * Hosts the Looper and Handler; Looper.loop keeps this thread occupied until the looper quits.
     */
    private static final ExecutorService singleAddThread = Executors.newSingleThreadExecutor();
    private static final String tag = "CareLoggerSaver";
    /**
     * Daily file names use this format, and retention compares file names against strings built
     * with it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
    /**
     * Shared by cacheLog2List and the flush, and both access it while holding the class lock.
     */
    private static final ArrayList<String> msgList = new ArrayList<>();
    public static int days = 0;
    public static String dirPath = "";
    private static volatile boolean running = false;

    private static final int WHAT_ADD_LOG = 0;
    private static final int WHAT_CHECK_STATE = -1;

    private static Handler handler;
    private static final int intervalSeconds = 5;

    /**
     * Before the handler exists, the entry is stored on the caller's thread. Afterwards it is
     * posted to the handler thread and stored there, so the caller does not format or store it.
     */
    public static synchronized void cacheLog(String msg) {
        if (!running) {
            return;
        }
        final Message message = Message.obtain(handler);
        message.obj = msg;
        if (handler != null) {
            message.what = WHAT_ADD_LOG;
            handler.sendMessage(message);
        } else {
            cacheLog2List(message);
        }
    }

    private static synchronized void cacheLog2List(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }
        try {
            String text = msg.obj.toString();
            String date = timeFormat.format(new Date());
            int pid = Process.myPid();
            // On the handler path this is the handler thread's id, not the id of the thread that
            // logged.
            long tid = Thread.currentThread().getId();
            msgList.add(date + " " + pid + "-" + tid + " " + text);
            // Capped at 1000 entries between flushes; when the 1001st arrives the oldest is
            // dropped.
            if (msgList.size() > 1000) {
                msgList.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initHandler() {
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Stopping is noticed here. The save loop's periodic WHAT_CHECK_STATE message
                // ensures a message arrives even when nothing is logged, and the first one handled
                // after stop quits this thread's looper.
                if (!running) {
                    quitLooper();
                    return;
                }
                if (msg.what == WHAT_ADD_LOG) {
                    cacheLog2List(msg);
                }
            }
        };
    }

    public static boolean isRunning() {
        return running;
    }

    private static void quitLooper() {
        // quitSafely, available from API 18, still delivers messages already due; older releases
        // use quit, which drops pending messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Looper.myLooper().quitSafely();
        } else {
            Looper.myLooper().quit();
        }
    }

    private static synchronized void saveLogFile() {
        singleSaveThread.execute(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        try {
                            Thread.sleep(intervalSeconds * 1000);
                        } catch (InterruptedException ignored) {
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(WHAT_CHECK_STATE);
                        }
                        if (TextUtils.isEmpty(dirPath)) {
                            continue;
                        }
                        File logDir = new File(dirPath);
                        if (!logDir.exists() && !logDir.mkdirs()) {
                            continue;
                        }
                        if (!logDir.isDirectory()) {
                            continue;
                        }
                        File[] files = logDir.listFiles();
                        if (files != null && files.length > 0) {
                            ArrayList<String> ymdList = new ArrayList<>();
                            // Builds the names allowed to stay: with days = 3 these are today,
                            // yesterday and the day before.
                            for (int i = 0; i < days; i++) {
                                // The offset is computed in long arithmetic, so it does not
                                // overflow for large values of days.
                                String ymd = dateFormat.format(new Date(System.currentTimeMillis() - i * 24L * 60 * 60 * 1000));
                                ymdList.add(ymd);
                            }
                            for (File file : files) {
                                // Anything else in the directory, including files with other names
                                // and subdirectories, is deleted.
                                if (!ymdList.contains(file.getName())) {
                                    try {
                                        FileUtils.forceDelete(file);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        // The list is read and cleared under the same lock that guards adding to it.
                        StringBuilder builder = new StringBuilder();
                        synchronized (CareLoggerSaver.class) {
                            for (int i = 0; i < msgList.size(); i++) {
                                builder.append(msgList.get(i)).append("\n");
                            }
                            msgList.clear();
                        }
                        if (builder.length() > 0) {
                            // Entries go to a file named for the date of the flush, not the date
                            // each entry was logged, so lines cached just before midnight can land
                            // in the next day's file.
                            String ymd = dateFormat.format(new Date());
                            File logFile = new File(dirPath, ymd);
                            if (logFile.exists() || logFile.createNewFile()) {
                                if (logFile.setWritable(true)) {
                                    // "rwd" mode writes content synchronously. Seeking to the end
                                    // turns the write into an append. The file is closed even if
                                    // the write throws.
                                    RandomAccessFile randomAccessFile = new RandomAccessFile(logFile, "rwd");
                                    try {
                                        randomAccessFile.seek(logFile.length());
                                        // getBytes uses the platform default charset.
                                        randomAccessFile.write(builder.toString().getBytes());
                                    } finally {
                                        randomAccessFile.close();
                                    }
                                } else {
                                    String error = "Could write log file. Path: " + logFile.getPath();
                                }
                            } else {
                                String error = "Could not create log file. Path: " + logFile.getPath();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        String error = "IllegalArgumentException: " + e.getMessage();
                    } catch (Exception e1) {
                        String error = "Unknown exception: " + e1.getMessage();
                    }
                }
            }
        });
    }

    public static void start() {
        // Starting needs a positive day count, a directory and no loop already running. running is
        // set before the thread is queued, so a second start returns early.
        if (days <= 0) {
            return;
        }
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        if (running) {
            return;
        }
        running = true;
        singleAddThread.execute(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare must come before initHandler, which binds the handler to this
                // thread's looper. saveLogFile only queues work on the other executor, so
                // Looper.loop is reached at once.
                Looper.prepare();
                initHandler();
                saveLogFile();
                Looper.loop();
            }
        });
    }

    /**
     * Only clears the flag. The save loop exits after its current pass and the handler thread
     * quits on its next message, so shutdown can take about five seconds.
     */
    public static void stop() {
        running = false;
    }
}
