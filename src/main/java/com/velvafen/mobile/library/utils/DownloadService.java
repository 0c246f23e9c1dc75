/*
 * Runs a file download in an unbound Service driven by start intents. onStartCommand either
 * cancels the current download when the "cancel" extra is true, or fetches the listener from
 * UpgradeDownloadUtils and calls startDownload, which hands the url and listener to
 * FileDownloader. The thread reference and the listener are kept in fields between calls, so a
 * later cancel intent can interrupt the thread a previous start created.
 */
package com.velvafen.mobile.library.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvafen.mobile.library.http.FileDownloader;
import com.pelbeza.commons.tools.DevUtil;

public class DownloadService extends Service {
    private FileDownloader.DownloadThread downloadThread;
    private FileDownloader.DownloadListener listener;

    public DownloadService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        DevUtil.d("kpw", "service create");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DevUtil.d("kpw", "start download");
        // A null intent is ignored and falls through to the default return.
        if (intent == null) return super.onStartCommand(intent, flags, startId);

        boolean cancel = intent.getBooleanExtra("cancel", false);
        if(cancel){
            cancelDownload();
            return super.onStartCommand(intent, flags, startId);
        }

        String url = intent.getStringExtra("url");
        DevUtil.d("kpw", "start download url = " + url);

        // An empty url is ignored only while a download thread is alive; with no live thread it
        // still goes on to startDownload.
        if (TextUtils.isEmpty(url) && downloadThread != null && downloadThread.isAlive()){
            return super.onStartCommand(intent, flags, startId);
        }

        // The listener is fetched again on every start; if it is null, startDownload does nothing.
        listener = UpgradeDownloadUtils.getInstance().getDownloadListener();
        startDownload(url);
        return super.onStartCommand(intent, flags, startId);
    }

    private void cancelDownload(){
        if(downloadThread != null && downloadThread.isAlive()){
            DevUtil.d("kpw", "cancel download");
            downloadThread.interrupt();
        }
    }

    private void startDownload(String url){
        if(listener != null){
            // Any earlier thread is interrupted before the reference is replaced, so
            // cancelDownload always reaches the running one.
            cancelDownload();
            downloadThread = FileDownloader.download(url, listener);
        }
    }
}
