/*
 * Runs APK downloads in a started service, with one worker thread at a time. Each start command
 * either interrupts the current thread, when the cancel extra is true, or reads the url extra.
 * When ApkUpdater supplies a download config, it then interrupts any running thread and starts a
 * new one through DownloadUtil.
 */
package com.velvafen.mobile.android.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvafen.mobile.android.common.utils.ApkUpdater;
import com.velvafen.mobile.android.common.utils.DownloadUtil;
import com.pelbeza.commons.tools.DevUtil;

public class DownloadService extends Service {

    /**
     * Refreshed from ApkUpdater on every start that is not a cancel; while it is null,
     * startDownload does nothing.
     */
    private DownloadUtil.DownloadConfig downloadConfig;

    private DownloadUtil.DownloadThread downloadThread;

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        DevUtil.d("download", "service create");
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        DevUtil.d("download", "start download");
        if (intent == null) return super.onStartCommand(intent, flags, startId);

        boolean cancel = intent.getBooleanExtra("cancel", false);
        if (cancel) {
            this.cancelDownload();
            return super.onStartCommand(intent, flags, startId);
        }

        String url = intent.getStringExtra("url");
        DevUtil.d("download", "start download url = " + url);
        // An empty url is ignored only while a download is alive; with no live thread it still
        // reaches startDownload.
        if (TextUtils.isEmpty(url) && downloadThread != null && downloadThread.isAlive()) {
            return super.onStartCommand(intent, flags, startId);
        }

        downloadConfig = ApkUpdater.getInstance().getDownloadConfig();
        // Each start that begins a new download interrupts the old thread before replacing
        // downloadThread.
        startDownload(url);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Does nothing when no thread is held or the held thread has already finished.
     */
    private void cancelDownload() {
        if (downloadThread != null && downloadThread.isAlive()) {
            DevUtil.d("download", "cancel download");
            downloadThread.interrupt();
        }
    }

    private void startDownload(String url) {
        if (downloadConfig != null) {
            cancelDownload();
            downloadThread = DownloadUtil.download(url, downloadConfig);
        }
    }
}
