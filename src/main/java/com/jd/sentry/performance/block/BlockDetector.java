/*
 * Tracks the class name of the latest created or resumed activity and switches main-thread block
 * sampling on and off through lifecycle overrides from b. start installs the core's b field as the
 * main looper's message-logging printer and calls e.a(). stop clears that printer and calls c.d(),
 * d.d() and e.b(). The mMonitorStarted flag keeps a repeated start or stop from running twice in a
 * row. start and resetMessageLogging do nothing unless block detection is enabled in the Sentry
 * config.
 */
package com.jd.sentry.performance.block;

import android.app.Activity;
import android.os.Looper;

import com.jd.sentry.Sentry;
import com.jd.sentry.performance.block.core.c_2;
import com.jd.sentry.platform.b;
import com.jd.sentry.util.Log;

import java.lang.reflect.Field;

public final class BlockDetector extends b {
    private static final String TAG = "BlockDetector";
    /**
     * Lazily created by getInstance; the lifecycle overrides route start, stop and reset through
     * it.
     */
    private static BlockDetector sInstance;
    /**
     * Fetched once in the constructor; start, stop and resetMessageLogging all act on this same
     * core's fields.
     */
    private com.jd.sentry.performance.block.core.a mBlockDetectorCore;
    /**
     * Null until the first onActivityCreated or onActivityResume.
     */
    private String currentPageName;
    /**
     * True between a start that passed its checks and the next stop.
     */
    private boolean mMonitorStarted = false;

    private BlockDetector() {
        mBlockDetectorCore = com.jd.sentry.performance.block.core.a.a();
    }

    public String getCurrentPageName() {
        // Returns "" rather than null before any activity callback has run.
        return currentPageName == null ? "" : currentPageName;
    }

    public static BlockDetector getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance.
        if (null == sInstance) {
            synchronized (BlockDetector.class) {
                if (null == sInstance) {
                    sInstance = new BlockDetector();
                }
            }
        }
        return sInstance;
    }


    /**
     * Reads the printer currently installed on the main looper via reflection.
     */
    private static Object getOldPrinter() {
        // Stays null if the field lookup or read throws, so resetMessageLogging then installs its
        // printer.
        Object obj = null;
        Class<?> looper = Looper.class;
        try {
            Field field = looper.getDeclaredField("mLogging");
            field.setAccessible(true);
            obj = field.get(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_BLOCK) {
            Log.d(TAG, "onActivityCreated: " + activity);
        }

        // Set on creation as well as on resume, so the name is available before the first resume.
        currentPageName = activity.getComponentName().getClassName();
       // Reinstalls the core printer whenever the current one is not a c_2. This call does not
       // look at mMonitorStarted.
       getInstance().resetMessageLogging();
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_BLOCK) {
            Log.d(TAG, "onActivityResume: " + activity);
        }
        currentPageName = activity.getComponentName().getClassName();
    }

    @Override
    public void onAppBackground() {
        if (Log.LOGSWITCH && Log.LOGSWICTH_BLOCK) {
            Log.d(TAG, "onAppBackground: ");
        }
        // Moving to the background removes the printer, so no sampling runs while the app is
        // hidden.
        getInstance().stop();
    }

    @Override
    public void onAppForeground() {
        if (Log.LOGSWITCH && Log.LOGSWICTH_BLOCK) {
            Log.d(TAG, "onAppForeground: ");
        }
        getInstance().start();
    }

    public void resetMessageLogging() {
        if (!Sentry.getSentryConfig().isEnableBlockDetect()) {
            return;
        }
        // Example: if other code replaced the printer, the check fails and the core printer goes
        // back in. If the current printer is already a c_2, nothing changes.
        if (getOldPrinter() instanceof c_2) {
            return;
        }
        Looper.getMainLooper().setMessageLogging(mBlockDetectorCore.b);
    }

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public void start() {
        // A second foreground event returns here, so e.a() is not called twice.
        if (!Sentry.getSentryConfig().isEnableBlockDetect() || mMonitorStarted) {
            return;
        }
        if (Log.LOGSWITCH && Log.LOGSWICTH_BLOCK) {
            Log.d("block", "BlockDetector start sample ====> ");
        }
        mMonitorStarted = true;

        mBlockDetectorCore.e.a();
        Looper.getMainLooper().setMessageLogging(mBlockDetectorCore.b);
    }

    public void stop() {
        if (!mMonitorStarted) {
            return;
        }
        if (Log.LOGSWITCH && Log.LOGSWICTH_BLOCK) {
            Log.d("block", "BlockDetector stop sample ====> ");
        }

        mMonitorStarted = false;
        // Passing null removes any printer, including one that other code installed.
        Looper.getMainLooper().setMessageLogging(null);
        mBlockDetectorCore.c.d();
        mBlockDetectorCore.d.d();
        mBlockDetectorCore.e.b();
    }
}
