/*
 * Implements PluginManagerUpdater on top of one fixed file. getLatest and update both return the
 * manager APK passed to the constructor, so nothing is ever fetched. isAvailable checks whether
 * the file exists. wasUpdating always reports false. The returned futures do no background work:
 * each value is computed when get is called. cancel, isCancelled and isDone always return false.
 */
package com.draveto.sdk.care.api.manager;

import android.content.Context;

import com.draveto.sdk.care.api.APKCare;
import com.draveto.sdk.care.base.logger.CareLogger;
import com.tencent.shadow.dynamic.host.PluginManagerUpdater;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class CareUpdater implements PluginManagerUpdater {

    private final Context mContext;
    private final File mManagerApk;
    private final String mName;
    private final CareLogger.LoggerClass mLogger;

    public CareUpdater(Context context, File file, String name) {
        mLogger = APKCare.getLogger("CareUpdater");
        mContext = context;
        mManagerApk = file;
        mName = name;
    }

    @Override
    public File getLatest() {
        return mManagerApk;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * The existence check runs when get is called, not when this method is called. So a file
     * deleted in between makes get return false, and the timeout arguments are ignored.
     */
    @Override
    public Future<Boolean> isAvailable(final File file) {
        return new Future<Boolean>() {

            @Override
            public boolean cancel(boolean b) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return false;
            }

            @Override
            public Boolean get() {
                return file.exists();
            }

            @Override
            public Boolean get(long l, TimeUnit timeUnit) {
                return file.exists();
            }
        };
    }

    /**
     * Both get variants return the constructor's file immediately, so update always ends on the
     * same file whether or not it exists.
     */
    @Override
    public Future<File> update() {
        return new Future<File>() {

            @Override
            public boolean cancel(boolean b) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return false;
            }

            @Override
            public File get() {
                return mManagerApk;
            }

            @Override
            public File get(long l, TimeUnit timeUnit) {
                return mManagerApk;
            }
        };
    }

    /**
     * Always false, because update never starts anything that could still be running.
     */
    @Override
    public boolean wasUpdating() {
        return false;
    }
}
