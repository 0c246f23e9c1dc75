package com.velvafen.mobile.delivery.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelbeza.commons.tools.DevUtil;

import app.common.permission.DownloadManager2;
import app.common.permission.FileLoader;

/**
 * Started service driven by extras: "cancel" interrupts the running task, and "url" starts a new
 * download.
 */
public class DownloadService extends Service {

  public FileLoader.DownloadTask downloadTask;
  public FileLoader.DownloadListener downloadListener;

  public final void cancelDownload() {
    // Only a live task is interrupted. Finished or absent tasks are ignored.
    if (downloadTask != null && downloadTask.isAlive()) {
      DevUtil.d("lrj", "cancel download");
      downloadTask.interrupt();
    }
  }

  public final void startDownload(String url) {
    if (downloadListener != null) {
      // Without a listener from DownloadManager2 no download starts, and any earlier task
      // reference is kept. A previous task still running is interrupted before it is replaced.
      cancelDownload();
      downloadTask = FileLoader.downloadAsync(url, downloadListener);
    }
  }

  @Override
  public void onCreate() {
    DevUtil.d("Service-11", "onCreate service=" + getClass().getCanonicalName());
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    DevUtil.d("Service-11", "onStartCommand service=" + getClass().getCanonicalName());
    // A null intent comes from a system restart of the service. It does nothing and returns the
    // default start mode.
    if (intent == null) {
      return super.onStartCommand(intent, flags, startId);
    }
    boolean cancel = intent.getBooleanExtra("cancel", false);
    if (cancel) {
      cancelDownload();
    } else {
      String url = intent.getStringExtra("url");
      DevUtil.d("lrj", "start download url = " + url);

      // An empty URL while a download is running leaves that download untouched. Otherwise a new
      // download starts and replaces the task reference after cancelling the old one.
      if (TextUtils.isEmpty(url) && downloadTask != null && downloadTask.isAlive()) {

      } else {
        downloadListener = DownloadManager2.getInstance().getDownloadListener();
        startDownload(url);
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
